package com.zenrelin.lebang.model;

/**
 * A plain server answer as Paser reads it: its code.
 */
public class MessageModel {

    private String code;

    public String getCode() {
        return code;
    }
}
