/*
 * Runs the settings screen: it shows saved preferences, lets the user change them, and starts
 * other screens or account actions from its rows. onCreate reads the stored Wi-Fi mode, theme and
 * web font size into the controls before their listeners are attached, and routes every row click
 * to onClick. Cache size is computed off the UI thread: updateCacheSize writes cacheSizeText, then
 * posts MSG_CACHE_SIZE_UPDATED so handleMessage copies the text into the label on the handler's
 * thread. Avatar changes go from chooseImageSource to the camera or gallery, through cropImage,
 * and back in onActivityResult, which stores the square result in croppedBitmap. The same cache
 * paths are used by updateCacheSize, clearWebCache and clearAllCache.
 */
package com.taldatec.beenews.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.taldatec.beenews.R;
import com.taldatec.beenews.account.AccountManager;
import com.taldatec.beenews.account.AccountSession;
import com.taldatec.beenews.base.BaseActivity;
import com.taldatec.beenews.base.EventManager;
import com.taldatec.beenews.config.ImageConfig;
import com.taldatec.beenews.config.StatsManager;
import com.taldatec.beenews.data.DetailDataManager;
import com.taldatec.beenews.data.NewsDataManager;
import com.taldatec.beenews.data.SubscribeManager;
import com.taldatec.beenews.log.Logger;
import com.taldatec.beenews.ui.CommonDialog;
import com.taldatec.beenews.util.FileSizeUtils;
import com.taldatec.beenews.util.SettingsStore;
import com.taldatec.beenews.util.StringUtils;
import com.umeng.fb.FeedbackAgent;

