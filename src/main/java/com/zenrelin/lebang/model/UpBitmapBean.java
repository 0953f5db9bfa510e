package com.zenrelin.lebang.model;

/**
 * A tile of the photo grid: type 0 is a picked photo at filePath, type 1 the "+" tile.
 */
public class UpBitmapBean {

    private int type;
    private String filePath;

    public UpBitmapBean(int type, String filePath) {
        this.type = type;
        this.filePath = filePath;
    }

    public int getType() {
        return type;
    }

    public String getFilePath() {
        return filePath;
    }
}
