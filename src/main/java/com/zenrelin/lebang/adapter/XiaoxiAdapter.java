/*
 * Shows message entries in a RecyclerView, each with time, title, content and a picture. The
 * constructor stores the given list and sets up the shared ImageLoader with custom caching and a
 * placeholder image. refreshData swaps in a new non-empty list. onBindViewHolder turns each
 * entry's seconds timestamp into formatted text and starts loading its picture.
 */
package com.zenrelin.lebang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.zenrelin.lebang.R;
import com.zenrelin.lebang.model.Xiaoxi;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class XiaoxiAdapter extends RecyclerView.Adapter<XiaoxiAdapter.ViewHolder> {


    // 提供数据的集合
    public List<Xiaoxi> datas = new ArrayList<>();
    private Context mcontext;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;

    public XiaoxiAdapter(ArrayList<Xiaoxi> datas, Context context) {
        this.datas = datas;
        this.mcontext = context;
        initImagLoder();
    }

    /**
     * 清空原有的数据，并添加全部消息
     */
    public void refreshData(List<Xiaoxi> list) {
        // Empty or null input is ignored and the current messages stay on screen.
        if (list != null && list.size() > 0) {
            this.datas = list == null ? new ArrayList<Xiaoxi>() : list;
            notifyDataSetChanged();
        }
    }


    private void initImagLoder() {
        // leifeng stands in while loading, for an empty URI and on failure; images are cached both
        // in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.leifeng)
                .showImageForEmptyUri(R.mipmap.leifeng)
                .showImageOnFail(R.mipmap.leifeng).cacheInMemory(true)
                .cacheOnDisc(true).build();
        // Loader threads run at priority 3 (NORM_PRIORITY 5 minus 2). Only one size of each image
        // is kept in memory. Disk files are named by MD5. LIFO order loads the most recently
        // requested images first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mcontext)
                .defaultDisplayImageOptions(options).threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // Passing the parent with attachToRoot false applies its layout params, leaving the
        // attaching of the view to RecyclerView.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_xiaoxi, viewGroup, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        // addtime holds seconds, so it is multiplied by 1000 to get milliseconds: "60" becomes
        // 60000 ms. Text that is not a number makes Long.valueOf throw.
        long lcc_time = Long.valueOf(datas.get(position).getAddtime());
        final String re_StrTime = sdf.format(new Date(lcc_time * 1000L));
        viewHolder.tv_xiaoxi_time.setText(re_StrTime);
        viewHolder.tv_xiaoxi_content.setText(datas.get(position).getContent());
        viewHolder.tv_xiaoxi_title.setText(datas.get(position).getTitle());
        // The picture URL is the fixed message base plus the entry's pic field.
        imageLoader.displayImage("http://www.media.example/photo/msg/" + datas.get(position).getPic(), viewHolder.iv_xiaoxi_image, options);

    }


    @Override
    public int getItemCount() {
        return datas.size();
    }


    /**
     * Looks up the row's child views once when the row is created, so binding only sets their
     * content.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_xiaoxi_time;
        private LinearLayout ll_xiaoxi_image;
        private TextView tv_xiaoxi_content;
        private TextView tv_xiaoxi_title;
        private ImageView iv_xiaoxi_image;

        public ViewHolder(View view) {
            super(view);


            tv_xiaoxi_time = (TextView) view.findViewById(R.id.tv_xiaoxi_time);
            ll_xiaoxi_image = (LinearLayout) view.findViewById(R.id.ll_xiaoxi_image);
            tv_xiaoxi_title = (TextView) view.findViewById(R.id.tv_xiaoxi_title);
            tv_xiaoxi_content = (TextView) view.findViewById(R.id.tv_xiaoxi_content);
            iv_xiaoxi_image = (ImageView) view.findViewById(R.id.iv_xiaoxi_image);
        }
    }


}
