/*
 * Connects TeacherListActivity's annotated fields and its click handler to the views of its
 * layout, and undoes that connection in unbind. The constructor looks up each required id in the
 * source view, casts it to the field's type and stores it on the activity. The seven clickable
 * views are also kept here, each with a debouncing listener that forwards to onViewClicked. unbind
 * clears the activity's fields and removes those listeners, and may run only once per instance.
 */
package com.teltevan.ui.home;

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

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.teltevan.netschool.R;

public class TeacherListActivity_ViewBinding implements Unbinder {
  /**
   * This is null after unbind, which lets a second unbind detect it and throw.
   */
  private TeacherListActivity target;

  /**
   * These are kept apart from the activity's fields so that unbind can still detach listeners
   * after those fields have been nulled.
   */
  private View viewIvBack;
  private View viewTvTeamgroupTitle;
  private View viewIvCoursesSeach;
  private View viewLlTab0;
  private View viewLlTab1;
  private View viewLlTab2;
  private View viewLlTab3;

  @UiThread
  public TeacherListActivity_ViewBinding(TeacherListActivity target) {
    // The one-argument form searches the window's decor view, which holds the whole activity
    // content, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TeacherListActivity_ViewBinding(final TeacherListActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the exception ButterKnife raises when
    // the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // DebouncingOnClickListener drops rapid repeat clicks before forwarding. Every clickable view
    // here shares onViewClicked, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The title view gets a forwarding listener as well, even though onViewClicked has no case for
    // its id.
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
    // Views without a click handler need only a lookup and a cast, which this one call does.
    target.tvTab0 = Utils.findRequiredViewAsType(source, R.id.tv_tab0, "field 'tvTab0'", TextView.class);
    target.ivTab0 = Utils.findRequiredViewAsType(source, R.id.iv_tab0, "field 'ivTab0'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_tab0, "field 'llTab0' and method 'onViewClicked'");
    target.llTab0 = Utils.castView(view, R.id.ll_tab0, "field 'llTab0'", LinearLayout.class);
    viewLlTab0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTab1 = Utils.findRequiredViewAsType(source, R.id.tv_tab1, "field 'tvTab1'", TextView.class);
    target.ivTab1 = Utils.findRequiredViewAsType(source, R.id.iv_tab1, "field 'ivTab1'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_tab1, "field 'llTab1' and method 'onViewClicked'");
    target.llTab1 = Utils.castView(view, R.id.ll_tab1, "field 'llTab1'", LinearLayout.class);
    viewLlTab1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTab2 = Utils.findRequiredViewAsType(source, R.id.tv_tab2, "field 'tvTab2'", TextView.class);
    target.ivTab2 = Utils.findRequiredViewAsType(source, R.id.iv_tab2, "field 'ivTab2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_tab2, "field 'llTab2' and method 'onViewClicked'");
    target.llTab2 = Utils.castView(view, R.id.ll_tab2, "field 'llTab2'", LinearLayout.class);
    viewLlTab2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTab3 = Utils.findRequiredViewAsType(source, R.id.tv_tab3, "field 'tvTab3'", TextView.class);
    target.ivTab3 = Utils.findRequiredViewAsType(source, R.id.iv_tab3, "field 'ivTab3'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_tab3, "field 'llTab3' and method 'onViewClicked'");
    target.llTab3 = Utils.castView(view, R.id.ll_tab3, "field 'llTab3'", LinearLayout.class);
    viewLlTab3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The list and the refresh layout are bound last, and onCreate uses both right after binding
    // returns.
    target.plvTeacherlistList = Utils.findRequiredViewAsType(source, R.id.plv_teacherlist_list, "field 'plvTeacherlistList'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeacherListActivity target = this.target;
    // target is read into a local and then the field is nulled, so a repeated call throws instead
    // of touching an activity whose fields were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTeamgroupTitle = null;
    target.ivCoursesSeach = null;
    target.tvTab0 = null;
    target.ivTab0 = null;
    target.llTab0 = null;
    target.tvTab1 = null;
    target.ivTab1 = null;
    target.llTab1 = null;
    target.tvTab2 = null;
    target.ivTab2 = null;
    target.llTab2 = null;
    target.tvTab3 = null;
    target.ivTab3 = null;
    target.llTab3 = null;
    target.plvTeacherlistList = null;
    target.refreshLayout = null;

    // The listeners are removed through the retained views, because the activity fields above are
    // already null.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvTeamgroupTitle.setOnClickListener(null);
    viewTvTeamgroupTitle = null;
    viewIvCoursesSeach.setOnClickListener(null);
    viewIvCoursesSeach = null;
    viewLlTab0.setOnClickListener(null);
    viewLlTab0 = null;
    viewLlTab1.setOnClickListener(null);
    viewLlTab1 = null;
    viewLlTab2.setOnClickListener(null);
    viewLlTab2 = null;
    viewLlTab3.setOnClickListener(null);
    viewLlTab3 = null;
  }
}
