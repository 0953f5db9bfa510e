/*
 * Lists community entries in the picker, each row showing a name and an address from the
 * height_item layout. Rows are inflated once and reused when the list recycles them.
 */
package com.zenrelin.lebang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrelin.lebang.R;
import com.zenrelin.lebang.model.Community;

import java.util.List;

/**
 * 附近小区列表（CommunityActivity）：名称和详细地址，CommunityActivity 从这两个 TextView 读回所选的行
 */
public class AutoAdapter extends BaseAdapter {
    private Context context;
    private List<Community.ObjBean.ContentBean> list;

    public AutoAdapter(Context context, List<Community.ObjBean.ContentBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list reports 0 rows, so the adapter can be set before data arrives; getItem and
        // getView are not called while the count is 0.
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
            // Inflating with the parent but attach false gives correct layout params while leaving
            // attachment to the list.
            view = LayoutInflater.from(context).inflate(R.layout.height_item, viewGroup, false);
        }
        ((TextView) view.findViewById(R.id.height_location_tv)).setText(list.get(i).getMingcheng());
        ((TextView) view.findViewById(R.id.height_details_location_tv)).setText(list.get(i).getDizhi());
        // A recycled row has both texts overwritten, so no stale name or address is left from an
        // earlier position.
        return view;
    }
}
