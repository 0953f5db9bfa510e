/*
 * Holds one page of the user's own posts: a code, then obj.xinxianshi, where each post carries its
 * photo list and its author. setDianzanshu and setShifoudianzan are the only members that change a
 * post after it is built, so the like count and the liked flag can be updated in place while every
 * other field keeps the value it was built with.
 */
package com.zenrelin.lebang.model;

import java.util.List;

/**
 * Reply of shequ.php bs=wodexinxianshian: a page of the user's own posts, in obj.xinxianshi.
 */
public class News {

    /**
     * Text, not a number, so compare it with equals against the expected code string.
     */
    private String code;
    private ObjBean obj;

    public String getCode() {
        return code;
    }

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {

        /**
         * Starts null, the field default, and the getter returns it as is, so check it before
         * iterating over the page.
         */
        private List<XinxianshiBean> xinxianshi;

        public List<XinxianshiBean> getXinxianshi() {
            return xinxianshi;
        }

        /**
         * A post: id, poster's openid, text (neirong), time (shijian), community name
         * (mingcheng), like, comment and share counts, whether this user liked it
         * (shifoudianzan "1"/"0"), photos and author.
         */
        public static class XinxianshiBean {

            private String id;
            private String openid;
            private String neirong;
            private String shijian;
            private String mingcheng;
            /**
             * The like count is held as text, so to change it, parse it, adjust it and write it
             * back through the setter; for example "4" parses to 4, becomes 5 after a like, and is
             * stored as "5".
             */
            private String dianzanshu;
            private String pinglunshu;
            private String zhuanfashu;
            /**
             * Nothing here ties this flag to dianzanshu, so a caller that flips it from "0" to "1"
             * must raise the count itself, and lower it again when the flag goes back to "0".
             */
            private String shifoudianzan;
            private List<ZhaopianBean> zhaopian;
            private UserBean user;

            public String getId() {
                return id;
            }

            public String getOpenid() {
                return openid;
            }

            public String getNeirong() {
                return neirong;
            }

            public String getShijian() {
                return shijian;
            }

            public String getMingcheng() {
                return mingcheng;
            }

            public String getDianzanshu() {
                return dianzanshu;
            }

            public void setDianzanshu(String dianzanshu) {
                this.dianzanshu = dianzanshu;
            }

            public String getPinglunshu() {
                return pinglunshu;
            }

            public String getZhuanfashu() {
                return zhuanfashu;
            }

            public String getShifoudianzan() {
                return shifoudianzan;
            }

            public void setShifoudianzan(String shifoudianzan) {
                this.shifoudianzan = shifoudianzan;
            }

            public List<ZhaopianBean> getZhaopian() {
                return zhaopian;
            }

            public UserBean getUser() {
                return user;
            }

            /**
             * A photo: file name under /photo/xinxianshi/ and its size as "width,height".
             */
            public static class ZhaopianBean {

                private String zhaopian;
                /**
                 * Splitting the text on its comma gives the two sides in order; for example
                 * "640,480" gives a width of 640 and a height of 480, and both must be parsed as
                 * numbers before use.
                 */
                private String chicun;

                public String getZhaopian() {
                    return zhaopian;
                }

                public String getChicun() {
                    return chicun;
                }
            }

            /**
             * The poster: real name, nickname, avatar file name and community (location).
             */
            public static class UserBean {

                private String name;
                private String nickname;
                private String avatar;
                /**
                 * Separate from the post's own mingcheng field; each comes from its own part of
                 * the reply, and nothing here links the two.
                 */
                private String location;

                public String getName() {
                    return name;
                }

                public String getNickname() {
                    return nickname;
                }

                public String getAvatar() {
                    return avatar;
                }

                public String getLocation() {
                    return location;
                }
            }
        }
    }
}
