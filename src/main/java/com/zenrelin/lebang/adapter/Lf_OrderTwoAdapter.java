/*
 * Binds a list of OrderInfo rows into item_lf_order cards for a RecyclerView. Each card shows the
 * start time, the location, the total money with its price and reward parts, and the demand text.
 * It also shows a status badge and a comment area, both chosen from the status and pl codes. The
 * constructor and refreshData replace the backing list, and onBindViewHolder reads it by position.
 * Rows with pl "2" load an avatar through the ImageLoader singleton that the constructor
 * initializes. A listener set through setOnItemClickListener receives the bound position on a tap
 * or a long press.
 */
package com.zenrelin.lebang.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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

public class Lf_OrderTwoAdapter extends RecyclerView.Adapter<Lf_OrderTwoAdapter.ViewHolder> {
    /**
     * Backing list read by onBindViewHolder and getItemCount. The constructor and refreshData
     * point it at the caller's list instead of copying into it.
     */
    public List<OrderInfo> datas = new ArrayList<>();
    private Context mcontext;
    private RelativeLayout rl_pinglun;
    public Lf_OrderTwoAdapter(ArrayList<OrderInfo> list, Context context) {
        datas = list;
        mcontext =context;
        // Sets up the process-wide ImageLoader singleton with default settings, so the avatar
        // loading in onBindViewHolder has a configured loader.
        ImageLoaderConfiguration config= ImageLoaderConfiguration.createDefault(context);
        ImageLoader.getInstance().init(config);

    }

