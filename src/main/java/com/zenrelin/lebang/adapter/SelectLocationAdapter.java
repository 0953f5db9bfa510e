/*
 * Lists communities to choose from, showing a name and an address per row. The adapter holds its
 * own list, which starts empty and is replaced wholesale by refreshData before the view is
 * redrawn.
 */
package com.zenrelin.lebang.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrelin.lebang.R;
import com.zenrelin.lebang.model.ObtainLocationBean;

import java.util.ArrayList;

/**
 * 选择所属小区的列表：名称和地址
 */
public class SelectLocationAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * Starts as an empty list, so getCount works before the first refreshData call.
     */
    private ArrayList<ObtainLocationBean.ObjBean.ContentBean> datas = new ArrayList<>();

    public SelectLocationAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * The caller's list is kept by reference rather than copied, so later changes to it appear
     * after the next redraw.
     */
    public void refreshData(ArrayList<ObtainLocationBean.ObjBean.ContentBean> datas) {
        // A failed lookup hands over null, which shows as an empty list.
        this.datas = datas == null ? new ArrayList<ObtainLocationBean.ObjBean.ContentBean>() : datas;
        // Tells the list view to re-read the count and rows from the new data.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // No null check is needed here, because refreshData never stores null.
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_select_location, viewGroup, false);
        }
        ((TextView) view.findViewById(R.id.tv_select_location_name)).setText(datas.get(i).getMingcheng());
        ((TextView) view.findViewById(R.id.tv_select_location_dizhi)).setText(datas.get(i).getDizhi());
        return view;
    }
}
