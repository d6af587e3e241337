/*
 * Connects SplashActivity's view fields to its layout for ButterKnife. bind looks up each view by
 * id in source and stores it, cast to the field's type. unbind sets the same sixteen fields back
 * to null. The fields stay null until bind has run, so it has to come before the activity uses any
 * of them.
 */
package com.taldatec.beenews.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.taldatec.beenews.R;

public class SplashActivity$$ViewBinder<T extends com.taldatec.beenews.activity.SplashActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field description when an id is missing, so every one
   * of these views must exist in the inflated layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local View is reused for each lookup before its cast result is stored.
    View view;
    view = finder.findRequiredView(source, R.id.splashview, "field 'splashview'");
    // castView turns the found View into the field's declared type, such as LinearLayout for
    // splashview or ImageView for img1.
    target.splashview = finder.castView(view, R.id.splashview, "field 'splashview'");
    view = finder.findRequiredView(source, R.id.guideview, "field 'guideview'");
    target.guideview = finder.castView(view, R.id.guideview, "field 'guideview'");
    view = finder.findRequiredView(source, R.id.splash_ad_view, "field 'splash_ad_view'");
    target.splash_ad_view = finder.castView(view, R.id.splash_ad_view, "field 'splash_ad_view'");
    view = finder.findRequiredView(source, R.id.splash_ad_bottom_view, "field 'splash_ad_bottom_view'");
    target.splash_ad_bottom_view = finder.castView(view, R.id.splash_ad_bottom_view, "field 'splash_ad_bottom_view'");
    view = finder.findRequiredView(source, R.id.img1, "field 'img1'");
    target.img1 = finder.castView(view, R.id.img1, "field 'img1'");
    view = finder.findRequiredView(source, R.id.img2, "field 'img2'");
    target.img2 = finder.castView(view, R.id.img2, "field 'img2'");
    view = finder.findRequiredView(source, R.id.img3, "field 'img3'");
    target.img3 = finder.castView(view, R.id.img3, "field 'img3'");
    view = finder.findRequiredView(source, R.id.img4, "field 'img4'");
    target.img4 = finder.castView(view, R.id.img4, "field 'img4'");
    view = finder.findRequiredView(source, R.id.img5, "field 'img5'");
    target.img5 = finder.castView(view, R.id.img5, "field 'img5'");
    view = finder.findRequiredView(source, R.id.img5_ly, "field 'img5_ly'");
    target.img5_ly = finder.castView(view, R.id.img5_ly, "field 'img5_ly'");
    view = finder.findRequiredView(source, R.id.go, "field 'go'");
    target.go = finder.castView(view, R.id.go, "field 'go'");
    view = finder.findRequiredView(source, R.id.dian1, "field 'dian1'");
    target.dian1 = finder.castView(view, R.id.dian1, "field 'dian1'");
    view = finder.findRequiredView(source, R.id.dian2, "field 'dian2'");
    target.dian2 = finder.castView(view, R.id.dian2, "field 'dian2'");
    view = finder.findRequiredView(source, R.id.dian3, "field 'dian3'");
    target.dian3 = finder.castView(view, R.id.dian3, "field 'dian3'");
    view = finder.findRequiredView(source, R.id.dian4, "field 'dian4'");
    target.dian4 = finder.castView(view, R.id.dian4, "field 'dian4'");
    view = finder.findRequiredView(source, R.id.dian5, "field 'dian5'");
    target.dian5 = finder.castView(view, R.id.dian5, "field 'dian5'");
  }

  /**
   * The fields cleared match those that bind sets, one for one, so the activity holds no view
   * references after unbinding.
   */
  @Override public void unbind(T target) {
    target.splashview = null;
    target.guideview = null;
    target.splash_ad_view = null;
    target.splash_ad_bottom_view = null;
    target.img1 = null;
    target.img2 = null;
    target.img3 = null;
    target.img4 = null;
    target.img5 = null;
    target.img5_ly = null;
    target.go = null;
    target.dian1 = null;
    target.dian2 = null;
    target.dian3 = null;
    target.dian4 = null;
    target.dian5 = null;
  }
}
