/*
 * Fills a list with comment rows, each showing the author, comment text, time and a round avatar
 * image. Rows are reused through a ViewHolder kept as the view tag, and refresh can swap the data
 * list. The avatar is fetched through PicOfHttpUtils from a URL built from the comment's user.
 */
package com.zenrelin.lebang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelin.lebang.R;
import com.zenrelin.lebang.model.DetailsComments;
import com.zenrelin.lebang.utils.PicOfHttpUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class DetailsAdapter extends BaseAdapter {
    private Context context;
    private List<DetailsComments.ObjBean.PinglunBean> list;

    public DetailsAdapter(Context context, List<DetailsComments.ObjBean.PinglunBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Takes the new list by reference and redraws; a null list shows no rows because getCount
     * treats it as zero.
     */
    public void refresh(ArrayList<DetailsComments.ObjBean.PinglunBean> mList) {
        this.list = mList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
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
        ViewHolder viewHolder;
        // Views are inflated and looked up only when no recycled row is given; otherwise the
        // holder comes back from the tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.comments_item, null);
            viewHolder.comment_author_cv = (CircleImageView) view.findViewById(R.id.comment_author_cv);
            viewHolder.comment_author_tv = (TextView) view.findViewById(R.id.comment_author_tv);
            viewHolder.details_comment_content_tv = (TextView) view.findViewById(R.id.details_comment_content_tv);
            viewHolder.time_details_tv = (TextView) view.findViewById(R.id.time_details_tv);
            viewHolder.count_like_iv = (ImageView) view.findViewById(R.id.count_like_iv);
            viewHolder.details_count_tv = (TextView) view.findViewById(R.id.details_count_tv);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        DetailsComments.ObjBean.PinglunBean comment = list.get(i);
        // The author name falls back in order: nickname, then name, then a fixed guest label, so a
        // user with neither still shows text. getUser must not return null.
        if (comment.getUser().getNickname() != null) {
            viewHolder.comment_author_tv.setText(comment.getUser().getNickname());
        } else if (comment.getUser().getName() != null) {
            viewHolder.comment_author_tv.setText(comment.getUser().getName());
        } else {
            viewHolder.comment_author_tv.setText("游客");
        }
        viewHolder.details_comment_content_tv.setText(comment.getNeirong());
        viewHolder.time_details_tv.setText(comment.getShijian());
        // The avatar URL is the fixed photo path plus the user's avatar value, and it is loaded
        // into the reused circle view on every bind.
        PicOfHttpUtils.downLoadPicCircle("http://www.helper-service.example/photo/avatar/" + comment.getUser().getAvatar(), context, viewHolder.comment_author_cv);
        return view;
    }

    class ViewHolder {
        TextView comment_author_tv;
        TextView details_comment_content_tv;
        TextView details_count_tv;
        TextView time_details_tv;
        CircleImageView comment_author_cv;
        ImageView count_like_iv;
    }
}
