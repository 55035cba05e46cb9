/*
 * Connects a MyCourseActivity's back icon, three order tabs (each a label, an indicator view and a
 * clickable RelativeLayout) and its RecyclerView to the activity's fields. Clicks on the back icon
 * and on each tab row go to the single target.onViewClicked, which has to tell them apart by view
 * id. unbind reverses the work: it nulls every field it set and detaches the four click listeners.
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

public class MyCourseActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private MyCourseActivity target;

  /**
   * The clickable views are kept here, apart from the target's fields, so unbind can still reach
   * them to remove their listeners after those fields are nulled.
   */
  private View ivBackView;
  private View rlOrder0View;
  private View rlOrder1View;
  private View rlOrder2View;

  @UiThread
  public MyCourseActivity_ViewBinding(MyCourseActivity target) {
    // Uses the window's decor view as the search root, so this only finds the views once the
    // activity has called setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCourseActivity_ViewBinding(final MyCourseActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used in ButterKnife's error message when the id is absent from the
    // layout or has the wrong view type.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener drops repeat clicks that arrive before the first one has been
    // handled, so a double tap does not call onViewClicked twice.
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
    rlOrder0View = view;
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
    rlOrder1View = view;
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
    rlOrder2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The list is looked up under the plv_mycourse id but lands in the rcvList field.
    target.rcvList = Utils.findRequiredViewAsType(source, R.id.plv_mycourse, "field 'rcvList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCourseActivity target = this.target;
    // A second unbind fails fast here instead of nulling fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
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

    // Listeners are removed so the views can no longer call onViewClicked on the released
    // activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    rlOrder0View.setOnClickListener(null);
    rlOrder0View = null;
    rlOrder1View.setOnClickListener(null);
    rlOrder1View = null;
    rlOrder2View.setOnClickListener(null);
    rlOrder2View = null;
  }
}
