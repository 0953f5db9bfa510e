package com.zenrelin.lebang.model;

/**
 * Reply of user.php bs=usersel zt=2 as the poster reads it: the helper's card, in obj.
 */
public class JdzDetailsBean {

    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    /**
     * The helper: phone, name, score (fen), order count and avatar file name.
     */
    public static class ObjBean {

        private String phone;
        private String name;
        private String fen;
        private String ordernum;
        private String avatar;

        public String getPhone() {
            return phone;
        }

        public String getName() {
            return name;
        }

        public String getFen() {
            return fen;
        }

        public String getOrdernum() {
            return ordernum;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
