/*
 * Fills rows of the item_selectlf layout from a list of TuiSongLeiFengModel entries for a list
 * view. The constructor keeps the caller's list and sets up the shared ImageLoader, which getView
 * then relies on to load each avatar. getView reuses recycled rows through a ViewHolder kept as
 * the view's tag, and fills in the name or phone, order count, rounded distance and star rating.
 */
package com.zenrelin.lebang.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hedgehog.ratingbar.RatingBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zenrelin.lebang.R;
import com.zenrelin.lebang.model.TuiSongLeiFengModel;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class SelectLFAdapter extends BaseAdapter {
    private Context mcontext;
    /**
     * Held by reference, not copied, so a caller that changes this list must call
     * notifyDataSetChanged before the rows show the change.
     */
    private List<TuiSongLeiFengModel> mlfs;
    private DisplayImageOptions options;

    public SelectLFAdapter(Context context, List<TuiSongLeiFengModel> lfs) {
        this.mcontext = context;
        this.mlfs = lfs;
        // Create global configuration and initialize ImageLoader with this config
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(context);
        // Must run before the first getView, because displayImage needs an initialized loader; the
        // loader is a singleton shared with the other adapters.
        ImageLoader.getInstance().init(config);
    }

    @Override
    public int getCount() {
        return mlfs.size();
    }

    @Override
    public Object getItem(int i) {
        return mlfs.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {


        ViewHolder holder = null;
        // Only a freshly inflated row pays for the findViewById lookups; a recycled row gets its
        // holder back from the tag set below.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mcontext, R.layout.item_selectlf, null);
            holder.iv_info_head = (ImageView) convertView.findViewById(R.id.iv_info_head);
            holder.tv_info_name = (TextView) convertView.findViewById(R.id.tv_info_name);
            holder.rb_info_star = (RatingBar) convertView.findViewById(R.id.rb_info_star);
            holder.tv_info_num = (TextView) convertView.findViewById(R.id.tv_info_num);
            holder.iv_yiwancheng = (ImageView) convertView.findViewById(R.id.iv_yiwancheng);
            holder.tv_yiwancheng = (TextView) convertView.findViewById(R.id.tv_yiwancheng);
            holder.tv_info_distance = (TextView) convertView.findViewById(R.id.tv_info_distance);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Built for the first row and reused for every later one; the touxiang image shows while
        // loading and on failure, and bitmaps are drawn with 100-pixel rounded corners.
        if (options == null) {
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.mipmap.touxiang).showImageOnFail(R.mipmap.touxiang).cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)
                    .displayer(new RoundedBitmapDisplayer(100))
                    .build();
        }
        ImageLoader.getInstance().displayImage("http://www.service.example/photo/avatar/" + mlfs.get(position).getAvatar(), holder.iv_info_head, options);

        // A null or empty name falls back to the phone number, so the row still has a label.
        if (mlfs.get(position).getName() != null && !mlfs.get(position).getName().isEmpty()) {
            holder.tv_info_name.setText(mlfs.get(position).getName());
        } else {
            holder.tv_info_name.setText(mlfs.get(position).getPhone());
        }
        holder.tv_info_num.setText(mlfs.get(position).getOrdernum() + "单");
        // The distance text is parsed and rounded half-up to two places: "1234.5678" becomes
        // 1234.57 and shows as "1234.57米", while "150" shows as "150.0米". A non-numeric string
        // makes parseDouble throw.
        if(!TextUtils.isEmpty(mlfs.get(position).getDistance())){
            double distance = Double.parseDouble(mlfs.get(position).getDistance());
            double rounded=new BigDecimal(distance).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            holder.tv_info_distance.setText(String.valueOf(rounded) + "米");
        }else{
            holder.tv_info_distance.setText("0" + "米");
        }
        // DecimalFormat("0") rounds half-even, so a score of "4.6" gives 5 stars and "4.5" gives
        // 4. With a null score the bar keeps the value a recycled row last set.
        if (mlfs.get(position).getFen() != null) {
            holder.rb_info_star.setStar(Integer.parseInt(new DecimalFormat("0").format(Double.valueOf(mlfs.get(position).getFen()))));
        }
        return convertView;
    }

    public class ViewHolder {
        ImageView iv_info_head, iv_yiwancheng;
        TextView tv_info_name, tv_info_num, tv_yiwancheng, tv_info_distance;
        RatingBar rb_info_star;
    }
}
