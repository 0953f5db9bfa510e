package com.zenrelin.lebang.model;

/**
 * Reply of user.php bs=usersel: code and the user, in obj.
 */
public class ReceiptUserInfoBean {

    private String code;
    private ReceiptUser obj;

    public String getCode() {
        return code;
    }

    public ReceiptUser getObj() {
        return obj;
    }
}
