/*
 * Binds the views of InstitutionFragment0's layout into its fields and wires three "more" labels
 * to the fragment's onViewClicked. The constructor runs once on the UI thread and looks up a
 * banner, three RecyclerViews and three TextViews inside the given root view. unbind later clears
 * those fields and detaches the click listeners the constructor set. Between the two calls this
 * object holds the fragment and the three clickable views, and unbind can succeed only once.
 */
package com.teltevan.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltevan.netschool.R;
import com.youth.banner.Banner;

public class InstitutionFragment0_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings have already been
   * released.
   */
  private InstitutionFragment0 target;

  /**
   * Kept only so that unbind can remove the click listener from each of these views.
   */
  private View tvTeacherMoreView;
  private View tvLiveMoreView;
  private View tvInformationMoreView;

  @UiThread
  public InstitutionFragment0_ViewBinding(final InstitutionFragment0 target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an error quoting the description string if the layout lacks
    // the id or the view is of another type.
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner_institution, "field 'mBanner'", Banner.class);
    view = Utils.findRequiredView(source, R.id.tv_teacher_more, "field 'tvTeacherMore' and method 'onViewClicked'");
    target.tvTeacherMore = Utils.castView(view, R.id.tv_teacher_more, "field 'tvTeacherMore'", TextView.class);
    tvTeacherMoreView = view;
    // The debouncing listener ignores clicks that follow too soon after an accepted one. It passes
    // the clicked view to onViewClicked, so one handler serves all three labels and can tell them
    // apart by the view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.hListview = Utils.findRequiredViewAsType(source, R.id.hlv_institution_list, "field 'hListview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_live_more, "field 'tvLiveMore' and method 'onViewClicked'");
    target.tvLiveMore = Utils.castView(view, R.id.tv_live_more, "field 'tvLiveMore'", TextView.class);
    tvLiveMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ngvListview = Utils.findRequiredViewAsType(source, R.id.ngv_instition_list, "field 'ngvListview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_information_more, "field 'tvInformationMore' and method 'onViewClicked'");
    target.tvInformationMore = Utils.castView(view, R.id.tv_information_more, "field 'tvInformationMore'", TextView.class);
    tvInformationMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.slvListview = Utils.findRequiredViewAsType(source, R.id.slv_institution_information, "field 'slvListview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InstitutionFragment0 target = this.target;
    // The target is moved into a local and the field is nulled first, so a second call throws
    // instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBanner = null;
    target.tvTeacherMore = null;
    target.hListview = null;
    target.tvLiveMore = null;
    target.ngvListview = null;
    target.tvInformationMore = null;
    target.slvListview = null;

    // Each listener holds the fragment, so it is removed here; a listener left set would keep the
    // fragment reachable from the view.
    tvTeacherMoreView.setOnClickListener(null);
    tvTeacherMoreView = null;
    tvLiveMoreView.setOnClickListener(null);
    tvLiveMoreView = null;
    tvInformationMoreView.setOnClickListener(null);
    tvInformationMoreView = null;
  }
}
