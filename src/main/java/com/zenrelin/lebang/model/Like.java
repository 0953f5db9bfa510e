package com.zenrelin.lebang.model;

/**
 * Whether this device has liked a post, as stored in the local database (xUtils DbUtils):
 * the post id (newThingId) and isLike "1" or "0". id is the table's key.
 */
public class Like {

    private int id;
    private String newThingId;
    private String isLike;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNewThingId() {
        return newThingId;
    }

    public void setNewThingId(String newThingId) {
        this.newThingId = newThingId;
    }

    public String getIsLike() {
        return isLike;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }
}
