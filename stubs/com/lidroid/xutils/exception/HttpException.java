// A small working replacement of xUtils 2's HttpException, written from the callers: the error handed to
// RequestCallBack.onFailure when a request made by HttpUtils fails.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
