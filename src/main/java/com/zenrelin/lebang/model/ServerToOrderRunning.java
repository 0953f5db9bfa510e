package com.zenrelin.lebang.model;

/**
 * EventBus event for the poster's running-order screen; "OrderRuning_finish" closes it.
 */
public class ServerToOrderRunning {

    private String msg;

    public ServerToOrderRunning(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
