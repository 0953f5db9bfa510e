/*
 * Fills item_selectlf rows from TuiSongLeiFengModel entries. The list is not passed to the
 * constructor; it arrives through refreshData, and until then the adapter reports zero rows. The
 * constructor sets up the shared ImageLoader. getView reuses rows through a tagged ViewHolder,
 * builds the rounded avatar options once, and shows the name or phone, order count, distance and
 * star rating.
 */
package com.zenrelin.lebang.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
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
import java.util.ArrayList;
import java.util.List;

public class SelectLFNewAdapter extends BaseAdapter {
    private Context mcontext;
    /**
     * Stays null until the first refreshData call with a non-empty list; getCount covers that null
     * case so the view asks for no rows.
     */
    private List<TuiSongLeiFengModel> datas;
    private DisplayImageOptions options;

    public SelectLFNewAdapter(Context context) {
        this.mcontext = context;
        // Create global configuration and initialize ImageLoader with this config
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(context);
        ImageLoader.getInstance().init(config);
    }

    /**
     * 用新数据替换原有数据，数据为空时不刷新
     *
     * @param data 新的数据
     */
    public void refreshData(List<TuiSongLeiFengModel> data) {
        // Only a non-null, non-empty list replaces the data. An empty or null list is logged and
        // the old rows stay, so this method cannot clear the list.
        if (data != null && data.size() > 0) {
            this.datas = data == null ? new ArrayList<TuiSongLeiFengModel>() : data;
            notifyDataSetChanged();
        }else{
            Log.e("datas","数据为空");
        }
    }

    @Override
    public int getCount() {
        // Returning 0 while datas is null keeps the list view from calling getItem or getView,
        // which would fail on the null list.
        return datas == null ? 0 : datas.size();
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
    public View getView(int position, View convertView, ViewGroup viewGroup) {


        ViewHolder holder = null;
        // Inflation and the child lookups happen only for a new row; recycled rows take their
        // holder from the tag.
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
        // Created lazily on the first bound row and shared by all rows: touxiang is shown while
        // loading and on failure, and corners get a 100-pixel radius.
        if (options == null) {
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.mipmap.touxiang).showImageOnFail(R.mipmap.touxiang).cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)
                    .displayer(new RoundedBitmapDisplayer(100))
                    .build();
        }
        // The avatar URL is the fixed base plus the model's avatar field; a null avatar is
        // appended as the text "null".
        ImageLoader.getInstance().displayImage("http://www.service.example/photo/avatar/" + datas.get(position).getAvatar(), holder.iv_info_head, options);

        if (datas.get(position).getName() != null && !datas.get(position).getName().isEmpty()) {
            holder.tv_info_name.setText(datas.get(position).getName());
        } else {
            holder.tv_info_name.setText(datas.get(position).getPhone());
        }
        holder.tv_info_num.setText(datas.get(position).getOrdernum() + "单");
        // Null or empty distance shows "0米".
        if(TextUtils.isEmpty(datas.get(position).getDistance())){
            holder.tv_info_distance.setText("0" + "米");
        }else{
            // BigDecimal.valueOf goes through the double's shortest decimal text, so "2.675"
            // rounds half-up to 2.68 and shows as "2.68米". Text that is not a number makes
            // parseDouble throw.
            Double distance = Double.parseDouble(datas.get(position).getDistance());
            double rounded=BigDecimal.valueOf(distance).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            holder.tv_info_distance.setText(String.valueOf(rounded) + "米");
        }
        // The score is rounded half-even to a whole star count, e.g. "3.7" gives 4; a null score
        // leaves the bar as the recycled row had it.
        if (datas.get(position).getFen() != null) {
            holder.rb_info_star.setStar(Integer.parseInt(new DecimalFormat("0").format(Double.valueOf(datas.get(position).getFen()))));
        }
        return convertView;
    }

    public class ViewHolder {
        ImageView iv_info_head, iv_yiwancheng;
        TextView tv_info_name, tv_info_num, tv_yiwancheng, tv_info_distance;
        RatingBar rb_info_star;
    }
}
