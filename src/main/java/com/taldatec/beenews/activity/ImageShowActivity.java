/*
 * Shows a swipeable set of images passed in the starting intent, with a page counter and buttons
 * to save or share the image at the current index. onCreate finds the views first, then reads the
 * intent extras and writes the counter, then builds the pager adapter. This order matters because
 * the counter needs the views and the adapter needs the URL list. The position field is read by
 * both the pager set-up and the click handler, which acts on the URL at that index.
 */
package com.taldatec.beenews.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.taldatec.beenews.R;
import com.taldatec.beenews.adapter.ImagePagerAdapter;
import com.taldatec.beenews.account.AccountSession;
import com.taldatec.beenews.base.BaseActivity;
import com.taldatec.beenews.base.toolbar.StatusBarHelper;
import com.taldatec.beenews.helper.ShareHelper;
import com.taldatec.beenews.model.NewsEntity;
import com.taldatec.beenews.ui.ImageShowViewPager;

import java.util.ArrayList;

/**
 * 图片展示界面
 */
public class ImageShowActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageShowViewPager imagePager;
	private ImagePagerAdapter imageAdapter;
	private ImageView downloadButton;
	private ImageView shareButton;

	/**
	 * Image URLs from the "infos" extra; position indexes into this list and comes from the
	 * "index" extra, defaulting to 0.
	 */
	ArrayList<String> imageUrls;
	int position;

	protected ShareHelper shareHelper;
	private NewsEntity newsEntity;
	TextView pageNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.details_imageshow);
		findViews();
		loadIntentData();
		initPager();
	}

	private void loadIntentData() {
		imageUrls = getIntent().getStringArrayListExtra("infos");
		position = getIntent().getIntExtra("index", 0);
		newsEntity = (NewsEntity) getIntent().getSerializableExtra("news");
		// The counter is one-based: index 2 of 5 images shows "3/5".
		pageNumber.setText((position + 1) + "/" + imageUrls.size());
		shareHelper = new ShareHelper(this);
	}

	@Override
	protected void setupStatusBar() {
		// Only when the helper reports support is the status bar made translucent and tinted with
		// the full-image background colour; otherwise the default bar stays.
		if (StatusBarHelper.isSupported()) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			StatusBarHelper statusBar = new StatusBarHelper(this);
			statusBar.setTranslucent(true);// 设置透明
			statusBar.setBackgroundDrawable(new ColorDrawable(getResources()
					.getColor(R.color.bg_full_image)));// 设置状态栏背景色
		}
	}

	private void findViews() {
		imagePager = (ImageShowViewPager) findViewById(R.id.image_pager);
		pageNumber = (TextView) findViewById(R.id.page_number);
		downloadButton = (ImageView) findViewById(R.id.download);
		shareButton = (ImageView) findViewById(R.id.share);
		shareButton.setOnClickListener(this);
		downloadButton.setOnClickListener(this);
		imagePager.setOnPageChangeListener(new ImageShowPageListener(this));
	}

	private void initPager() {
		// A null or empty list leaves the pager with no adapter, so no image is shown.
		if (imageUrls == null || imageUrls.size() == 0) {
			return;
		}
		imageAdapter = new ImagePagerAdapter(getApplicationContext(),
				imageUrls, position);
		imagePager.setAdapter(imageAdapter);
		// The adapter and the pager both start at the intent's index, so the first page shown is
		// the requested one.
		imagePager.setCurrentItem(position);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.download:
			// Saves the image at the current index and reports the result with a success or error
			// toast.
			if (AccountSession.saveBitmapToSdcard(imageUrls.get(position))) {
				Toast.makeText(getApplicationContext(),
						R.string.image_download_success, Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(getApplicationContext(),
						R.string.image_download_error, Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.share:
			shareHelper.share(imageUrls.get(position));
			break;
		}
	}
}
