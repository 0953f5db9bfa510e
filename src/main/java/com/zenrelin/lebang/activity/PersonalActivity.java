/*
 * A BaseActivity screen on the activity_selectlocation layout whose onCreate runs findViews,
 * formatViews, setListener and populateData in that order. Only formatViews does work: it sets up
 * the cache and, in debug mode, the logger. Request code 1 fetches getLefengzhiye from action; in
 * debug mode the resulting string is logged and toasted, and a failure always shows a toast.
 */
package com.zenrelin.lebang.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.zenrelin.lebang.R;
import com.zenrelin.lebang.utils.ACache;
import com.zenrelin.lebang.utils.Constant;
import com.sd.core.network.http.HttpException;

public class PersonalActivity extends BaseActivity {
    private Activity activity;
    private static final String TAG = "SelectLocationActivity";
    /**
     * Copied from Constant.ISDEBUG when the activity is constructed; it gates the logger setup and
     * the debug log and toast below.
     */
    private boolean isDebug = Constant.ISDEBUG;
    private static final int GETDATAFORNET = 1;
    private ACache mCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectlocation);
        findViews();
        formatViews();
        setListener();
        populateData();
    }

    @Override
    public void findViews() {

    }

    @Override
    public void formatViews() {
        activity = this;
        mCache = ACache.get(activity);
        if (isDebug) {
            Logger.init(TAG);
        }

    }


    @Override
    public void populateData() {

    }

    @Override
    public void setListener() {

    }


    @Override
    public Object doInBackground(int requestCode) throws HttpException {
        // Request code 1 returns action.getLefengzhiye(); any other code is passed on to
        // BaseActivity's implementation.
        switch (requestCode) {
            case GETDATAFORNET:
                if (isDebug) {
                    Logger.e("doInBackground");
                }
                return action.getLefengzhiye();
            default:
                break;
        }
        return super.doInBackground(requestCode);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case GETDATAFORNET:
                // The cast relies on doInBackground returning a String for this request code.
                String str = (String) result;
                if (isDebug) {
                    Logger.e(str);
                    Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        switch (requestCode) {
            case GETDATAFORNET:
                Toast.makeText(getApplicationContext(), "onFailure", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }
}
