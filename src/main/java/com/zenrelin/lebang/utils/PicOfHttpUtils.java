package com.zenrelin.lebang.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

/**
 * Loads pictures from the backend into image views (Universal-Image-Loader, cached in memory and
 * on disk).
 */
public class PicOfHttpUtils {

    /**
     * The picture as it is.
     */
    public static void downLoadPic1(String url, Context context, ImageView imageView) {
        display(url, context, imageView, options(false));
    }

    /**
     * An avatar into a round view (CircleImageView), which cuts the circle itself: the picture
     * is handed over as a plain bitmap.
     */
    public static void downLoadPicCircle(String url, Context context, ImageView imageView) {
        display(url, context, imageView, options(false));
    }

    /**
     * An avatar into a plain ImageView: the picture is cut to a circle here.
     */
    public static void downLoadPicCircle1(String url, Context context, ImageView imageView) {
        display(url, context, imageView, options(true));
    }

    private static DisplayImageOptions options(boolean circle) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true);
        if (circle) {
            builder.displayer(new CircleBitmapDisplayer());
        }
        return builder.build();
    }

    private static void display(String url, Context context, ImageView imageView, DisplayImageOptions options) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        loader.displayImage(url, imageView, options);
    }
}
