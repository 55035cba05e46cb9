/*
 * Binds the views of an FgMain1 layout into the fragment's fields and routes clicks on six of them
 * to its onViewClicked(View). The constructor looks up and type-checks every view at once, so a
 * missing id or wrong widget type fails at bind time rather than later. Six views with listeners
 * are also kept here, so that unbind() can detach their listeners after clearing the fragment's
 * fields. unbind() may run only once per binding.
 */
package com.teltevan.netschool;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FgMain1_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(); a null value marks a binding that has already
   * been released.
   */
  private FgMain1 target;

  /**
   * These six fields exist only so unbind() can reach the views whose listeners it must remove;
   * the fragment's own fields are nulled first and cannot be used for that.
   */
  private View viewIvRecently;
  private View viewTvTeamgroupTitle;
  private View viewIvCoursesSeach;
  private View viewRlCourseDb;
  private View viewRlCourseLive;
  private View viewRlCourseFace;

  @UiThread
  public FgMain1_ViewBinding(final FgMain1 target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_recently, "field 'ivRecently' and method 'onViewClicked'");
    target.ivRecently = Utils.castView(view, R.id.iv_recently, "field 'ivRecently'", ImageView.class);
    viewIvRecently = view;
    // The debouncing listener drops repeat clicks that arrive before the main thread handles the
    // reset it posts after the first one, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_teamgroup_title, "field 'tvTeamgroupTitle' and method 'onViewClicked'");
    target.tvTeamgroupTitle = Utils.castView(view, R.id.tv_teamgroup_title, "field 'tvTeamgroupTitle'", TextView.class);
    viewTvTeamgroupTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_courses_seach, "field 'ivCoursesSeach' and method 'onViewClicked'");
    target.ivCoursesSeach = Utils.castView(view, R.id.iv_courses_seach, "field 'ivCoursesSeach'", ImageView.class);
    viewIvCoursesSeach = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The text and indicator view of each course tab get no listener; only the enclosing
    // RelativeLayout bound next reacts to taps.
    target.tvCourseDb = Utils.findRequiredViewAsType(source, R.id.tv_course_db, "field 'tvCourseDb'", TextView.class);
    target.vCourseDb = Utils.findRequiredView(source, R.id.v_course_db, "field 'vCourseDb'");
    view = Utils.findRequiredView(source, R.id.rl_course_db, "field 'rlCourseDb' and method 'onViewClicked'");
    target.rlCourseDb = Utils.castView(view, R.id.rl_course_db, "field 'rlCourseDb'", RelativeLayout.class);
    viewRlCourseDb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCourseLive = Utils.findRequiredViewAsType(source, R.id.tv_course_live, "field 'tvCourseLive'", TextView.class);
    target.vCourseLive = Utils.findRequiredView(source, R.id.v_course_live, "field 'vCourseLive'");
    view = Utils.findRequiredView(source, R.id.rl_course_live, "field 'rlCourseLive' and method 'onViewClicked'");
    target.rlCourseLive = Utils.castView(view, R.id.rl_course_live, "field 'rlCourseLive'", RelativeLayout.class);
    viewRlCourseLive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCourseFace = Utils.findRequiredViewAsType(source, R.id.tv_course_face, "field 'tvCourseFace'", TextView.class);
    target.vCourseFace = Utils.findRequiredView(source, R.id.v_course_face, "field 'vCourseFace'");
    view = Utils.findRequiredView(source, R.id.rl_course_face, "field 'rlCourseFace' and method 'onViewClicked'");
    target.rlCourseFace = Utils.castView(view, R.id.rl_course_face, "field 'rlCourseFace'", RelativeLayout.class);
    viewRlCourseFace = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The list and refresh layout are bound for field access only; no click handling is attached
    // to them.
    target.plvCourseList = Utils.findRequiredViewAsType(source, R.id.plv_course_list, "field 'plvCourseList'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading and clearing target before any other work makes a second unbind() throw instead of
    // nulling an already released fragment.
    FgMain1 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the fragment's references to this layout so the old view
    // tree can be collected after the view is destroyed.
    target.ivRecently = null;
    target.tvTeamgroupTitle = null;
    target.ivCoursesSeach = null;
    target.tvCourseDb = null;
    target.vCourseDb = null;
    target.rlCourseDb = null;
    target.tvCourseLive = null;
    target.vCourseLive = null;
    target.rlCourseLive = null;
    target.tvCourseFace = null;
    target.vCourseFace = null;
    target.rlCourseFace = null;
    target.plvCourseList = null;
    target.refreshLayout = null;

    // Removing each listener matters because every anonymous listener captures target; left in
    // place, they would keep the fragment reachable from the views.
    viewIvRecently.setOnClickListener(null);
    viewIvRecently = null;
    viewTvTeamgroupTitle.setOnClickListener(null);
    viewTvTeamgroupTitle = null;
    viewIvCoursesSeach.setOnClickListener(null);
    viewIvCoursesSeach = null;
    viewRlCourseDb.setOnClickListener(null);
    viewRlCourseDb = null;
    viewRlCourseLive.setOnClickListener(null);
    viewRlCourseLive = null;
    viewRlCourseFace.setOnClickListener(null);
    viewRlCourseFace = null;
  }
}
