/*
 * Connects ClsDetailAct's view fields to views in its layout and sends clicks on the back icon,
 * the four tab rows and the join text to onViewClicked. The two-argument constructor looks up each
 * id under a root view and fails on a missing view or a wrong type. For each clickable view it
 * keeps the view in a field so that unbind can detach its listener later. unbind works once: it
 * clears the target's fields and the listeners, and a second call throws.
 */
package com.teltevan.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltevan.netschool.R;
import com.teltevan.utils.NoScrollViewPager;

public class ClsDetailAct_ViewBinding implements Unbinder {
  private ClsDetailAct target;

  /**
   * Kept only for views that got a click listener, so unbind can remove those listeners.
   */
  private View ivBackView;

  private View llTab0View;

  private View llTab1View;

  private View llTab2View;

  private View llTab3View;

  private View tvJoinView;

  /**
   * Uses the activity's decor view as the search root, so the layout must already be set;
   * ClsDetailAct calls setContentView before ButterKnife.bind.
   */
  @UiThread
  public ClsDetailAct_ViewBinding(ClsDetailAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClsDetailAct_ViewBinding(final ClsDetailAct target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent under source; the description string names the
    // field in that error.
    target.v = Utils.findRequiredView(source, R.id.v, "field 'v'");
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    // A single lookup serves both the field and the listener, and castView checks that the view
    // really is an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before delegating, so a quick double
    // tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvPeoNum = Utils.findRequiredViewAsType(source, R.id.tv_peo_num, "field 'tvPeoNum'", TextView.class);
    target.tvPfSum = Utils.findRequiredViewAsType(source, R.id.tv_pf_sum, "field 'tvPfSum'", TextView.class);
    target.tvTab0 = Utils.findRequiredViewAsType(source, R.id.tv_tab0, "field 'tvTab0'", TextView.class);
    target.vTab0 = Utils.findRequiredView(source, R.id.v_tab0, "field 'vTab0'");
    view = Utils.findRequiredView(source, R.id.ll_tab0, "field 'llTab0' and method 'onViewClicked'");
    target.llTab0 = Utils.castView(view, R.id.ll_tab0, "field 'llTab0'", LinearLayout.class);
    llTab0View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTab1 = Utils.findRequiredViewAsType(source, R.id.tv_tab1, "field 'tvTab1'", TextView.class);
    target.vTab1 = Utils.findRequiredView(source, R.id.v_tab1, "field 'vTab1'");
    view = Utils.findRequiredView(source, R.id.ll_tab1, "field 'llTab1' and method 'onViewClicked'");
    target.llTab1 = Utils.castView(view, R.id.ll_tab1, "field 'llTab1'", LinearLayout.class);
    llTab1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTab2 = Utils.findRequiredViewAsType(source, R.id.tv_tab2, "field 'tvTab2'", TextView.class);
    target.vTab2 = Utils.findRequiredView(source, R.id.v_tab2, "field 'vTab2'");
    view = Utils.findRequiredView(source, R.id.ll_tab2, "field 'llTab2' and method 'onViewClicked'");
    target.llTab2 = Utils.castView(view, R.id.ll_tab2, "field 'llTab2'", LinearLayout.class);
    llTab2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTab3 = Utils.findRequiredViewAsType(source, R.id.tv_tab3, "field 'tvTab3'", TextView.class);
    target.vTab3 = Utils.findRequiredView(source, R.id.v_tab3, "field 'vTab3'");
    view = Utils.findRequiredView(source, R.id.ll_tab3, "field 'llTab3' and method 'onViewClicked'");
    target.llTab3 = Utils.castView(view, R.id.ll_tab3, "field 'llTab3'", LinearLayout.class);
    llTab3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.nxvPage = Utils.findRequiredViewAsType(source, R.id.nxv_page, "field 'nxvPage'", NoScrollViewPager.class);
    view = Utils.findRequiredView(source, R.id.tv_join, "field 'tvJoin' and method 'onViewClicked'");
    target.tvJoin = Utils.castView(view, R.id.tv_join, "field 'tvJoin'", TextView.class);
    tvJoinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears target first, so any later call hits the null check and throws instead of clearing
   * twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    ClsDetailAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.v = null;
    target.ivPic = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.tvPeoNum = null;
    target.tvPfSum = null;
    target.tvTab0 = null;
    target.vTab0 = null;
    target.llTab0 = null;
    target.tvTab1 = null;
    target.vTab1 = null;
    target.llTab1 = null;
    target.tvTab2 = null;
    target.vTab2 = null;
    target.llTab2 = null;
    target.tvTab3 = null;
    target.vTab3 = null;
    target.llTab3 = null;
    target.nxvPage = null;
    target.tvJoin = null;

    // Detaching the listeners stops the views from holding the anonymous listeners, which keep a
    // reference to the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    llTab0View.setOnClickListener(null);
    llTab0View = null;
    llTab1View.setOnClickListener(null);
    llTab1View = null;
    llTab2View.setOnClickListener(null);
    llTab2View = null;
    llTab3View.setOnClickListener(null);
    llTab3View = null;
    tvJoinView.setOnClickListener(null);
    tvJoinView = null;
  }
}
