package com.zenrelin.lebang.common;

import android.content.Context;

import com.google.gson.Gson;
import com.sd.core.network.http.SyncHttpClient;

/**
 * What every backend client has: the HTTP client that posts the forms and the JSON-to-bean
 * step for the answers.
 */
public class BaseAction {

    protected Context mContext;
    protected SyncHttpClient httpManager;

    public BaseAction(Context context) {
        this.mContext = context;
        this.httpManager = new SyncHttpClient();
    }

    /**
     * @throws com.google.gson.JsonSyntaxException when the text does not fit the class
     */
    public <T> T jsonToBean(String json, Class<T> cls) {
        return new Gson().fromJson(json, cls);
    }
}
