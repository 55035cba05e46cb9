/*
 * Shows a course's table of contents as a list and lets the user pick lessons for download.
 * loadIndex fills mDatas from the server, and IndexAdapter draws each row by its addtype, where
 * only types "1" and "4" are lessons that can be played or picked. mDatas is shared by the
 * adapter's click handlers, setSum, the bottom bar's click handler and showDown, so every
 * selection change edits the row objects in mDatas and then calls setSum to redraw the counter and
 * the choose-all state. A DownBus event turns download mode on or off, and the download button
 * passes the chosen lesson ids on to DownActivity.
 */
package com.teltevan.ui.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teltevan.api.BaseApi;
import com.teltevan.api.HomeApi;
import com.teltevan.base.BaseFragment;
import com.teltevan.bean.home.BeanCourseIndex;
import com.teltevan.evenbus.DownBus;
import com.teltevan.evenbus.IndexPostionBus;
import com.teltevan.netschool.R;
import com.teltevan.ui.mine.DownActivity;
import com.teltevan.utils.Http;
import com.teltevan.utils.JsonUtils;
import com.teltevan.utils.SharedPreferencesUtils;
import com.teltevan.utils.ToastUtil;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 目录的Fragment
 */
public class FgcourseTab1 extends BaseFragment {

    /**
     * The inflated layout is kept across view recreations, so onCreateView inflates only the first
     * time and rebinds the same view afterwards.
     */
    private View mView;
    /**
     * Set on every onCreateView and released in onDestroyView, which also nulls the bound views
     * that the network callback checks.
     */
    Unbinder unbinder;
    @BindView(R.id.lv_fragment_index_cours)
    RecyclerView mListView;
    private IndexAdapter indexAdapter;
    /**
     * Holds the loaded rows and the download flag, and stays null until the first successful
     * response. showDown relies on that null to skip events that arrive before the load.
     */
    private BeanCourseIndex mDatas;
    @BindView(R.id.ll_empty)
    LinearLayout empty;
    @BindView(R.id.tv_down)
    TextView tvDown;
    @BindView(R.id.iv_down)
    ImageView ivDown;
    @BindView(R.id.ll_down)
    LinearLayout llDown;
    @BindView(R.id.ll_down_parent)
    LinearLayout llDownParent;
    @BindView(R.id.iv_down_chooseall)
    ImageView ivChoose;
    @BindView(R.id.tv_down_chooseall)
    TextView tvChoos;
    @BindView(R.id.ll_down_chooseall)
    LinearLayout llDownChooseAll;
    @BindView(R.id.iv_empty_refresh)
    ImageView ivEmptyRefresh;

    public  FgcourseTab1() {

    }

    /**
     * The three arguments are read later: id and jsonid by loadIndex, and all three by the
     * download button when it starts DownActivity.
     */
    public static FgcourseTab1 newInstance(String id, String jsonid, String pic) {
        FgcourseTab1 fg = new FgcourseTab1();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("jsonid", jsonid);
        bundle.putString("pic", pic);
        fg.setArguments(bundle);
        return fg;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent, so its own root layout params come from the
        // file alone.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fg_course_index, null);
        }
        unbinder = ButterKnife.bind(this, mView);
        // Registration happens on each view creation and is paired with unregister in
        // onDestroyView, so only a fragment with a live view receives DownBus events.
        EventBus.getDefault().register(this);
        loadIndex();

