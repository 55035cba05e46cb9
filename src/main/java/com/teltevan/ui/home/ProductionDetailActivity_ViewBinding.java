/*
 * Connects ProductionDetailActivity's view fields to views looked up by id, and later clears them.
 * The one-argument constructor uses the activity window's decor view as the root for the lookups.
 * The two-argument constructor finds each id under the given root and casts it to the field's
 * type. unbind sets the same eleven fields back to null.
 */
package com.teltevan.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltevan.netschool.R;

public class ProductionDetailActivity_ViewBinding implements Unbinder {
  private ProductionDetailActivity target;

  @UiThread
  public ProductionDetailActivity_ViewBinding(ProductionDetailActivity target) {
    // The decor view is the top of the window, so every id in the content layout can be found
    // under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProductionDetailActivity_ViewBinding(ProductionDetailActivity target, View source) {
    // The target is kept so that unbind knows which activity's fields to clear.
    this.target = target;

    // The field description is passed so that a missing view or a view of the wrong type can be
    // reported by field name.
    target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    target.textView1 = Utils.findRequiredViewAsType(source, R.id.textView1, "field 'textView1'", TextView.class);
    target.rlZhuanzai = Utils.findRequiredViewAsType(source, R.id.rl_zhuanzai, "field 'rlZhuanzai'", RelativeLayout.class);
    target.rlShoucang = Utils.findRequiredViewAsType(source, R.id.rl_shoucang, "field 'rlShoucang'", RelativeLayout.class);
    target.relayout = Utils.findRequiredViewAsType(source, R.id.relayout, "field 'relayout'", RelativeLayout.class);
    target.tvProductiondetailTittle = Utils.findRequiredViewAsType(source, R.id.tv_productiondetail_tittle, "field 'tvProductiondetailTittle'", TextView.class);
    target.sdProductiondetailUserface = Utils.findRequiredViewAsType(source, R.id.sd_productiondetail_userface, "field 'sdProductiondetailUserface'", ImageView.class);
    target.tvProductiondetailName = Utils.findRequiredViewAsType(source, R.id.tv_productiondetail_name, "field 'tvProductiondetailName'", TextView.class);
    target.tvProductiondetailClassity = Utils.findRequiredViewAsType(source, R.id.tv_productiondetail_classity, "field 'tvProductiondetailClassity'", TextView.class);
    target.tvProductiondetailDay = Utils.findRequiredViewAsType(source, R.id.tv_productiondetail_day, "field 'tvProductiondetailDay'", TextView.class);
    target.lvProductiondetailPic = Utils.findRequiredViewAsType(source, R.id.lv_productiondetail_pic, "field 'lvProductiondetailPic'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductionDetailActivity target = this.target;
    // A second call to unbind fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields means the activity no longer holds references to its views once it is
    // unbound.
    target.rlBack = null;
    target.textView1 = null;
    target.rlZhuanzai = null;
    target.rlShoucang = null;
    target.relayout = null;
    target.tvProductiondetailTittle = null;
    target.sdProductiondetailUserface = null;
    target.tvProductiondetailName = null;
    target.tvProductiondetailClassity = null;
    target.tvProductiondetailDay = null;
    target.lvProductiondetailPic = null;
  }
}
