/*
 * Holds one news item with its source app's details, reading and saving flags, images and times.
 * Some fields are boxed, so their getters return null until the matching setter runs. An item
 * placed in a NewsHeadEntity through AddNews gets that head as its parent, and Java serialization
 * of an item also writes its parent and everything the parent holds.
 */
package com.taldatec.beenews.model;

import java.io.Serializable;
import java.util.List;

/**
 * One article; crawlTime and publishTime are in milliseconds. Stored with DbUtils, id (the server dataId) is the key.
 */
public class NewsEntity implements Serializable, Cloneable {
    /**
     * Boxed: getId returns null until setId runs, and unboxing that null into an int throws
     * NullPointerException.
     */
    private Integer id;
    private int newsId;
    private int mark;
    private int appid;
    private String appicon;
    private String packname;
    private String appname;
    private String source;
    private String downloadUrl;
    private boolean isSub;
    private String comment;
    private boolean collectStatus;
    private boolean interestedStatus;
    private boolean readStatus;
    private int newsCategoryId;
    private String source_url;
    private String base_url;
    private String url;
    private String title;
    private int imgHeight;
    private int imgWidth;
    private String picOne;
    /**
     * Stored as given, so later changes the caller makes to the list show here.
     */
    private List<String> picList;
    private boolean isFav;
    private String summary;
    /**
     * Boxed, so getCrawlTime returns null until setCrawlTime runs; the same holds for publishTime
     * and dataCategory.
     */
    private Long crawlTime;
    private Long publishTime;
    private Integer dataCategory;
    private String webData;
    private boolean isWifiDown;
    /**
     * Package-private so NewsHeadEntity.AddNews can set it; with no setter, AddNews is the only
     * code here that links an item to a head. It is serialized along with the item, because
     * NewsHeadEntity is Serializable.
     */
    NewsHeadEntity parent;

    public Integer getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNewsId(int newsId) {
        this.newsId = newsId;
    }

    public int getMark() {
        return mark;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }

    public int getAppid() {
        return appid;
    }

    public void setAppid(int appid) {
        this.appid = appid;
    }

    public String getAppicon() {
        return appicon;
    }

    public void setAppicon(String appicon) {
        this.appicon = appicon;
    }

    public String getPackname() {
        return packname;
    }

    public void setPackname(String packname) {
        this.packname = packname;
    }

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public void setSource(String source) {
        this.source = source;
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

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCollectStatus(boolean collectStatus) {
        this.collectStatus = collectStatus;
    }

    public void setInterestedStatus(boolean interestedStatus) {
        this.interestedStatus = interestedStatus;
    }

    public void setReadStatus(boolean readStatus) {
        this.readStatus = readStatus;
    }

    public void setNewsCategoryId(int newsCategoryId) {
        this.newsCategoryId = newsCategoryId;
    }

    public String getSource_url() {
        return source_url;
    }

    public void setSource_url(String source_url) {
        this.source_url = source_url;
    }

    public String getBase_url() {
        return base_url;
    }

    public void setBase_url(String base_url) {
        this.base_url = base_url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public String getPicOne() {
        return picOne;
    }

    public void setPicOne(String picOne) {
        this.picOne = picOne;
    }

    public List<String> getPicList() {
        return picList;
    }

    public void setPicList(List<String> picList) {
        this.picList = picList;
    }

    public boolean getIsFav() {
        return isFav;
    }

    public void setIsFav(boolean isFav) {
        this.isFav = isFav;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public Long getCrawlTime() {
        return crawlTime;
    }

    public void setCrawlTime(long crawlTime) {
        this.crawlTime = crawlTime;
    }

    public Long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public Integer getDataCategory() {
        return dataCategory;
    }

    public void setDataCategory(int dataCategory) {
        this.dataCategory = dataCategory;
    }

    public String getWebData() {
        return webData;
    }

    public void setWebData(String webData) {
        this.webData = webData;
    }

    public boolean getIsWifiDown() {
        return isWifiDown;
    }

    public void setIsWifiDown(boolean isWifiDown) {
        this.isWifiDown = isWifiDown;
    }

    /**
     * Returns null for an item that was never passed to AddNews.
     */
    public NewsHeadEntity getParent() {
        return parent;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }
}
