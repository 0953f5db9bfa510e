package com.zenrelin.lebang.model;

import java.util.List;

/**
 * Reply of order.php bs=jsel with q, as the running-order list reads it: the count (num) and
 * the orders (content), each with its photos.
 */
public class OrderNum {

    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {

        private String num;
        private List<ContentBean> content;

        public String getNum() {
            return num;
        }

        public List<ContentBean> getContent() {
            return content;
        }

        /**
         * An order: id, need (demand), goods price (money), thank-you amount (reward), start time
         * (Unix seconds), place (location) and photos.
         */
        public static class ContentBean {

            private String order_id;
            private String demand;
            private String money;
            private String reward;
            private String starttime;
            private String location;
            private List<ZhaopianBean> zhaopian;

            public String getOrder_id() {
                return order_id;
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

            public String getStarttime() {
                return starttime;
            }

            public String getLocation() {
                return location;
            }

            public List<ZhaopianBean> getZhaopian() {
                return zhaopian;
            }

            /**
             * An order photo: file name under /photo/dingdan/.
             */
            public static class ZhaopianBean {

                private String zhaopian;

                public String getZhaopian() {
                    return zhaopian;
                }
            }
        }
    }
}
