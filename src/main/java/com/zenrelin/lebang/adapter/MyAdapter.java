/*
 * Shows wallet transaction rows (YueModel) in a RecyclerView, each with an order number, a signed
 * amount, a type label and a reformatted date. onBindViewHolder derives the sign and the label
 * from the type code, and cuts the date text from fixed character positions.
 */
package com.zenrelin.lebang.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrelin.lebang.R;
import com.zenrelin.lebang.model.YueModel;

import java.util.ArrayList;

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
    /**
     * The caller's list, used as given. It must not be null, because getItemCount reads its size
     * without a check.
     */
    public ArrayList<YueModel> datas = null;

    public MyAdapter(ArrayList<YueModel> datas) {
        this.datas = datas;
    }

    // 创建新View，被LayoutManager所调用
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item,viewGroup,false);
        return new ViewHolder(view);
    }

    // 将数据与界面进行绑定的操作
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        viewHolder.tv_ordernum.setText(datas.get(position).getOrdernum());

        // Types "1" and "4" get a minus sign. The regex matches digits only, so "12" becomes
        // "-12.00" while "12.5" stays "-12.5". getMoney must not return null.
        if("1".equals(datas.get(position).getType()) || "4".equals(datas.get(position).getType())){
            String money =datas.get(position).getMoney();
            if(money.matches("^\\d+$$")){
            viewHolder.tv_moenys.setText("-"+money+".00");}else{
            viewHolder.tv_moenys.setText("-"+money);}
        }
        else if("2".equals(datas.get(position).getType()) || "3".equals(datas.get(position).getType()) ||"5".equals(datas.get(position).getType())) {

            // Types "2", "3" and "5" get a plus sign, with the same ".00" padding for whole
            // numbers.
            String money = datas.get(position).getMoney();
            if (money.matches("^\\d+$$")) {
                viewHolder.tv_moenys.setText("+" + money + ".00");
            } else {
                viewHolder.tv_moenys.setText("+" + money);
            }
        }else{
            // Any other type shows the amount unsigned, padded the same way.
            String money =datas.get(position).getMoney();
            if(money.matches("^\\d+$$")){
                viewHolder.tv_moenys.setText(money+".00");}else{
                viewHolder.tv_moenys.setText(money);}
        }

        //设置交易状态
        if("4".equals(datas.get(position).getType())){
            // Only types "4" and "2" get a label. Every other type clears the text, so a reused
            // view shows no stale label.
            viewHolder.tv_zhuangtai.setText("提现");
        }else if("2".equals(datas.get(position).getType())){
            viewHolder.tv_zhuangtai.setText("充值");
        }else{
            viewHolder.tv_zhuangtai.setText("");
        }

        String date = datas.get(position).getDate();
        // Reads characters 0–3 as the year, 5–6 as the month, 8–9 as the day and 11–15 as hour and
        // minute. The date therefore needs at least 16 characters in that layout, or substring
        // throws StringIndexOutOfBoundsException.
        String correctDate = date.substring(0,4)+"年"+date.substring(5,7)+"月"+date.substring(8,10)+"号 "+date.substring(11,16);
        viewHolder.tv_time.setText(correctDate);
    }
    // 获取数据的数量
    @Override
    public int getItemCount() {
        return datas.size();
    }

    // 自定义的ViewHolder，持有每个Item的的所有界面元素
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public  TextView tv_moenys;
        public  TextView tv_ordernum;
        public  TextView tv_zhuangtai;
        public  TextView tv_order_type;
        public  TextView tv_time;

        public ViewHolder(View view) {
            super(view);

            tv_zhuangtai = (TextView) view.findViewById(R.id.tv_zhuangtai);
            tv_ordernum = (TextView) view.findViewById(R.id.tv_ordernum);
            tv_order_type = (TextView) view.findViewById(R.id.tv_order_type);
            tv_moenys = (TextView) view.findViewById(R.id.tv_moenys);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
        }
    }
}
