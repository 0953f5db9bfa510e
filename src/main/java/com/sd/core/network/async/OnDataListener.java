package com.sd.core.network.async;

import com.sd.core.network.http.HttpException;

/**
 * The three steps of a request run by AsyncTaskManager: doInBackground off the main thread,
 * then onSuccess or onFailure on the main thread.
 */
public interface OnDataListener {

    Object doInBackground(int requestCode) throws HttpException;

    void onSuccess(int requestCode, Object result);

    /**
     * @param state one of AsyncTaskManager's REQUEST_ERROR_CODE, HTTP_NULL_CODE, HTTP_ERROR_CODE
     * @param result the exception that stopped the request, or null
     */
    void onFailure(int requestCode, int state, Object result);
}
