package com.zenrelin.lebang.model;

/**
 * A chosen community as stored in the local database (xUtils DbUtils): community id, the short
 * and the detailed location text. id is the table's key.
 */
public class CommunityDb {

    private int id;
    private String sheQuId;
    private String location;
    private String detailsLocation;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSheQuId(String sheQuId) {
        this.sheQuId = sheQuId;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDetailsLocation() {
        return detailsLocation;
    }

    public void setDetailsLocation(String detailsLocation) {
        this.detailsLocation = detailsLocation;
    }
}
