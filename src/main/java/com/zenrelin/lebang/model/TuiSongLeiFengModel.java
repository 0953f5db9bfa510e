package com.zenrelin.lebang.model;

import java.io.Serializable;

/**
 * A helper who grabbed the poster's order, as the grab push (code 1001) lists them: the grab id
 * (order_qdid), order id, the helper's openid, name, phone, avatar file name, order count, score
 * (fen) and distance in metres. Carried in Intents.
 */
public class TuiSongLeiFengModel implements Serializable {

    private String order_qdid;
    private String order_id;
    private String openid;
    private String name;
    private String phone;
    private String avatar;
    private String ordernum;
    private String fen;
    private String distance;

    public String getOrder_qdid() {
        return order_qdid;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getOpenid() {
        return openid;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getOrdernum() {
        return ordernum;
    }

    public String getFen() {
        return fen;
    }

    public String getDistance() {
        return distance;
    }
}
