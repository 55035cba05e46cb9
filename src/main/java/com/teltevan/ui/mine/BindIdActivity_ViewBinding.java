/*
 * Binds BindIdActivity's views for ButterKnife. The constructor finds each annotated view by id in
 * the source view (the window's decor view by default) and assigns it to the activity field. The
 * back and bind views get debounced click listeners that forward to onViewClicked. unbind reverses
 * this by clearing the fields and listeners, and it may run only once.
 */
package com.teltevan.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltevan.netschool.R;

public class BindIdActivity_ViewBinding implements Unbinder {
  private BindIdActivity target;

  /**
   * Holds the two views that received listeners so unbind can detach them; the field names carry
   * their resource id values.
   */
  private View view2131689605;

  private View view2131689679;

  @UiThread
  public BindIdActivity_ViewBinding(BindIdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindIdActivity_ViewBinding(final BindIdActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, naming the field and method in the message.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131689605 = view;
    // DebouncingOnClickListener ignores rapid repeat clicks before forwarding to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handlers are looked up and cast to the declared type in one step.
    target.textView1 = Utils.findRequiredViewAsType(source, R.id.textView1, "field 'textView1'", TextView.class);
    target.relayout = Utils.findRequiredViewAsType(source, R.id.relayout, "field 'relayout'", RelativeLayout.class);
    target.sdBindidPic = Utils.findRequiredViewAsType(source, R.id.sd_bindid_pic, "field 'sdBindidPic'", ImageView.class);
    target.tvBindidName = Utils.findRequiredViewAsType(source, R.id.tv_bindid_name, "field 'tvBindidName'", TextView.class);
    target.etBindidPhone = Utils.findRequiredViewAsType(source, R.id.et_bindid_phone, "field 'etBindidPhone'", EditText.class);
    target.etBindidPw = Utils.findRequiredViewAsType(source, R.id.et_bindid_pw, "field 'etBindidPw'", EditText.class);
    target.tvBindidBtnf = Utils.findRequiredViewAsType(source, R.id.tv_bindid_btnf, "field 'tvBindidBtnf'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_bindid_btn, "field 'tvBindidBtn' and method 'onViewClicked'");
    target.tvBindidBtn = Utils.castView(view, R.id.tv_bindid_btn, "field 'tvBindidBtn'", TextView.class);
    view2131689679 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvBindidBtnr = Utils.findRequiredViewAsType(source, R.id.tv_bindid_btnr, "field 'tvBindidBtnr'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindIdActivity target = this.target;
    // A second unbind throws, because target is cleared to null right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.textView1 = null;
    target.relayout = null;
    target.sdBindidPic = null;
    target.tvBindidName = null;
    target.etBindidPhone = null;
    target.etBindidPw = null;
    target.tvBindidBtnf = null;
    target.tvBindidBtn = null;
    target.tvBindidBtnr = null;

    // Removing the listeners drops the anonymous listeners that still capture the activity.
    view2131689605.setOnClickListener(null);
    view2131689605 = null;
    view2131689679.setOnClickListener(null);
    view2131689679 = null;
  }
}
