/*
 * Feeds a ViewPager with one WebView page per news item, rendering each article as HTML built
 * locally. instantiateItem inflates a page and configures its WebView. It then either renders
 * cached detail data at once or starts a FetchWebDataRunnable on a new thread. That runnable posts
 * back to handler, and dispatchMessage loads either the built HTML or the article's base URL into
 * the WebView the runnable captured. buildHtml combines the title, source line, theme and
 * font-size styles, the cleaned article body and a subscribe block, swapping remote CSS and image
 * URLs for cached files. Script injected into each page reports image taps through alert, which
 * opens the image viewer, and a subclick: link toggles the source's subscription.
 */
package com.taldatec.beenews.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.android.pc.ioc.internet.FastHttp;
import com.taldatec.beenews.R;
import com.taldatec.beenews.activity.DetailsActivity;
import com.taldatec.beenews.activity.FeedBackActivity;
import com.taldatec.beenews.activity.ImageShowActivity;
import com.taldatec.beenews.base.App;
import com.taldatec.beenews.base.EventManager;
import com.taldatec.beenews.config.ApiUrls;
import com.taldatec.beenews.config.StatsManager;
import com.taldatec.beenews.data.DetailDataManager;
import com.taldatec.beenews.data.NetworkUtils;
import com.taldatec.beenews.data.PreLoadManager;
import com.taldatec.beenews.data.SubscribeManager;
import com.taldatec.beenews.log.Logger;
import com.taldatec.beenews.model.NewsEntity;
import com.taldatec.beenews.model.SubscribeEntity;
import com.taldatec.beenews.account.AccountSession;
import com.taldatec.beenews.ui.WebViewPager;
import com.taldatec.beenews.util.SettingsStore;
import com.taldatec.beenews.util.StringUtils;
import com.taldatec.beenews.util.TimeFormat;
import com.umeng.fb.FeedbackAgent;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.safety.Whitelist;
import org.jsoup.select.Elements;

/**
 * @说明： 新闻详情界面的ViewPager适配器
 */
public class DetailPagerAdapter extends PagerAdapter implements View.OnLongClickListener {
	//加载后新闻内容
	public static final int MSG_LOAD_DATA = 0x64;
	//加载后新闻的原始链接
	public static final int MSG_LOAD_URL = 0xC8;

	public static final String CACHE_DIR = "/webcache";
	String baseUrl;
	LayoutInflater inflater = null;
	Context context;
	/**
	 * Set by setPrimaryItem; openImageViewer uses it to choose the article passed to the image
	 * viewer.
	 */
	int currentPosition;
	DetailsActivity.TouchInterceptor listener;
	Activity activity = null;

	ArrayList<NewsEntity> entities;
	NewsEntity currentEntity;
	int startIndex;
	/**
	 * Static, so every adapter instance shares it; the constructor reloads it from settings and
	 * applyTheme overwrites it.
	 */
	public static boolean nightMode = false;
	/**
	 * Level 2 adds no font style in buildHtml; any other level scales the body, title and time
	 * sizes from it.
	 */
	int fontSizeLevel = 2;

	/**
	 * Points at whichever page was last built or made primary; goBackIfPossible, scrollToTop,
	 * reloadBaseUrl and the subscribe icon update act on it.
	 */
	WebView webView;
	/**
	 * Handler() binds to the Looper of the thread that constructs the adapter, so results posted
	 * by fetch threads are handled there.
	 */
	public Handler handler = new PagerMessageHandler(this);

	/**
	 * These two asset images are swapped into the orderimage element by updateSubscribeIcon.
	 */
	String addIconUrl = "file:///android_asset/ic_item_add.png";
	String subscribeIconUrl = "file:///android_asset/ic_item_subcribe.png";

	/**
	 * instantiateItem sets webView, currentEntity and detailUrl for the page it builds, whose fetch
	 * keeps them (FetchWebDataRunnable); setPrimaryItem then sets webView and currentEntity back to
	 * the page on screen. Each page's WebViewClient keeps that page's article and load state.
	 */
	public DetailPagerAdapter(Context context, ArrayList<NewsEntity> entities, int startIndex, Activity activity) {
		this.activity = activity;
		this.context = context;
		this.entities = entities;
		inflater = LayoutInflater.from(context);
		this.startIndex = startIndex;
		// Theme and font size are read once here; every page buildHtml renders afterwards uses
		// these values.
		nightMode = SettingsStore.isThemeDark(activity);
		fontSizeLevel = SettingsStore.getWebFontSize(activity);
	}

