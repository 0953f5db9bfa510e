package com.zenrelin.lebang.model;

/**
 * Reply of ajax.php bs=weixinlogin: the user bound to the WeChat identity, in obj.
 */
public class WeiXinLoginBean {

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
