/*
 * Runs the first screen shown at launch. When isNotAssistChannel holds and isSplashShown is true,
 * it shows a five-page guide in a ViewPager with one dot per page, and a go button animated in on
 * the last page leads on. Otherwise it hides the guide and shows a SplashAd over a background.
 * navigateToMain passes false to setSplashShown, opens MainActivity and finishes this screen, and
 * a handler message with code 100 also leads there. Each launch offers a launcher shortcut until
 * the stored flag says one was made.
 */
package com.taldatec.beenews.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.baidu.mobads.SplashAd;
import com.taldatec.beenews.R;
import com.taldatec.beenews.base.App;
import com.taldatec.beenews.base.BaseActivity;
import com.taldatec.beenews.base.toolbar.StatusBarHelper;
import com.taldatec.beenews.log.Logger;
import com.taldatec.beenews.helper.LauncherShortcutChecker;
import com.taldatec.beenews.util.SettingsStore;

public class SplashActivity extends BaseActivity implements OnPageChangeListener {

	@Bind(R.id.splashview)
	LinearLayout splashview;
	
	@Bind(R.id.guideview)
	RelativeLayout guideview;
	
	@Bind(R.id.splash_ad_view)
	RelativeLayout splash_ad_view;
	
	@Bind(R.id.splash_ad_bottom_view)
	RelativeLayout splash_ad_bottom_view;
	
	@Bind(R.id.img1)
	ImageView img1;
	@Bind(R.id.img2)
	ImageView img2;
	@Bind(R.id.img3)
	ImageView img3;
	@Bind(R.id.img4)
	ImageView img4;
	@Bind(R.id.img5)
	ImageView img5;
	@Bind(R.id.img5_ly)
	RelativeLayout img5_ly;
	
	@Bind(R.id.go)
	TextView go;
	
	@Bind(R.id.dian1)
	ImageView dian1;
	@Bind(R.id.dian2)
	ImageView dian2;
	@Bind(R.id.dian3)
	ImageView dian3;
	@Bind(R.id.dian4)
	ImageView dian4;
	@Bind(R.id.dian5)
	ImageView dian5;
	
	/**
	 * Message code that handleMessage turns into navigateToMain.
	 */
	final int navigateMessage = 100;
	/**
	 * Loaded only on the guide path, so it stays null when the ad is shown; updateDots starts it
	 * on the last page.
	 */
	Animation buttonAnimation;

