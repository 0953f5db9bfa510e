// A small working replacement of xUtils 2's DbException, written from the callers: thrown by DbUtils when
// a database step fails.
package com.lidroid.xutils.exception;

public class DbException extends Exception {

    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
