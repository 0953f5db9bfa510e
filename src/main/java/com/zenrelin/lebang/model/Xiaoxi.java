package com.zenrelin.lebang.model;

/**
 * A system message: time added (addtime, Unix seconds), title, text (content) and picture file
 * name (pic, under /photo/msg/).
 */
public class Xiaoxi {

    private String addtime;
    private String title;
    private String content;
    private String pic;

    public String getAddtime() {
        return addtime;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPic() {
        return pic;
    }
}
