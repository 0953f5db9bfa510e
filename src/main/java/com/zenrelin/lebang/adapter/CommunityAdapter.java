/*
 * Supplies rows of CommunityDb entries to a list widget, showing each entry's location and
 * detailed location; refresh swaps in a new list and redraws.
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
import com.zenrelin.lebang.model.CommunityDb;

import java.util.List;

public class CommunityAdapter extends BaseAdapter {
    private Context context;
    private List<CommunityDb> list;

    public CommunityAdapter(Context context, List<CommunityDb> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Replaces the list reference rather than copying it, then asks attached views to redraw.
     */
    public void refresh(List<CommunityDb> mList) {
        this.list = mList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be built before any data arrives.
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
        // Views are inflated once and then reused; the ViewHolder stored as the tag saves the
        // findViewById lookups when a recycled row comes back.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.height_item, null);
            viewHolder = new ViewHolder();
            viewHolder.location_tv = (TextView) view.findViewById(R.id.height_location_tv);
            viewHolder.details_location_tv = (TextView) view.findViewById(R.id.height_details_location_tv);
            viewHolder.community_sure_iv = (ImageView) view.findViewById(R.id.height_community_sure_iv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        CommunityDb community = list.get(i);
        // Both text fields are set on every bind, so a reused row never keeps the previous entry's
        // text.
        viewHolder.location_tv.setText(community.getLocation());
        viewHolder.details_location_tv.setText(community.getDetailsLocation());
        return view;
    }

    class ViewHolder {
        private TextView location_tv;
        private TextView details_location_tv;
        private ImageView community_sure_iv;

    }
}
