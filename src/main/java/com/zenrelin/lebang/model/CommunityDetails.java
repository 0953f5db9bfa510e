package com.zenrelin.lebang.model;

/**
 * EventBus event posted when a community is chosen: its names and id.
 */
public class CommunityDetails {

    private String detailsName;
    private String name;
    private String id;

    public String getDetailsName() {
        return detailsName;
    }

    public void setDetailsName(String detailsName) {
        this.detailsName = detailsName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
