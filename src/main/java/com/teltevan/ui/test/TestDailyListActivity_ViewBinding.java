/*
 * Connects the activity's view fields to views in its layout and disconnects them again. The
 * two-argument constructor looks up each id under the given root view and assigns the result to
 * the matching field, and unbind sets the same fields back to null.
 */
package com.teltevan.ui.test;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltevan.netschool.R;
import com.teltevan.utils.CircleProgressBar;

public class TestDailyListActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind clears it; null afterwards signals that the bindings are
   * gone.
   */
  private TestDailyListActivity target;

  @UiThread
  public TestDailyListActivity_ViewBinding(TestDailyListActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set when
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TestDailyListActivity_ViewBinding(TestDailyListActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view is not of the given
    // class; the quoted field name appears in that error message.
    target.back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'back'", ImageView.class);
    target.textView1 = Utils.findRequiredViewAsType(source, R.id.textView1, "field 'textView1'", TextView.class);
    target.biaotilan = Utils.findRequiredViewAsType(source, R.id.biaotilan, "field 'biaotilan'", RelativeLayout.class);
    target.mySjnum = Utils.findRequiredViewAsType(source, R.id.tv_daily_allsj, "field 'mySjnum'", TextView.class);
    target.tvSbName = Utils.findRequiredViewAsType(source, R.id.tv_daily_subjectname, "field 'tvSbName'", TextView.class);
    target.myCSubject = Utils.findRequiredViewAsType(source, R.id.ll_daily_allbt, "field 'myCSubject'", LinearLayout.class);
    target.rcvWeek = Utils.findRequiredViewAsType(source, R.id.hlv_daily_day, "field 'rcvWeek'", RecyclerView.class);
    target.mCpBar = Utils.findRequiredViewAsType(source, R.id.cp_testdaily_score, "field 'mCpBar'", CircleProgressBar.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_testdaily_score, "field 'tvScore'", TextView.class);
    target.mistake = Utils.findRequiredViewAsType(source, R.id.ll_testdaily_erroes, "field 'mistake'", LinearLayout.class);
    target.analysis = Utils.findRequiredViewAsType(source, R.id.ll_testdaily_analysis, "field 'analysis'", LinearLayout.class);
    target.mDone = Utils.findRequiredViewAsType(source, R.id.ll_testscore_already, "field 'mDone'", LinearLayout.class);
    target.Btn = Utils.findRequiredViewAsType(source, R.id.tv_testdetail_btn, "field 'Btn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestDailyListActivity target = this.target;
    // A second unbind call fails here instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The activity reference is cleared before the fields, so this binding no longer holds the
    // activity.
    this.target = null;

    // Nulls exactly the thirteen fields assigned in the constructor; a field added there must also
    // be cleared here.
    target.back = null;
    target.textView1 = null;
    target.biaotilan = null;
    target.mySjnum = null;
    target.tvSbName = null;
    target.myCSubject = null;
    target.rcvWeek = null;
    target.mCpBar = null;
    target.tvScore = null;
    target.mistake = null;
    target.analysis = null;
    target.mDone = null;
    target.Btn = null;
  }
}