    /**
     * Null or empty input is only logged and the list shown before stays in place. Otherwise the
     * new list replaces datas and every row is rebound.
     */
    public void refreshData(List<OrderInfo> newDatas) {
        if (newDatas == null || newDatas.size() <= 0) {
            Log.e("datas", "数据为空");

        } else {
            datas = newDatas == null ? new ArrayList<OrderInfo>() : newDatas;
            notifyDataSetChanged();
        }
    }
    /**
     * Avatar display options, built on the first bind that needs them and reused for all later
     * rows. The touxiang image shows while loading and on failure, bitmaps are cached in memory as
     * RGB_565, and corners are rounded with radius 100.
     */
    private DisplayImageOptions options;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lf_order, parent, false);
        rl_pinglun = (RelativeLayout) v.findViewById(R.id.rl_pinglun);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Keeping the holder out of recycling gives each position its own view. The visibilities
        // and texts set below therefore cannot carry over to another order's row.
        holder.setIsRecyclable(false);
        holder.tv_itme_time.setText(MyUtil.gettime(datas.get(position).getStarttime()));
        holder.tv_item_address.setText(datas.get(position).getLocation());
        // The item price falls back to 0.0 when getMoney is null or empty. The reward has no such
        // fallback and must parse as a number.
        Double shanpin=0.0;
        if(datas.get(position).getMoney() != null &&datas.get(position).getMoney().length()>0){
             shanpin = Double.parseDouble(datas.get(position).getMoney());
        }
        Double ganxiejin = Double.parseDouble(datas.get(position).getReward());
        Double zong = ganxiejin+shanpin;
        // For money "10" and reward "5" the text becomes "15.0元  (商品价格10.0元+感谢金5元)". The sum and
        // the price print as Double, while the reward prints as its raw string.
        holder.tv_item_money.setText(zong+"元  (商品价格"+shanpin+"元+感谢金"+datas.get(position).getReward()+"元)");
        holder.tv_item_yaoqiu.setText(datas.get(position).getDemand());
       // Status "2" or "3" gets the red in-progress badge. Status "4" lets pl decide the comment
       // layout, and "0", "1" or "5" get the grey cancelled badge. Any other code leaves the views
       // as inflated.
       String stutas=  datas.get(position).getStatus();
        //进行中
        if(stutas.equals("2")||stutas.equals("3")){
            holder.ratingbar.setVisibility(View.GONE);
            holder.ll_pinglun.setVisibility(View.GONE);
            holder.ll_zhuangtai.setBackgroundDrawable(mcontext.getResources().getDrawable(R.drawable.dw_info_red));
            holder.tv_zhuangtai_text.setText("进行中 >");
        }
        //已完成
        else if(stutas.equals("4")){
            // For pl "2" the orange awaiting-review badge shows and the rating bar stays hidden.
            // The comment row, with the helper's avatar and one line of text, shows only when
            // getFen has a score.
            if(datas.get(position).getPl().equals("2")){
                if (TextUtils.isEmpty(datas.get(position).getFen())) {
                    holder.ll_pinglun.setVisibility(View.GONE);
                }else{
                    holder.ll_pinglun.setVisibility(View.VISIBLE);
                }
                holder.ratingbar.setVisibility(View.GONE);
                holder.ll_zhuangtai.setBackgroundDrawable(mcontext.getResources().getDrawable(R.drawable.dw_info_cheng));
                holder.tv_zhuangtai_text.setText("待评价 >");

                if(options == null){
                    options = new DisplayImageOptions
                            .Builder()
                            .showImageOnLoading(R.mipmap.touxiang)
                            .showImageOnFail(R.mipmap.touxiang)
                            .cacheInMemory(true)
                            .bitmapConfig(Bitmap.Config.RGB_565)
                            .displayer(new RoundedBitmapDisplayer(100))
                            .build();
                }
                // The avatar file name is appended to the avatar base path. The placeholder from
                // options stays until the image arrives or loading fails.
                ImageLoader.getInstance().displayImage("http://www.app-host.example/photo/avatar/" + datas.get(position).getAvatar () , holder.jiedanzhe_touxiang, options);
                holder.tv_pinglun.setLines(1);
                holder.tv_pinglun.setText(datas.get(position).getTxt());

            }else if(datas.get(position).getPl().equals("1")){
                holder.ll_pinglun.setVisibility(View.VISIBLE);
                holder.tv_pinglun.setLines(1);
                holder.tv_pinglun.setText(datas.get(position).getTxt());
                holder.ratingbar.setVisibility(View.VISIBLE);
                // The click listener has an empty body, so a tap on the rating bar does nothing.
                holder.ratingbar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                //如果评论分不为空则隐藏无评论
                if (datas.get(position).getFen() != null && datas.get(position).getFen().length() > 0) {
                    // A score such as "4" shows 4 stars and hides the status badge entirely. A
                    // non-numeric score makes Integer.valueOf throw NumberFormatException.
                    holder.ratingbar.setStar(Integer.valueOf(datas.get(position).getFen()));
                    holder.ll_zhuangtai.setVisibility(View.GONE);
                } else {
                    // Without a score the rating and comment row are hidden and only the red badge
                    // remains, labelled as reviewed.
                    holder.ratingbar.setVisibility(View.GONE);
                    holder.ll_pinglun.setVisibility(View.GONE);
                    holder.ll_zhuangtai.setBackgroundDrawable(mcontext.getResources().getDrawable(R.drawable.dw_info_red));
                    holder.tv_zhuangtai_text.setText("已评价");
                }
            }
        }
        //已取消
        else if(stutas.equals("0")||stutas.equals("1")||stutas.equals("5")){
            holder.ratingbar.setVisibility(View.GONE);
            holder.ll_pinglun.setVisibility(View.GONE);
            holder.ll_zhuangtai.setBackgroundDrawable(mcontext.getResources().getDrawable(R.drawable.dw_info_hui));
            holder.tv_zhuangtai_text.setText("已取消 >");
        }
        // Listeners are attached only if one was set before this row was bound. The position they
        // report is the index captured at bind time.
        if (null != mOnItemClickListener) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onClick(position);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning false reports the long press as not consumed.
                    mOnItemClickListener.onLongClick(position);
                    return false;
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return datas == null ? 0 : datas.size();
    }

    /**
     * Caches the card's views, looked up once in the constructor, so binding does not repeat
     * findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private RatingBar ratingbar;

        private TextView tv_itme_time;
        private TextView tv_item_address;
        private TextView tv_item_money;
        private TextView tv_item_yaoqiu;
        private TextView tv_pinglun;
        private ImageView jiedanzhe_touxiang;
        private TextView tv_zhuangtai_text;
        private LinearLayout ll_pinglun;
        private LinearLayout ll_zhuangtai;

        public ViewHolder(View v) {
            super(v);
            tv_itme_time = (TextView) v.findViewById(R.id.tv_itme_time);
            tv_item_address = (TextView) v.findViewById(R.id.tv_item_address);
            tv_item_money = (TextView) v.findViewById(R.id.tv_item_money);
            tv_item_yaoqiu = (TextView) v.findViewById(R.id.tv_item_yaoqiu);
            tv_pinglun = (TextView) v.findViewById(R.id.tv_pinglun);
            ratingbar = (RatingBar) v.findViewById(R.id.ratingbar);
            jiedanzhe_touxiang = (ImageView) v.findViewById(R.id.jiedanzhe_touxiang);
            tv_zhuangtai_text = (TextView) v.findViewById(R.id.tv_zhuangtai_text);
            ll_pinglun = (LinearLayout) v.findViewById(R.id.ll_pinglun);
            ll_zhuangtai = (LinearLayout) v.findViewById(R.id.ll_zhuangtai);
        }
    }

    /**
     * Receives the adapter position of the row that was tapped or long-pressed.
     */
    public interface OnItemClickListener {
        void onClick(int pos);

        void onLongClick(int pos);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
}
