package com.zenrelin.lebang.model;

/**
 * EventBus event carrying an order-state push for a helper as its raw JSON text (codes 1002
 * picked, 1004 finished and paid, 1005 cancelled).
 */
public class LfBean {

    private String msg;

    public LfBean(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
