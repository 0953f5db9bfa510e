package com.zenrelin.lebang.model;

/**
 * Reply of order.php bs=pay: its code.
 */
public class Weixin {

    private String code;

    public String getCode() {
        return code;
    }
}
