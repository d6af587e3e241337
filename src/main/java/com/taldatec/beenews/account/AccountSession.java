/*
 * A static helper for the rest of the app that turns requests into NetworkUtils calls: news pages,
 * searches, app categories, the share list, settings, and favorite and subscription uploads. Each
 * call is paired with a small AjaxCallBack that packs the reply into a Bundle and hands it to a
 * CategoryLoadListener. The class also finds cached images, saves a memory-cached bitmap to
 * storage, and passes download work to AppDownloader. Two pieces of static state are shared: the
 * App given to setApp and the lastPage guard used by requestPage. setApp must run before any
 * method that reaches app.
 */
package com.taldatec.beenews.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.util.MD5;
import com.taldatec.beenews.base.App;
import com.taldatec.beenews.config.BeeNewsConfig;
import com.taldatec.beenews.config.ImageConfig;
import com.taldatec.beenews.data.CommDataManager;
import com.taldatec.beenews.data.FavDataManager;
import com.taldatec.beenews.data.NewsDataManager;
import com.taldatec.beenews.data.NetworkUtils;
import com.taldatec.beenews.data.SubscribeManager;
import com.taldatec.beenews.log.Logger;
import com.taldatec.beenews.model.AppItem;
import com.taldatec.beenews.util.FileSizeUtils;
import com.taldatec.beenews.util.StringUtils;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class AccountSession {
    /**
     * Log tag used by reloadData.
     */
    static String tag = "Provider";
    /**
     * Set only through setApp. getDataManager checks it for null, but getUserModel,
     * saveBitmapToSdcard and needsNoInstall use it directly.
     */
    protected static App app;
    /**
     * The start offset of the last page passed to the network by requestPage, or -1 when there is
     * none. It is shared by every caller.
     */
    private static int lastPage = -1;

    /**
     * Empties the subscription list and the stored subscriptions first. Then it forces a news
     * refresh (argument true) and resyncs favorites, in that order.
     */
    public static void reloadData() {
        Logger.d(tag, "reRequestData ");
        SubscribeManager.getInstance().getSubscribes().clear();
        SubscribeManager.getInstance().clearSubscribes();
        NewsDataManager.getInstance().refreshNews(true);
        FavDataManager.getInstance().syncFavorites();
    }

    public static void setApp(App application) {
        app = application;
    }

    /**
     * Returns null before setApp has been called. Otherwise it returns the App's settings object.
     */
    public static CommDataManager getDataManager() {
        if (app == null) {
            return null;
        }
        return app.getSettings();
    }

    /**
     * Every bundle built in this package starts here, so listeners can branch on the "action" int.
     */
    protected static Bundle createActionBundle(int action) {
        Bundle data = new Bundle();
        data.putInt("action", action);
        return data;
    }

    /**
     * Stores "result" as a String, which is the form isActionSuccessful reads.
     */
    protected static Bundle createResultBundle(int action, String result) {
        Bundle data = createActionBundle(action);
        data.putString("result", result);
        return data;
    }

    /**
     * Example: a bundle from createResultBundle(5, "0") passes for action 5 but fails for action
     * 6. Any result other than "0" (case ignored) also fails.
     */
    public static boolean isActionSuccessful(Bundle data, int action) {
        return data != null && data.containsKey("action") && data.getInt("action") == action && data.containsKey("result") && data.getString("result").equalsIgnoreCase("0");
    }

    /**
     * Calls the listener exactly once, with action CODE_BASE. When there is a non-null body, the
     * bundle carries result true, the raw text under "data" and init as the caller's page offset.
     * With no response or no body, it carries only result false.
     */
    public static void dispatchResponse(ResponseEntity r, int init, CategoryLoadListener listener) {
        Bundle data = createActionBundle(BeeNewsConfig.Code.CODE_BASE);
        if (r != null) {
            String response = r.getContentAsString();
            if (response != null) {
                data.putBoolean("result", true);
                data.putString("data", response);
                data.putInt("init", init);
                listener.onResult(data);
                return;
            }
        }
        data.putBoolean("result", false);
        listener.onResult(data);
    }

    /**
     * Example: requestPage(ids, 20, l) sets lastPage to 20 and posts. A second call with 20 gets
     * result false and resets lastPage to -1, so a third call with 20 goes to the network again.
     * Start 0 always resets the guard first, so the first page is never refused.
     */
    public static void requestPage(ArrayList<Integer> ids, int start, CategoryLoadListener l) {
        if (start == 0) {
            lastPage = -1;
        }
        // A repeated request for the same page is answered with a failed result instead of a network call
        if (lastPage == start) {
            Bundle data = createActionBundle(BeeNewsConfig.Code.CODE_BASE);
            data.putBoolean("result", false);
            l.onResult(data);
            lastPage = -1;
            return;
        }
        lastPage = start;
        // The callback carries start back as "init", so the listener can tell which page a reply
        // belongs to.
        NetworkUtils.postNewsByAppIds(ids, start, new IndexedCallBack(start, l));
    }

    public static void requestAppIds(ArrayList<String> list, CategoryLoadListener l) {
        NetworkUtils.postPackageNames(list, new ListCallBack(l));
    }

    public static void search(String keyword, CategoryLoadListener l) {
        NetworkUtils.searchByKeyword(keyword, new UrlResultCallBack(l));
    }

    public static void searchNews(String key, int start, CategoryLoadListener l) {
        NetworkUtils.searchContent(key, start, new SearchCallBack(start, l));
    }

    public static void searchApps(String key, CategoryLoadListener l) {
        NetworkUtils.searchApps(key, new NameResultCallBack(l));
    }

    public static void postFavList(ArrayList<Integer> ids) {
        NetworkUtils.postDataIds(ids, new FavListCallBack());
    }

    public static void postSubList(ArrayList<Integer> ids) {
        NetworkUtils.postSubscribeIds(ids, new SubListCallBack());
    }

    public static AppItem getUserModel() {
        return app.getUserModel();
    }

    public static void requestConfig(AjaxCallBack c) {
        NetworkUtils.fetchSettings(c);
    }

    /**
     * Receives every reply bundle. The "action" int tells which kind of request produced it.
     */
    public interface CategoryLoadListener {
        void onResult(Bundle bundle);
    }

    // Looks in the app's own image cache directory first, then in the image loader's disk cache
    public static File getCacheImageFile(String url) {
        File image;
        if (!StringUtils.isEmpty(url)) {
            // Files in the app's own cache are named by MD5.Md5 of the url under the
            // APP_NAME/Cache directory.
            String hash = MD5.Md5(url);
            File cacheDir = com.nostra13.universalimageloader.utils.StorageUtils.getOwnCacheDirectory(App.getInstance().getApplicationContext(), ImageConfig.APP_NAME + "/Cache");
            image = new File(cacheDir, hash);
            if (image.isFile() && image.exists()) {
                Logger.d("getCacheImageFile", url);
                return image;
            }
        }
        if (url.equalsIgnoreCase("")) {
            return null;
        }
        ImageLoader loader = ImageLoader.getInstance();
        if (loader == null) {
            return null;
        }
        // This fallback is reached only when the own-cache file is missing or the url is empty. It
        // returns null if the loader or its disk cache is unavailable.
        DiskCache diskCache = loader.getDiskCache();
        if (diskCache == null) {
            return null;
        }
        return diskCache.get(url);
    }

    /**
     * Writes the bitmap held in memory for url as a JPEG at quality 80, then asks the media
     * scanner to index it. Returns false when the image directory is unavailable, the bitmap is
     * not cached in memory, or the file cannot be written.
     */
    public static boolean saveBitmapToSdcard(String url) {
        String dir = FileSizeUtils.getDirPath(BeeNewsConfig.IMAGE_DIR, true);
        if (dir == null || dir.compareTo("") == 0) {
            return false;
        }
        Bitmap bm = getDataManager().getBitmapCache().get(url);
        if (bm == null) {
            return false;
        }
        // The file name is the MD5 of the url plus ".jpg", so saving the same url again overwrites
        // the earlier file.
        File file = new File(String.format("%s/%s.jpg", dir, MD5.Md5(url)));
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            try {
                bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                bos.flush();
            } finally {
                bos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        // Runs only after a successful write, so the gallery indexes only complete files.
        Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        mediaScanIntent.setData(Uri.fromFile(file));
        app.getApplicationContext().sendBroadcast(mediaScanIntent);
        return true;
    }

    /**
     * A cached download URL is answered at once with action CODE_SIX and result ResultCode.OFF. With
     * no cached URL, or no listener, the lookup goes to AppDownloader instead.
     */
    public static void getDownloadUrl(String pageUrl, CategoryLoadListener listener) {
        String url = AppDownloader.getCachedDownloadUrl(pageUrl);
        if (url == null || url.compareTo("") == 0 || listener == null) {
            AppDownloader.requestDownloadUrl(pageUrl, listener);
            return;
        }
        Bundle data = createResultBundle(ImageConfig.RequestCode.CODE_SIX, ImageConfig.ResultCode.OFF);
        data.putString("url", url);
        listener.onResult(data);
    }

    /**
     * The returned long is the download id that stopDownload passes on to
     * AppDownloader.cancelDownload.
     */
    public static long startDownload(String url, String savefile) {
        return AppDownloader.enqueueDownload(url, savefile);
    }

    public static boolean stopDownload(long downloadId) {
        return AppDownloader.cancelDownload(downloadId);
    }

    /**
     * When the server asks for install prompts, the result is whether pkg is installed. Otherwise it is
     * always true.
     */
    public static boolean needsNoInstall(String pkg) {
        if (app.getSettings().isShowInstall()) {
            return AppDownloader.isPackageInstalled(pkg);
        }
        return true;
    }

    public static void requestShareList(CategoryLoadListener l) {
        Logger.d("WebTools getShareList", "getShareList");
        NetworkUtils.fetchShareList(new ShareListCallBack(l));
    }

    public static void requestCategories(CategoryLoadListener l) {
        NetworkUtils.fetchAppCategories(new SimpleResultCallBack(l));
    }

    public static void requestCategoryApps(String categoryId, CategoryLoadListener l) {
        NetworkUtils.fetchByCategory(categoryId, new StringResultCallBack(l));
    }
}
