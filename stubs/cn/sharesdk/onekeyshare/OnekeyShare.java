// A plain stand-in for ShareSDK's OnekeyShare share panel, written from the callers. There is no QQ or
// WeChat here to share to, so show() opens a panel with only the caller's own buttons (setCustomerLogo);
// tapping one runs its listener, and backing out (Back or "取消") answers the callback's onCancel.
// ONLY TESTS read shownCallback (package-private, so from a test class in this package): the callback of the
// panel shown last, to answer it as a platform does after a share that went through (onComplete).
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import cn.sharesdk.framework.PlatformActionListener;

public class OnekeyShare {

    private static final int ACTION_SHARE = 9;

    private final List<String> labels = new ArrayList<>();
    private final List<View.OnClickListener> listeners = new ArrayList<>();
    private PlatformActionListener callback;

    /** Test-only: the callback of the panel shown last. */
    static PlatformActionListener shownCallback;

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
    }

    public void setText(String text) {
    }

    public void setImageUrl(String imageUrl) {
    }

    public void setUrl(String url) {
    }

    public void setTitleUrl(String titleUrl) {
    }

    public void setCustomerLogo(Bitmap logo, String label, View.OnClickListener listener) {
        labels.add(label);
        listeners.add(listener);
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        shownCallback = callback;
        final AlertDialog[] dialog = new AlertDialog[1];
        dialog[0] = new AlertDialog.Builder(context)
                .setItems(labels.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listeners.get(which).onClick(dialog[0].getListView());
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        cancelled();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        cancelled();
                    }
                })
                .create();
        dialog[0].show();
    }

    private void cancelled() {
        if (callback != null) {
            callback.onCancel(null, ACTION_SHARE);
        }
    }
}
