/*
 * Backs a grid of post photos in which each list entry holds a photo file name. The name is
 * appended to a fixed photo path and the image is loaded by PicOfHttpUtils.downLoadPic1.
 */
package com.zenrelin.lebang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenrelin.lebang.R;
import com.zenrelin.lebang.model.News;
import com.zenrelin.lebang.utils.PicOfHttpUtils;

import java.util.List;

/**
 * 新鲜事的多图九宫格：每格一张 /photo/xinxianshi/ 图片
 */
public class ImageAdapter extends BaseAdapter {
    private Context context;
    private List<News.ObjBean.XinxianshiBean.ZhaopianBean> list;

    public ImageAdapter(Context context, List<News.ObjBean.XinxianshiBean.ZhaopianBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list shows no cells, so the grid can be built before a post's photos are known.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // The layout's root is cast below as the ImageView, so item_image_grid must have an
            // ImageView at its root.
            view = LayoutInflater.from(context).inflate(R.layout.item_image_grid, viewGroup, false);
        }
        // Each getView call starts a fresh load, including for recycled cells, so the image always
        // matches the current position.
        PicOfHttpUtils.downLoadPic1("http://www.neighborhood.example/photo/xinxianshi/" + list.get(i).getZhaopian(), context, (ImageView) view);
        return view;
    }
}
