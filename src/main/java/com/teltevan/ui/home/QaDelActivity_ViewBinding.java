/*
 * Wires the views of a QaDelActivity layout into the activity's fields and routes taps on the back
 * row and the response row to the activity's onViewClicked. The constructor looks up each view by
 * id under the source view; every lookup is required, so a missing id or a wrong view type fails
 * the binding. The two clickable views are also kept here so that unbind can detach their
 * listeners. unbind clears every bound field and both listeners, and it may run only once per
 * binding.
 */
package com.teltevan.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.teltevan.netschool.R;

public class QaDelActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value is how a second unbind call is
   * detected.
   */
  private QaDelActivity target;

  /**
   * Kept apart from target.rlBack so its listener can still be removed in unbind after the
   * activity field has been nulled.
   */
  private View rlBackView;

  private View llQadetailResponseView;

  @UiThread
  public QaDelActivity_ViewBinding(QaDelActivity target) {
    // Uses the window's decor view as the root, so any id in the activity's whole window can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QaDelActivity_ViewBinding(final QaDelActivity target, View source) {
    this.target = target;

    View view;
    // The one local view is reused for both clickable views, because each needs a field assignment
    // and a listener.
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onViewClicked'");
    target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    rlBackView = view;
    // A debouncing listener ignores repeated taps that arrive before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvQadetailTitle = Utils.findRequiredViewAsType(source, R.id.tv_qadetail_title, "field 'tvQadetailTitle'", TextView.class);
    target.ivQadetailMore = Utils.findRequiredViewAsType(source, R.id.iv_qadetail_more, "field 'ivQadetailMore'", ImageView.class);
    target.ivQadetailShare = Utils.findRequiredViewAsType(source, R.id.iv_qadetail_share, "field 'ivQadetailShare'", ImageView.class);
    target.rcvList = Utils.findRequiredViewAsType(source, R.id.lv_qadetail_list, "field 'rcvList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_qadetail_response, "field 'llQadetailResponse' and method 'onViewClicked'");
    target.llQadetailResponse = Utils.castView(view, R.id.ll_qadetail_response, "field 'llQadetailResponse'", LinearLayout.class);
    llQadetailResponseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These ids come from a question header inside the same layout; since all are required, the
    // layout must include that header.
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_itemhead_title, "field 'title'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.tv_itemhead_content, "field 'content'", TextView.class);
    target.pic0 = Utils.findRequiredViewAsType(source, R.id.sd_itemhead_pic0, "field 'pic0'", ImageView.class);
    target.pic1 = Utils.findRequiredViewAsType(source, R.id.sd_itemhead_pic1, "field 'pic1'", ImageView.class);
    target.pic2 = Utils.findRequiredViewAsType(source, R.id.sd_itemhead_pic2, "field 'pic2'", ImageView.class);
    target.score = Utils.findRequiredViewAsType(source, R.id.tv_itemhead_score, "field 'score'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.tv_itemhead_time, "field 'time'", TextView.class);
    target.userpic = Utils.findRequiredViewAsType(source, R.id.sd_itemhead_userpic, "field 'userpic'", ImageView.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.tv_itemhead_username, "field 'username'", TextView.class);
    target.llParent = Utils.findRequiredViewAsType(source, R.id.ll_parent, "field 'llParent'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QaDelActivity target = this.target;
    // A second unbind throws here instead of silently nulling fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlBack = null;
    target.tvQadetailTitle = null;
    target.ivQadetailMore = null;
    target.ivQadetailShare = null;
    target.rcvList = null;
    target.llQadetailResponse = null;
    target.title = null;
    target.content = null;
    target.pic0 = null;
    target.pic1 = null;
    target.pic2 = null;
    target.score = null;
    target.time = null;
    target.userpic = null;
    target.username = null;
    target.llParent = null;
    target.refreshLayout = null;

    // Removing the listeners stops the views from holding the anonymous classes, which hold the
    // activity.
    rlBackView.setOnClickListener(null);
    rlBackView = null;
    llQadetailResponseView.setOnClickListener(null);
    llQadetailResponseView = null;
  }
}
