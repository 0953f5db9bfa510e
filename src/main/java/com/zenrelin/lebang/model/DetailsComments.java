package com.zenrelin.lebang.model;

import java.util.List;

/**
 * Reply of shequ.php bs=pinglunliebiao: the comments of a post, in obj.pinglun.
 */
public class DetailsComments {

    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {

        private List<PinglunBean> pinglun;

        public List<PinglunBean> getPinglun() {
            return pinglun;
        }

        /**
         * A comment: text (neirong), time (shijian) and its author.
         */
        public static class PinglunBean {

            private String neirong;
            private String shijian;
            private UserBean user;

            public String getNeirong() {
                return neirong;
            }

            public String getShijian() {
                return shijian;
            }

            public UserBean getUser() {
                return user;
            }

            /**
             * The comment's author: nickname, real name and avatar file name.
             */
            public static class UserBean {

                private String nickname;
                private String name;
                private String avatar;

                public String getNickname() {
                    return nickname;
                }

                public String getName() {
                    return name;
                }

                public String getAvatar() {
                    return avatar;
                }
            }
        }
    }
}
