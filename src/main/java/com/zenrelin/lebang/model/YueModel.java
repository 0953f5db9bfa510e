package com.zenrelin.lebang.model;

/**
 * A balance entry: order number, type ("1"/"4" money out, "2"/"3"/"5" money in; "2" recharge,
 * "4" withdrawal), amount (money) and date ("yyyy-MM-dd HH:mm:ss").
 */
public class YueModel {

    private String ordernum;
    private String type;
    private String money;
    private String date;

    public String getOrdernum() {
        return ordernum;
    }

    public String getType() {
        return type;
    }

    public String getMoney() {
        return money;
    }

    public String getDate() {
        return date;
    }
}
