package com.zenrelin.lebang.model;

/**
 * Reply of user.php bs=selbank: code, and in obj the number of bank cards bound ("0" = none).
 */
public class BankModel {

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

        public String getNum() {
            return num;
        }
    }
}
