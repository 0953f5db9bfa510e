package com.zenrelin.lebang.model;

import java.util.List;

/**
 * The new-order push (code "1000") that a helper receives: the order and its poster, in obj.
 */
public class JdTuisongModel {

    private String code;
    private ObjBean obj;

    public String getCode() {
        return code;
    }

    public ObjBean getObj() {
        return obj;
    }

    /**
     * The order: id, poster (openid, oname, avatar, fen), place (location, olong, olat), start
     * time (starttime, Unix seconds), need (demand), goods price (money), thank-you amount
     * (reward) and photos.
     */
    public static class ObjBean {

        private String order_id;
        private String openid;
        private String oname;
        private String avatar;
        private String fen;
        private String location;
        private String olong;
        private String olat;
        private String starttime;
        private String demand;
        private String money;
        private String reward;
        private List<ZhaopianBean> zhaopian;

        public String getOrder_id() {
            return order_id;
        }

        public String getOpenid() {
            return openid;
        }

        public String getOname() {
            return oname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getFen() {
            return fen;
        }

        public String getLocation() {
            return location;
        }

        public String getOlong() {
            return olong;
        }

        public String getOlat() {
            return olat;
        }

        public String getStarttime() {
            return starttime;
        }

        public String getDemand() {
            return demand;
        }

        public String getMoney() {
            return money;
        }

        public String getReward() {
            return reward;
        }

        public List<ZhaopianBean> getZhaopian() {
            return zhaopian;
        }

        /**
         * An order photo: file name under /photo/dingdan/ (s_ prefix for the thumbnail).
         */
        public static class ZhaopianBean {

            private String zhaopian;

            public String getZhaopian() {
                return zhaopian;
            }
        }
    }
}
