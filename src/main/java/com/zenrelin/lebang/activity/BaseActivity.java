package com.zenrelin.lebang.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.sd.core.common.ActivityPageManager;
import com.sd.core.network.async.AsyncTaskManager;
import com.sd.core.network.async.OnDataListener;
import com.sd.core.network.http.HttpException;
import com.sd.core.utils.NToast;
import com.zenrelin.lebang.common.ApiAction;
import com.zenrelin.lebang.utils.ACache;
import com.zenrelin.lebang.utils.Constant;

/**
 * The screens' base. onCreate sets up mContext, the backend client (action), the cache and the
 * request runner, and registers the screen with ActivityPageManager; it does not call
 * findViews/formatViews/setListener/populateData: each screen calls them itself after
 * setContentView.
 *
 * request(code) runs doInBackground(code) off the main thread, then onSuccess(code, result) or
 * onFailure(code, state, exception) on it.
 */
public class BaseActivity extends FragmentActivity implements OnDataListener {

    protected Context mContext;
    protected ApiAction action;
    protected ACache mCache;
    protected boolean isDebug = Constant.ISDEBUG;
    private AsyncTaskManager mAsyncTaskManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        action = new ApiAction(mContext);
        mCache = ACache.get(mContext);
        mAsyncTaskManager = AsyncTaskManager.getInstance(mContext);
        ActivityPageManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityPageManager.getInstance().removeActivity(this);
    }

    public void findViews() {
    }

    public void formatViews() {
    }

    public void setListener() {
    }

    public void populateData() {
    }

    public void request(int requestCode) {
        mAsyncTaskManager.request(requestCode, this);
    }

    @Override
    public Object doInBackground(int requestCode) throws HttpException {
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        showFailure(mContext, state);
    }

    /** The toast for a request that failed in the given AsyncTaskManager state (also BaseFragment's). */
    public static void showFailure(Context context, int state) {
        switch (state) {
            case AsyncTaskManager.REQUEST_ERROR_CODE:
                NToast.shortToast(context, "发送网络请求失败");
                break;
            case AsyncTaskManager.HTTP_NULL_CODE:
                NToast.shortToast(context, "网络不可用");
                break;
            case AsyncTaskManager.HTTP_ERROR_CODE:
                NToast.shortToast(context, "网络有问题");
                break;
        }
    }
}
