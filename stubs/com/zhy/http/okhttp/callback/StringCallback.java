// A small working replacement of okhttputils' StringCallback, written from the callers: OkHttpUtils calls
// one of these on the main thread when a request ends (onResponse with the body text for a 2xx answer,
// onError otherwise). id is the request id (always 0 here: the callers set none).
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

public abstract class StringCallback {

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
