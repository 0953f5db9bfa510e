/*
 * Holds the signed-in user's profile from the login reply as one nested ObjBean under obj, and
 * callers reach every profile field through getObj(). Both classes have only getters, so once an
 * instance is built, code that receives it can read the profile but not change it.
 */
package com.zenrelin.lebang.model;

/**
 * Reply of user.php bs=login: the signed-in user, in obj.
 */
public class LoginModelSucc {

    /**
     * Starts as null, the field default, and getObj() returns it unchanged, so check it before
     * chaining getObj().getX().
     */
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    /**
     * The user's profile as the login answers it. dlzt is 1 when the QQ/WeChat identity is
     * already bound to a phone; status is the helper application state ("1" none, "2" waiting,
     * "3" approved, "4" rejected).
     */
    public static class ObjBean {

        /**
         * The only int field here, so when it is unset it reads 0 rather than null; any value
         * other than 1 means the identity is not yet bound.
         */
        private int dlzt;
        private String openid;
        private String phone;
        private String name;
        private String nickname;
        private String sex;
        private String avatar;
        /**
         * Kept as text, so test codes with equals, for example "3".equals(getStatus()), because ==
         * compares references and can fail even when the text matches.
         */
        private String status;
        private String idnumber;
        private String idpic;
        private String profession;
        private String zhiyeid;
        private String birthday;
        private String location;
        private String cid;
        private String shequid;
        private String ordernum;
        /**
         * fen, money, jiedanshu and xiadanshu are numbers held as Strings, so parse them before
         * comparing or adding; comparing them as text puts "10" before "9".
         */
        private String fen;
        private String money;
        private String jiedanshu;
        private String xiadanshu;

        public int getDlzt() {
            return dlzt;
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

        public String getIdpic() {
            return idpic;
        }

        public String getProfession() {
            return profession;
        }

        public String getZhiyeid() {
            return zhiyeid;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getLocation() {
            return location;
        }

        public String getCid() {
            return cid;
        }

        public String getShequid() {
            return shequid;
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

        public String getJiedanshu() {
            return jiedanshu;
        }

        public String getXiadanshu() {
            return xiadanshu;
        }
    }
}
