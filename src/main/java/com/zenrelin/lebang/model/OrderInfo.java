package com.zenrelin.lebang.model;

import java.io.Serializable;

/**
 * An order as the order lists and details read it: ids (order_id, ordernum), poster (openid,
 * oname, tel, olong, olat), helper (jdopenid), the other party's name, avatar and score (name,
 * avatar, fen), need (demand), place (location), goods price (money), thank-you amount (reward),
 * start and end time (Unix seconds), status ("2"/"3" running, "4" finished, "0"/"1"/"5"
 * cancelled), rated or not (pl "1" rated, "2" not yet) and the rating text (txt). Carried in
 * Intents.
 */
public class OrderInfo implements Serializable {

    private String order_id;
    private String ordernum;
    private String openid;
    private String oname;
    private String tel;
    private String olong;
    private String olat;
    private String jdopenid;
    private String name;
    private String avatar;
    private String demand;
    private String location;
    private String money;
    private String reward;
    private String starttime;
    private String endtime;
    private String status;
    private String pl;
    private String fen;
    private String txt;

    public String getOrder_id() {
        return order_id;
    }

    public String getOrdernum() {
        return ordernum;
    }

    public String getOpenid() {
        return openid;
    }

    public String getOname() {
        return oname;
    }

    public String getTel() {
        return tel;
    }

    public String getOlong() {
        return olong;
    }

    public String getOlat() {
        return olat;
    }

    public String getJdopenid() {
        return jdopenid;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getDemand() {
        return demand;
    }

    public String getLocation() {
        return location;
    }

    public String getMoney() {
        return money;
    }

    public String getReward() {
        return reward;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getStatus() {
        return status;
    }

    public String getPl() {
        return pl;
    }

    public String getFen() {
        return fen;
    }

    public String getTxt() {
        return txt;
    }
}
