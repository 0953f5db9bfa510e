// A small working replacement of xUtils 2's HttpRequest, written from the callers: only the HttpMethod
// that HttpUtils.send is given.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        POST
    }
}
