package com.zenrelin.lebang.model;

/**
 * Reply of ajax.php bs=qqlogin: the user bound to the QQ identity, in obj.
 */
public class QQLoginBean {

    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    /**
     * The bound user's openid.
     */
    public static class ObjBean {

        private String openid;

        public String getOpenid() {
            return openid;
        }
    }
}
