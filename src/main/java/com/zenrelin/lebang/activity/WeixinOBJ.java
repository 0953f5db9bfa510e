/*
 * Carries a WeiXinInfo under data and a WeiXinData under result, with plain getters and setters
 * and no checks or other logic.
 */
package com.zenrelin.lebang.activity;

import com.zenrelin.lebang.model.WeiXinData;
import com.zenrelin.lebang.model.WeiXinInfo;

public class WeixinOBJ {
    private WeiXinInfo data;
    private WeiXinData result;

    public WeiXinInfo getData() {
        return data;
    }

    public void setData(WeiXinInfo data) {
        this.data = data;
    }

    public WeiXinData getResult() {
        return result;
    }

    public void setResult(WeiXinData result) {
        this.result = result;
    }
}
