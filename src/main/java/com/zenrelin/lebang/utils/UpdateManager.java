package com.zenrelin.lebang.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.sd.core.network.async.AsyncTaskManager;
import com.sd.core.network.async.OnDataListener;
import com.sd.core.network.http.HttpException;
import com.sd.core.network.http.RequestParams;
import com.sd.core.network.http.SyncHttpClient;
import com.sd.core.utils.NToast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the backend for the newest version of the app and, when it is newer than this one,
 * offers it in a dialog; "立即更新" opens the download address.
 *
 * Request: POST http://www.app-host.example/apps/ajax.php  bs=banben
 * Answer:  {"code":"200","obj":{"banben":"<versionCode>","url":"<apk address>","neirong":"<what is new>"}}
 */
public class UpdateManager {

    private static final String URL = "http://www.app-host.example/apps/ajax.php?";

    private final Context mContext;

    public UpdateManager(Context context) {
        this.mContext = context;
    }

    /**
     * Offers a newer version if there is one; says nothing otherwise.
     */
    public void checkUpdate() {
        check(false);
    }

    /**
     * The same, asked for by the user from the named screen: it also tells "已是最新版本" when
     * there is nothing newer, and when the check fails.
     */
    public void checkUpdate(String from) {
        check(true);
    }

    private void check(final boolean tell) {
        AsyncTaskManager.getInstance(mContext).request(0, false, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode) throws HttpException {
                RequestParams params = new RequestParams();
                params.put("bs", "banben");
                return new SyncHttpClient().post(URL, params);
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                try {
                    JSONObject json = new JSONObject((String) result);
                    JSONObject obj = json.optJSONObject("obj");
                    if ("200".equals(json.optString("code")) && obj != null
                            && Integer.parseInt(obj.optString("banben")) > versionCode()) {
                        showNotice(obj.optString("url"), obj.optString("neirong"));
                    } else if (tell) {
                        NToast.shortToast(mContext, "已是最新版本");
                    }
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                    if (tell) {
                        NToast.shortToast(mContext, "检查更新失败");
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                if (tell) {
                    NToast.shortToast(mContext, "检查更新失败");
                }
            }
        });
    }

    private int versionCode() {
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void showNotice(final String url, String message) {
        new AlertDialog.Builder(mContext)
                .setTitle("发现新版本")
                .setMessage(message)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        mContext.startActivity(intent);
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }
}
