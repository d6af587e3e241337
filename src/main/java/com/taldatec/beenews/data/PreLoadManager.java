/*
 * Pre-fetches news detail pages in the background. Callers queue NewsEntity items, and an
 * AsyncTask drains the queue one item at a time, but only while the device is on Wi-Fi and the
 * Wi-Fi mode setting is on. For each item it fetches the detail JSON, caches the referenced CSS
 * file and every img source under MD5-of-URL file names, and stores a copy through
 * DetailDataManager and sends message 8006 only when that succeeded. The queue is a synchronized
 * list shared by callers and the task. startPreload launches a task only when none exists or the
 * last one has finished, and getCssCachePath reads the same CSS cache back.
 */
package com.taldatec.beenews.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.android.pc.ioc.internet.FastHttp;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.util.MD5;
import com.taldatec.beenews.account.AccountSession;
import com.taldatec.beenews.base.App;
import com.taldatec.beenews.base.EventManager;
import com.taldatec.beenews.config.ApiUrls;
import com.taldatec.beenews.config.ImageConfig;
import com.taldatec.beenews.log.Logger;
import com.taldatec.beenews.model.NewsEntity;
import com.taldatec.beenews.util.AppUtils;
import com.taldatec.beenews.util.FileSizeUtils;
import com.taldatec.beenews.util.SettingsStore;
import com.taldatec.beenews.util.StringUtils;
import com.taldatec.beenews.util.TimeFormat;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class PreLoadManager {
    private static PreLoadManager instance = null;
    /**
     * Callers append and the task removes from index 0, so items are processed in the order they
     * were added.
     */
    List<NewsEntity> pendingNews = Collections.synchronizedList(new ArrayList<NewsEntity>());
    /**
     * This is the most recently started task; its running flag decides whether startPreload
     * launches another.
     */
    PreLoadTask preloadTask = null;
    ImageLoader imageLoader = ImageLoader.getInstance();

    public static PreLoadManager getInstance() {
        if (instance == null) {
            synchronized (PreLoadManager.class) {
                if (instance == null) {
                    instance = new PreLoadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Starting is a no-op while a task is running; that task still picks up these items because
     * its loop re-checks the queue size.
     */
    public void addNewsList(final List<NewsEntity> list) {
        pendingNews.addAll(list);
        startPreload();
    }

    public void addNews(final NewsEntity news) {
        pendingNews.add(news);
        startPreload();
    }

    private void startPreload() {
        if (preloadTask == null || !preloadTask.running) {
            preloadTask = new PreLoadTask();
            // preloadNews ignores this argument.
            preloadTask.execute("");
        }
    }


    /**
     * Returns a GET stream only for URLs starting with "http" that answer HTTP 200, with a
     * 5-second connect timeout; every other case yields null, and the caller must close a returned
     * stream.
     */
    public InputStream openUrlStream(String imageUrl) throws Exception {
        if (imageUrl.startsWith("http")) {
            URL url = new URL(imageUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            conn.setRequestMethod("GET");
            if (conn.getResponseCode() == 200) {
                return conn.getInputStream();
            }
            conn.disconnect();
        }
        return null;
    }

    /**
     * The file name is the MD5 of the CSS URL in the APP_NAME/css cache directory, matching what
     * preloading writes; returns null for an empty URL or a file not yet downloaded.
     */
    public String getCssCachePath(String csspath) {
        String resPath = null;
        if (!StringUtils.isEmpty(csspath)) {
            String cssFileName = MD5.Md5(csspath);
            File cssDir = com.nostra13.universalimageloader.utils.StorageUtils.getOwnCacheDirectory(App.getInstance().getApplicationContext(), ImageConfig.APP_NAME + "/css");
            File cssFile = new File(cssDir, cssFileName);
            if (cssFile.exists()) {
                resPath = cssFile.getPath();
            }
        }
        return resPath;
    }

    private class PreLoadTask extends AsyncTask<String, Object, String> {
        /**
         * Holds the item currently being processed and is overwritten on each pass.
         */
        NewsEntity news;
        /**
         * Starts true when the task is created and is cleared only in onFinished.
         */
        Boolean running = true;

        @Override
        protected String doInBackground(String... str) {
            return preloadNews(str);
        }

        @Override
        protected void onPostExecute(String str) {
            onFinished(str);
        }

        protected String preloadNews(String... str) {
            // Without Wi-Fi, or with Wi-Fi mode off, the task ends at once and leaves the queue
            // untouched, so those items wait for the next add.
            if (!AppUtils.isWifiConnected(App.getInstance().getApplicationContext()) || !SettingsStore.isWifiMode(App.getInstance().getApplicationContext())) {
                return "";
            }
            // Holding the class lock means only one drain loop runs at a time, even across task
            // instances.
            synchronized (PreLoadManager.class) {
                while (pendingNews.size() != 0) {
                    news = pendingNews.get(0);
                    // The clone is changed by setWebData and setIsWifiDown and then saved, so the
                    // queued object is left as it was.
                    news = (NewsEntity) news.clone();
                    pendingNews.remove(0);
                    try {
                        // Every item waits one second, including items skipped just below; an
                        // interrupt is ignored.
                        Thread.sleep(1000);
                    } catch (Exception e) {
                    }
                    // An item already stored under the same title is skipped without any network
                    // request.
                    if (DetailDataManager.getInstance().findNewsByTitle(news.getTitle()) != null) {
                        continue;
                    }
                    try {
                        // Crawl time is divided by 1000 before formatting; for example, 5500
                        // becomes 5.
                        long ltime = news.getCrawlTime() / 1000;
                        String time = TimeFormat.formatDate(ltime + "");

                        String urlFormat = ApiUrls.DETAIL_DATA_URL + ApiUrls.getCommonParams();
                        // The URL template is filled in this order: app id, formatted time,
                        // display scale as a Double, news id.
                        String url = String.format(urlFormat, news.getAppid(), time, Double.valueOf(App.getInstance().getSettings().getScale()), news.getId());
                        String postRsp = FastHttp.get(url).getContentAsString();
                        Logger.debug("WebView", postRsp);
                        if (!StringUtils.isEmpty(postRsp)) {
                            // The raw response is kept as the detail data before it is known to
                            // parse.
                            news.setWebData(postRsp);
                        }
                        boolean downOk = true;
                        List<String> images = new ArrayList<String>();
                        String css = "";
                        // If the JSON does not parse (the fetch failed), the news is not saved.
                        try {
                            JSONObject json = new JSONObject(postRsp);

                            if (json.has("css")) {
                                css = json.getString("css");
                                Logger.debug("PreLoadAsnycTask", css + "");
                            }

                            if (json.has("content")) {
                                String content = json.getString("content");
                                Logger.debug("PreLoadAsnycTask", content + "");
                                // Only the src attribute of each img tag in the content HTML is
                                // collected, in document order, and empty or relative values are
                                // included.
                                Document doc = Jsoup.parse(content);
                                Elements es = doc.select("img");
                                for (Element e : es) {
                                    images.add(e.attr("src"));
                                }
                            }
                        } catch (Exception et) {
                            et.printStackTrace();
                            downOk = false;
                        }

                        // CSS is fetched once per URL; an empty or failed CSS download does not
                        // clear downOk, so the news can still be saved.
                        if (!StringUtils.isEmpty(css)) {
                            String cssFileName = MD5.Md5(css);
                            File cssDir = com.nostra13.universalimageloader.utils.StorageUtils.getOwnCacheDirectory(App.getInstance().getApplicationContext(), ImageConfig.APP_NAME + "/css");
                            File cssFile = new File(cssDir, cssFileName);
                            if (!cssFile.exists()) {
                                ResponseEntity res = FastHttp.get(css);
                                if (res != null && !StringUtils.isEmpty(res.getContentAsString())) {
                                    FileSizeUtils.writeStringToFile(cssFile.getPath(), res.getContentAsString());
                                }
                            }
                        }

                        if (images != null) {
                            for (String s : images) {
                                Logger.debug("PreLoadAsnycTask", s + "");
                                // Two caches are checked before downloading: the file
                                // AccountSession reports, then an MD5-named file in
                                // APP_NAME/Cache.
                                File imgFile = AccountSession.getCacheImageFile(s);
                                if (imgFile != null && imgFile.exists()) {
                                    continue;
                                } else {
                                    String imageFileName = MD5.Md5(s);
                                    File cacheDir = com.nostra13.universalimageloader.utils.StorageUtils.getOwnCacheDirectory(App.getInstance().getApplicationContext(), ImageConfig.APP_NAME + "/Cache");
                                    File file = new File(cacheDir, imageFileName);
                                    if (file.exists()) {
                                        continue;
                                    } else {
                                        try {
                                            InputStream in = openUrlStream(s);
                                            // The image is decoded and re-saved as a bitmap; a
                                            // null bitmap or any exception marks the item
                                            // incomplete, but the remaining images are still
                                            // tried.
                                            Bitmap bitmap = BitmapFactory.decodeStream(in);
                                            if (in != null) {
                                                in.close();
                                            }
                                            if (bitmap != null) {
                                                FileSizeUtils.saveBitmap(bitmap, file.getPath());
                                            } else {
                                                downOk = false;
                                            }
                                        } catch (Exception et) {
                                            downOk = false;
                                        }
                                    }
                                }
                            }
                        }

                        // The item is saved only when the JSON parsed and every uncached image was
                        // stored; otherwise it has already left the queue and is not retried.
                        if (downOk) {
                            news.setIsWifiDown(true);
                            DetailDataManager.getInstance().saveNews(news);
                            EventManager.getInstance().sendMessage(8006);
                        }
                    } catch (Exception e) {
                        // Any failure while fetching or caching is logged, and the loop moves on
                        // to the next item.
                        Logger.error("PreLoadManager", "eee", e);
                    }
                }
            }
            return "";
        }

        /**
         * Runs on the main thread after doInBackground returns; clearing running lets the next add
         * start a fresh task.
         */
        protected void onFinished(String str) {
            running = false;
        }
    }

}
