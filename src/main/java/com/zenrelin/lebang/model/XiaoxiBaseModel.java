package com.zenrelin.lebang.model;

/**
 * Reply of ajax.php bs=msg: a page of system messages, in obj.
 */
public class XiaoxiBaseModel {

    private XiaoxiModel obj;

    public XiaoxiModel getObj() {
        return obj;
    }
}
