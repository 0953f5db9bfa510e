package com.zenrelin.lebang.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Gets a square photo for upload: from the camera (request code 1) or the gallery (2), then
 * through the system crop (3), whose result comes back as the Bitmap extra "data". The one
 * working file is tempFile: the camera writes it, saveCropPic writes the crop into it, the
 * upload reads it and clearCropFile deletes it.
 */
public class PhotoUtils {

    public static final int REQUEST_CAMERA = 1;
    public static final int REQUEST_PICK = 2;
    public static final int REQUEST_CROP = 3;

    private final Activity activity;
    public File tempFile;

    public PhotoUtils(Activity activity) {
        this.activity = activity;
        this.tempFile = new File(activity.getExternalCacheDir(), "photo.jpg");
    }

    public Uri buildUri() {
        return Uri.fromFile(tempFile);
    }

    public void clearCropFile(Uri uri) {
        if (uri != null && uri.getPath() != null) {
            new File(uri.getPath()).delete();
        }
    }

    public void startCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, buildUri());
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public void startPick() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, REQUEST_PICK);
    }

    /**
     * Crops the picture at uri to a size x size square.
     */
    public void startPhotoZoom(Uri uri, int size) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * Writes the cropped picture to tempFile (JPEG), the file that is uploaded.
     */
    public void saveCropPic(Bitmap bitmap) {
        OutputStream out = null;
        try {
            tempFile.getParentFile().mkdirs();
            out = new FileOutputStream(tempFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
