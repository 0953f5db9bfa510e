/*
 * Builds rows for a list of OrderInfo orders, showing start time, location, reward and demand, and
 * colouring a status badge by the order's status and pl flag. Every row is inflated fresh, so a
 * badge change made for one order never carries over to another.
 */
package com.zenrelin.lebang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrelin.lebang.R;
import com.zenrelin.lebang.model.OrderInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class Jie_orderAdapter extends BaseAdapter{
    private Context context;
    private List<OrderInfo> datas;

    public Jie_orderAdapter(List<OrderInfo> datas, Context context) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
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
        view = LayoutInflater.from(context).inflate(R.layout.itme_jiedan_orderlist,null);
        TextView tv_itme_time = (TextView) view.findViewById(R.id.tv_itme_time);
        TextView tv_item_address = (TextView) view.findViewById(R.id.tv_item_address);
        TextView tv_item_money = (TextView) view.findViewById(R.id.tv_item_money);
        TextView tv_item_pingjia = (TextView) view.findViewById(R.id.tv_item_pingjia);
        LinearLayout ll_zhuangtai = (LinearLayout) view.findViewById(R.id.ll_zhuangtai);
        TextView tv_zhuangtai_text = (TextView) view.findViewById(R.id.tv_zhuangtai_text);

        // Status "2" or "3" gets the red badge, and "4" gets the other badge only when pl is "2".
        // Any other value, or "4" with a different pl, keeps the layout's default badge. Both
        // status and pl must be non-null.
        String stutas = datas.get(i).getStatus();
        if (stutas.equals("2")||stutas.equals("3")){
            ll_zhuangtai.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dw_info_red));
            tv_zhuangtai_text.setText("进行中 >");
        }else if (stutas.equals("4")){
            if (datas.get(i).getPl().equals("2")){
                ll_zhuangtai.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dw_info_cheng));
                tv_zhuangtai_text.setText("待评价 >");
            }
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        // starttime holds seconds as a decimal string; it is parsed and multiplied by 1000 to give
        // Date milliseconds, e.g. "1500000000" becomes 1500000000000. A non-numeric value throws
        // NumberFormatException.
        long lcc_time = Long.valueOf(datas.get(i).getStarttime());
        String re_StrTime = sdf.format(new Date(lcc_time * 1000L));
        tv_itme_time.setText(re_StrTime);
        tv_item_address.setText(datas.get(i).getLocation());
        tv_item_money.setText(datas.get(i).getReward());
        tv_item_pingjia.setText(datas.get(i).getDemand());
        return view;
    }
}
