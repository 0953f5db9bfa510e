package com.zenrelin.lebang.model;

/**
 * The push that tells a helper the poster picked them (code 1002): the order id, in obj.
 */
public class Start {

    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {

        private String order_id;

        public String getOrder_id() {
            return order_id;
        }
    }
}
