package com.sd.core.network.http;

/**
 * A request that did not bring back a body: the connection failed, or the server answered with
 * a status outside 2xx.
 */
public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
