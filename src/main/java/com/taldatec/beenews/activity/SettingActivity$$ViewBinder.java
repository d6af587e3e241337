/*
 * Copies each view that SettingActivity works with from the given source into the activity's
 * matching field, and later drops those references. bind looks up every id with findRequiredView.
 * It then either casts the view to the field's declared type through castView or, for fields typed
 * as plain View, stores it as found. The string argument names the field in the error raised when
 * a lookup or cast fails. unbind sets to null every field that bind fills, so both methods must
 * keep listing the same fields. SettingActivity uses these fields in onCreate right after
 * setContentView, so they must be bound by then.
 */
package com.taldatec.beenews.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.taldatec.beenews.R;

/**
 * The type bound lets this binder fill a SettingActivity subclass too, since it only reads and
 * writes fields declared on SettingActivity.
 */
public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each pair of lines follows the same rule: look the id up in source as required, then
        // convert it, so a layout view of the wrong class fails here during bind instead of later
        // when the field is used.
        view = finder.findRequiredView(source, R.id.user_status, "field 'user_status'");
        target.user_status = finder.castView(view, R.id.user_status, "field 'user_status'");
        view = finder.findRequiredView(source, R.id.protocol, "field 'protocol'");
        target.protocol = finder.castView(view, R.id.protocol, "field 'protocol'");
        view = finder.findRequiredView(source, R.id.intellectual_property, "field 'intellectual_property'");
        target.intellectual_property = finder.castView(view, R.id.intellectual_property, "field 'intellectual_property'");
        view = finder.findRequiredView(source, R.id.clear_cache, "field 'clear_cache'");
        target.clear_cache = finder.castView(view, R.id.clear_cache, "field 'clear_cache'");
        view = finder.findRequiredView(source, R.id.clear_cache_text, "field 'clear_cache_text'");
        target.clear_cache_text = finder.castView(view, R.id.clear_cache_text, "field 'clear_cache_text'");
        view = finder.findRequiredView(source, R.id.feedback, "field 'feedback'");
        target.feedback = finder.castView(view, R.id.feedback, "field 'feedback'");
        view = finder.findRequiredView(source, R.id.favority, "field 'favority'");
        target.favority = finder.castView(view, R.id.favority, "field 'favority'");
        view = finder.findRequiredView(source, R.id.about, "field 'about'");
        target.about = finder.castView(view, R.id.about, "field 'about'");
        view = finder.findRequiredView(source, R.id.userloginimg, "field 'userloginimg'");
        target.userloginimg = finder.castView(view, R.id.userloginimg, "field 'userloginimg'");
        view = finder.findRequiredView(source, R.id.sub_num, "field 'sub_num'");
        target.sub_num = finder.castView(view, R.id.sub_num, "field 'sub_num'");
        view = finder.findRequiredView(source, R.id.theme_change, "field 'theme_change'");
        target.theme_change = finder.castView(view, R.id.theme_change, "field 'theme_change'");
        view = finder.findRequiredView(source, R.id.setting_fontsize, "field 'setting_fontsize'");
        target.setting_fontsize = finder.castView(view, R.id.setting_fontsize, "field 'setting_fontsize'");
        view = finder.findRequiredView(source, R.id.setting_fontsize_text, "field 'setting_fontsize_text'");
        target.setting_fontsize_text = finder.castView(view, R.id.setting_fontsize_text, "field 'setting_fontsize_text'");
        view = finder.findRequiredView(source, R.id.root_view, "field 'root_view'");
        target.root_view = finder.castView(view, R.id.root_view, "field 'root_view'");
        // wificontent, wifi_model and the lineN separators are declared as plain View, so the
        // found view is stored without a cast and any view class in the layout fits.
        view = finder.findRequiredView(source, R.id.wificontent, "field 'wificontent'");
        target.wificontent = view;
        view = finder.findRequiredView(source, R.id.wifi_model_switch, "field 'wifi_model_switch'");
        target.wifi_model_switch = finder.castView(view, R.id.wifi_model_switch, "field 'wifi_model_switch'");
        view = finder.findRequiredView(source, R.id.wifi_model, "field 'wifi_model'");
        target.wifi_model = view;
        view = finder.findRequiredView(source, R.id.theme_switch, "field 'theme_switch'");
        target.theme_switch = finder.castView(view, R.id.theme_switch, "field 'theme_switch'");
        // The separators line2 to line12, line24 and line25 are only used by applyTheme, which
        // recolors their backgrounds for day and night.
        view = finder.findRequiredView(source, R.id.line2, "field 'line2'");
        target.line2 = view;
        view = finder.findRequiredView(source, R.id.line3, "field 'line3'");
        target.line3 = view;
        view = finder.findRequiredView(source, R.id.line4, "field 'line4'");
        target.line4 = view;
        view = finder.findRequiredView(source, R.id.line5, "field 'line5'");
        target.line5 = view;
        view = finder.findRequiredView(source, R.id.line6, "field 'line6'");
        target.line6 = view;
        view = finder.findRequiredView(source, R.id.line7, "field 'line7'");
        target.line7 = view;
        view = finder.findRequiredView(source, R.id.line8, "field 'line8'");
        target.line8 = view;
        view = finder.findRequiredView(source, R.id.line9, "field 'line9'");
        target.line9 = view;
        view = finder.findRequiredView(source, R.id.line10, "field 'line10'");
        target.line10 = view;
        view = finder.findRequiredView(source, R.id.line11, "field 'line11'");
        target.line11 = view;
        view = finder.findRequiredView(source, R.id.line12, "field 'line12'");
        target.line12 = view;
        view = finder.findRequiredView(source, R.id.line24, "field 'line24'");
        target.line24 = view;
        view = finder.findRequiredView(source, R.id.line25, "field 'line25'");
        target.line25 = view;
        // btn_logout is bound last; it is both recolored in applyTheme and given a click listener
        // in onCreate.
        view = finder.findRequiredView(source, R.id.btn_logout, "field 'btn_logout'");
        target.btn_logout = finder.castView(view, R.id.btn_logout, "field 'btn_logout'");
    }

    /**
     * Clears every reference that bind set, so the activity holds no views after unbinding.
     * favority is cleared before feedback, the reverse of bind's order, which makes no difference
     * because each assignment stands alone.
     */
    @Override
    public void unbind(T target) {
        target.user_status = null;
        target.protocol = null;
        target.intellectual_property = null;
        target.clear_cache = null;
        target.clear_cache_text = null;
        target.favority = null;
        target.feedback = null;
        target.about = null;
        target.userloginimg = null;
        target.sub_num = null;
        target.theme_change = null;
        target.setting_fontsize = null;
        target.setting_fontsize_text = null;
        target.root_view = null;
        target.wificontent = null;
        target.wifi_model_switch = null;
        target.wifi_model = null;
        target.theme_switch = null;
        target.line2 = null;
        target.line3 = null;
        target.line4 = null;
        target.line5 = null;
        target.line6 = null;
        target.line7 = null;
        target.line8 = null;
        target.line9 = null;
        target.line10 = null;
        target.line11 = null;
        target.line12 = null;
        target.line24 = null;
        target.line25 = null;
        target.btn_logout = null;
    }
}
