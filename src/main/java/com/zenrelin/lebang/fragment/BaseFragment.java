package com.zenrelin.lebang.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sd.core.network.async.AsyncTaskManager;
import com.sd.core.network.async.OnDataListener;
import com.sd.core.network.http.HttpException;
import com.zenrelin.lebang.activity.BaseActivity;
import com.zenrelin.lebang.common.ApiAction;

/**
 * The tabs' base. mContext, action (the backend client) and the request runner are ready from
 * onAttach; the view comes from onCreateFragmentView.
 *
 * request(code) runs doInBackground(code) off the main thread, then onSuccess(code, result) or
 * onFailure(code, state, exception) on it.
 */
public abstract class BaseFragment extends Fragment implements OnDataListener {

    protected Context mContext;
    protected ApiAction action;
    private AsyncTaskManager mAsyncTaskManager;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        action = new ApiAction(context);
        mAsyncTaskManager = AsyncTaskManager.getInstance(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateFragmentView(inflater, container, savedInstanceState);
    }

    public abstract View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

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
        BaseActivity.showFailure(mContext, state);
    }
}
