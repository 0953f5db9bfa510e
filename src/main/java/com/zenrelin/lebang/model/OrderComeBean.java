package com.zenrelin.lebang.model;

/**
 * EventBus event carrying a new-order push (code "1000") as its raw JSON text.
 */
public class OrderComeBean {

    private String msg;

    public OrderComeBean(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