	/**
	 * The tag is the page's DetailWebViewClient, and it steps back only after that client has seen
	 * a navigation away from the built article; returning false leaves the back press to the
	 * caller.
	 */
	public boolean goBackIfPossible() {
		if (null != webView && webView.canGoBack() && ((DetailWebViewClient) webView.getTag()).navigated) {
			webView.goBack();
			return true;
		}
		return false;
	}

	public void pauseWebView() {
		if (webView != null) {
			webView.onPause();
		}
	}

	public void resumeWebView() {
		if (webView != null) {
			webView.onResume();
		}
	}

	/**
	 * Detaches handler from EventManager so that it no longer delivers messages to this adapter.
	 */
	public void unregisterHandler() {
		EventManager.getInstance().unregisterHandler(handler);
	}


	/**
	 * The fetch cases load into the WebView the runnable captured, not into the current webView
	 * field, so a result that arrives after a swipe still fills its own page.
	 */
	protected void dispatchMessage(Message message) {
		switch (message.what) {
			// 切换为夜间主题
			case 3001:
				applyTheme(true);
				break;
			// 切换为默认主题
			case 3002:
				applyTheme(false);
				break;
			case MSG_LOAD_DATA:
				FetchWebDataRunnable fetch = (FetchWebDataRunnable) message.obj;
				// The fetch stored the web data on the entity before posting, so buildHtml can
				// render it; the source URL is the base for relative links.
				fetch.webView.loadDataWithBaseURL(fetch.entity.getSource_url(), buildHtml(fetch.entity), "text/html", "utf-8", null);
				break;
			case MSG_LOAD_URL:
				fetch = (FetchWebDataRunnable) message.obj;
				fetch.webView.loadUrl(fetch.entity.getBase_url());
				break;

			default:
				break;
		}
	}

	/**
	 * Only the static flag changes before notifyDataSetChanged; getItemPosition keeps the default
	 * unchanged position, so pages already built keep their colours and only pages instantiated
	 * later pick up the theme.
	 */
	protected void applyTheme(Boolean night) {
		Logger.log("getView", "doThemeChange = " + night);
		// 判断当前主题
		if (night) {
			nightMode = true;
			notifyDataSetChanged();
		} else {
			nightMode = false;
			notifyDataSetChanged();
		}
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		((WebViewPager) container).webView = (WebView) ((View) object).findViewById(R.id.wb_detail_item);
		this.currentPosition = position;
		webView = ((WebViewPager) container).webView;
		currentEntity = entities.get(position);
	}

	@Override
	public int getCount() {
		return entities == null ? 0 : entities.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	public void scrollToTop() {
		// Needs a page to exist already, since webView starts as null.
		webView.setScrollY(0);
	}

	public void reloadBaseUrl() {
		Logger.log("Webview", currentEntity.toString());
		// Loads the visible article's original URL into its page instead of the built HTML.
		webView.loadUrl(currentEntity.getBase_url());
	}

	String logTag = "WebView";

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Logger.log(logTag, "instantiateItem");
		View localView = inflater.from(context).inflate(R.layout.details_web_item, null);
		webView = (WebView) localView.findViewById(R.id.wb_detail_item);
		if (nightMode) {
			webView.setBackgroundColor(Color.parseColor("#333333"));
		} else {
			webView.setBackgroundColor(Color.parseColor("#ffffff"));
		}
		currentEntity = entities.get(position);
		initWebSettings();
		baseUrl = currentEntity.getBase_url();
		// A cached detail matched by title skips the network. Crawl time is divided by 1000 before
		// TimeFormat.formatDate, so 1500000000000 becomes "1500000000", and detailUrl is set
		// before the branch because the runnable's constructor reads it.
		NewsEntity mDetailEntity = DetailDataManager.getInstance().findNewsByTitle(currentEntity.getTitle());
		//格式化时间
		detailUrl = String.format(ApiUrls.DETAIL_DATA_URL + ApiUrls.getCommonParams(),
				currentEntity.getAppid(),
				TimeFormat.formatDate(String.valueOf(currentEntity.getCrawlTime() / 1000)),
				((App) context.getApplicationContext()).getSettings().getScale(),
				currentEntity.getId());
		if (mDetailEntity != null) {
			Logger.log("WebPager", "mDetailEntity != null ");
			// Copies the cached web data onto this page's entity and renders it synchronously.
			currentEntity.setWebData(mDetailEntity.getWebData());
			webView.loadDataWithBaseURL(currentEntity.getSource_url(), buildHtml(currentEntity), "text/html", "utf-8", null);
		} else {
			Logger.log("WebPager", "mDetailEntity == null ");
			try {
				// The runnable captures this page's entity, WebView and detailUrl when it is
				// constructed, so later changes to those fields do not affect it.
				new Thread(new FetchWebDataRunnable(this)).start();
			} catch (Exception e) {
			}
		}
		container.addView(localView);
		// The inflated view is the page's key object; isViewFromObject compares it by identity.
		return localView;
	}

