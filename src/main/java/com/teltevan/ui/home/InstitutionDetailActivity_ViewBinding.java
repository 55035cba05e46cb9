/*
 * Connects the activity's view fields to views found under a root view, and sends clicks on twelve
 * of those views to the activity's single onViewClicked method. The constructor looks up each id,
 * checks its type, stores it in the matching field and, for clickable views, attaches a listener.
 * It also keeps its own reference to each clickable view. unbind later clears the activity's
 * fields, then uses those references to detach the listeners. One binding instance supports a
 * single unbind, after which target is null.
 */
package com.teltevan.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltevan.netschool.R;

public class InstitutionDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind sets it to null, so a null value also marks this
   * binding as already cleared.
   */
  private InstitutionDetailActivity target;

  /**
   * Each clickable view is also kept here because unbind nulls the activity's fields first and
   * would otherwise have no way to reach these views to remove their listeners.
   */
  private View view2131690166;

  private View view2131690155;

  private View view2131690156;

  private View view2131690157;

  private View view2131690158;

  private View view2131690160;

  private View view2131690161;

  private View view2131690164;

  private View view2131690170;

  private View view2131690173;

  private View view2131690175;

  private View view2131690177;

  /**
   * Uses the window's decor view as the search root, so the activity's layout must already be in
   * its window; any id not found there makes findRequiredView throw.
   */
  @UiThread
  public InstitutionDetailActivity_ViewBinding(InstitutionDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InstitutionDetailActivity_ViewBinding(final InstitutionDetailActivity target,
      View source) {
    // Stored before any lookup so unbind can reach the activity later.
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent under source; the description string only feeds
    // that error message. castView then checks the found view is a TextView before assigning.
    view = Utils.findRequiredView(source, R.id.tv_institution_tab0, "field 'mTab0' and method 'onViewClicked'");
    target.mTab0 = Utils.castView(view, R.id.tv_institution_tab0, "field 'mTab0'", TextView.class);
    // Kept so unbind can later clear this view's listener.
    view2131690166 = view;
    // The debouncing listener collapses rapid repeated taps, so a quick double tap does not run
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All twelve listeners call this same method, so the activity must tell the views apart by
        // the id of p0.
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler use findRequiredViewAsType, which finds and type-checks in one
    // call and needs no extra reference for unbind.
    target.tvTab1 = Utils.findRequiredViewAsType(source, R.id.tv_institution_tab1, "field 'tvTab1'", TextView.class);
    target.ivab1 = Utils.findRequiredViewAsType(source, R.id.iv_institution_tab1, "field 'ivab1'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_institution_tab1, "field 'mTab1' and method 'onViewClicked'");
    target.mTab1 = Utils.castView(view, R.id.ll_institution_tab1, "field 'mTab1'", LinearLayout.class);
    view2131690155 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_institution_tab2, "field 'mTab2' and method 'onViewClicked'");
    target.mTab2 = Utils.castView(view, R.id.tv_institution_tab2, "field 'mTab2'", TextView.class);
    view2131690156 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_institution_tab3, "field 'mTab3' and method 'onViewClicked'");
    target.mTab3 = Utils.castView(view, R.id.tv_institution_tab3, "field 'mTab3'", TextView.class);
    view2131690157 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llTab = Utils.findRequiredViewAsType(source, R.id.ll_tab, "field 'llTab'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onViewClicked'");
    target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    view2131690164 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_search, "field 'llSearch' and method 'onViewClicked'");
    target.llSearch = Utils.castView(view, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
    view2131690170 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llInstitutionTitle = Utils.findRequiredViewAsType(source, R.id.ll_institution_title, "field 'llInstitutionTitle'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.sd_institution_pic, "field 'mPic' and method 'onViewClicked'");
    target.mPic = Utils.castView(view, R.id.sd_institution_pic, "field 'mPic'", ImageView.class);
    view2131690173 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mName = Utils.findRequiredViewAsType(source, R.id.tv_institution_name, "field 'mName'", TextView.class);
    // These two are bound as plain View with no cast, so any view type at these ids is accepted.
    target.mApprove0 = Utils.findRequiredView(source, R.id.v_institution_approve0, "field 'mApprove0'");
    target.mApprove1 = Utils.findRequiredView(source, R.id.v_institution_approve1, "field 'mApprove1'");
    target.llInstitutionName = Utils.findRequiredViewAsType(source, R.id.ll_institution_name, "field 'llInstitutionName'", LinearLayout.class);
    target.ivVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'ivVip'", ImageView.class);
    target.tvInstitutionLv = Utils.findRequiredViewAsType(source, R.id.tv_institution_lv, "field 'tvInstitutionLv'", TextView.class);
    target.ivStar = Utils.findRequiredViewAsType(source, R.id.iv_star, "field 'ivStar'", ImageView.class);
    target.llLv = Utils.findRequiredViewAsType(source, R.id.ll_lv, "field 'llLv'", LinearLayout.class);
    target.ivInsFav = Utils.findRequiredViewAsType(source, R.id.iv_ins_fav, "field 'ivInsFav'", ImageView.class);
    target.tvFav = Utils.findRequiredViewAsType(source, R.id.tv_institution_fav, "field 'tvFav'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_institution_fav, "field 'llInstitutionFav' and method 'onViewClicked'");
    target.llInstitutionFav = Utils.castView(view, R.id.ll_institution_fav, "field 'llInstitutionFav'", LinearLayout.class);
    view2131690175 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivInsZan = Utils.findRequiredViewAsType(source, R.id.iv_ins_zan, "field 'ivInsZan'", ImageView.class);
    target.tvZan = Utils.findRequiredViewAsType(source, R.id.tv_institution_zan, "field 'tvZan'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_institution_zan, "field 'llInstitutionZan' and method 'onViewClicked'");
    target.llInstitutionZan = Utils.castView(view, R.id.ll_institution_zan, "field 'llInstitutionZan'", LinearLayout.class);
    view2131690177 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.fl = Utils.findRequiredViewAsType(source, R.id.fl, "field 'fl'", FrameLayout.class);
    // The view at this id must be a FrameLayout or the cast check throws during binding.
    target.nvpInstitution = Utils.findRequiredViewAsType(source, R.id.nvp_institution, "field 'nvpInstitution'", FrameLayout.class);
    target.tvInstitutionComment = Utils.findRequiredViewAsType(source, R.id.tv_institution_comment, "field 'tvInstitutionComment'", TextView.class);
    // The last three clickable views are bound after the non-clickable ones; that order does not
    // matter, because each lookup is independent of the others.
    view = Utils.findRequiredView(source, R.id.ll_institution_comment, "field 'llInstitutionComment' and method 'onViewClicked'");
    target.llInstitutionComment = Utils.castView(view, R.id.ll_institution_comment, "field 'llInstitutionComment'", LinearLayout.class);
    view2131690160 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_institution_qa, "field 'llInstitutionQa' and method 'onViewClicked'");
    target.llInstitutionQa = Utils.castView(view, R.id.ll_institution_qa, "field 'llInstitutionQa'", LinearLayout.class);
    view2131690161 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_institution_leaveword, "field 'llInstitutionLeaveword' and method 'onViewClicked'");
    target.llInstitutionLeaveword = Utils.castView(view, R.id.ll_institution_leaveword, "field 'llInstitutionLeaveword'", LinearLayout.class);
    view2131690158 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InstitutionDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that this binding is marked spent even while the rest of the
    // method runs.
    this.target = null;

    // Nulls exactly the 31 fields the constructor assigned, so the activity holds no view
    // references after unbinding.
    target.mTab0 = null;
    target.tvTab1 = null;
    target.ivab1 = null;
    target.mTab1 = null;
    target.mTab2 = null;
    target.mTab3 = null;
    target.llTab = null;
    target.rlBack = null;
    target.llSearch = null;
    target.llInstitutionTitle = null;
    target.mPic = null;
    target.mName = null;
    target.mApprove0 = null;
    target.mApprove1 = null;
    target.llInstitutionName = null;
    target.ivVip = null;
    target.tvInstitutionLv = null;
    target.ivStar = null;
    target.llLv = null;
    target.ivInsFav = null;
    target.tvFav = null;
    target.llInstitutionFav = null;
    target.ivInsZan = null;
    target.tvZan = null;
    target.llInstitutionZan = null;
    target.fl = null;
    target.nvpInstitution = null;
    target.tvInstitutionComment = null;
    target.llInstitutionComment = null;
    target.llInstitutionQa = null;
    target.llInstitutionLeaveword = null;

    // Removing each listener drops the anonymous classes that capture target, so the views no
    // longer keep the activity reachable.
    view2131690166.setOnClickListener(null);
    view2131690166 = null;
    view2131690155.setOnClickListener(null);
    view2131690155 = null;
    view2131690156.setOnClickListener(null);
    view2131690156 = null;
    view2131690157.setOnClickListener(null);
    view2131690157 = null;
    view2131690164.setOnClickListener(null);
    view2131690164 = null;
    view2131690170.setOnClickListener(null);
    view2131690170 = null;
    view2131690173.setOnClickListener(null);
    view2131690173 = null;
    view2131690175.setOnClickListener(null);
    view2131690175 = null;
    view2131690177.setOnClickListener(null);
    view2131690177 = null;
    view2131690160.setOnClickListener(null);
    view2131690160 = null;
    view2131690161.setOnClickListener(null);
    view2131690161 = null;
    view2131690158.setOnClickListener(null);
    view2131690158 = null;
  }
}
