package com.zenrelin.lebang.model;

/**
 * A user's profile as user.php bs=usersel answers it: ids (id, openid), phone, names, sex
 * ("1" male), avatar file name, helper application status, ID number, profession (name and
 * zhiyeid), remark (beizhu), birthday (Unix seconds), community (location, shequid), push client
 * id (cid), order count, score (fen), balance (money) and last position.
 */
public class ReceiptUser {

    private String id;
    private String openid;
    private String phone;
    private String name;
    private String nickname;
    private String sex;
    private String avatar;
    private String status;
    private String idnumber;
    private String profession;
    private String zhiyeid;
    private String beizhu;
    private String birthday;
    private String location;
    private String shequid;
    private String cid;
    private String ordernum;
    private String fen;
    private String money;
    private String longitude;
    private String latitude;

    public String getId() {
        return id;
    }

    public String getOpenid() {
        return openid;
    }

    public String getPhone() {
        return phone;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSex() {
        return sex;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getStatus() {
        return status;
    }

    public String getIdnumber() {
        return idnumber;
    }

    public String getProfession() {
        return profession;
    }

    public String getZhiyeid() {
        return zhiyeid;
    }

    public String getBeizhu() {
        return beizhu;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getLocation() {
        return location;
    }

    public String getShequid() {
        return shequid;
    }

    public String getCid() {
        return cid;
    }

    public String getOrdernum() {
        return ordernum;
    }

    public String getFen() {
        return fen;
    }

    public String getMoney() {
        return money;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }
}
