package com.zenrelin.lebang.model;

/**
 * EventBus event from the helper-picking screen to FanDanService: "SelectLeiFengActivity_onCreate"
 * asks for the helpers who grabbed the order, "SelectLeiFengActivity_finish" says the pick is done.
 */
public class SelectToService {

    private String msg;

    public SelectToService(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
