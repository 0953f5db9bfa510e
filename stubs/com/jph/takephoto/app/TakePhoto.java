// A small working replacement for TakePhoto's interface (com.jph.takephoto.app.TakePhoto), written from the
// callers, not recalled from the maker's code. The activity forwards onCreate, onSaveInstanceState and
// onActivityResult to it; the picked photo's file path comes back through TakeResultListener.
package com.jph.takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jph.takephoto.compress.CompressConfig;

public interface TakePhoto {

    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    /** Compresses the next photo to the config's limits before handing it back. */
    TakePhoto onEnableCompress(CompressConfig config, boolean showCompressDialog);

    /** Starts the camera, which writes the photo to the given file Uri. */
    void onPickFromCapture(Uri outPutUri);

    /** Starts the gallery to pick a photo. */
    void onPickFromGallery();

    interface TakeResultListener {
        void takeSuccess(String imagePath);

        void takeFail(String msg);

        void takeCancel();
    }
}
