package com.zenrelin.lebang.model;

import java.util.List;

/**
 * Reply of shequ.php bs=xinxianshidianzanxinxi: the users who liked a post, in obj.user.
 */
public class CircleLike {

    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {

        private List<UserBean> user;

        public List<UserBean> getUser() {
            return user;
        }

        /**
         * One liker: avatar file name (under /photo/avatar/).
         */
        public static class UserBean {

            private String avatar;

            public String getAvatar() {
                return avatar;
            }
        }
    }
}
