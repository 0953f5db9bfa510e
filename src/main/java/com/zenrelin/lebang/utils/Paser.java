package com.zenrelin.lebang.utils;

import com.google.gson.Gson;
import com.zenrelin.lebang.model.MessageModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the backend's plain answers ({"code":...,"msg":...}) into message beans.
 */
public class Paser {

    /**
     * @return a list whose element 0 is the answer as a MessageModel
     */
    public static List<MessageModel> parserMsg(String json) {
        List<MessageModel> list = new ArrayList<MessageModel>();
        list.add(new Gson().fromJson(json, MessageModel.class));
        return list;
    }
}
