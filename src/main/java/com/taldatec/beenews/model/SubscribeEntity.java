/*
 * Holds one subscribable app as a list row shows it: its app id, name, icon, package name,
 * download address, subCount, a category id, and whether the user has subscribed to it.
 */
package com.taldatec.beenews.model;

public class SubscribeEntity {
    private int id;
    private int subAppid;
    private String subName;
    private String subIcon;
    private String suburl;
    private String subPackname;
    private String downloadUrl;
    private int subCount;
    /**
     * Read through getIsSub and written through setIsSub, the same accessor names that NewsEntity
     * and NewsHeadEntity use.
     */
    private boolean isSub;
    private int categoryId;

    public int getSubAppid() {
        return subAppid;
    }

    public void setSubAppid(int subAppid) {
        this.subAppid = subAppid;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public String getSubIcon() {
        return subIcon;
    }

    public void setSubIcon(String subIcon) {
        this.subIcon = subIcon;
    }

    public void setSuburl(String suburl) {
        this.suburl = suburl;
    }

    public String getSubPackname() {
        return subPackname;
    }

    public void setSubPackname(String subPackname) {
        this.subPackname = subPackname;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public int getSubCount() {
        return subCount;
    }

    public void setSubCount(int subCount) {
        this.subCount = subCount;
    }

    public boolean getIsSub() {
        return isSub;
    }

    public void setIsSub(boolean isSub) {
        this.isSub = isSub;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }
}
