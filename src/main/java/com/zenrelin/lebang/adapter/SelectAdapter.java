/*
 * Backs a grid of picked images plus an add tile for an image picker. Entries of type 0 show a
 * local file through ImageLoader with rounded corners, and entries of type 1 show the jiahao
 * image. refreshData and deleteData replace or extend mList and append a new UpBitmapBean(1, null)
 * tail entry. getCount caps what the grid shows at nine entries.
 */
package com.zenrelin.lebang.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.zenrelin.lebang.R;
import com.zenrelin.lebang.model.UpBitmapBean;

import java.util.ArrayList;

public class SelectAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private ArrayList<UpBitmapBean> mList = new ArrayList<UpBitmapBean>();
    private Activity mContext;
    /**
     * Decode options with inSampleSize 2, which makes BitmapFactory decode at half the width and
     * half the height, a quarter of the pixels.
     */
    private BitmapFactory.Options option;
   private DisplayImageOptions options;
    @SuppressWarnings("deprecation")
    public SelectAdapter(Activity context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        //配置 初始化图片加载
        ImageLoaderConfiguration config= ImageLoaderConfiguration.createDefault(context);
        // Sets up the shared ImageLoader singleton with default settings before any displayImage
        // call in getView.
        ImageLoader.getInstance().init(config);
        // Local images are cached in memory as RGB_565 and drawn with a corner radius of 8.
        options = new DisplayImageOptions
                .Builder()
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(8))
                .build();
        //bitmap内存溢出优化
        option = new BitmapFactory.Options();
        option.inSampleSize = 2;
    }
    /**
     * A non-empty list becomes mList itself, so the appended tail entry also lands in the caller's
     * list. The tail is added only when the list has fewer than 10 entries. For null or empty
     * input, the tail is appended to the current mList instead.
     */
    public void refreshData(ArrayList<UpBitmapBean> newDatas){
        if (newDatas != null&&newDatas.size() >0) {
            mList = newDatas;
            if(newDatas.size()< 10){
                Bitmap bitmap = BitmapFactory.
                        decodeResource(mContext.getResources(), R.mipmap.jiahao);
                mList.add(new UpBitmapBean(1,null));
            }
            notifyDataSetChanged();
        } else {
            Bitmap bitmap = BitmapFactory.
                    decodeResource(mContext.getResources(), R.mipmap.jiahao);
            mList.add(new UpBitmapBean(1,null));
            notifyDataSetChanged();
        }
    }
    /**
     * Unlike refreshData, this always appends the tail entry, whatever the size of the list.
     */
    public void deleteData(ArrayList<UpBitmapBean> newDatas){
        if (newDatas != null&&newDatas.size() >0) {
            mList = newDatas;
            Bitmap bitmap = BitmapFactory.
                    decodeResource(mContext.getResources(), R.mipmap.jiahao);
            mList.add(new UpBitmapBean(1,null));
            notifyDataSetChanged();
        } else {
            Bitmap bitmap = BitmapFactory.
                    decodeResource(mContext.getResources(), R.mipmap.jiahao);
            mList.add(new UpBitmapBean(1,null));
            notifyDataSetChanged();
        }
    }
    @Override
    public int getViewTypeCount() {
        return 3;
    }
    @Override
    public int getItemViewType(int position) {
        // The entry's type selects the layout in getView. The list view keeps reused rows apart by
        // this type, so a convertView handed back always has the matching holder field set.
        return mList.get(position).getType();
    }
    @Override

    public int getCount() {
        // Shows at most nine entries. With 8 picks plus the tail all 9 show, but with 9 picks plus
        // the tail the add tile, tenth in the list, is left out.
        return mList.size() < 9 ? mList.size() : 9;
    }

    @Override
    public UpBitmapBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        ViewHolder holder = null;
        // Inflates item_net for type 0 or item_bendi for type 1 and keeps the holder in the tag.
        // Only the ImageView of that type is filled in.
        if (convertView == null) {
            holder = new ViewHolder();
            switch (type){

                case 0:
                    convertView = mInflater.inflate(R.layout.item_net, null);
                    holder.iv_net = (ImageView) convertView.findViewById(R.id.iv_net);
                    break;
                case 1:
                    convertView = mInflater.inflate(R.layout.item_bendi, null);
                    holder.iv_bendi = (ImageView) convertView.findViewById(R.id.iv_bendi);
                    break;
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        UpBitmapBean itemData = getItem(position);

        switch (type){
          case  0:

              String imagePath=itemData.getFilePath();
              // Wraps the path in the file scheme so ImageLoader reads the image from local
              // storage.
              String imageUrl= ImageDownloader.Scheme.FILE.wrap(imagePath);
              ImageLoader.getInstance().displayImage(imageUrl , holder.iv_net ,options);
              break;
          case 1:
              // Decodes the jiahao resource again on every bind of an add tile.
              Bitmap bt = BitmapFactory.
                      decodeResource(mContext.getResources(), R.mipmap.jiahao);
                holder.iv_bendi.setImageBitmap(bt);

              break;
        }

        return convertView;
    }


    static class ViewHolder {
        public ImageView iv_net;
        public ImageView iv_bendi;
    }
}
