/*
 * Drives a RecyclerView of OrderInfo orders, showing time, address, a total amount with its
 * breakdown, the demand, and a status badge whose look depends on status and the pl flag. Finished
 * orders can also show an avatar, a comment and a star rating. Data arrives through the
 * constructor or refreshData, and clicks go by position to an optional OnItemClickListener.
 */
package com.zenrelin.lebang.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hedgehog.ratingbar.RatingBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zenrelin.lebang.R;
import com.zenrelin.lebang.model.OrderInfo;
import com.zenrelin.lebang.utils.MyUtil;

import java.util.ArrayList;
import java.util.List;

public class Lf_OrderAdapter extends RecyclerView.Adapter<Lf_OrderAdapter.ViewHolder>{

    /**
     * Rows shown; replaced by reference in the constructor and in refreshData rather than copied.
     */
    public List<OrderInfo> datas = new ArrayList<>();

    private Context mcontext;
    /**
     * Avatar display options, built on the first bind that needs them and reused afterwards.
     */
    private DisplayImageOptions options;
    private RelativeLayout rl_pinglun;

    public Lf_OrderAdapter( ArrayList<OrderInfo> datas,Context context) {
        this.datas = datas;
        mcontext = context;
        // Each construction initialises the shared ImageLoader with default settings; displayImage
        // below relies on this having run.
        ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(context);
        ImageLoader.getInstance().init(configuration);
    }

    /**
     * A null or empty list is only logged and the current rows stay on screen, so this cannot
     * clear the list; any other list replaces datas and redraws.
     */
    public void refreshData(List<OrderInfo> data) {
        if (data == null || data.size() <= 0) {
            Log.e("datas", "数据为空");
        } else {
            datas = data == null ? new ArrayList<OrderInfo>() : data;
            notifyDataSetChanged();
        }
    }

