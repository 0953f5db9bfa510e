/*
 * Holder pairing a code string with a CelaInfo object, with plain getters and setters.
 */
package com.zenrelin.lebang.model;

public class CelaInfoModel {

    private String code;
    private CelaInfo obj;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public CelaInfo getObj() {
        return obj;
    }

    public void setObj(CelaInfo obj) {
        this.obj = obj;
    }

}
