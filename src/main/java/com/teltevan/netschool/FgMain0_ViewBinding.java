/*
 * Binds the views of a FgMain0 fragment from an inflated view tree and later releases them. The
 * constructor looks up each required view by id, casts it to the declared widget type and stores
 * it in the target's fields. Four of those views also get a debouncing click listener that
 * forwards to the target's onViewClicked. The binding keeps those four views in its own fields so
 * unbind can detach their listeners. unbind runs once per binding: it clears the target reference
 * first, then nulls every bound field and listener.
 */
package com.teltevan.netschool;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youth.banner.Banner;

public class FgMain0_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks this binding as already released.
   */
  private FgMain0 target;

  /**
   * Kept only so unbind can remove the click listener set on this view; the same holds for the
   * three view fields below.
   */
  private View tvHomeSearchView;

  private View sdHomeHeadpicView;

  private View ivRefreshView;

  private View tvCourseRefreshView;

  @UiThread
  public FgMain0_ViewBinding(final FgMain0 target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.ivTop = Utils.findRequiredViewAsType(source, R.id.iv_top, "field 'ivTop'", ImageView.class);
    // Looked up as a plain View first because the same view serves both the field and the click
    // binding; castView then checks its type.
    view = Utils.findRequiredView(source, R.id.tv_home_search, "field 'tvHomeSearch' and method 'onViewClicked'");
    target.tvHomeSearch = Utils.castView(view, R.id.tv_home_search, "field 'tvHomeSearch'", TextView.class);
    tvHomeSearchView = view;
    // DebouncingOnClickListener ignores a repeat click that arrives before the main thread has
    // handled the first one, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.sd_home_headpic, "field 'sdHomeHeadpic' and method 'onViewClicked'");
    target.sdHomeHeadpic = Utils.castView(view, R.id.sd_home_headpic, "field 'sdHomeHeadpic'", ImageView.class);
    sdHomeHeadpicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lTop = Utils.findRequiredViewAsType(source, R.id.l_top, "field 'lTop'", LinearLayout.class);
    target.top = Utils.findRequiredViewAsType(source, R.id.top, "field 'top'", LinearLayout.class);
    target.bannerHome = Utils.findRequiredViewAsType(source, R.id.banner_home, "field 'bannerHome'", Banner.class);
    target.hlvHomeModule = Utils.findRequiredViewAsType(source, R.id.hlv_home_module, "field 'hlvHomeModule'", RecyclerView.class);
    target.gvHomeLive = Utils.findRequiredViewAsType(source, R.id.gv_home_live, "field 'gvHomeLive'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_refresh, "field 'ivRefresh' and method 'onViewClicked'");
    target.ivRefresh = Utils.castView(view, R.id.iv_refresh, "field 'ivRefresh'", ImageView.class);
    ivRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_course_refresh, "field 'tvCourseRefresh' and method 'onViewClicked'");
    target.tvCourseRefresh = Utils.castView(view, R.id.tv_course_refresh, "field 'tvCourseRefresh'", TextView.class);
    tvCourseRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.gvHomeCourse = Utils.findRequiredViewAsType(source, R.id.gv_home_course, "field 'gvHomeCourse'", RecyclerView.class);
    target.hlvHomeOfflinecoures = Utils.findRequiredViewAsType(source, R.id.hlv_home_offlinecoures, "field 'hlvHomeOfflinecoures'", RecyclerView.class);
    target.sdHomePic = Utils.findRequiredViewAsType(source, R.id.sd_home_pic, "field 'sdHomePic'", ImageView.class);
    target.slvHomeSj = Utils.findRequiredViewAsType(source, R.id.slv_home_sj, "field 'slvHomeSj'", RecyclerView.class);
    target.svHome = Utils.findRequiredViewAsType(source, R.id.sv_home, "field 'svHome'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FgMain0 target = this.target;
    // A second call fails here instead of touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field work so the binding counts as released even if a later step throws.
    this.target = null;

    target.ivTop = null;
    target.tvHomeSearch = null;
    target.llTop = null;
    target.sdHomeHeadpic = null;
    target.lTop = null;
    target.top = null;
    target.bannerHome = null;
    target.hlvHomeModule = null;
    target.gvHomeLive = null;
    target.ivRefresh = null;
    target.tvCourseRefresh = null;
    target.gvHomeCourse = null;
    target.hlvHomeOfflinecoures = null;
    target.sdHomePic = null;
    target.slvHomeSj = null;
    target.svHome = null;

    // Removing the listeners stops these views from holding anonymous classes that capture the
    // target fragment.
    tvHomeSearchView.setOnClickListener(null);
    tvHomeSearchView = null;
    sdHomeHeadpicView.setOnClickListener(null);
    sdHomeHeadpicView = null;
    ivRefreshView.setOnClickListener(null);
    ivRefreshView = null;
    tvCourseRefreshView.setOnClickListener(null);
    tvCourseRefreshView = null;
  }
}
