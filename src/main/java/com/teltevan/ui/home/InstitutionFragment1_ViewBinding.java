/*
 * Finds the five views that InstitutionFragment1 marks with BindView inside the given root and
 * writes them into its fields; unbind later sets those fields back to null. No click listeners are
 * attached, so unbind only clears fields, and it can succeed only once.
 */
package com.teltevan.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.teltevan.netschool.R;

public class InstitutionFragment1_ViewBinding implements Unbinder {
  private InstitutionFragment1 target;

  @UiThread
  public InstitutionFragment1_ViewBinding(InstitutionFragment1 target, View source) {
    this.target = target;

    // Each lookup fails with an error quoting the field name if the id is missing or the view is
    // of another type.
    target.llRefresh = Utils.findRequiredViewAsType(source, R.id.ll_refresh, "field 'llRefresh'", LinearLayout.class);
    target.ngvListview = Utils.findRequiredViewAsType(source, R.id.ngv_instition_list, "field 'ngvListview'", RecyclerView.class);
    target.tvFaceMome = Utils.findRequiredViewAsType(source, R.id.tv_face_mome, "field 'tvFaceMome'", TextView.class);
    target.ngvlvAll = Utils.findRequiredViewAsType(source, R.id.ngv_instition_listall, "field 'ngvlvAll'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InstitutionFragment1 target = this.target;
    // A second unbind throws, because the first one already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llRefresh = null;
    target.ngvListview = null;
    target.tvFaceMome = null;
    target.ngvlvAll = null;
    target.refreshLayout = null;
  }
}
