// A small working replacement of xUtils 2's ResponseInfo, written from the callers: the result handed to
// RequestCallBack.onSuccess (the response text, or the downloaded File).
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
