/*
 * Binds PlayerFgLecloudLive's views. The constructor finds the required videoContainer in the
 * source view as a RelativeLayout and assigns it to the fragment. unbind clears that field and
 * drops the target.
 */
package com.teltevan.ui.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltevan.netschool.R;

public class PlayerFgLecloudLive_ViewBinding implements Unbinder {
  private PlayerFgLecloudLive target;

  @UiThread
  public PlayerFgLecloudLive_ViewBinding(PlayerFgLecloudLive target, View source) {
    this.target = target;

    target.videoContainer = Utils.findRequiredViewAsType(source, R.id.videoContainer, "field 'videoContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerFgLecloudLive target = this.target;
    // A second unbind throws, because the first one set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoContainer = null;
  }
}
