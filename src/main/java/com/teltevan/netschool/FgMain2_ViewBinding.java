/*
 * Binds the views of an FgMain2 from a root view and wires six of them to its onViewClicked
 * handler, then undoes all of it in unbind. The constructor looks up each view by id, casts it to
 * the declared type and assigns it straight into the target's fields, so those fields must be
 * reachable from this package and the layout must contain every id. Views that get a click
 * listener are also kept in this object's own fields, so unbind can detach the listeners before
 * dropping the references. unbind may run only once, and a second call throws.
 */
package com.teltevan.netschool;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youth.banner.Banner;

public class FgMain2_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks the bindings as already cleared.
   */
  private FgMain2 target;

  /**
   * Holds the view found for tv_main_tittle. This field and the five like it below exist only so
   * unbind can remove the click listeners again.
   */
  private View view2131690219;

  private View view2131689688;

  private View view2131690222;

  private View view2131690225;

  private View view2131690228;

  private View view2131690230;

  /**
   * Utils throws IllegalStateException when an id is missing from source or the view found is not
   * of the requested class. Each description string names the field and method for that error
   * message.
   */
  @UiThread
  public FgMain2_ViewBinding(final FgMain2 target, View source) {
    this.target = target;

    // Reused for each clickable view: it is found once, cast into the target field, stored in its
    // own field, then given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.tv_main_tittle, "field 'tvMainTittle' and method 'onViewClicked'");
    target.tvMainTittle = Utils.castView(view, R.id.tv_main_tittle, "field 'tvMainTittle'", TextView.class);
    view2131690219 = view;
    // DebouncingOnClickListener drops rapid repeat clicks. Every listener here forwards the
    // clicked view to the same onViewClicked, which has to tell the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // A view with no click handler is found and cast in a single call, and no reference is kept
    // here.
    target.llMainTittlebtn = Utils.findRequiredViewAsType(source, R.id.ll_main_tittlebtn, "field 'llMainTittlebtn'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_sousuo, "field 'llSousuo' and method 'onViewClicked'");
    target.llSousuo = Utils.castView(view, R.id.ll_sousuo, "field 'llSousuo'", LinearLayout.class);
    view2131689688 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.relayout = Utils.findRequiredViewAsType(source, R.id.relayout, "field 'relayout'", RelativeLayout.class);
    target.tvMainDay = Utils.findRequiredViewAsType(source, R.id.tv_main_day, "field 'tvMainDay'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_main_start, "field 'tvMainStart' and method 'onViewClicked'");
    target.tvMainStart = Utils.castView(view, R.id.tv_main_start, "field 'tvMainStart'", TextView.class);
    view2131690222 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvMainSum = Utils.findRequiredViewAsType(source, R.id.tv_main_sum, "field 'tvMainSum'", TextView.class);
    target.llMainStartexbg = Utils.findRequiredViewAsType(source, R.id.ll_main_startexbg, "field 'llMainStartexbg'", RelativeLayout.class);
    target.hlvMainListview = Utils.findRequiredViewAsType(source, R.id.hlv_main_listview, "field 'hlvMainListview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_main_sj_more, "field 'llMainSjMore' and method 'onViewClicked'");
    target.llMainSjMore = Utils.castView(view, R.id.ll_main_sj_more, "field 'llMainSjMore'", LinearLayout.class);
    view2131690225 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.barMainBanner = Utils.findRequiredViewAsType(source, R.id.bar_main_banner, "field 'barMainBanner'", Banner.class);
    target.slvMainSjListview = Utils.findRequiredViewAsType(source, R.id.slv_main_sj_listview, "field 'slvMainSjListview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_main_article_more, "field 'llMainArticleMore' and method 'onViewClicked'");
    target.llMainArticleMore = Utils.castView(view, R.id.ll_main_article_more, "field 'llMainArticleMore'", LinearLayout.class);
    view2131690228 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.slvMainArticleListview = Utils.findRequiredViewAsType(source, R.id.slv_main_article_listview, "field 'slvMainArticleListview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_main_qa_more, "field 'llMainQaMore' and method 'onViewClicked'");
    target.llMainQaMore = Utils.castView(view, R.id.ll_main_qa_more, "field 'llMainQaMore'", LinearLayout.class);
    view2131690230 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.slvMainQaListview = Utils.findRequiredViewAsType(source, R.id.slv_main_qa_listview, "field 'slvMainQaListview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and the field is nulled first, so a second call fails at the
    // check instead of touching the fields of a released fragment.
    FgMain2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the fragment drop its view tree. Any later access to these fields
    // from the fragment reads null.
    target.tvMainTittle = null;
    target.llMainTittlebtn = null;
    target.llSousuo = null;
    target.relayout = null;
    target.tvMainDay = null;
    target.tvMainStart = null;
    target.tvMainSum = null;
    target.llMainStartexbg = null;
    target.hlvMainListview = null;
    target.llMainSjMore = null;
    target.barMainBanner = null;
    target.slvMainSjListview = null;
    target.llMainArticleMore = null;
    target.slvMainArticleListview = null;
    target.llMainQaMore = null;
    target.slvMainQaListview = null;

    // Each listener captures the target, so it is detached before this object lets go of the view.
    view2131690219.setOnClickListener(null);
    view2131690219 = null;
    view2131689688.setOnClickListener(null);
    view2131689688 = null;
    view2131690222.setOnClickListener(null);
    view2131690222 = null;
    view2131690225.setOnClickListener(null);
    view2131690225 = null;
    view2131690228.setOnClickListener(null);
    view2131690228 = null;
    view2131690230.setOnClickListener(null);
    view2131690230 = null;
  }
}
