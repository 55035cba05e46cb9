/*
 * Connects the fragment's annotated view fields to views found by id in the inflated layout, and
 * sends clicks on the choose-all and download containers to onViewClicked. Every lookup uses the
 * required form, so a missing or wrongly typed view fails at bind time, not later. unbind undoes
 * all of this once and refuses a second call.
 */
package com.teltevan.ui.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltevan.netschool.R;

public class FgcourseTab1_ViewBinding implements Unbinder {
  private FgcourseTab1 target;

  /**
   * The two clickable containers are kept so that unbind can detach their listeners.
   */
  private View llDownChooseAllView;

  private View llDownView;

  @UiThread
  public FgcourseTab1_ViewBinding(final FgcourseTab1 target, View source) {
    this.target = target;

    View view;
    target.ivEmptyRefresh = Utils.findRequiredViewAsType(source, R.id.iv_empty_refresh, "field 'ivEmptyRefresh'", ImageView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'empty'", LinearLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_fragment_index_cours, "field 'mListView'", RecyclerView.class);
    target.ivChoose = Utils.findRequiredViewAsType(source, R.id.iv_down_chooseall, "field 'ivChoose'", ImageView.class);
    target.tvChoos = Utils.findRequiredViewAsType(source, R.id.tv_down_chooseall, "field 'tvChoos'", TextView.class);
    // One lookup serves both the field and the click method, so the description names both in case
    // the view is missing.
    view = Utils.findRequiredView(source, R.id.ll_down_chooseall, "field 'llDownChooseAll' and method 'onViewClicked'");
    target.llDownChooseAll = Utils.castView(view, R.id.ll_down_chooseall, "field 'llDownChooseAll'", LinearLayout.class);
    llDownChooseAllView = view;
    // The debouncing listener drops rapid repeated taps before they reach the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.ivDown = Utils.findRequiredViewAsType(source, R.id.iv_down, "field 'ivDown'", ImageView.class);
    target.tvDown = Utils.findRequiredViewAsType(source, R.id.tv_down, "field 'tvDown'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_down, "field 'llDown' and method 'onViewClicked'");
    target.llDown = Utils.castView(view, R.id.ll_down, "field 'llDown'", LinearLayout.class);
    llDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.llDownParent = Utils.findRequiredViewAsType(source, R.id.ll_down_parent, "field 'llDownParent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FgcourseTab1 target = this.target;
    // target is cleared below, so a second unbind finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivEmptyRefresh = null;
    target.empty = null;
    target.mListView = null;
    target.ivChoose = null;
    target.tvChoos = null;
    target.llDownChooseAll = null;
    target.ivDown = null;
    target.tvDown = null;
    target.llDown = null;
    target.llDownParent = null;

    // Detaching the listeners stops late clicks from calling into a fragment whose views are gone.
    llDownChooseAllView.setOnClickListener(null);
    llDownChooseAllView = null;
    llDownView.setOnClickListener(null);
    llDownView = null;
  }
}
