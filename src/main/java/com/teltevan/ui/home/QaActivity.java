/*
 * Builds the Q&A home screen. Each onResume cancels any request tagged "qa" and fetches the
 * summary again, so the screen reloads every time it is shown. A response flagged as successful
 * fills the question list through MyAdapter, fills the carousel with each carousel entry's default
 * picture, and writes the pending and high-reward counts into their labels. Any other flag shows
 * the server message and leaves the screen. Clicks open QaListActivity with a type code for each
 * category, the search or ask screens, or QaDelActivity for the tapped question.
 */
package com.teltevan.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teltevan.api.HomeApi;
import com.teltevan.base.BaseActivity;
import com.teltevan.bean.home.BeanAsk;
import com.teltevan.netschool.R;
import com.teltevan.utils.GlideImageLoader;
import com.teltevan.utils.Http;
import com.teltevan.utils.JsonUtils;
import com.teltevan.utils.ToastUtil;
import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class QaActivity extends BaseActivity {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_courses_seach)
    ImageView ivCoursesSeach;
    @BindView(R.id.tv_ask_ask)
    TextView tvAskAsk;
    @BindView(R.id.ba_main_qa_banner)
    Banner baMainQaBanner;
    @BindView(R.id.ll_main_qa_ftp)
    LinearLayout llMainQaFtp;
    @BindView(R.id.tv_teamgroup_title)
    TextView tvTeamgroupTitle;
    @BindView(R.id.ll_main_qa_new)
    LinearLayout llMainQaNew;
    @BindView(R.id.ll_main_qa_resolved)
    LinearLayout llMainQaResolved;
    @BindView(R.id.ll_main_qa_reward)
    LinearLayout llMainQaReward;
    @BindView(R.id.plv_main_qa_list)
    RecyclerView plvMainQaList;
    @BindView(R.id.tv_main_qa_reward)
    TextView tvMainQaReward;
    @BindView(R.id.tv_main_qa_ftp)
    TextView tvMainQaFtp;
    /**
     * onCreate only binds the views. Loading is left to onResume so it runs on the first show and
     * again on each return.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_qa);
        ButterKnife.bind(this);

    }

    /**
     * A new adapter is created on every successful load.
     */
    private MyAdapter myAdapter;

    /**
     * Holds the most recent parsed summary response.
     */
    private BeanAsk mData;

    MyOkHttp qahttp = Http.getOkhttp();

    @Override
    protected void onResume() {
        super.onResume();
        loadqa();
    }

    private void loadqa() {
        // Cancelling first means only the latest request's response reaches the views.
        qahttp.cancel("qa");
        qahttp.get().url(HomeApi.getAsk()).tag("qa").enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(final int statusCode, final JSONObject response) {
                Log.e("提问首页", response.toString());
                mData = JsonUtils.toBean(response.toString(), BeanAsk.class);
                // The success flag is compared as the string "true". Any other value shows the
                // message and goes back.
                if (mData.getSuccess().equals("true")) {
                    // The layout manager and adapter are replaced on every load, so the list
                    // always shows the latest response.
                    plvMainQaList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                    myAdapter = new MyAdapter(R.layout.item_ask, mData.getData(), getApplicationContext());
                    // With nested scrolling turned off, the list does not pass nested scroll
                    // events to a scrolling parent.
                    plvMainQaList.setNestedScrollingEnabled(false);
                    plvMainQaList.setAdapter(myAdapter);
                    // One slot per carousel entry. Three entries give three picture URLs, in the
                    // same order.
                    String[] images = new String[mData.getLubodata().size()];
                    for (int i = 0; i < mData.getLubodata().size(); i++) {
                        images[i] = mData.getLubodata().get(i).getDefaultpic();
                    }
                    List<?> list = Arrays.asList(images);
                    // The fixed-size list from Arrays.asList is copied into an ArrayList before it
                    // is handed to setImages.
                    List<?> arrayList = new ArrayList<>(list);
                    baMainQaBanner.setImageLoader(new GlideImageLoader());
                    baMainQaBanner.setImages(arrayList);
                    baMainQaBanner.setBannerStyle(0);
                    // start is called only after the loader, images and style have all been set.
                    baMainQaBanner.start();

                    // Example: futurenum 5 gives the label 待解决（5）.
                    tvMainQaFtp.setText("待解决（" + mData.getFuturenum() + "）");
                    tvMainQaReward.setText("高悬赏（" + mData.getRewardnum() + "）");
                } else {
                    ToastUtil.showToast(getApplicationContext(), mData.getMsg());
                    onBackPressed();
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                // A failure only shows a toast; the list and carousel keep whatever they showed
                // before.
                ToastUtil.showToast(getApplicationContext(), R.string.result_error);
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.iv_courses_seach, R.id.tv_ask_ask, R.id.ll_main_qa_new, R.id.ll_main_qa_ftp, R.id.ll_main_qa_resolved, R.id.ll_main_qa_reward})
    public void onViewClicked(View view) {
        // The intent is built before the switch but used only by the four category cases.
        Intent intent = new Intent(getApplicationContext(), QaListActivity.class);
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_courses_seach:
                startActivity(new Intent(getApplicationContext(), QaSearch.class));
                break;
            // Category clicks send type codes to QaListActivity: new is "-1", pending is "0",
            // resolved is "1", reward is "3".
            case R.id.ll_main_qa_new:
                intent.putExtra("type", "-1");
                startActivity(intent);
                break;
            case R.id.ll_main_qa_ftp:
                intent.putExtra("type", "0");
                startActivity(intent);
                break;
            case R.id.ll_main_qa_resolved:
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
            case R.id.ll_main_qa_reward:
                intent.putExtra("type", "3");
                startActivity(intent);
                break;
            case R.id.tv_ask_ask:
                startActivity(new Intent(getApplicationContext(), QaAskActivity.class));
                break;
        }
    }

    /**
     * 适配器
     **/
    public class MyAdapter extends BaseQuickAdapter<BeanAsk.Data, BaseViewHolder> {
        private Context context;

        public MyAdapter(@LayoutRes int layoutResId, @Nullable List<BeanAsk.Data> data, Context context) {
            super(layoutResId, data);
            this.context = context;
        }

        @Override
        protected void convert(final BaseViewHolder viewHolder, final BeanAsk.Data item) {

            // TextUtils.isEmpty treats both null and "" as empty, so either one hides the picture.
            if (TextUtils.isEmpty(item.getDefaultpic())) {
                viewHolder.setVisible(R.id.sd_ask_pic, false);
            } else {
                viewHolder.setVisible(R.id.sd_ask_pic, true);
                Glide.with(QaActivity.this).load(item.getDefaultpic()).into((ImageView) viewHolder.getView(R.id.sd_ask_pic));
            }

            // If the avatar fails to load, R.mipmap.userface is shown in its place.
            Glide.with(QaActivity.this).load(item.getUserimage()).error(R.mipmap.userface).into((ImageView) viewHolder.getView(R.id.sd_ask_headpic));
            viewHolder.setText(R.id.tv_ask_title, item.getTitle());
            viewHolder.setText(R.id.tv_ask_context, item.getContent());
            viewHolder.setText(R.id.tv_ask_username, item.getUsername());
            // Reward text is shown only when a reward is present, e.g. "20" becomes "20分".
            if (!TextUtils.isEmpty(item.getReward())) {
                viewHolder.setText(R.id.tv_ask_reward, item.getReward() + "分");
            } else {
                viewHolder.setText(R.id.tv_ask_reward, "");
            }
            viewHolder.setText(R.id.tv_ask_date, item.getAdddate());
            viewHolder.setText(R.id.tv_ask_sum, item.getPostnum());

            LinearLayout llParent = viewHolder.getView(R.id.ll_parent);
            llParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), QaDelActivity.class);
                    // Only the topicid is passed to QaDelActivity; no other question field is
                    // sent.
                    intent.putExtra("topicid", item.getTopicid());
                    startActivity(intent);
                }
            });

        }
    }
}
