package com.zenrelin.lebang.model;

import java.util.List;

/**
 * Reply of order.php bs=sel, jsel and xsel: code, and in obj the order count (num) and the
 * orders (content).
 */
public class OrderBaseInfoModel {

    private String code;
    private ObjBean obj;

    public String getCode() {
        return code;
    }

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {

        private String num;
        private List<OrderInfo> content;

        public String getNum() {
            return num;
        }

        public List<OrderInfo> getContent() {
            return content;
        }
    }
}
