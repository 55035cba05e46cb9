/*
 * Connects LeaveWordsActivity's annotated fields to views in its layout and forwards clicks on the
 * back button and the three tab rows to onViewClicked. The constructor looks up each id under the
 * source view, casts it to the field's type and stores it on the target. unbind later clears those
 * fields and the four click listeners, and it can run only once per binding.
 */
package com.teltevan.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltevan.netschool.R;

public class LeaveWordsActivity_ViewBinding implements Unbinder {
  private LeaveWordsActivity target;

  private View rlBackView;

  private View rlLeavewordAllView;

  private View rlLeavewordAlreadyView;

  private View rlLeavewordYetView;

  @UiThread
  public LeaveWordsActivity_ViewBinding(LeaveWordsActivity target) {
    // Given only an activity, the window's decor view is the root searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LeaveWordsActivity_ViewBinding(final LeaveWordsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error naming this field and method if the id is absent, so a
    // layout missing any of these ids makes binding throw.
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onViewClicked'");
    target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    // The clickable views are kept here so that unbind can detach their listeners after the
    // target's fields are cleared.
    rlBackView = view;
    // ButterKnife's debouncing listener ignores a repeated click that arrives before the previous
    // one has been handled, then passes the clicked view to onViewClicked, which switches on its
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.textView1 = Utils.findRequiredViewAsType(source, R.id.textView1, "field 'textView1'", TextView.class);
    target.relayout = Utils.findRequiredViewAsType(source, R.id.relayout, "field 'relayout'", RelativeLayout.class);
    target.mAll = Utils.findRequiredViewAsType(source, R.id.tv_leaveword_all, "field 'mAll'", TextView.class);
    // Underline views are bound as plain View, so no cast is needed.
    target.mAllv = Utils.findRequiredView(source, R.id.tv_leaveword_all_v, "field 'mAllv'");
    view = Utils.findRequiredView(source, R.id.rl_leaveword_all, "field 'rlLeavewordAll' and method 'onViewClicked'");
    target.rlLeavewordAll = Utils.castView(view, R.id.rl_leaveword_all, "field 'rlLeavewordAll'", RelativeLayout.class);
    rlLeavewordAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mAlready = Utils.findRequiredViewAsType(source, R.id.tv_leaveword_already, "field 'mAlready'", TextView.class);
    target.mAlreadyv = Utils.findRequiredView(source, R.id.tv_leaveword_already_v, "field 'mAlreadyv'");
    view = Utils.findRequiredView(source, R.id.rl_leaveword_already, "field 'rlLeavewordAlready' and method 'onViewClicked'");
    target.rlLeavewordAlready = Utils.castView(view, R.id.rl_leaveword_already, "field 'rlLeavewordAlready'", RelativeLayout.class);
    rlLeavewordAlreadyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mYet = Utils.findRequiredViewAsType(source, R.id.tv_leaveword_yet, "field 'mYet'", TextView.class);
    target.mYetv = Utils.findRequiredView(source, R.id.tv_leaveword_yet_v, "field 'mYetv'");
    view = Utils.findRequiredView(source, R.id.rl_leaveword_yet, "field 'rlLeavewordYet' and method 'onViewClicked'");
    target.rlLeavewordYet = Utils.castView(view, R.id.rl_leaveword_yet, "field 'rlLeavewordYet'", RelativeLayout.class);
    rlLeavewordYetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.rcvList = Utils.findRequiredViewAsType(source, R.id.pl_leaveword_listview, "field 'rcvList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LeaveWordsActivity target = this.target;
    // A second unbind finds target already null and throws, which makes unbinding a one-time step.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlBack = null;
    target.textView1 = null;
    target.relayout = null;
    target.mAll = null;
    target.mAllv = null;
    target.rlLeavewordAll = null;
    target.mAlready = null;
    target.mAlreadyv = null;
    target.rlLeavewordAlready = null;
    target.mYet = null;
    target.mYetv = null;
    target.rlLeavewordYet = null;
    target.rcvList = null;

    // Detaching each listener stops the views from keeping a reference to the activity through the
    // callbacks.
    rlBackView.setOnClickListener(null);
    rlBackView = null;
    rlLeavewordAllView.setOnClickListener(null);
    rlLeavewordAllView = null;
    rlLeavewordAlreadyView.setOnClickListener(null);
    rlLeavewordAlreadyView = null;
    rlLeavewordYetView.setOnClickListener(null);
    rlLeavewordYetView = null;
  }
}
