/*
 * Wires FgcourseTab0's annotated fields to views in the given layout and sends clicks on the
 * consult row and the apply label to onViewClicked; unbind undoes all of it. Every lookup is
 * required, so a layout missing any of these ids fails during binding with the quoted field name
 * in the error. The constructor must run before the fragment touches its view fields, and unbind
 * may run only once per binding.
 */
package com.teltevan.ui.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltevan.netschool.R;

public class FgcourseTab0_ViewBinding implements Unbinder {
  private FgcourseTab0 target;

  /**
   * The two clicked views are kept so unbind can detach their listeners.
   */
  private View view2131690138;

  private View view2131690139;

  @UiThread
  public FgcourseTab0_ViewBinding(final FgcourseTab0 target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_fragment_intro_title, "field 'title'", TextView.class);
    target.countpid = Utils.findRequiredViewAsType(source, R.id.tv_fragment_intro_countpid, "field 'countpid'", TextView.class);
    target.bugcount = Utils.findRequiredViewAsType(source, R.id.tv_fragment_intro_buycount, "field 'bugcount'", TextView.class);
    target.pf = Utils.findRequiredViewAsType(source, R.id.tv_fragment_intro_pf, "field 'pf'", TextView.class);
    target.shixian = Utils.findRequiredViewAsType(source, R.id.tv_fragment_intro_shixian, "field 'shixian'", TextView.class);
    target.nouser = Utils.findRequiredViewAsType(source, R.id.tv_fragment_intro_nouser, "field 'nouser'", TextView.class);
    target.hListView = Utils.findRequiredViewAsType(source, R.id.hlv_fragment_intro_user, "field 'hListView'", RecyclerView.class);
    target.target = Utils.findRequiredViewAsType(source, R.id.tv_fragment_intro_target, "field 'target'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_fragment_intro_teacher, "field 'mListView'", RecyclerView.class);
    target.intro = Utils.findRequiredViewAsType(source, R.id.tv_fragment_intro_intro, "field 'intro'", TextView.class);
    target.svIntro = Utils.findRequiredViewAsType(source, R.id.sv_intro, "field 'svIntro'", ScrollView.class);
    // This view is both a bound field and a click source, so the untyped view is kept for the
    // listener and the cast copy goes to the field.
    view = Utils.findRequiredView(source, R.id.ll_intro_consult, "field 'mConsult' and method 'onViewClicked'");
    target.mConsult = Utils.castView(view, R.id.ll_intro_consult, "field 'mConsult'", LinearLayout.class);
    view2131690138 = view;
    // The debouncing listener ignores a tap that arrives before its reset has been posted back to
    // the main thread, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_intro_apply, "field 'apply' and method 'onViewClicked'");
    target.apply = Utils.castView(view, R.id.tv_intro_apply, "field 'apply'", TextView.class);
    view2131690139 = view;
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
    FgcourseTab0 target = this.target;
    // A second unbind throws, so each binding must be released exactly once, as onDestroyView
    // does.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The nulled fields are what the fragment's asynchronous callbacks test, through title==null,
    // to tell that the views are gone.
    target.title = null;
    target.countpid = null;
    target.bugcount = null;
    target.pf = null;
    target.shixian = null;
    target.nouser = null;
    target.hListView = null;
    target.target = null;
    target.mListView = null;
    target.intro = null;
    target.svIntro = null;
    target.mConsult = null;
    target.apply = null;

    // Clearing the listeners stops the views from keeping the fragment reachable through the click
    // callbacks.
    view2131690138.setOnClickListener(null);
    view2131690138 = null;
    view2131690139.setOnClickListener(null);
    view2131690139 = null;
  }
}
