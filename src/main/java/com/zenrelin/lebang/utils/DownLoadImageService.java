/*
 * Downloads one image over HTTP, decodes it, writes it as a JPEG into the public Pictures
 * directory and asks the media scanner to index it, then reports to the callback on the same
 * worker thread. Any exception while fetching, decoding or writing turns the outcome into failure,
 * so each run ends in exactly one callback call.
 */
package com.zenrelin.lebang.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Saves a picture from the backend into the phone's Pictures folder and lets the gallery know.
 * Run it on a worker thread: new Thread(service).start().
 */
public class DownLoadImageService implements Runnable {

    private final Context context;
    private final String url;
    private final ImageDownLoadCallBack callBack;

    public DownLoadImageService(Context context, String url, ImageDownLoadCallBack callBack) {
        this.context = context;
        this.url = url;
        this.callBack = callBack;
    }

    @Override
    public void run() {
        Bitmap bitmap = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            InputStream in = conn.getInputStream();
            try {
                // decodeStream returns null for data it cannot decode; nothing is then saved and
                // the callback reports failure.
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                // Closing in finally releases the stream and connection even when decoding throws.
                in.close();
                conn.disconnect();
            }
            if (bitmap != null) {
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                dir.mkdirs();
                // Naming by the current milliseconds gives each save its own file unless two saves
                // land in the same millisecond.
                File file = new File(dir, System.currentTimeMillis() + ".jpg");
                OutputStream out = new FileOutputStream(file);
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                } finally {
                    out.close();
                }
                // The broadcast lets the gallery list the new file without waiting for a full
                // rescan.
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Reset so that a bitmap decoded before a failed write still reports failure.
            bitmap = null;
        }
        if (bitmap != null) {
            callBack.onDownLoadSuccess(bitmap);
        } else {
            callBack.onDownLoadFailed();
        }
    }
}
