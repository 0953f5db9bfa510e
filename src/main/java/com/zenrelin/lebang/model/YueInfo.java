package com.zenrelin.lebang.model;

import java.util.List;

/**
 * A balance: the entry count (num, "0" = none), the balance (money) and a page of entries
 * (content).
 */
public class YueInfo {

    private String num;
    private String money;
    private List<YueModel> content;

    public String getNum() {
        return num;
    }

    public String getMoney() {
        return money;
    }

    public List<YueModel> getContent() {
        return content;
    }
}
