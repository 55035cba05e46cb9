/*
 * ButterKnife view binding for FgcourseTab3: the constructor fetches the required fl_parent
 * FrameLayout from source into flParent, and unbind nulls that field and the target reference so
 * the fragment stops holding the view.
 */
package com.teltevan.ui.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltevan.netschool.R;

public class FgcourseTab3_ViewBinding implements Unbinder {
  private FgcourseTab3 target;

  @UiThread
  public FgcourseTab3_ViewBinding(FgcourseTab3 target, View source) {
    this.target = target;

    target.flParent = Utils.findRequiredViewAsType(source, R.id.fl_parent, "field 'flParent'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FgcourseTab3 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flParent = null;
  }
}
