/*
 * Feeds a list widget with address rows, each pairing a name with the region text at the same
 * index in a second list.
 */
package com.zenrelin.lebang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrelin.lebang.R;

import java.util.List;

public class AddressAdapter extends BaseAdapter{
    private List<String> mnames;
    private Context mcontext;
    private List<String> mdiqus;

    /**
     * Both lists are kept by reference and must line up: diqus needs at least as many entries as
     * names, or getView fails at the missing index.
     */
    public AddressAdapter(Context context, List<String> names,List<String> diqus) {
        mcontext = context;
        mnames = names;
        mdiqus = diqus;
    }

    @Override
    public int getCount() {
        return mnames.size();
    }

    @Override
    public Object getItem(int i) {
        return mnames.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A fresh row is inflated on every call, and the recycled view passed in is ignored.
        View itemView = LayoutInflater.from(mcontext).inflate(R.layout.item_address, null);
        TextView tv_address = (TextView) itemView.findViewById(R.id.tv_address);
        TextView tv_address_diqu = (TextView) itemView.findViewById(R.id.tv_address_diqu);
        tv_address.setText(mnames.get(i));
        tv_address_diqu.setText(mdiqus.get(i));
        return itemView;
    }
}
