/*
 * Connects TeamGroupAcitivity's annotated fields to views found under a source view, and sends
 * clicks on six views to its onViewClicked. The constructor looks up each required view by id,
 * casts it to the field's type, and keeps the clickable views so unbind can later remove their
 * listeners. unbind may succeed only once: it clears the target reference first and throws on a
 * second call. It then nulls every bound field and detaches each listener.
 */
package com.teltevan.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.teltevan.netschool.R;

public class TeamGroupAcitivity_ViewBinding implements Unbinder {
  private TeamGroupAcitivity target;

  /**
   * Clickable views are kept here only so unbind can remove their listeners.
   */
  private View addTeamView;
  private View ivBackView;
  private View ivTeamSeachView;
  private View rlTeamRecommendView;
  private View rlTeamTopicView;
  private View tvTeamgroupSendView;

  @UiThread
  public TeamGroupAcitivity_ViewBinding(TeamGroupAcitivity target) {
    // When only an activity is given, its window's decor view is used as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TeamGroupAcitivity_ViewBinding(final TeamGroupAcitivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has a different type. The
    // quoted text names the field in that error.
    target.tvTeamgroupTeamname = Utils.findRequiredViewAsType(source, R.id.tv_teamgroup_teamname, "field 'tvTeamgroupTeamname'", TextView.class);
    target.tvTeamgroupMan = Utils.findRequiredViewAsType(source, R.id.tv_teamgroup_man, "field 'tvTeamgroupMan'", TextView.class);
    target.tvTeamgroupTalksum = Utils.findRequiredViewAsType(source, R.id.tv_teamgroup_talksum, "field 'tvTeamgroupTalksum'", TextView.class);
    target.sdTeamgroupFace = Utils.findRequiredViewAsType(source, R.id.sd_teamgroup_face, "field 'sdTeamgroupFace'", ImageView.class);
    target.tvTeamgroupSubject = Utils.findRequiredViewAsType(source, R.id.tv_teamgroup_subject, "field 'tvTeamgroupSubject'", TextView.class);
    target.tvTeamgroupWord = Utils.findRequiredViewAsType(source, R.id.tv_teamgroup_word, "field 'tvTeamgroupWord'", TextView.class);
    target.tvTeamgroupNotice = Utils.findRequiredViewAsType(source, R.id.tv_teamgroup_notice, "field 'tvTeamgroupNotice'", TextView.class);
    target.tvTeamRecommend = Utils.findRequiredViewAsType(source, R.id.tv_team_recommend, "field 'tvTeamRecommend'", TextView.class);
    target.vTeamRecommend = Utils.findRequiredView(source, R.id.v_team_recommend, "field 'vTeamRecommend'");
    target.tvTeamTopic = Utils.findRequiredViewAsType(source, R.id.tv_team_topic, "field 'tvTeamTopic'", TextView.class);
    target.vTeamTopic = Utils.findRequiredView(source, R.id.v_team_topic, "field 'vTeamTopic'");
    target.mListview = Utils.findRequiredViewAsType(source, R.id.plv_team_topic, "field 'mListview'", RecyclerView.class);
    // The join button is both a field and a click target, so it is found once, cast to TextView,
    // and then given its listener.
    view = Utils.findRequiredView(source, R.id.tv_teamgroup_addteam, "field 'addTeam' and method 'onViewClicked'");
    target.addTeam = Utils.castView(view, R.id.tv_teamgroup_addteam, "field 'addTeam'", TextView.class);
    addTeamView = view;
    // DebouncingOnClickListener drops a click that arrives while another is still being handled,
    // so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // The remaining click targets are not fields of the activity. They are looked up only to
    // attach the listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_team_seach, "method 'onViewClicked'");
    ivTeamSeachView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_team_recommend, "method 'onViewClicked'");
    rlTeamRecommendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_team_topic, "method 'onViewClicked'");
    rlTeamTopicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_teamgroup_send, "method 'onViewClicked'");
    tvTeamgroupSendView = view;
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
    TeamGroupAcitivity target = this.target;
    // Clearing target before anything else makes a second call fail here instead of running on
    // fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTeamgroupTeamname = null;
    target.tvTeamgroupMan = null;
    target.tvTeamgroupTalksum = null;
    target.sdTeamgroupFace = null;
    target.tvTeamgroupSubject = null;
    target.tvTeamgroupWord = null;
    target.tvTeamgroupNotice = null;
    target.tvTeamRecommend = null;
    target.vTeamRecommend = null;
    target.tvTeamTopic = null;
    target.vTeamTopic = null;
    target.mListview = null;
    target.addTeam = null;
    target.refreshLayout = null;

    // Removing the listeners stops the views from holding a reference back to the activity.
    addTeamView.setOnClickListener(null);
    addTeamView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivTeamSeachView.setOnClickListener(null);
    ivTeamSeachView = null;
    rlTeamRecommendView.setOnClickListener(null);
    rlTeamRecommendView = null;
    rlTeamTopicView.setOnClickListener(null);
    rlTeamTopicView = null;
    tvTeamgroupSendView.setOnClickListener(null);
    tvTeamgroupSendView = null;
  }
}
