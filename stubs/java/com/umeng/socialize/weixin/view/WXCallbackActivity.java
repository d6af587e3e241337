// Stand-in for Umeng share's com.umeng.socialize.weixin.view.WXCallbackActivity: the WeChat callback screen, empty here.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