	/**
	 * Written by instantiateItem just before a FetchWebDataRunnable is created, which copies it.
	 */
	String detailUrl;

	/**
	 * Builds the page in this order: title and source line, head styles, the article content, then
	 * the subscribe block and settings template. If reading the web data as JSON throws
	 * JSONException, an empty string is returned.
	 */
	public String buildHtml(NewsEntity entity) {
		String iconUrl = entity.getAppicon();
		File iconFile = AccountSession.getCacheImageFile(iconUrl);
		if (iconFile != null) {
			iconUrl = "file://" + iconFile.getPath();
		}
		Logger.log(logTag, "iconurl = " + iconUrl);
		String title = escapeHtml(entity.getTitle());
		String appName = escapeHtml(entity.getAppname());
		// The escaped title appears twice, once as the document title and once in the visible
		// titleitem div.
		title = String.format("<title>%s</title><br/>  <div id = titleitem>%s</div><br/>", title, title);

		int margin = 0;
		// Nudges the 13.6px source icon vertically for app ids 3 and 1068; every other id keeps a
		// margin of 0.
		switch (entity.getAppid()) {
			case 3:
				margin = -5;
				break;
			case 1068:
				margin = 3;
			default:
				break;
		}
		// The format fills three values: the icon URL, the app name, and the publish time in
		// seconds as formatted by TimeFormat.formatMinute, with a middle dot between name and
		// time.
		String subtitle = String.format("<div id = publishTimeitem align=center style=\"padding:5\">" + "\t" +
						"<div align=center style = \"display:inline\"> " +
						"\t\t<img id=\"appicon\" style=\"margin-top:" + margin +
						"px;display:inline\" height=13.6 width=13.6 src=\"%s\"></img>" + "\t" +
						"</div>" + "\t<div style = \"display:inline\">%s\u00b7%s</div></div><br/>",
				escapeHtml(iconUrl), appName,
				TimeFormat.formatMinute(String.valueOf(entity.getPublishTime() / 1000)));

		// The %s is filled with the escaped CSS URL only when the data has a css key.
		String head = " <link rel=\"stylesheet\" type=\"text/css\" href=\"%s\" />";

		if (nightMode) {
			head += "<style type=\"text/css\"> body{ background:#343434;color:#7f7f7f;} #titleitem {color:#C0C0C0;} hr{color:#7f7f7f;}</style>";
		}

		// Font sizes are level times 2, 4 and 1, each plus 10: level 3 gives body 16px, title 22px
		// and time 13px, and level 1 gives 12px, 14px and 11px.
		if (fontSizeLevel != 2) {
			Logger.log("WebPager", fontSizeLevel + "");
			head += "<style type=\"text/css\"> body{ font-size:"
					+ ((fontSizeLevel) * 2 + 10) + "px;} #titleitem {font-size:"
					+ ((fontSizeLevel) * 4 + 10)
					+ "px;} #publishTimeitem{font-size:"
					+ ((fontSizeLevel) * 1 + 10) + "px;}</style>";
		}
		head += "</head> <body>";

		// The template's {0} receives the escaped base URL and {1} receives the app name.
		String orderbutton = ((App) context.getApplicationContext()).getSettings().getHtmlTemplate();
		orderbutton = orderbutton.replace("{0}", escapeHtml(entity.getBase_url()));
		orderbutton = orderbutton.replace("{1}", appName);
		if (!SubscribeManager.getInstance().isSubscribed(entity.getAppid())) {
			String tempstring = "</br></br><div align=center style=\"padding:5\">" + "\t" +
					"<img id=\"appicon\" style=\"display:inline\" " +
					"height=60 width=60 src=\"%s\"></img>" +
					"</div>" + "<div align=center>%s</div></br>   <div style = \"text-align:center;\">" +
					"\t<a  href=\"subclick://\" align=center style=\"padding:10;text-align:center;\">" +
					"\t \t<img id=\"orderimage\" style=\"display:inline\" height=40 width=40 src=\"%s\"></img> " +
					"\t</a></div> ";
			tempstring = String.format(tempstring, escapeHtml(iconUrl), appName, addIconUrl);
			orderbutton = tempstring + orderbutton;
		}
		try {
			JSONObject json = new JSONObject(entity.getWebData());
			String content = null;
			String css = null;
			if (json.has("css")) {
				css = json.getString("css");
				head = String.format(head, escapeHtml(css));
				Logger.log("WebPager", head + "");
				// Reads the link tags back out of head and swaps each href for its cached CSS file
				// when PreLoadManager returns a path; both strings are compared in escaped form
				// because head holds the escaped URL.
				Document doc = Jsoup.parse(head);
				Elements eles = doc.select("link");
				for (Element element : eles) {
					String cssurl = element.attr("href");
					String cssfilepath = PreLoadManager.getInstance().getCssCachePath(cssurl);
					if (!StringUtils.isEmpty(cssfilepath)) {
						head = head.replace(escapeHtml(cssurl), escapeHtml("file://" + cssfilepath));
					}
				}
				Logger.log("WebPager", head + "");
			}

			if (json.has("content")) {
				content = json.getString("content");
				String contentBase = entity.getSource_url();
				// Keeps the relaxed tag set plus class, id, style and align on every element, and
				// keeps relative links resolved against the source URL, or "" when there is none.
				content = Jsoup.clean(content, contentBase == null ? "" : contentBase,
						Whitelist.relaxed()
								.addAttributes(":all", "class", "id", "style", "align")
								.preserveRelativeLinks(true));
				Document doc = Jsoup.parse(content);
				Elements eles = doc.select("img");
				for (Element element : eles) {
					String imgurl = element.attr("src");
					Logger.log("WebPager", "imgUrl = " + imgurl);
					File testfile = AccountSession.getCacheImageFile(imgurl);
					if (testfile != null) {
						if (testfile.exists()) {
							String imgfilepath = "file://" + testfile.getPath();
							Logger.log("WebPager", "imgfilepath=" + imgfilepath);
							content = content.replace(escapeHtml(imgurl), escapeHtml(imgfilepath));
						}
					}
				}
				Logger.log("WebPager", content + "");
				// Content is appended after the closing head and opening body tags, so the article
				// body follows them.
				head += content;
			}
			String html = "<!DOCTYPE HTML>  "
					+ "      <html>  "
					+ "    <head> <meta charset=\"utf-8\"> <meta name=\"viewport\" content=\"user-scalable=no, width=device-width\">"
					+ title + subtitle + head + orderbutton + "</body>  "
					+ "      </html>";
			return html;

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Replaces &, <, >, double and single quotes with entities, so Tom & "Jerry" becomes Tom &amp;
	 * &quot;Jerry&quot;; null returns null, which String.format prints as "null".
	 */
	private static String escapeHtml(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c); break;
			}
		}
		return sb.toString();
	}

	public void setListener(DetailsActivity.TouchInterceptor listener) {
		this.listener = listener;
	}

	/**
	 * One listener instance is shared by every page's WebView.
	 */
	private View.OnTouchListener touchListener = new WebTouchListener(this);

	/**
	 * Configures webView for the page being built. Images load automatically only from KitKat on;
	 * onPageFinished enables them for older versions. JavaScript is enabled for the injected
	 * scripts and zoom is off. The new DetailWebViewClient is also stored as the view's tag so
	 * goBackIfPossible can read it.
	 */
	private void initWebSettings() {
		WebSettings webSettings = webView.getSettings();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			webView.getSettings().setLoadsImagesAutomatically(true);
		} else {
			webView.getSettings().setLoadsImagesAutomatically(false);
		}
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);
		webView.setBackgroundResource(R.color.transparent);
		webView.setWebChromeClient(new DetailWebChromeClient());
		DetailWebViewClient client = new DetailWebViewClient(currentEntity);
		webView.setTag(client);
		webView.setWebViewClient(client);
		webView.setOnTouchListener(touchListener);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}


	/**
	 * A client is created for each page. firstLoad marks the load of the built article itself, and
	 * navigated becomes true once any later page finishes, which lets goBackIfPossible step back
	 * through followed links.
	 */
	private class DetailWebViewClient extends WebViewClient {
		final NewsEntity entity;
		boolean firstLoad = true;
		boolean navigated = false;

		DetailWebViewClient(NewsEntity entity) {
			this.entity = entity;
		}

		void loadContent(WebView view) {
			// Resets both flags so the rebuilt article's finish again counts as the first load.
			navigated = false;
			firstLoad = true;
			view.loadDataWithBaseURL(entity.getSource_url(), buildHtml(entity), "text/html", "utf-8", null);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (activity == null) {
				return super.shouldOverrideUrlLoading(view, url);
			}
			Logger.log(logTag, "shouldOverrideUrlLoading" + url);
			if (url.toLowerCase().startsWith("subclick:")) {
				subscribed = SubscribeManager.getInstance().isSubscribed(currentEntity.getAppid());
				Logger.log(logTag, "subclick" + subscribed);
				// Flips the stored state, swaps the icon in the page through JavaScript, then
				// removes or adds an entity built from the article's app id, icon, name and
				// package.
				if (subscribed) {
					subscribed = false;
					updateSubscribeIcon(webView, subscribed);
					SubscribeEntity subscribeEntity = new SubscribeEntity();
					subscribeEntity.setSubAppid(currentEntity.getAppid());
					subscribeEntity.setSubIcon(currentEntity.getAppicon());
					subscribeEntity.setSubName(currentEntity.getAppname());
					subscribeEntity.setSubPackname(currentEntity.getPackname());
					SubscribeManager.getInstance().removeSubscribe(subscribeEntity);
				} else {
					subscribed = true;
					updateSubscribeIcon(webView, subscribed);
					SubscribeEntity subscribeEntity = new SubscribeEntity();
					subscribeEntity.setSubAppid(currentEntity.getAppid());
					subscribeEntity.setSubIcon(currentEntity.getAppicon());
					subscribeEntity.setSubName(currentEntity.getAppname());
					subscribeEntity.setSubPackname(currentEntity.getPackname());
					SubscribeManager.getInstance().addSubscribe(subscribeEntity);
				}
				Logger.log(logTag, "subclick end");
			} else if (url.toLowerCase().indexOf("feedback") >= 0) {
				// Records the stats event, then opens feedback with the default conversation id
				// and a custom transition.
				StatsManager.getInstance().onEvent(activity, 10006);
				Intent intent = new Intent();
				intent.setClass(activity, FeedBackActivity.class);
				intent.putExtra("conversation_id", new FeedbackAgent(activity).getDefaultConversation().getId());
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.activity_show, R.anim.activity_no);
			} else {
				return super.shouldOverrideUrlLoading(view, url);
			}
			return true;
		}


		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			Logger.log(logTag, "onPageFinished");
			if (view.getSettings().getLoadsImagesAutomatically() == false) {
				view.getSettings().setLoadsImagesAutomatically(true);
			}
			if (!NetworkUtils.isNetworkAvailable()) {
				Toast.makeText(context, R.string.connect_error, Toast.LENGTH_SHORT).show();
			}
			hookImageClicks(view);
			// The first finish is the built article; any later finish is a navigation. If the
			// WebView then has no history to go back to, the article is rebuilt in place.
			if (firstLoad) {
				firstLoad = false;
				Logger.log(logTag, "isFirst = true");
			} else {
				navigated = true;
				Logger.log(logTag, "isFirst = false");
				if (!view.canGoBack()) {
					Logger.log(logTag, "toGoBack");
					//重新加载内容
					loadContent(view);
				}
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Logger.log(logTag, "onPageStarted");
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
									String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
									   SslError error) {
			// Cancels any load that hits an SSL error, so that resource is not shown.
			handler.cancel();
		}
	}


	private class DetailWebChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
								 JsResult result) {
			//将js的alert弹窗改为打开图片查看界面
			result.confirm();
			// confirm() releases the page's script before the viewer opens, and returning true
			// suppresses the default dialog.
			openImageViewer(message);
			return true;
		}
	}

	/**
	 * Fetches params[0] in the background, then on the UI thread renders the result into the
	 * WebView given at construction, using currentEntity as it is at that moment. An empty result
	 * loads the base URL instead.
	 */
	private class LoadHtmlTask extends AsyncTask {
		private WebView webView;

		LoadHtmlTask(WebView webView, NewsEntity entity) {
			this.webView = webView;
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return fetchHtml((String[]) params);
		}

		@Override
		protected void onPostExecute(Object param) {
			applyHtml((String) param);
		}

		protected String fetchHtml(String... urls) {
			Logger.log("WebPager", "LoadHtmlAsnycTask " + urls[0]);
			String content = FastHttp.get(urls[0]).getContentAsString();
			return content;
		}

		protected void applyHtml(String result) {
			Logger.log("WebPager", "onPostExecute " + result);
			if (!StringUtils.isEmpty(result)) {
				currentEntity.setWebData(result);
				webView.loadDataWithBaseURL(currentEntity.getSource_url(), buildHtml(currentEntity), "text/html", "utf-8", null);
			} else {
				webView.loadUrl(currentEntity.getBase_url());
			}
		}
	}

	@Override
	public boolean onLongClick(View v) {
		// Returning false leaves long clicks unconsumed.
		return false;
	}

	/**
	 * 打开图片查看界面
	 */
	private void openImageViewer(String message) {
		// Parses the alert text written by hookImageClicks, shaped as "urls!!n&&clicked". For
		// example, "a.jpg,b.jpg,!!2&&b.jpg" gives the list [a.jpg, b.jpg] and index 1, the
		// position where the clicked src matches; the number after !! is not read.
		String[] messages = message.split("&&");
		// A page's own alert lacks the separator and opens nothing.
		if (messages.length < 2) {
			return;
		}
		String[] urlsAndIndex = messages[0].split("!!");
		String[] imageUrls = urlsAndIndex[0].split(",");
		//全部的图片地址
		ArrayList<String> urls = new ArrayList<String>();
		int index = 0;
		int i = 0;
		// If the same URL appears twice, index ends at its last occurrence, because later matches
		// overwrite it.
		for (String url : imageUrls) {
			//当前选中的图片在所有图片中的索引
			if (messages[1].equals(url)) {
				index = i;
			}
			i++;
			//将图片地址加入到集合中
			urls.add(url);
		}
		Intent intent = new Intent();
		intent.putStringArrayListExtra("infos", urls);
		intent.putExtra("index", index);
		intent.setClass(context, ImageShowActivity.class);
		// Android requires this flag to start an activity from a context that is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("news", entities.get(currentPosition));
		context.startActivity(intent);
	}

	/**
	 * 将网页中所有img标签的点击事件改为触发js的alert方法
	 */
	private void hookImageClicks(WebView view) {
		String jsJoinImageUrlCmd = "javascript:(function(){"
				+ "var objs = document.getElementsByTagName(\"img\");"
				+ "var imgurl=''; "
				+ "for(var i=0;i<objs.length;i++) " + " {"
				+ "\t if(objs[i].className == \"face\" || objs[i].id == \"orderimage\" || "
				+ "objs[i].id == \"appicon\")" + "\t "
				+ "{continue;}" + "\t imgurl+=objs[i].src+',';"
				+ "    objs[i].onclick=function()      " + "{ "
				+ "         alert(imgurl + '!!' + i + '&&' + this.src); "
				+ "    }"
				+ "    }"
				+ "})()";
		view.loadUrl(jsJoinImageUrlCmd);
	}

	/**
	 * Each subclick first reads it from SubscribeManager for the article shown, so the tap
	 * toggles that article's source.
	 */
	boolean subscribed = false;

	/**
	 * Finds the img with id orderimage in the page and sets its src to the subscribed icon or the
	 * add icon.
	 */
	private void updateSubscribeIcon(WebView view, boolean newSub) {
		view.loadUrl("javascript:(function()"
				+ "\t{"
				+ "\t\tvar orderimages = document.getElementsByTagName(\"img\");"
				+ "\t\tfor(var i=0;i<orderimages.length;i++) "
				+ "{"
				+ "\t \t\tif(orderimages[i].id == \"orderimage\")"
				+ "{    \t"
				+ "\t\torderimages[i].src=\"" + (newSub ? subscribeIconUrl : addIconUrl) + "\";" + "}"
				+ "  \t\t}"
				+ "\t}"
				+ ")()");
	}
}
