/*
 * Links MainActivity's bound view fields to views in its layout, and clears them again. bind
 * searches the given source through the finder and casts each view to its field's type. unbind
 * nulls the same fields, so the target no longer holds those views.
 */
package com.taldatec.beenews.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taldatec.beenews.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair looks up a required view by id, passing the quoted field name for the finder's
    // error, then casts it to the field's type.
    view = finder.findRequiredView(source, R.id.isOperation, "field 'isOperation'");
    target.isOperation = finder.castView(view, R.id.isOperation, "field 'isOperation'");
    view = finder.findRequiredView(source, R.id.search_btn, "field 'search_btn'");
    target.search_btn = finder.castView(view, R.id.search_btn, "field 'search_btn'");
    view = finder.findRequiredView(source, R.id.editing, "field 'editing'");
    target.editing = finder.castView(view, R.id.editing, "field 'editing'");
    view = finder.findRequiredView(source, R.id.list_btn_area, "field 'list_btn_area'");
    target.list_btn_area = finder.castView(view, R.id.list_btn_area, "field 'list_btn_area'");
    view = finder.findRequiredView(source, R.id.icon_btn_area, "field 'icon_btn_area'");
    target.icon_btn_area = finder.castView(view, R.id.icon_btn_area, "field 'icon_btn_area'");
    view = finder.findRequiredView(source, R.id.icon_btn, "field 'icon_btn'");
    target.icon_btn = finder.castView(view, R.id.icon_btn, "field 'icon_btn'");
    view = finder.findRequiredView(source, R.id.list_btn, "field 'list_btn'");
    target.list_btn = finder.castView(view, R.id.list_btn, "field 'list_btn'");
  }

  /**
   * Clears the same seven fields that bind sets, so none of them keeps a view reference.
   */
  @Override public void unbind(T target) {
    target.isOperation = null;
    target.search_btn = null;
    target.editing = null;
    target.list_btn_area = null;
    target.icon_btn_area = null;
    target.icon_btn = null;
    target.list_btn = null;
  }
}
