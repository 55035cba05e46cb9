/*
 * Binds the activity's view fields and click handlers to views found under a root view, and clears
 * them again. The one-argument constructor uses the window's decor view as that root. The
 * two-argument one looks up each required view by id, assigns it to its field, and makes the three
 * clickable views forward clicks to onViewClicked. unbind nulls every field and removes the
 * listeners, and a second call throws IllegalStateException.
 */
package com.teltevan.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.teltevan.netschool.R;

public class TeamTalkDetailActivity_ViewBinding implements Unbinder {
  private TeamTalkDetailActivity target;

  /**
   * The clickable views are kept here so unbind can remove their listeners after the target's
   * fields have been nulled.
   */
  private View viewMycontent;

  private View viewSend;

  private View viewBack;

  @UiThread
  public TeamTalkDetailActivity_ViewBinding(TeamTalkDetailActivity target) {
    // Uses the whole window's decor view as the root in which every id is looked up.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TeamTalkDetailActivity_ViewBinding(final TeamTalkDetailActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an error naming the field in the quoted text if the id is
    // missing or has the wrong type, so the layout must contain every bound id.
    target.tvTeamTitle = Utils.findRequiredViewAsType(source, R.id.tv_teamtalk_title, "field 'tvTeamTitle'", TextView.class);
    target.tvTeamkType = Utils.findRequiredViewAsType(source, R.id.tv_teamtalk_type, "field 'tvTeamkType'", TextView.class);
    target.tvTeamLook = Utils.findRequiredViewAsType(source, R.id.tv_teamtalk_look, "field 'tvTeamLook'", TextView.class);
    target.tvTeamTime = Utils.findRequiredViewAsType(source, R.id.tv_teamtalk_time, "field 'tvTeamTime'", TextView.class);
    target.tvTeamContent = Utils.findRequiredViewAsType(source, R.id.tv_teamtalk_content, "field 'tvTeamContent'", TextView.class);
    target.mGridview = Utils.findRequiredViewAsType(source, R.id.ngv_teamtalk_pic, "field 'mGridview'", RecyclerView.class);
    target.tvTeamSpeaks = Utils.findRequiredViewAsType(source, R.id.tv_teamtalk_speaks, "field 'tvTeamSpeaks'", TextView.class);
    target.mListview = Utils.findRequiredViewAsType(source, R.id.slv_teamtalk_list, "field 'mListview'", RecyclerView.class);
    // Looked up as a plain view first because the same view is both stored in a field and given a
    // click listener.
    view = Utils.findRequiredView(source, R.id.tv_teamtalk_mycontent, "field 'tvTeamMycontent' and method 'onViewClicked'");
    target.tvTeamMycontent = Utils.castView(view, R.id.tv_teamtalk_mycontent, "field 'tvTeamMycontent'", TextView.class);
    viewMycontent = view;
    // A debouncing listener filters out rapid repeat clicks before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_teamtalk_send, "field 'tvTeamSend' and method 'onViewClicked'");
    target.tvTeamSend = Utils.castView(view, R.id.tv_teamtalk_send, "field 'tvTeamSend'", TextView.class);
    viewSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llParent = Utils.findRequiredViewAsType(source, R.id.ll_parent, "field 'llParent'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // The back button gets only a listener and no field, so it is kept solely for unbind.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TeamTalkDetailActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields so that any later unbind call fails at the check above.
    this.target = null;

    target.tvTeamTitle = null;
    target.tvTeamkType = null;
    target.tvTeamLook = null;
    target.tvTeamTime = null;
    target.tvTeamContent = null;
    target.mGridview = null;
    target.tvTeamSpeaks = null;
    target.mListview = null;
    target.tvTeamMycontent = null;
    target.tvTeamSend = null;
    target.llParent = null;
    target.refreshLayout = null;

    // Removing the listeners stops these views from keeping the activity reachable through the
    // anonymous listeners after unbinding.
    viewMycontent.setOnClickListener(null);
    viewMycontent = null;
    viewSend.setOnClickListener(null);
    viewSend = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
