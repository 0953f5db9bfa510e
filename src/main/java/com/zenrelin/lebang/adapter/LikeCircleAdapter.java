/*
 * Shows one round avatar per user who liked a post. Each avatar file name is appended to a fixed
 * avatar path and loaded by PicOfHttpUtils.downLoadPicCircle.
 */
package com.zenrelin.lebang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenrelin.lebang.R;
import com.zenrelin.lebang.model.CircleLike;
import com.zenrelin.lebang.utils.PicOfHttpUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 详情页点赞人的圆形头像
 */
public class LikeCircleAdapter extends BaseAdapter {
    private Context context;
    private List<CircleLike.ObjBean.UserBean> list;

    public LikeCircleAdapter(Context context, List<CircleLike.ObjBean.UserBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list shows no avatars, so the grid can be set up before the like list is fetched.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // The layout root is used directly as the CircleImageView, so item_like_circle must
            // have one at its root.
            view = LayoutInflater.from(context).inflate(R.layout.item_like_circle, viewGroup, false);
        }
        // A recycled cell is reloaded from the user at position i, so no old avatar stays once the
        // new image loads.
        PicOfHttpUtils.downLoadPicCircle("http://www.community.example/photo/avatar/" + list.get(i).getAvatar(), context, (CircleImageView) view);
        return view;
    }
}