        return mView;
    }

    /**
     * Posts to the shared endpoint with the course ids from the arguments plus userid, username
     * and apptoken from shared preferences, each defaulting to an empty string when unset.
     */
    private void loadIndex() {
        Log.e("目录列表","id:"+getArguments().getString("id")+" jsonid:"+getArguments().getString("jsonid"));
        Map<String, String> params = HomeApi.getCourseIndex(getArguments().getString("id"),getArguments().getString("jsonid"),
                SharedPreferencesUtils.getParam(getActivity(),"userid","").toString(),
                SharedPreferencesUtils.getParam(getActivity(),"username","").toString(),
                SharedPreferencesUtils.getParam(getActivity(),"apptoken","").toString());
        Http.getOkhttp().post().url(BaseApi.url)
                .params(params)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.e("目录列表", response.toString());
                        // The reply can arrive after onDestroyView has unbound the views and set
                        // them to null; returning here avoids touching them.
                        if (mListView == null) {
                            return;
                        }
                        // A reply whose text contains a data field of null counts as empty. mDatas
                        // is still set to a fresh bean, so showDown no longer takes its null early
                        // return.
                        if (response.toString().equals("") | response.toString().contains("\",\"data\":nul")) {
                            mDatas=new BeanCourseIndex() ;
                            empty.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.GONE);
                            return;
                        }

                        mDatas = JsonUtils.toBean(response.toString(), BeanCourseIndex.class);
                        // A parsed but zero-length list also shows the empty placeholder instead
                        // of the list.
                        if (mDatas.getData().size() == 0) {
                            empty.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.GONE);
                        } else {
                            empty.setVisibility(View.GONE);
                            mListView.setVisibility(View.VISIBLE);
                            mListView.setLayoutManager(new LinearLayoutManager(getActivity()));
                            // The adapter copies the current download flag when it is built, so a
                            // later change of mode needs a new adapter, as showDown does.
                            indexAdapter = new IndexAdapter(R.layout.item_fragment_index, mDatas.getData(), getActivity(),mDatas.isDown());
                            mListView.setAdapter(indexAdapter);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // With no attached activity there is no context for the toast.
                        if (getActivity() == null) {
                            return;
                        }
                        ToastUtil.showToast(getActivity(), R.string.result_error);
                    }
                });
    }
    /**
     * Number of lesson rows currently picked for download; recomputed from scratch by setSum.
     */
    private int sum=0;

    /**
     * Counts the lesson rows (addtype "1" or "4") and how many of them are picked. With 5 lessons
     * and 2 picked, the button reads 下载(2) in blue and choose-all shows unchecked. With no
     * lessons, both counts are 0, so choose-all shows as checked. Needs mDatas to be loaded and
     * the views to be bound.
     */
    public void setSum() {
        sum = 0;
        int count=0 ;
        for (int i = 0; i < mDatas.getData().size(); i++) {
            boolean equals = mDatas.getData().get(i).getAddtype().equals("1");
            boolean equals1 = mDatas.getData().get(i).getAddtype().equals("4") ;
            if (equals|equals1) {
                count++;
                if (mDatas.getData().get(i).isdownChoose()) {
                    sum++;
                }
            }
        }
        if (sum == 0) {
            tvDown.setText("下载");
            tvDown.setTextColor(getResources().getColor(R.color.gray6_textcolor));
            ivDown.setImageDrawable(getResources().getDrawable(R.mipmap.cy_download_gray));
        } else {
            tvDown.setText("下载("+sum+")");
            tvDown.setTextColor(getResources().getColor(R.color.blue1_textcolor));
            ivDown.setImageDrawable(getResources().getDrawable(R.mipmap.cy_download_blue));
        }
        if(sum==count){
            ivChoose.setImageDrawable(getResources().getDrawable(R.mipmap.choosed));
            tvChoos.setTextColor(getResources().getColor(R.color.blue1_bg));
        }else {
            ivChoose.setImageDrawable(getResources().getDrawable(R.drawable.ssdk_oks_classic_check_default));
            tvChoos.setTextColor(getResources().getColor(R.color.gray6_textcolor));
        }

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Both bottom-bar containers are routed here through the binding class.
     */
    @OnClick({R.id.ll_down_chooseall, R.id.ll_down})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_down_chooseall:
                // Reads the current choose-all state from its icon: the default check drawable
                // means not all are chosen, so this click selects every row, rows that are not
                // lessons included.
                if (ivChoose.getDrawable().getConstantState() ==
                        getResources().getDrawable(R.drawable.ssdk_oks_classic_check_default).getConstantState()) {
                    for (int i = 0; i < mDatas.getData().size(); i++) {
                        mDatas.getData().get(i).setIsdownChoose(true);
                    }
                    ivChoose.setImageDrawable(getResources().getDrawable(R.mipmap.choosed));
                    tvChoos.setTextColor(getResources().getColor(R.color.blue1_textcolor));

                } else {
                    for (int i = 0; i < mDatas.getData().size(); i++) {
                        mDatas.getData().get(i).setIsdownChoose(false);
                    }
                    ivChoose.setImageDrawable(getResources().getDrawable(R.drawable.ssdk_oks_classic_check_default));
                    tvChoos.setTextColor(getResources().getColor(R.color.gray6_textcolor));
                }
                // setSum runs after the toggle and derives the choose-all icon and colour again
                // from the counts, so its values are the ones that stay.
                indexAdapter.notifyDataSetChanged();
                setSum();
                break;
            case R.id.ll_down:
                // Nothing happens unless isLogin() returns true.
                if(isLogin()){
                List<String> periodids = new ArrayList<String>();
                for (int i = 0; i < mDatas.getData().size(); i++) {
                    boolean equals = mDatas.getData().get(i).getAddtype().equals("1");
                    boolean equals1 = mDatas.getData().get(i).getAddtype().equals("4") ;
                    // The | binds tighter than &&, so this reads as (type "1" or "4") and picked,
                    // and only chosen lessons are collected.
                    if (equals|equals1 && mDatas.getData().get(i).isdownChoose()) {
                        periodids.add(mDatas.getData().get(i).getPeriodid()) ;
                    }
                }
                if (periodids.size()==0) {
                    ToastUtil.showToast(getActivity(),"请先选择要下载的视频");
                } else {
                    Intent intent = new Intent(getActivity(), DownActivity.class);
                    // The ids are joined with commas; for example ids 11 and 12 become "11,12".
                    intent.putExtra("periodids",listToString2(periodids,","));
                    intent.putExtra("id",getArguments().getString("id"));
                    intent.putExtra("jsonid",getArguments().getString("jsonid"));
                    intent.putExtra("pic",getArguments().getString("pic"));
                    startActivity(intent);
                }}
                break;
        }
    }

    /**
     * Delivered on the main thread. It stores the mode in mDatas, rebuilds the adapter so each row
     * shows or hides its checkbox, and shows the bottom download bar only while in download mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showDown(DownBus event) {
        if (mDatas == null) {
            return;
        }
        mDatas.setDown(event.isDown());
        indexAdapter = new IndexAdapter(R.layout.item_fragment_index, mDatas.getData(), getActivity(),mDatas.isDown());
        mListView.setAdapter(indexAdapter);
        if (event.isDown()) {
            llDownParent.setVisibility(View.VISIBLE);
        } else {
            llDownParent.setVisibility(View.GONE);
        }
    }

    /**
     * Puts the separator between items but not after the last one; an empty list gives an empty
     * string.
     */
    public String listToString2(List list, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i == list.size() - 1) {
                sb.append(list.get(i));
            } else {
                sb.append(list.get(i));
                sb.append(separator);
            }
        }
        return sb.toString();
    }

    /**
     * 目录的Adapter
     */
    public class IndexAdapter extends BaseQuickAdapter<BeanCourseIndex.Data, BaseViewHolder> {
        private Context context;
        /**
         * Fixed when the adapter is built; decides whether lesson rows show the download checkbox.
         */
        private boolean isDown;

        public IndexAdapter(@LayoutRes int layoutResId, @Nullable List<BeanCourseIndex.Data> data, Context context,boolean isdown) {
            super(layoutResId, data);
            this.context = context;
            this.isDown = isdown;
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, final BeanCourseIndex.Data item) {
            if (item.getAddtype().equals("1")|item.getAddtype().equals("4")) {
                viewHolder.setVisible(R.id.l, false);
                viewHolder.setVisible(R.id.ll, false);
                viewHolder.setVisible(R.id.lll, true);
                viewHolder.setText(R.id.tv_lll_title, item.getPeriodname());
                viewHolder.setText(R.id.tv_lll_time, item.getTimecount());
                // The playing lesson's icon wins over the type. Otherwise type "0" shows the play
                // icon and any other type shows the document icon.
                if (item.isplayChoose()) {
                    viewHolder.setImageDrawable(R.id.iv_lll_icon, getResources().getDrawable(R.mipmap.icon_ing));
                } else if (item.getType().equals("0")) {
                    viewHolder.setImageDrawable(R.id.iv_lll_icon, getResources().getDrawable(R.mipmap.cy_play_gary));
                } else {
                    viewHolder.setImageDrawable(R.id.iv_lll_icon, getResources().getDrawable(R.mipmap.icon_word));
                }
                if (isDown) {   //下载模式
                    viewHolder.setVisible(R.id.iv_lll_down, true);
                    if (item.isdownChoose()) {
                        viewHolder.setImageDrawable(R.id.iv_lll_down, getResources().getDrawable(R.mipmap.choosed));
                    } else {
                        viewHolder.setImageDrawable(R.id.iv_lll_down, getResources().getDrawable(R.mipmap.ssdk_oks_classic_check_default));
                    }
                    ImageView mDownSign = viewHolder.getView(R.id.iv_lll_down) ;
                    // Flips the row's pick state, then redraws the list and the bottom counter
                    // through setSum.
                    mDownSign.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(item.isdownChoose()){
                                item.setIsdownChoose(false);
                            } else {
                                item.setIsdownChoose(true);
                            }
                            IndexAdapter.this.notifyDataSetChanged();
                            setSum();
                        }
                    }) ;
                }else{
                    viewHolder.setVisible(R.id.iv_lll_down, false);
                }
            }

            if (item.getAddtype().equals("0")) {
                viewHolder.setVisible(R.id.l, true);
                viewHolder.setVisible(R.id.ll, false);
                viewHolder.setVisible(R.id.lll, false);
                viewHolder.setText(R.id.tv_l_title, item.getPeriodname());
            }
            if (item.getAddtype().equals("2")) {
                viewHolder.setVisible(R.id.l, false);
                viewHolder.setVisible(R.id.ll, true);
                viewHolder.setVisible(R.id.lll, false);
                viewHolder.setText(R.id.tv_ll_title, item.getPeriodname());
            }

            // The click listener goes on the lesson container for every row, but it can only be
            // tapped where that container is visible.
            LinearLayout llParent = viewHolder.getView(R.id.lll);
            llParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posts the chosen lesson's period id, then clears the playing mark on all
                    // rows so that only this row is marked playing.
                    EventBus.getDefault().post(new IndexPostionBus(item.getPeriodid()));   //通知选中的课时

                    for (int i = 0; i < mDatas.getData().size(); i++) {
                        mDatas.getData().get(i).setIsplayChoose(false);
                    }
                    item.setIsplayChoose(true);
                    IndexAdapter.this.notifyDataSetChanged();
                }
            });
        }
    }
}