    @Override
    public Lf_OrderAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_lf_order, viewGroup, false);
        rl_pinglun = (RelativeLayout) view.findViewById(R.id.rl_pinglun);
        return new Lf_OrderAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final Lf_OrderAdapter.ViewHolder viewHolder, final int position) {
        // Keeps RecyclerView from reusing this holder for another position, so the visibility and
        // badge changes below never leak into another order's row.
        viewHolder.setIsRecyclable(false);
        viewHolder.tv_itme_time.setText(MyUtil.gettime(datas.get(position).getStarttime()));
        viewHolder.tv_item_address.setText(datas.get(position).getLocation());
        // The goods price is optional and counts as 0.0 when missing or empty, while the reward is
        // always parsed and must be numeric. E.g. reward "5" and money "12.5" give 17.5, shown
        // before a breakdown of 5 and 12.5; with no money the total prints as 5.0.
        Double shanpin = 0.0 ;
        if (datas.get(position).getMoney()!=null && datas.get(position).getMoney().length()>0){
            shanpin= Double.parseDouble( datas.get(position).getMoney());
        }
        Double ganxiejin = Double.parseDouble(datas.get(position).getReward());
        Double zong = ganxiejin+shanpin;
        viewHolder.tv_item_money.setText(zong+"元" + "  (感谢金"+ datas.get(position).getReward()+"元+商品价格"+shanpin+"元)");
        viewHolder.tv_item_yaoqiu.setText(datas.get(position).getDemand());
        String stutas = datas.get(position).getStatus();
        // Status "2" or "3" means in progress: rating and comment are hidden and the badge is red.
        if (stutas.equals("2")||stutas.equals("3")){
            viewHolder.ratingbar.setVisibility(View.GONE);
            viewHolder.ll_pinglun.setVisibility(View.GONE);
            viewHolder.ll_zhuangtai.setBackgroundDrawable(mcontext.getResources().getDrawable(R.drawable.dw_info_red));
            viewHolder.tv_zhuangtai_text.setText("进行中 >");
        }else if (stutas.equals("4")){
            // pl "2": the comment area and avatar show, the rating stays hidden, and the badge
            // carries the pending-review label.
            if (datas.get(position).getPl().equals("2")){
                viewHolder.ll_pinglun.setVisibility(View.VISIBLE);
                viewHolder.ratingbar.setVisibility(View.GONE);
                viewHolder.ll_zhuangtai.setBackgroundDrawable(mcontext.getResources().getDrawable(R.drawable.dw_info_cheng));
                viewHolder.tv_zhuangtai_text.setText("待评价 >");
                if (options == null){
                    options = new DisplayImageOptions.Builder()
                            .showImageOnLoading(R.mipmap.touxiang)
                            .showImageOnFail(R.mipmap.touxiang)
                            .cacheInMemory(true)
                            .bitmapConfig(Bitmap.Config.RGB_565)
                            .displayer(new RoundedBitmapDisplayer(100))
                            .build();
                }
                // The URL is the fixed photo path plus the order's avatar value; the options show
                // a placeholder while loading or on failure and round the corners.
                ImageLoader.getInstance().displayImage("http://www.helper-service.example/photo/avatar/" + datas.get(position).getAvatar(), viewHolder.jiedanzhe_touxiang,options);

                viewHolder.tv_pinglun.setText(datas.get(position).getTxt());
            }else if (datas.get(position).getPl().equals("1")){
                viewHolder.ll_pinglun.setVisibility(View.VISIBLE);
                viewHolder.tv_pinglun.setText(datas.get(position).getTxt());
                viewHolder.ratingbar.setVisibility(View.VISIBLE);
                viewHolder.ratingbar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
                if (datas.get(position).getFen()!=null && datas.get(position).getFen().length()>0){
                    viewHolder.ratingbar.setStar(Integer.valueOf(datas.get(position).getFen()));
                    viewHolder.ll_zhuangtai.setVisibility(View.GONE);
                }else {
                    viewHolder.ratingbar.setVisibility(View.GONE);
                    viewHolder.ll_pinglun.setVisibility(View.GONE);
                    viewHolder.ll_zhuangtai.setBackgroundDrawable(mcontext.getResources().getDrawable(R.drawable.dw_info_red));
                    viewHolder.tv_zhuangtai_text.setText("已评价");
                }

            }
        }else if (stutas.equals("0")||stutas.equals("1")||stutas.equals("5")){
            viewHolder.ratingbar.setVisibility(View.GONE);
            viewHolder.ll_pinglun.setVisibility(View.GONE);
            viewHolder.ll_zhuangtai.setBackgroundDrawable(mcontext.getResources().getDrawable(R.drawable.dw_info_hui));
            viewHolder.tv_zhuangtai_text.setText("已取消 >");
        }

        // Listeners attach only if one was set before this bind, and position is captured at bind
        // time.
        if(mOnItemClickListener != null){
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onClick(position);
                }
            });
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mOnItemClickListener.onLongClick(position);
                    // Returning false leaves the long press unconsumed, so a normal click can
                    // follow it.
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Callbacks for row taps and long presses, given the row's position in datas.
     */
    public interface OnItemClickListener {
        void onClick(int position);
        void onLongClick(int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView jiedanzhe_touxiang;
        private TextView tv_itme_time,tv_item_address,tv_item_money,tv_item_yaoqiu,tv_pinglun,tv_zhuangtai_text;
        private RatingBar ratingbar;
        private LinearLayout ll_pinglun,ll_zhuangtai;
        /**
         * All views are looked up once per holder, so binding only has to set values.
         */
        public ViewHolder(View view) {
            super(view);
            tv_itme_time = (TextView) view.findViewById(R.id.tv_itme_time);
            tv_item_address = (TextView) view.findViewById(R.id.tv_item_address);
            tv_item_money = (TextView) view.findViewById(R.id.tv_item_money);
            tv_item_yaoqiu = (TextView) view.findViewById(R.id.tv_item_yaoqiu);
            tv_pinglun = (TextView)view.findViewById(R.id.tv_pinglun);
            ratingbar = (RatingBar)view. findViewById(R.id.ratingbar);
            jiedanzhe_touxiang = (ImageView)view. findViewById(R.id.jiedanzhe_touxiang);
            tv_zhuangtai_text = (TextView) view.findViewById(R.id.tv_zhuangtai_text);
            ll_pinglun = (LinearLayout) view.findViewById(R.id.ll_pinglun);
            ll_zhuangtai = (LinearLayout) view.findViewById(R.id.ll_zhuangtai);
        }
    }
}
