package com.zenrelin.lebang.model;

/**
 * Reply of user.php bs=money: code and the balance with a page of its entries, in obj.
 */
public class YueBaseModel {

    private String code;
    private YueInfo obj;

    public String getCode() {
        return code;
    }

    public YueInfo getObj() {
        return obj;
    }
}
