package com.zenrelin.lebang.model;

/**
 * EventBus event carrying the grab push for a poster (code 1001: helpers who grabbed the order)
 * as its raw JSON text.
 */
public class ToHuJiaoBean {

    private String msg;

    public ToHuJiaoBean(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
