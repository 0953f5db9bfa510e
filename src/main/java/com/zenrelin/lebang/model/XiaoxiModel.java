package com.zenrelin.lebang.model;

import java.util.List;

/**
 * A page of system messages: the count (num, "0" = none) and the messages (content).
 */
public class XiaoxiModel {

    private String num;
    private List<Xiaoxi> content;

    public String getNum() {
        return num;
    }

    public List<Xiaoxi> getContent() {
        return content;
    }
}
