/*
 * Connects a MyQAActivity's back row, title views, two tab rows with their labels and indicators,
 * and its RecyclerView to the activity's fields. Clicks on the back row and both tab rows all go
 * to target.onViewClicked, which picks its action by view id. unbind nulls every field set here
 * and detaches the three click listeners.
 */
package com.teltevan.ui.mine;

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

import com.teltevan.netschool.R;

public class MyQAActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, so a repeated unbind is detected.
   */
  private MyQAActivity target;

  /**
   * These references outlive the target's fields so unbind can detach the listeners after nulling
   * those fields.
   */
  private View rlBackView;
  private View rlQaQView;
  private View rlQaAView;

  @UiThread
  public MyQAActivity_ViewBinding(MyQAActivity target) {
    // Searches from the decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyQAActivity_ViewBinding(final MyQAActivity target, View source) {
    this.target = target;

    View view;
    target.zxFanhui = Utils.findRequiredViewAsType(source, R.id.zx_fanhui, "field 'zxFanhui'", ImageView.class);
    // The description string names the field and method in ButterKnife's error if rl_back is
    // missing or is not a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onViewClicked'");
    target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    rlBackView = view;
    // Repeat clicks that come in before the first one is handled are dropped, so a fast double tap
    // on back does not run onBackPressed twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textView1 = Utils.findRequiredViewAsType(source, R.id.textView1, "field 'textView1'", TextView.class);
    target.relayout = Utils.findRequiredViewAsType(source, R.id.relayout, "field 'relayout'", RelativeLayout.class);
    // The tab label and indicator for the question tab go into mTq and mVq, the fields
    // onViewClicked recolors and shows or hides.
    target.mTq = Utils.findRequiredViewAsType(source, R.id.tv_qa_subject, "field 'mTq'", TextView.class);
    target.mVq = Utils.findRequiredView(source, R.id.v_qa_subject, "field 'mVq'");
    view = Utils.findRequiredView(source, R.id.rl_qa_q, "field 'rlQaQ' and method 'onViewClicked'");
    target.rlQaQ = Utils.castView(view, R.id.rl_qa_q, "field 'rlQaQ'", RelativeLayout.class);
    rlQaQView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTa = Utils.findRequiredViewAsType(source, R.id.tv_qa_article, "field 'mTa'", TextView.class);
    target.mVa = Utils.findRequiredView(source, R.id.v_qa_article, "field 'mVa'");
    view = Utils.findRequiredView(source, R.id.rl_qa_a, "field 'rlQaA' and method 'onViewClicked'");
    target.rlQaA = Utils.castView(view, R.id.rl_qa_a, "field 'rlQaA'", RelativeLayout.class);
    rlQaAView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // pl_qa_listview becomes rcvList, the list that loadQa fills.
    target.rcvList = Utils.findRequiredViewAsType(source, R.id.pl_qa_listview, "field 'rcvList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyQAActivity target = this.target;
    // Calling unbind a second time throws instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.zxFanhui = null;
    target.rlBack = null;
    target.textView1 = null;
    target.relayout = null;
    target.mTq = null;
    target.mVq = null;
    target.rlQaQ = null;
    target.mTa = null;
    target.mVa = null;
    target.rlQaA = null;
    target.rcvList = null;

    // Removing the listeners stops the views from calling onViewClicked on the activity after it
    // is released.
    rlBackView.setOnClickListener(null);
    rlBackView = null;
    rlQaQView.setOnClickListener(null);
    rlQaQView = null;
    rlQaAView.setOnClickListener(null);
    rlQaAView = null;
  }
}
