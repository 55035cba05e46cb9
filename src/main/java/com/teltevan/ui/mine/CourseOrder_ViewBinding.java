/*
 * Connects CourseOrder's @BindView fields and its @OnClick handler to views found under a source
 * view, and undoes that in unbind. The one-argument constructor uses the activity window's decor
 * view as the source. The four clickable containers get debouncing listeners that forward to
 * onViewClicked, and they are kept in fields so that unbind can clear their listeners after
 * nulling the target's fields.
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

public class CourseOrder_ViewBinding implements Unbinder {
  private CourseOrder target;

  /**
   * The four clickable containers, held only so that unbind can detach their listeners.
   */
  private View view2131689635;

  private View view2131689693;

  private View view2131689696;

  private View view2131689699;

  @UiThread
  public CourseOrder_ViewBinding(CourseOrder target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseOrder_ViewBinding(final CourseOrder target, View source) {
    this.target = target;

    View view;
    target.zxFanhui = Utils.findRequiredViewAsType(source, R.id.zx_fanhui, "field 'zxFanhui'", ImageView.class);
    // A view that also has a click handler is looked up once, cast into the target field and then
    // stored, so its listener can be removed later.
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onViewClicked'");
    target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    view2131689635 = view;
    // All four listeners route to the single onViewClicked method, which chooses the action by
    // view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvOrder0 = Utils.findRequiredViewAsType(source, R.id.tv_order_0, "field 'tvOrder0'", TextView.class);
    target.vOrder0 = Utils.findRequiredView(source, R.id.v_order_0, "field 'vOrder0'");
    view = Utils.findRequiredView(source, R.id.rl_order_0, "field 'rlOrder0' and method 'onViewClicked'");
    target.rlOrder0 = Utils.castView(view, R.id.rl_order_0, "field 'rlOrder0'", RelativeLayout.class);
    view2131689693 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvOrder1 = Utils.findRequiredViewAsType(source, R.id.tv_order_1, "field 'tvOrder1'", TextView.class);
    target.vOrder1 = Utils.findRequiredView(source, R.id.v_order_1, "field 'vOrder1'");
    view = Utils.findRequiredView(source, R.id.rl_order_1, "field 'rlOrder1' and method 'onViewClicked'");
    target.rlOrder1 = Utils.castView(view, R.id.rl_order_1, "field 'rlOrder1'", RelativeLayout.class);
    view2131689696 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvOrder2 = Utils.findRequiredViewAsType(source, R.id.tv_order_2, "field 'tvOrder2'", TextView.class);
    target.vOrder2 = Utils.findRequiredView(source, R.id.v_order_2, "field 'vOrder2'");
    view = Utils.findRequiredView(source, R.id.rl_order_2, "field 'rlOrder2' and method 'onViewClicked'");
    target.rlOrder2 = Utils.castView(view, R.id.rl_order_2, "field 'rlOrder2'", RelativeLayout.class);
    view2131689699 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rcvList = Utils.findRequiredViewAsType(source, R.id.plv_order_list, "field 'rcvList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseOrder target = this.target;
    // A second call throws, because the first call sets target to null before clearing anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.zxFanhui = null;
    target.rlBack = null;
    target.tvOrder0 = null;
    target.vOrder0 = null;
    target.rlOrder0 = null;
    target.tvOrder1 = null;
    target.vOrder1 = null;
    target.rlOrder1 = null;
    target.tvOrder2 = null;
    target.vOrder2 = null;
    target.rlOrder2 = null;
    target.rcvList = null;

    // Listeners are detached so the views no longer hold the listeners that reference the
    // activity.
    view2131689635.setOnClickListener(null);
    view2131689635 = null;
    view2131689693.setOnClickListener(null);
    view2131689693 = null;
    view2131689696.setOnClickListener(null);
    view2131689696 = null;
    view2131689699.setOnClickListener(null);
    view2131689699 = null;
  }
}
