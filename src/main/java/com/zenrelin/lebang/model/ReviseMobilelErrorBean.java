package com.zenrelin.lebang.model;

/**
 * Reply of ajax.php bs=upphone with code "4444": in obj.unum, how many users already have the
 * number.
 */
public class ReviseMobilelErrorBean {

    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {

        private String unum;

        public String getUnum() {
            return unum;
        }
    }
}
