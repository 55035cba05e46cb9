/*
 * ButterKnife view binding for LocalPlayerAc that assigns the required fl_player FrameLayout to
 * flPlayer and clears it on unbind, throwing if unbind runs twice.
 */
package com.teltevan.ui.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltevan.netschool.R;

public class LocalPlayerAc_ViewBinding implements Unbinder {
  private LocalPlayerAc target;

  @UiThread
  public LocalPlayerAc_ViewBinding(LocalPlayerAc target) {
    // The one-argument form searches the activity's window decor view, so setContentView must
    // already have run, as it does in LocalPlayerAc.onCreate before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocalPlayerAc_ViewBinding(LocalPlayerAc target, View source) {
    this.target = target;

    target.flPlayer = Utils.findRequiredViewAsType(source, R.id.fl_player, "field 'flPlayer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalPlayerAc target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flPlayer = null;
  }
}
