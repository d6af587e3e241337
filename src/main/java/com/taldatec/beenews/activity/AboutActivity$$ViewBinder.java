/*
 * Connects an AboutActivity to its layout. bind looks up six views by id in the given source
 * through the Finder, casts each one to the type of its matching field and stores it there; the
 * quoted field name is used in the Finder's error text. findRequiredView fails when an id is
 * absent, so bind either fills every field or stops. unbind sets the same six fields back to null.
 */
package com.taldatec.beenews.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.taldatec.beenews.R;

public class AboutActivity$$ViewBinder<T extends AboutActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root_view, "field 'root_view'");
    target.root_view = finder.castView(view, R.id.root_view, "field 'root_view'");
    view = finder.findRequiredView(source, R.id.about_appicon, "field 'about_appicon'");
    target.about_appicon = finder.castView(view, R.id.about_appicon, "field 'about_appicon'");
    view = finder.findRequiredView(source, R.id.about_appname, "field 'about_appname'");
    target.about_appname = finder.castView(view, R.id.about_appname, "field 'about_appname'");
    view = finder.findRequiredView(source, R.id.version, "field 'tvVersion'");
    target.tvVersion = finder.castView(view, R.id.version, "field 'tvVersion'");
    view = finder.findRequiredView(source, R.id.thanks, "field 'thanks'");
    target.thanks = finder.castView(view, R.id.thanks, "field 'thanks'");
    view = finder.findRequiredView(source, R.id.copyright, "field 'copyright'");
    target.copyright = finder.castView(view, R.id.copyright, "field 'copyright'");
  }

  /**
   * Must mirror bind field for field, so any view added there also needs clearing here.
   */
  @Override public void unbind(T target) {
    target.root_view = null;
    target.about_appicon = null;
    target.about_appname = null;
    target.tvVersion = null;
    target.thanks = null;
    target.copyright = null;
  }
}
