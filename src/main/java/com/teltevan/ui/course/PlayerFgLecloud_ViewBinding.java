/*
 * Binds PlayerFgLecloud's views. The constructor finds the required videoContainer in the source
 * view, typed as a FrameLayout, and assigns it to the fragment. unbind clears the field and drops
 * the target.
 */
package com.teltevan.ui.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltevan.netschool.R;

public class PlayerFgLecloud_ViewBinding implements Unbinder {
  private PlayerFgLecloud target;

  @UiThread
  public PlayerFgLecloud_ViewBinding(PlayerFgLecloud target, View source) {
    this.target = target;

    target.videoContainer = Utils.findRequiredViewAsType(source, R.id.videoContainer, "field 'videoContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerFgLecloud target = this.target;
    // Calling unbind twice throws, because the first call set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoContainer = null;
  }
}
