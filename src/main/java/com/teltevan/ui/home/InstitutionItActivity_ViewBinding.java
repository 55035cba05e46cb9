/*
 * Connects InstitutionItActivity's annotated fields to views in its layout and wires the back
 * arrow to onViewClicked; the activity's ButterKnife.bind(this) call creates it. The constructor
 * looks each view up by id and writes it into the activity's fields. unbind clears those fields
 * and the click listener again, and may run only once.
 */
package com.teltevan.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltevan.netschool.R;

public class InstitutionItActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, which marks the bindings as cleared.
   */
  private InstitutionItActivity target;

  /**
   * Kept so unbind can remove the click listener set on it.
   */
  private View ivBack;

  @UiThread
  public InstitutionItActivity_ViewBinding(InstitutionItActivity target) {
    // Searches from the window's decor view, so the activity's content must already be set, as
    // onCreate does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InstitutionItActivity_ViewBinding(final InstitutionItActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field when the id is missing or the view
    // has another type.
    target.mPic = Utils.findRequiredViewAsType(source, R.id.sd_intro_pic, "field 'mPic'", ImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.tv_intro_name, "field 'mName'", TextView.class);
    target.mFan = Utils.findRequiredViewAsType(source, R.id.tv_intro_fan, "field 'mFan'", TextView.class);
    target.vVerified1 = Utils.findRequiredView(source, R.id.v_verified1, "field 'vVerified1'");
    target.vLicense1 = Utils.findRequiredView(source, R.id.v_license1, "field 'vLicense1'");
    target.mReputation = Utils.findRequiredViewAsType(source, R.id.tv_reputation, "field 'mReputation'", TextView.class);
    target.mMasonry = Utils.findRequiredViewAsType(source, R.id.iv_masonry, "field 'mMasonry'", ImageView.class);
    target.mIntegral = Utils.findRequiredViewAsType(source, R.id.tv_integral, "field 'mIntegral'", TextView.class);
    target.mGrade = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'mGrade'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTime'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.mAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mAddress'", TextView.class);
    target.mIntro = Utils.findRequiredViewAsType(source, R.id.tv_intro, "field 'mIntro'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBack = view;
    // DebouncingOnClickListener ignores a tap that comes too soon after the previous one, so a
    // quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InstitutionItActivity target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPic = null;
    target.mName = null;
    target.mFan = null;
    target.vVerified1 = null;
    target.vLicense1 = null;
    target.mReputation = null;
    target.mMasonry = null;
    target.mIntegral = null;
    target.mGrade = null;
    target.mTime = null;
    target.tvName = null;
    target.mAddress = null;
    target.mIntro = null;

    // Removes the listener so the view no longer refers to the activity.
    ivBack.setOnClickListener(null);
    ivBack = null;
  }
}