	private ViewPager viewPager;
	/**
	 * The guide pages in display order; the index is the ViewPager position and matches dian1 to
	 * dian5.
	 */
	private View[] guidePages;
	
	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what)
		{
		case navigateMessage:
			navigateToMain();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_splash);

		// Writes true under the start key on every launch, before either path is chosen.
		SettingsStore.setValue(getApplicationContext(), "start", "true");

		// The guide needs both conditions; navigateToMain passes false to setSplashShown before
		// leaving.
		if (App.getInstance().isNotAssistChannel()&&SettingsStore.isSplashShown(context)) {

			img1.setBackgroundResource(R.mipmap.splash1);
			img2.setBackgroundResource(R.mipmap.splash2);
			img3.setBackgroundResource(R.mipmap.splash3);
			img4.setBackgroundResource(R.mipmap.splash4);
			img5.setBackgroundResource(R.mipmap.splash5);
			img5_ly.setBackgroundResource(R.mipmap.splash5);
			
			
			viewPager = (ViewPager) findViewById(R.id.viewPager);
			guidePages = new View[5];
			guidePages[0] = img1;
			guidePages[1] = img2;
			guidePages[2] = img3;
			guidePages[3] = img4;
			guidePages[4] = img5_ly;
			viewPager.setAdapter(new GuidePagerAdapter());
			viewPager.setOnPageChangeListener(this);
			viewPager.setCurrentItem(0);
			// A limit of 5 with five pages keeps every page attached, so destroyItem is not
			// expected to run while swiping.
			viewPager.setOffscreenPageLimit(5);

		
			go.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					navigateToMain();
				}
			});
			
			//加载动画
			buttonAnimation = AnimationUtils.loadAnimation(this, R.anim.splash_btn);
			// The button is hidden when the animation starts and shown when it ends, so it appears
			// only after the last page has played the animation.
			buttonAnimation.setAnimationListener(new AnimationListener(){  
		        @Override  
		        public void onAnimationEnd(Animation animation) {  
		            go.setVisibility(View.VISIBLE);  
		        }  
		        @Override  
		        public void onAnimationRepeat(Animation animation) {  
		                      
		        }  
		        @Override  
		        public void onAnimationStart(Animation animation) { 
		        	go.setVisibility(View.INVISIBLE);
		        }  
		    }); 
		    
		}
		else {
			// On the ad path the guide is removed from the layout, the background is shown, and
			// the bottom strip is hidden but keeps its space.
			guideview.setVisibility(View.GONE);
			
			//百度开屏广告
			splashview.setVisibility(View.VISIBLE);
			splashview.setBackgroundResource(R.mipmap.background);
			splash_ad_bottom_view.setVisibility(View.INVISIBLE);
			
			new SplashAd(this, splash_ad_view, new SplashAdListenerImpl(this), "YOUR_SPLASH_AD_PLACE_ID", true);
			
		}
	
		Logger.debug("IsInstallShortcut", "start");
		// The shortcut is attempted only while the stored flag is false; createShortcut sets it to
		// true.
		if (!SettingsStore.isShortCutEnabled(this)) {
            createShortcut();
        }
	}
	
	/**
	 * finish removes the splash from the back stack, so Back from MainActivity does not return
	 * here.
	 */
	public void navigateToMain(){
		
		SettingsStore.setSplashShown(context, false);
		startActivity(new Intent(context, MainActivity.class)); 
		finish();
	}

	@Override
	public void onPageScrolled(int pos, float drift, int size) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageSelected(int pos) {
		// With five pages the modulo leaves 0 to 4 as they are; it keeps the index inside
		// guidePages.
		pos = pos % guidePages.length;
		updateDots(pos);
	}

	/**
	 * Highlights the dot for pos with splash_dian and sets the others to splash_dian_u; values
	 * outside 0 to 4 change nothing.
	 */
	private void updateDots(int pos) {

		switch(pos){
			case 0:
				dian1.setBackgroundResource(R.mipmap.splash_dian);
				dian2.setBackgroundResource(R.mipmap.splash_dian_u);
				dian3.setBackgroundResource(R.mipmap.splash_dian_u);
				dian4.setBackgroundResource(R.mipmap.splash_dian_u);
				dian5.setBackgroundResource(R.mipmap.splash_dian_u);
				break;
				
			case 1:
				dian1.setBackgroundResource(R.mipmap.splash_dian_u);
				dian2.setBackgroundResource(R.mipmap.splash_dian);
				dian3.setBackgroundResource(R.mipmap.splash_dian_u);
				dian4.setBackgroundResource(R.mipmap.splash_dian_u);
				dian5.setBackgroundResource(R.mipmap.splash_dian_u);
				break;
				
			case 2:
				dian1.setBackgroundResource(R.mipmap.splash_dian_u);
				dian2.setBackgroundResource(R.mipmap.splash_dian_u);
				dian3.setBackgroundResource(R.mipmap.splash_dian);
				dian4.setBackgroundResource(R.mipmap.splash_dian_u);
				dian5.setBackgroundResource(R.mipmap.splash_dian_u);
				break;
				
			case 3:
				dian1.setBackgroundResource(R.mipmap.splash_dian_u);
				dian2.setBackgroundResource(R.mipmap.splash_dian_u);
				dian3.setBackgroundResource(R.mipmap.splash_dian_u);
				dian4.setBackgroundResource(R.mipmap.splash_dian);
				dian5.setBackgroundResource(R.mipmap.splash_dian_u);
				break;
				
			case 4:
				dian1.setBackgroundResource(R.mipmap.splash_dian_u);
				dian2.setBackgroundResource(R.mipmap.splash_dian_u);
				dian3.setBackgroundResource(R.mipmap.splash_dian_u);
				dian4.setBackgroundResource(R.mipmap.splash_dian_u);
				dian5.setBackgroundResource(R.mipmap.splash_dian);
				// The go button animation plays each time the last page is selected.
				go.startAnimation(buttonAnimation);
				break;
				
		}
	}

	@Override
	protected void setupStatusBar() {
		// Both the status bar and the navigation bar are made translucent, and only where
		// StatusBarHelper reports support.
		if (StatusBarHelper.isSupported()) {
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
	}
	
	private void createShortcut() {
		Logger.debug("IsInstallShortcut", "createMainShortCut");
		// Asks LauncherShortcutChecker whether a shortcut named after the app already exists, and
		// builds the install broadcast only if it does not.
		if (!LauncherShortcutChecker.isShortcutInstalled(this,
				getString(R.string.app_name))) { // 判断快捷方式是否已存在
			Logger.debug("IsInstallShortcut", "false");
			Intent shortcutIntent = new Intent(); // 创建快捷方式
			shortcutIntent
					.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
			shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
					getResources().getString(R.string.app_name)); // 快捷方式名称
			shortcutIntent.putExtra("duplicate", false); // 不允许重复创建
			shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON,
					BitmapFactory.decodeResource(getResources(),
							R.mipmap.ic_launcher)); // 添加快捷方式图标

			Intent intent = new Intent();
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			// The shortcut launches this activity with the launcher category, so a launch from it
			// goes through the splash again.
			intent.setClass(this, SplashActivity.class);
			shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent); // 当前activity为要启动的Activity：

			// 发送广播给系统
			try {
				sendBroadcast(shortcutIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The flag is set after the send whether or not sendBroadcast threw, so no later
			// launch tries again.
			SettingsStore.setShortCutEnabled(this, true);
		} else {
			Logger.info("IsInstallShortcut", "true");
		}

	}


	/**
	 * Each page is the View itself, so isViewFromObject compares by identity and instantiateItem
	 * returns the same view it adds.
	 */
	public class GuidePagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return guidePages.length;
		}

		@Override
		public boolean isViewFromObject(View v, Object o) {
			return v == o;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(guidePages[position]);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			try {
				Logger.info("SplashActivity", "instantiateItem " + position);
				// addView throws for a view that already has a parent; that is caught and printed,
				// and the page view is returned anyway.
				container.addView(guidePages[position], 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return guidePages[position];
		}

	}

}
