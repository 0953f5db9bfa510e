/*
 * Feeds a ListView with running orders (OrderNum.ObjBean.ContentBean). Each row shows the demand,
 * the total money with its price and reward parts, the start time, the location and up to three
 * order photos. getView inflates running_order_item only when no view is offered for reuse. It
 * keeps the looked-up views in a ViewHolder stored as the view's tag, then fills them from the
 * order at that position. Photos are fetched through PicOfHttpUtils.downLoadPic1 into the row's
 * image views.
 */
package com.zenrelin.lebang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hedgehog.ratingbar.RatingBar;
import com.zenrelin.lebang.R;
import com.zenrelin.lebang.model.OrderNum;
import com.zenrelin.lebang.utils.MyUtil;
import com.zenrelin.lebang.utils.PicOfHttpUtils;

import java.util.List;

public class RunningOrderShowAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list, used as given. A null list yields zero rows in getCount, but getItem and
     * getView still index into it.
     */
    private List<OrderNum.ObjBean.ContentBean> list;

    public RunningOrderShowAdapter(Context context, List<OrderNum.ObjBean.ContentBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // The position must lie within the list, since it is passed straight to list.get.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an id belongs to a slot, not to an order, and
        // changes when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means there is no row to reuse, so the layout is inflated, its views
        // are looked up once and the holder is stored in the tag. Otherwise the holder saved in
        // the tag is taken back and only the data is rebound.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.running_order_item, null);
            holder = new ViewHolder();
            holder.ll_lf_order = (LinearLayout) convertView.findViewById(R.id.ll_lf_order);
            holder.running_order_address = (TextView) convertView.findViewById(R.id.running_order_address);
            holder.running_order_iv1 = (ImageView) convertView.findViewById(R.id.running_order_iv1);
            holder.running_order_iv2 = (ImageView) convertView.findViewById(R.id.running_order_iv2);
            holder.running_order_iv3 = (ImageView) convertView.findViewById(R.id.running_order_iv3);
            holder.running_order_time = (TextView) convertView.findViewById(R.id.running_order_time);
            holder.running_order_money = (TextView) convertView.findViewById(R.id.running_order_money);
            holder.running_order_yaoqiu = (TextView) convertView.findViewById(R.id.running_order_yaoqiu);
            holder.running_order_ratingbar = (RatingBar) convertView.findViewById(R.id.running_order_ratingbar);
            holder.running_order_content = (TextView) convertView.findViewById(R.id.running_order_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OrderNum.ObjBean.ContentBean order = list.get(position);
        holder.running_order_yaoqiu.setText(order.getDemand());
        // Both getMoney and getReward must parse as numbers, or parseDouble throws. With "10" and
        // "5" the money text is "15.0元", and the detail line repeats the raw strings "10" and "5".
        double money = Double.parseDouble(order.getMoney()) + Double.parseDouble(order.getReward());
        holder.running_order_money.setText(String.valueOf(money) + "元");
        holder.running_order_content.setText("(商品价格" + order.getMoney() + "元,感谢金" + order.getReward() + "元)");
        holder.running_order_time.setText(MyUtil.getStrTime(order.getStarttime()));
        holder.running_order_address.setText(order.getLocation());
        // Up to three photos are shown, and getZhaopian must not be null. A reused row first hides
        // the photos of its last order. Each non-empty name loads its "s_" prefixed file from the
        // order photo path. From the second photo on, the container is shown even when that
        // photo's name is empty.
        holder.ll_lf_order.setVisibility(View.GONE);
        holder.running_order_iv1.setVisibility(View.GONE);
        holder.running_order_iv2.setVisibility(View.GONE);
        holder.running_order_iv3.setVisibility(View.GONE);
        // getZhaopian must return a non-null list here. An empty list leaves the photo container
        // and all three image views hidden.
        if (order.getZhaopian().size() > 0) {
            if (!TextUtils.isEmpty(order.getZhaopian().get(0).getZhaopian())) {
                holder.ll_lf_order.setVisibility(View.VISIBLE);
                holder.running_order_iv1.setVisibility(View.VISIBLE);
                PicOfHttpUtils.downLoadPic1("http://www.app-host.example/photo/dingdan/s_" + order.getZhaopian().get(0).getZhaopian(), context, holder.running_order_iv1);
            }
            if (order.getZhaopian().size() > 1) {
                holder.ll_lf_order.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(order.getZhaopian().get(1).getZhaopian())) {
                    holder.running_order_iv2.setVisibility(View.VISIBLE);
                    PicOfHttpUtils.downLoadPic1("http://www.app-host.example/photo/dingdan/s_" + order.getZhaopian().get(1).getZhaopian(), context, holder.running_order_iv2);

                }
            }
            if (order.getZhaopian().size() > 2) {
                holder.ll_lf_order.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(order.getZhaopian().get(2).getZhaopian())) {
                    holder.running_order_iv3.setVisibility(View.VISIBLE);
                    PicOfHttpUtils.downLoadPic1("http://www.app-host.example/photo/dingdan/s_" + order.getZhaopian().get(2).getZhaopian(), context, holder.running_order_iv3);
                }
            }
        }
        return convertView;
    }

    /**
     * Holds one inflated row's views so findViewById runs once per row view, not on every getView
     * call.
     */
    class ViewHolder {
        TextView running_order_content;
        TextView running_order_time;
        TextView running_order_address;
        TextView running_order_yaoqiu;
        TextView running_order_money;
        LinearLayout ll_lf_order;
        RatingBar running_order_ratingbar;
        ImageView running_order_iv1;
        ImageView running_order_iv2;
        ImageView running_order_iv3;
    }
}