import java.io.File;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.sub_num)
    TextView sub_num;
    @Bind(R.id.line4)
    View line4;
    @Bind(R.id.line9)
    View line9;

    @Bind(R.id.line8)
    View line8;

    @Bind(R.id.wifi_model_switch)
    CheckBox wifi_model_switch;

    @Bind(R.id.line11)
    View line11;

    @Bind(R.id.line10)
    View line10;

    @Bind(R.id.line24)
    View line24;
    @Bind(R.id.theme_switch)
    CheckBox theme_switch;

    @Bind(R.id.btn_logout)
    LinearLayout btn_logout;

    @Bind(R.id.feedback)
    LinearLayout feedback;

    @Bind(R.id.setting_fontsize_text)
    TextView setting_fontsize_text;

    @Bind(R.id.favority)
    LinearLayout favority;

    @Bind(R.id.clear_cache_text)
    TextView clear_cache_text;

    @Bind(R.id.user_status)
    TextView user_status;

    @Bind(R.id.userloginimg)
    ImageView userloginimg;

    @Bind(R.id.line5)
    View line5;

    @Bind(R.id.line6)
    View line6;

    @Bind(R.id.line12)
    View line12;

    @Bind(R.id.about)
    LinearLayout about;

    @Bind(R.id.setting_fontsize)
    LinearLayout setting_fontsize;

    @Bind(R.id.wificontent)
    View wificontent;

    @Bind(R.id.clear_cache)
    LinearLayout clear_cache;

    /**
     * Written by updateCacheSize before it posts MSG_CACHE_SIZE_UPDATED and read by handleMessage,
     * so the label shows whatever text was last computed.
     */
    String cacheSizeText;

    @Bind(R.id.root_view)
    LinearLayout root_view;

    @Bind(R.id.line2)
    View line2;

    @Bind(R.id.line7)
    View line7;

    @Bind(R.id.line3)
    View line3;

    @Bind(R.id.line25)
    View line25;

    private static final int MSG_RESERVED_100 = 100;
    private static final int MSG_RESERVED_101 = 101;
    /**
     * Handled in handleMessage by showing a short connection-error toast; no code in this class
     * sends it.
     */
    private static final int MSG_CONNECT_ERROR = 102;
    /**
     * 缓存大小修改完成
     */
    public static final int MSG_CACHE_SIZE_UPDATED = 150;

    /**
     * Request codes matched in onActivityResult. REQUEST_PICK_IMAGE also serves as
     * chooseImageSource's selector for the gallery, and any other selector value means camera.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_PICK_IMAGE = 2;
    private static final int REQUEST_CROP_IMAGE = 3;
    /**
     * Display name given to the MediaStore row that the camera writes its photo into.
     */
    private static final String TEMP_PHOTO_NAME = "temp_photo.jpg";

    @Bind(R.id.wifi_model)
    View wifi_model;

    /**
     * Set to this in onCreate, so it is null before onCreate runs; cropImage, onClick and
     * handleMessage use it in place of this.
     */
    Activity hostActivity;

    @Bind(R.id.theme_change)
    LinearLayout theme_change;

    private Uri tempPhotoUri; // 临时照片 Uri
    private File tempPhotoFile; // 临时照片文件
    /**
     * Holds the 250 by 250 bitmap returned by the crop step.
     */
    private Bitmap croppedBitmap;

    @Bind(R.id.protocol)
    LinearLayout protocol;
    @Bind(R.id.intellectual_property)
    LinearLayout intellectual_property;

    /**
     * Message codes: MSG_CONNECT_ERROR shows a toast, MSG_CACHE_SIZE_UPDATED pushes cacheSizeText
     * into the label, and 4001, 4002 and 4003 close the screen; any other code is ignored after
     * the base class has seen it.
     */
    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case MSG_CONNECT_ERROR:
                Toast.makeText(hostActivity.getApplicationContext(),
                        R.string.connect_error, Toast.LENGTH_SHORT).show();
                break;
            case MSG_CACHE_SIZE_UPDATED:
                clear_cache_text.setText(cacheSizeText);
                break;
            case 4001:
            case 4002:
            case 4003:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Flips the theme from the inherited nightMode flag, not from the checkbox. The saved
     * setting, the checkbox and the broadcast event (3001 dark, 3002 light) change together.
     */
    final void toggleTheme() {
        if (nightMode) {
            // setChecked here also fires the ThemeSwitchListener attached in onCreate whenever the
            // checked state actually changes.
            theme_switch.setChecked(false);
            SettingsStore.setThemeDark(this, false);
            EventManager.getInstance().sendMessage(3002);
        } else {
            theme_switch.setChecked(true);
            SettingsStore.setThemeDark(this, true);
            EventManager.getInstance().sendMessage(3001);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Must come before the subscription label below, which reads resources through
        // hostActivity.
        hostActivity = this;
        boolean isWifiMode = SettingsStore.isWifiMode(this);
        // The stored state is applied before the listener is attached, so restoring it does not
        // fire WifiSwitchListener; swapping these two lines would run the listener on every screen
        // open.
        wifi_model_switch.setChecked(isWifiMode);
        wifi_model_switch.setOnCheckedChangeListener(new WifiSwitchListener(this));
        wifi_model.setOnClickListener(this);
        wificontent.setOnClickListener(this);
        // The title is the user's name only when a user model exists and its name is not empty;
        // otherwise it is the generic settings label.
        if (AccountSession.getUserModel() != null && !StringUtils.isEmpty(AccountSession.getUserModel().getName())) {
            setTitleText(AccountSession.getUserModel().getName());
        } else {
            setTitleText(getString(R.string.left_drawer_item_setting));
        }
        // As with Wi-Fi, the checkbox takes the inherited nightMode before ThemeSwitchListener is
        // attached, so no theme change is triggered on open.
        if (nightMode) {
            theme_switch.setChecked(true);
        } else {
            theme_switch.setChecked(false);
        }
        theme_switch.setOnCheckedChangeListener(new ThemeSwitchListener(this));
        // Maps the stored size to a label: 2 is medium, 6 is large, and any other value, including
        // 1, is shown as small.
        int fontSizeInt = SettingsStore.getWebFontSize(this);
        if (fontSizeInt == 2) {
            setting_fontsize_text.setText(getString(R.string.setting_font_size_m));
        } else if (fontSizeInt == 6) {
            setting_fontsize_text.setText(getString(R.string.setting_font_size_l));
        } else {
            setting_fontsize_text.setText(getString(R.string.setting_font_size_s));
        }
        // The label changes only when a phone is bound. Otherwise the layout's own text stays.
        if (AccountManager.isPhoneBound()) {
            user_status.setText(getString(R.string.userinfo_unbind));
        }
        setting_fontsize.setOnClickListener(this);
        theme_change.setOnClickListener(this);
        protocol.setOnClickListener(this);
        about.setOnClickListener(this);
        feedback.setOnClickListener(this);
        intellectual_property.setOnClickListener(this);
        btn_logout.setOnClickListener(this);
        user_status.setSelected(true);
        user_status.setEnabled(true);
        user_status.setOnClickListener(this);
        favority.setOnClickListener(this);
        clear_cache.setOnClickListener(this);
        // The cache size is measured on a separate thread; the label keeps its layout text until
        // MSG_CACHE_SIZE_UPDATED arrives.
        new Thread(new CacheSizeTask(this)).start();
        if (AccountManager.isLoggedIn()) {
            // Formats the subscription count into the label string, for example 3 subscriptions
            // with a pattern holding a %d placeholder.
            String subscribeText = String.format(hostActivity.getResources().getString(R.string.left_drawer_top_dingyue), SubscribeManager.getInstance().getSubscribes().size());
            sub_num.setText(subscribeText);
            sub_num.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE, so the label keeps its space in the layout when no one
            // is logged in.
            sub_num.setVisibility(View.INVISIBLE);
        }
        userloginimg.setOnClickListener(new UserAvatarClickListener(this));
    }

    /**
     * Asks a crop activity for a square (aspect 1:1) 250 by 250 JPEG with face detection off.
     * return-data true makes it send the bitmap back in the result's data extra, which
     * onActivityResult reads under REQUEST_CROP_IMAGE.
     */
    private void cropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 发送裁剪信号
        intent.putExtra("crop", "true");
        // X方向上的比例
        intent.putExtra("aspectX", 1);
        // Y方向上的比例
        intent.putExtra("aspectY", 1);
        // 裁剪区的宽
        intent.putExtra("outputX", 250);
        // 裁剪区的高
        intent.putExtra("outputY", 250);
        intent.putExtra("outputFormat", "JPEG"); // 返回格式
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);
        hostActivity.startActivityForResult(intent, REQUEST_CROP_IMAGE);
    }

    /**
     * Chains the avatar flow. A gallery pick is cropped whenever data is present, without checking
     * resultCode. A camera shot is cropped only on RESULT_OK with a known tempPhotoUri, and the
     * crop result fills croppedBitmap.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_PICK_IMAGE) {// 直接从相册获取
            if (data != null)
                cropImage(data.getData());
        } else if (requestCode == REQUEST_CAMERA) {// 调用相机拍照
            if (resultCode == Activity.RESULT_OK) {
                if (tempPhotoUri != null) {
                    cropImage(tempPhotoUri);
                }
            }
        } else if (requestCode == REQUEST_CROP_IMAGE) {
            if (data != null) {
                try {
                    // croppedBitmap is assigned before the temp-file cleanup, so it keeps the
                    // bitmap even if the cleanup below throws; any exception is only printed.
                    croppedBitmap = data.getParcelableExtra("data");
                    tempPhotoFile.delete();
                    tempPhotoFile = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 选择图片来源
     */
    private void chooseImageSource(final int selectedMenu) {
        try {
            if (selectedMenu == REQUEST_PICK_IMAGE) {
                // 直接从相册获
                startActivityForResult(createPickImageIntent(),
                        REQUEST_PICK_IMAGE);
            } else { // 调用相机拍照
                Intent intent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera path runs only if some activity can handle the capture intent;
                // otherwise nothing happens and tempPhotoUri keeps its previous value.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    ContentValues values = new ContentValues(2);
                    values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME,
                            TEMP_PHOTO_NAME);
                    values.put(MediaStore.Images.ImageColumns.MIME_TYPE,
                            "image/jpeg");
                    // Inserts a MediaStore row and hands its Uri to the camera as EXTRA_OUTPUT, so
                    // the full photo is written there; the Uri is kept for the crop step in
                    // onActivityResult.
                    tempPhotoUri = getContentResolver().insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            values);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, tempPhotoUri);
                    startActivityForResult(intent, REQUEST_CAMERA);
                }
            }
        } catch (Exception e) {
            Logger.logError("HandlerPicError",
                    "error choose " + e.getStackTrace());
        }
    }

    /**
     * 创建从相册获取图片的 Intent
     */
    public Intent createPickImageIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setType("image/*");
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        return intent;
    }

    /**
     * One handler for every clickable row set up in onCreate, chosen by view id; ids with no case
     * are ignored.
     */
    @Override
    public void onClick(View v) {
        Intent mIntent;
        switch (v.getId()) {
            case R.id.protocol: // 使用协议
                mIntent = new Intent(this, ProtocolActivity.class);
                // ProtocolActivity receives a Bundle under arg holding the title string resource
                // and an asset URL; the intellectual property case builds the same shape.
                Bundle bundle = new Bundle();
                bundle.putInt("title", R.string.user_protocol);
                bundle.putString("url", "file:///android_asset/protocol.html");
                mIntent.putExtra("arg", bundle);
                startActivity(mIntent);
                break;
            case R.id.favority: // 我的收藏
                Intent i = new Intent(hostActivity,
                        FavoriteActivity.class);
                hostActivity.startActivity(i);
                hostActivity.overridePendingTransition(
                        R.anim.activity_show, R.anim.activity_no);
                break;
            case R.id.wificontent:
                mIntent = new Intent(hostActivity,
                        SingleAppActivity.class);
                mIntent.putExtra("isWifiMode", true);
                startActivity(mIntent);
                break;
            case R.id.clear_cache: // 清除缓存
                // The confirm dialog appears only when the label text is not "0B"; otherwise a
                // no-cache toast is shown. The label text comes from cacheSizeText, so before the
                // size task reports, the layout's own text decides.
                if (!clear_cache_text.getText().equals("0B")) {
                    CommonDialog dialog = new CommonDialog(context);
                    dialog.setMessage(context.getString(R.string.clear_cache_dia));
                    dialog.setIconResource(R.drawable.dialog_logout);
                    dialog.setButton1Text(context.getString(R.string.button_cancel));
                    dialog.setButton2Text(context.getString(R.string.button_ok));
                    dialog.setDefaultButton(R.id.dialog_button_2);
                    dialog.setButton2Listener(new ClearCacheConfirmListener(SettingActivity.this));
                    dialog.show();
                } else {
                    Toast.makeText(context.getApplicationContext(), context.getString(R.string.clear_no_cache), Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.setting_fontsize: // 字体大小切换
                // Cycles the stored size 2 to 6 to 1 to 2 (medium, large, small, medium) and
                // updates the label to match. Any unexpected stored value, such as 4, is treated
                // as small and moves to 2.
                int fontSizeInt = SettingsStore.getWebFontSize(this);
                if (fontSizeInt == 2) {
                    SettingsStore.setWebFontSize(this,
                            6);
                    setting_fontsize_text.setText(getString(R.string.setting_font_size_l));
                } else if (fontSizeInt == 6) {
                    SettingsStore.setWebFontSize(this,
                            1);
                    setting_fontsize_text.setText(getString(R.string.setting_font_size_s));
                } else {
                    SettingsStore.setWebFontSize(this,
                            2);
                    setting_fontsize_text.setText(getString(R.string.setting_font_size_m));
                }
                break;
            case R.id.theme_change: // 昼夜模式切换
                toggleTheme();
                break;

            case R.id.wifi_model: // WiFi 模式切换
                // Flips the stored flag and the checkbox together; because WifiSwitchListener is
                // already attached, this setChecked fires it as well.
                boolean isWifiMode = SettingsStore.isWifiMode(context);
                SettingsStore.setWifiMode(context, !isWifiMode);
                wifi_model_switch.setChecked(!isWifiMode);
                break;

            case R.id.intellectual_property: // 知识产权声明
                mIntent = new Intent(this, ProtocolActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putInt("title", R.string.intellectual_property);
                bundle1.putString("url", "file:///android_asset/intellectualProperty.html");
                mIntent.putExtra("arg", bundle1);
                startActivity(mIntent);
                break;

            case R.id.feedback: // 意见反馈
                StatsManager.getInstance().onEvent(this, 10006);
                Intent feedbackIntent = new Intent();
                feedbackIntent.setClass(this, FeedBackActivity.class);
                // Passes the id of the default feedback conversation so the feedback screen opens
                // that conversation.
                String conversation_id = new FeedbackAgent(this)
                        .getDefaultConversation().getId();
                feedbackIntent.putExtra("conversation_id", conversation_id);
                startActivity(feedbackIntent);
                break;
            case R.id.about: // 关于我们
                StatsManager.getInstance().onEvent(this, 10007);
                startActivity(new Intent(this, AboutActivity.class));
                overridePendingTransition(R.anim.activity_show,
                        R.anim.activity_no);
                break;
            case R.id.user_status:
            // The status label and the logout button act the same: log out if a phone is bound,
            // otherwise open registration.
            case R.id.btn_logout: // 退出按钮
                // With a bound phone this opens the logout dialog; otherwise it starts
                // registration.
                if (AccountManager.isPhoneBound()) {
                    AccountManager.showLogoutDialog(this, null);
                } else {
                    startActivity(new Intent(this, RegActivity.class));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Deletes files and directories under dir whose lastModified is before timestampMsec and
     * returns how many deletions succeeded. Subdirectories are handled first, so a directory
     * emptied of old files can then be removed itself if it is old. An exception stops only the
     * current directory's loop and returns its count so far, and the parent keeps going.
     */
    private int deleteFilesOlderThan(File dir, long timestampMsec) {
        int fileCnt = 0;
        if (dir != null && dir.isDirectory()) {
            try {
                File[] childFiles = dir.listFiles();
                for (File childFile : childFiles) {
                    if (childFile.isDirectory()) {
                        fileCnt += deleteFilesOlderThan(childFile, timestampMsec);
                    }

                    if (childFile.lastModified() < timestampMsec) {
                        if (childFile.delete()) {
                            fileCnt++;
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return fileCnt;
    }

    /**
     * 更新缓存大小到界面
     */
    final void updateCacheSize() {
        try {
            File imageCacheDir = com.nostra13.universalimageloader.utils.StorageUtils.getOwnCacheDirectory(this,
                    ImageConfig.APP_NAME + "/Cache");
            File newsCacheDir = new File(getFilesDir()
                    .getAbsolutePath() + "/webcache");
            File webViewCacheDir = new File(getCacheDir()
                    .getAbsolutePath() + "/webviewCache");
            long cacheSize = 0l;

            cacheSize += FileSizeUtils.getFileSize(imageCacheDir);
            if (webViewCacheDir.exists()) {
                cacheSize += FileSizeUtils.getFileSize(webViewCacheDir);
            }

            if (newsCacheDir.exists()) {
                cacheSize += FileSizeUtils.getFileSize(newsCacheDir);
            }

            cacheSizeText = FileSizeUtils.formatSize(cacheSize);

            this.handler.sendEmptyMessage(MSG_CACHE_SIZE_UPDATED);

            Logger.logInfo("SettingActivity", "GetCacheSize " + cacheSizeText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除 WebView 产生的缓存文件
     */
    public void clearWebCache() {
        // Drops the two WebView database files, then removes the same webviewCache and webcache
        // directories that updateCacheSize measures; a failure deleting the databases does not
        // stop the directory cleanup.
        try {
            this.deleteDatabase("webview.db");
            this.deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }

        File newsCacheDir = new File(getFilesDir().getAbsolutePath()
                + "/webcache");
        File webviewCacheDir = new File(getCacheDir()
                .getAbsolutePath() + "/webviewCache");

        if (webviewCacheDir.exists()) {
            deleteRecursively(webviewCacheDir);
        }

        if (newsCacheDir.exists()) {
            deleteRecursively(newsCacheDir);
        }
    }

    /**
     * Deletes children before the directory itself, since a non-empty directory cannot be removed;
     * delete results are ignored, so a failed child leaves its parent in place. A missing path
     * does nothing.
     */
    public void deleteRecursively(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteRecursively(files[i]);
                }
            }
            file.delete();
        }
    }

    /**
     * 清空缓存目录的所有文件
     */
    final void clearAllCache() {
        try {
            Logger.logInfo("SettingActivity", "CleanCacheSize "
                    + FileSizeUtils.getFileSize(com.nostra13.universalimageloader.utils.StorageUtils.getOwnCacheDirectory(context,
                    ImageConfig.APP_NAME + "/Cache")));
            deleteRecursively(com.nostra13.universalimageloader.utils.StorageUtils.getOwnCacheDirectory(context,
                    ImageConfig.APP_NAME + "/Cache"));

            clearWebCache();

            NewsDataManager.getInstance().clearNews();
            DetailDataManager.getInstance().clearAll();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Toast.makeText(context.getApplicationContext(), context.getString(R.string.clear_cache_s), Toast.LENGTH_SHORT).show();
    }

    /**
     * Recolors the root and every separator for the given theme. line4, line9 and line24 use the
     * second color variant in both branches, and all other separators and the logout row use the
     * first.
     */
    @Override
    protected void applyTheme(Boolean isThemeDark) {
        super.applyTheme(isThemeDark);
        if (isThemeDark) {
            root_view
                    .setBackgroundResource(R.color.theme_night_listview_bg);
            line2
                    .setBackgroundResource(R.color.setting_activity_bottom_bg_night);
            line3
                    .setBackgroundResource(R.color.setting_activity_bottom_bg_night);
            line4
                    .setBackgroundResource(R.color.setting_activity_bottom_bg_night2);
            line5
                    .setBackgroundResource(R.color.setting_activity_bottom_bg_night);
            line6
                    .setBackgroundResource(R.color.setting_activity_bottom_bg_night);
            line7
                    .setBackgroundResource(R.color.setting_activity_bottom_bg_night);
            line8
                    .setBackgroundResource(R.color.setting_activity_bottom_bg_night);
            line9
                    .setBackgroundResource(R.color.setting_activity_bottom_bg_night2);
            line10
                    .setBackgroundResource(R.color.setting_activity_bottom_bg_night);
            line11
                    .setBackgroundResource(R.color.setting_activity_bottom_bg_night);
            line12
                    .setBackgroundResource(R.color.setting_activity_bottom_bg_night);
            line24
                    .setBackgroundResource(R.color.setting_activity_bottom_bg_night2);
            line25
                    .setBackgroundResource(R.color.setting_activity_bottom_bg_night);
            btn_logout.setBackgroundResource(R.color.setting_activity_bottom_bg_night);

        } else {
            root_view
                    .setBackgroundResource(R.color.theme_day_listview_bg);
            line2
                    .setBackgroundResource(R.color.setting_activity_bottom_bg_day);
            line3.setBackgroundResource(R.color.setting_activity_bottom_bg_day);
            line4
                    .setBackgroundResource(R.color.setting_activity_bottom_bg_day2);
            line5.setBackgroundResource(R.color.setting_activity_bottom_bg_day);
            line6.setBackgroundResource(R.color.setting_activity_bottom_bg_day);
            line7.setBackgroundResource(R.color.setting_activity_bottom_bg_day);
            line8.setBackgroundResource(R.color.setting_activity_bottom_bg_day);
            line9
                    .setBackgroundResource(R.color.setting_activity_bottom_bg_day2);
            line10.setBackgroundResource(R.color.setting_activity_bottom_bg_day);
            line11.setBackgroundResource(R.color.setting_activity_bottom_bg_day);
            line12.setBackgroundResource(R.color.setting_activity_bottom_bg_day);
            line24.setBackgroundResource(R.color.setting_activity_bottom_bg_day2);
            line25.setBackgroundResource(R.color.setting_activity_bottom_bg_day);
            btn_logout.setBackgroundResource(R.color.setting_activity_bottom_bg_day);
        }

    }

}
