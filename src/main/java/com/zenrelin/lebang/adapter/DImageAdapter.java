/*
 * Backs an image grid in which position i picks an entry from the list and that entry's i-th
 * photo. Each photo name is appended to a fixed photo path and loaded by
 * PicOfHttpUtils.downLoadPic1 into the cell.
 */
package com.zenrelin.lebang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenrelin.lebang.R;
import com.zenrelin.lebang.model.Comments;
import com.zenrelin.lebang.utils.PicOfHttpUtils;

import java.util.List;

/**
 * 详情页的多图九宫格。DetailsActivity 把同一条新鲜事按图片张数重复放入列表，第 i 格显示它的第 i 张图
 */
public class DImageAdapter extends BaseAdapter {
    private Context context;
    private List<Comments.ObjBean.XinxianshiBean> list;

    public DImageAdapter(Context context, List<Comments.ObjBean.XinxianshiBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The cell count equals the list size, which the caller sets to the number of photos by
        // repeating the entry.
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
            // The layout root itself is the ImageView used below; a recycled cell is reused and
            // given a new image.
            view = LayoutInflater.from(context).inflate(R.layout.item_image_grid, viewGroup, false);
        }
        // One index picks both the entry and its photo. For example, a post with 3 photos stored 3
        // times gives cells 0, 1 and 2, each showing that post's photo at the same index.
        PicOfHttpUtils.downLoadPic1("http://www.community.example/photo/xinxianshi/" + list.get(i).getZhaopian().get(i).getZhaopian(), context, (ImageView) view);
        return view;
    }
}
