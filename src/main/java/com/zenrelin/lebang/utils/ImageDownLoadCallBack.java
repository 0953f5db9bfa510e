package com.zenrelin.lebang.utils;

import android.graphics.Bitmap;

/**
 * The outcome of a DownLoadImageService; called on its worker thread.
 */
public interface ImageDownLoadCallBack {

    void onDownLoadSuccess(Bitmap bitmap);

    void onDownLoadFailed();
}
