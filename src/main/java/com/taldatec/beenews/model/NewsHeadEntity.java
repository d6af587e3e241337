/*
 * Groups news items under one app's details. AddNews is the only code here that links an item back
 * to its head, because NewsEntity.parent has no setter.
 */
package com.taldatec.beenews.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One app's head: its info and the list of its news, each of which points back here as its parent.
 */
public class NewsHeadEntity implements Serializable {
    private int appid;
    private String appname;
    private String appicon;
    private String packname;
    private String downloadUrl;
    private boolean isSub;
    private ArrayList<NewsEntity> newsList = new ArrayList<NewsEntity>();

    public void AddNews(NewsEntity news) {
        // A null item is ignored. The same item added twice appears twice, and an item taken from
        // another head gets this head as parent but stays in the other head's list.
        if (news != null) {
            newsList.add(news);
            news.parent = this;
        }
    }

    /**
     * Returns the live list, so items added through it directly get no parent link.
     */
    public ArrayList<NewsEntity> getNewsList() {
        return newsList;
    }

    public int getAppid() {
        return appid;
    }

    public void setAppid(int appid) {
        this.appid = appid;
    }

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public void setAppicon(String appicon) {
        this.appicon = appicon;
    }

    public void setPackname(String packname) {
        this.packname = packname;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setIsSub(boolean isSub) {
        this.isSub = isSub;
    }
}
