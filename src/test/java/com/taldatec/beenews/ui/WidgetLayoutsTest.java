package com.taldatec.beenews.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import com.taldatec.beenews.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WidgetLayoutsTest {

	/** Each layout, its root class after "=", and the ids the code looks up in it with the class it casts them to. */
	private static final String[] LAYOUTS = {
		"activity_splash splashview:LinearLayout guideview:RelativeLayout splash_ad_view:RelativeLayout splash_ad_bottom_view:RelativeLayout"
				+ " img1:ImageView img2:ImageView img3:ImageView img4:ImageView img5:ImageView img5_ly:RelativeLayout go:TextView"
				+ " dian1:ImageView dian2:ImageView dian3:ImageView dian4:ImageView dian5:ImageView viewPager:ViewPager",
		"activity_main isOperation:TextView search_btn:ImageView editing:TextView list_btn_area:RelativeLayout icon_btn_area:RelativeLayout"
				+ " icon_btn:ImageView list_btn:ImageView top_head:CircleImageView content:ViewPager header:LinearLayout"
				+ " top_head_area:View search_btn_area:View text_edit:View",
		"activity_about root_view:LinearLayout about_appicon:ImageView about_appname:TextView version:TextView thanks:TextView copyright:TextView",
		"activity_setting user_status:TextView protocol:LinearLayout intellectual_property:LinearLayout clear_cache:LinearLayout"
				+ " clear_cache_text:TextView feedback:LinearLayout favority:LinearLayout about:LinearLayout userloginimg:ImageView"
				+ " sub_num:TextView theme_change:LinearLayout setting_fontsize:LinearLayout setting_fontsize_text:TextView"
				+ " root_view:LinearLayout wificontent:View wifi_model_switch:CheckBox wifi_model:View theme_switch:CheckBox"
				+ " line2:View line3:View line4:View line5:View line6:View line7:View line8:View line9:View line10:View line11:View"
				+ " line12:View line24:View line25:View btn_logout:LinearLayout",
		"activity_category root_view:RelativeLayout line:View viewPager:ViewPager tabLayout:TabLayout",
		"category_tab_item title:TextView",
		"view_category",
		"activity_choosecountry listView_country:ListView",
		"country_item country_letter:TextView country_name:TextView country_code:TextView",
		"activity_details gotop:View iv_close:ImageView iv_share:ImageView iv_favor:ImageView scroll_view:MScrollView line:View"
				+ " title_tool:View fav_btn:View go_btn:View btnClose:View share_btn:View web_pager:WebViewPager",
		"details_web_item wb_detail_item:WebView",
		"details_imageshow image_pager:ImageShowViewPager page_number:TextView download:ImageView share:ImageView",
		"activity_favor root_view:RelativeLayout layout_loading:View loadding:ImageView layout_nodata:View favorList:PullToRefreshListEx",
		"activity_feedback container:ViewGroup",
		"activity_protocol protocol_view:WebView",
		"activity_reg btn_GetCode:Button btn_submit:Button phone_num:EditText veri_code:EditText protocol:TextView"
				+ " country_countain:LinearLayout cur_country:TextView loading:RelativeLayout loading_cir:ImageView",
		"activity_search_result root_view:LinearLayout layout_empty:RelativeLayout tv_help:TextView layout_result:LinearLayout"
				+ " tabs:PagerSlidingTabStrip pager:ViewPager layout_history:LinearLayout list_search_history:ListView"
				+ " search_edit:UnderLineEditText clear_word_btn:ImageView tv_search_cancel:TextView btn_search:LinearLayout",
		"listview_header_search_history =LinearLayout line_s1:View",
		"listview_footer_search_history =LinearLayout line_s2:View tv_clear_search_history:TextView",
		"listview_item_auto_seach auto_content:TextView",
		"activity_single_app mListView:PullToRefreshListEx",
		"fragment_news mListView:PullToRefreshListEx detail_loading:ImageView more_btn:View fra_root:RelativeLayout",
		"fragment_icon root_view:RelativeLayout loadding:ImageView root_line:View layout_loading:RelativeLayout mListView:PullToRefreshListEx",
		"icon_grid sublist:GridView line:View top_layout:LinearLayout",
		"icon_list_item item_name:TextView item_icon:RadiusImageView cancel_sub:ImageView",
		"found_subcribe_item item_name:TextView item_icon:RadiusImageView item_count:TextView item_add:ImageView item_sub:ImageView",
		"list_item_new item_layout:RelativeLayout appinfo_layout:LinearLayout top_layout:LinearLayout item_title:TextView"
				+ " appname:TextView large_image:ImageView large_image_only:ImageView appicon:ImageView time:TextView"
				+ " item_content:TextView bg_line1:View bg_line2:View bg_line3:View new_state:ImageView",
		"common_dialog content_text:TextView dialog_icon:ImageView dialog_button_1:Button dialog_button_2:Button",
	};

	private static Class<?> type(String name) throws Exception {
		for (String p : new String[] {"android.widget.", "android.view.", "android.webkit.", "android.support.v4.view.",
				"android.support.design.widget.", "com.taldatec.beenews.ui."}) {
			try {
				return Class.forName(p + name);
			} catch (ClassNotFoundException e) {
				// next package
			}
		}
		throw new ClassNotFoundException(name);
	}

	@Test
	public void everyLayoutInflatesWithTheViewsTheCodeLooksUp() throws Exception {
		LayoutInflater inflater = LayoutInflater.from(
				new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
		Map<String, String[]> table = new HashMap<>();
		for (String row : LAYOUTS) {
			String[] parts = row.split(" ");
			table.put(parts[0], parts);
		}
		TreeSet<String> files = new TreeSet<>(Arrays.asList(new File("src/main/res/layout").list()));
		TreeSet<String> listed = new TreeSet<>();
		for (String name : table.keySet()) {
			listed.add(name + ".xml");
		}
		assertEquals(files, listed);

		for (String[] parts : table.values()) {
			View root = inflater.inflate(R.layout.class.getField(parts[0]).getInt(null), null);
			for (int i = 1; i < parts.length; i++) {
				String where = parts[0] + " " + parts[i];
				if (parts[i].startsWith("=")) {
					assertTrue(where, type(parts[i].substring(1)).isInstance(root));
					continue;
				}
				String[] idAndType = parts[i].split(":");
				View v = root.findViewById(R.id.class.getField(idAndType[0]).getInt(null));
				assertNotNull(where, v);
				assertTrue(where + " is " + v.getClass().getName(), type(idAndType[1]).isInstance(v));
			}
		}
	}
}
