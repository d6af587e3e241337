package com.taldatec.beenews.model;

/**
 * The user: name holds the uid, icon the phone number, link the display name, url the avatar.
 */
public class AppItem {
    /**
     * The field names are generic; the class comment gives what each one holds.
     */
    private String name;
    private String icon;
    private String link;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
