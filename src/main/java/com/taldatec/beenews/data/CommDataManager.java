/*
 * Holds process-wide shared values in one lazily created instance: download URL and task maps, a
 * bitmap cache, a display scale, the selected country, an article HTML template, share text and
 * two show flags. The country is the only value persisted: setCountry writes it to SettingsStore,
 * and getCountry reads SettingsStore first and falls back to the in-memory field. The maps are
 * returned by reference rather than copied, so callers edit the shared state directly, and this
 * class does not synchronize them.
 */
package com.taldatec.beenews.data;

import android.app.Activity;
import android.graphics.Bitmap;

import com.nd.analytics.NdAnalytics;
import com.taldatec.beenews.R;
import com.taldatec.beenews.base.App;
import com.taldatec.beenews.util.SettingsStore;

import java.math.BigDecimal;
import java.util.HashMap;

public class CommDataManager {
    String tag = "CommDataManager";
    /**
     * Volatile together with the double-checked lock in getInstance; the private constructor makes
     * getInstance the only way to get an instance.
     */
    private volatile static CommDataManager instance;

    private CommDataManager() {
    }

    public static CommDataManager getInstance() {
        if (instance == null) {
            synchronized (CommDataManager.class) {
                if (instance == null)
                    instance = new CommDataManager();
            }
        }
        return instance;
    }

    private HashMap<String, String> downloadUrls = new HashMap<String, String>();

    public HashMap<String, String> getDownloadUrls() {
        return this.downloadUrls;
    }

    private HashMap<Long, String> downloadTasks = new HashMap<Long, String>();

    public HashMap<Long, String> getDownloadTasks() {
        return this.downloadTasks;
    }

    /**
     * Nothing in this class evicts entries, so a bitmap stays until a caller removes it from the
     * returned map.
     */
    private HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();

    public HashMap<String, Bitmap> getBitmapCache() {
        return this.bitmapCache;
    }

    /**
     * Stays 1.0 until setScale is called.
     */
    private double scale = 1.0;

    public double getScale() {
        return scale;
    }

    // Stores the scale rounded to two decimal places
    public void setScale(double newScale) {
        scale = newScale;
        // new BigDecimal(double) takes the exact binary value, so rounding works on that value.
        // For example, 1.236 becomes 1.24, but 1.005 is stored as slightly below 1.005 and becomes
        // 1.0 rather than 1.01.
        BigDecimal bd = new BigDecimal(scale);
        bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
        scale = bd.doubleValue();
    }

    /*
     * country
     */
    private String country = "cn";

    public String getCountry() {
        // An empty saved value means nothing has been persisted yet, so the field's value is used,
        // which is "cn" unless setCountry has run.
        String saved = SettingsStore.getCountry(App.getInstance());
        return saved.equals("") ? this.country : saved;
    }

    /**
     * Maps a localized country display name to a code, which setCountry saves in SettingsStore.
     * Any unmatched name, including the Indonesian display name's neighbours, falls back to "cn";
     * note that country_in maps to "id".
     */
    public void applyCountry(Activity c, String country) {
        // Each branch compares against a localized resource string, so the name passed in must
        // come from the same resources. Checks run in the order jp, vn, th, in, and the first
        // match wins. The App's settings object is updated only when it exists; SettingsStore is
        // updated through setCountry either way.
        if (country.equals(c.getResources().getString(R.string.country_jp))) {
            setCountry("jp");
            if (((App) c.getApplication()).getSettings() != null) {
                ((App) c.getApplication()).getSettings().setCountry("jp");
            }
        } else if (country.equals(c.getResources().getString(
                R.string.country_vn))) {
            setCountry("vn");
            if (((App) c.getApplication()).getSettings() != null) {
                ((App) c.getApplication()).getSettings().setCountry("vn");
            }
        } else if (country.equals(c.getResources().getString(
                R.string.country_th))) {
            setCountry("th");
            if (((App) c.getApplication()).getSettings() != null) {
                ((App) c.getApplication()).getSettings().setCountry("th");
            }
        } else if (country.equals(c.getResources().getString(
                R.string.country_in))) {
            setCountry("id");
            if (((App) c.getApplication()).getSettings() != null) {
                ((App) c.getApplication()).getSettings().setCountry("id");
            }
        } else {
            setCountry("cn");
            if (((App) c.getApplication()).getSettings() != null) {
                ((App) c.getApplication()).getSettings().setCountry("cn");
            }
        }
    }

    public void setCountry(String country) {
        // Lower-casing first means "JP" and "jp" are stored the same way; a null argument throws
        // here before anything is persisted.
        this.country = country.toLowerCase();
        SettingsStore.setCountry(App.getInstance(), this.country);
    }

    /*
     * HtmlTemplate
     */
    private String htmlTemplate = "<p style=\"text-align:center;\"> <span style=\"font-size:16px;font-family:Helvetica;\"><br /></span></p><hr noshade=\"\" size=\"0.3\" color=\"#EFEFEF\" align=\"center\" /><div style=\"text-align: center;\"><a href=\"{0}\" target=\"_blank\"><SPAN style=\"color: rgb(68, 176, 17); font-family: Arial; font-size: 16px;\">查看原页面</SPAN></A></div><hr noshade=\"\" size=\"0.3\" color=\"#EFEFEF\" align=\"center\" /><p style=\"text-align:center;\"> <span style=\"font-size:16px;font-family:Helvetica;\"><br /></span> </p><p style=\"text-align:center;\"> <span style=\"font-size:16px;font-family:Helvetica;\">页面显示错误？ </span><a href=\"feedback:\"><span style=\"color:#44B011;font-size:16px;font-family:Helvetica;\">反馈给我们</span></a></p><p style=\"text-align:center;\"> <span style=\"color:#99BB00;\"><span style=\"color:#009900;\"><br /></span></span> </p><p style=\"text-align:left;\"> <span style=\"color:#99BB00;\"><span style=\"color:#009900;\"><span style=\"font-size:14px;\"></span><span style=\"color:#999999;font-size:14px;font-family:Helvetica;\">本文来自<span style=\"color:#44B011;\">{1}</span>， 在未修改原文的前提下，重新进行了排版，以提高阅读体验。</span><br/></span></span> </p>";

    public String getHtmlTemplate() {
        return htmlTemplate;
    }

    public void setHtmlTemplate(String htmlTemplate) {
        this.htmlTemplate = htmlTemplate;
    }

    /** The distribution channel, as the analytics library reads it (meta-data NdChannelId). */
    public String getChannel() {
        // Read from the application context on every call; nothing is cached.
        return NdAnalytics.getChannel(App.getInstance());
    }

    /** The share tail text. */
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Both flags start false and live only in memory, so they reset whenever the process restarts.
     */
    private boolean showInstall = false;

    public boolean isShowInstall() {
        return showInstall;
    }

    public void setShowInstall(boolean showInstall) {
        this.showInstall = showInstall;
    }

    private boolean showUpdate = false;

    public boolean isShowUpdate() {
        return showUpdate;
    }

    public void setShowUpdate(boolean showUpdate) {
        this.showUpdate = showUpdate;
    }
}
