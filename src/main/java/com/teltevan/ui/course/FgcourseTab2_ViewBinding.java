/*
 * ButterKnife view binding for FgcourseTab2: the constructor finds the required RecyclerView by id
 * in source and assigns it to rcvList, and unbind clears that field and the stored target.
 */
package com.teltevan.ui.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltevan.netschool.R;

public class FgcourseTab2_ViewBinding implements Unbinder {
  private FgcourseTab2 target;

  @UiThread
  public FgcourseTab2_ViewBinding(FgcourseTab2 target, View source) {
    this.target = target;

    target.rcvList = Utils.findRequiredViewAsType(source, R.id.plv_fragment_data_list, "field 'rcvList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FgcourseTab2 target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvList = null;
  }
}
