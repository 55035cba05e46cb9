/*
 * Lists exam papers grouped by type. onCreate reads the class id and subject from preferences and
 * the "location" extra, then loadTab fetches the type tabs into a horizontal list. The tab whose
 * name equals location is marked chosen, and its papers are loaded with loadSj. Tapping a tab
 * moves the chosen flag and reloads the paper list. Tapping a paper stores its id under "sjid" and
 * opens TestPaperDetailActivity, which reads that key.
 */
package com.teltevan.ui.test;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teltevan.api.TestApi;
import com.teltevan.base.BaseActivity;
import com.teltevan.bean.test.BeanTest;
import com.teltevan.bean.test.BeanTestPop;
import com.teltevan.bean.test.Sjtype;
import com.teltevan.bean.test.TestData;
import com.teltevan.netschool.R;
import com.teltevan.utils.Http;
import com.teltevan.utils.JsonUtils;
import com.teltevan.utils.SharedPreferencesUtils;
import com.teltevan.utils.ToastUtil;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.List;

import org.json.JSONObject;

/**
 * 试卷列表
 */
public class TestPaperListActivity extends BaseActivity {

    /**
     * Tab name to preselect; it comes from the launching intent.
     */
    private String mLocation;
    private RecyclerView mTestListView;

    private RecyclerView mHlistview;


    private BeanTest testBean;
    private BeanTestPop testPopBean;


    /**
     * Never changed in this class, so every loadSj response takes the page-1 path that rebuilds
     * the adapter.
     */
    private int page = 1;
    private String classId;
    private TabAdapter tabAdapter;
    /**
     * Type id of the chosen tab, sent as the filter in loadSj.
     */
    private String sjtype = "";
    private SjAdapter sjAdapter;
    private String tittleName;
    private RelativeLayout search;
    private TextView tittle;
    private RelativeLayout back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_paperlist);
        // If the extra is absent this is null, and no tab name equals null, so no tab is chosen
        // and no list is loaded.
        mLocation = getIntent().getStringExtra("location");

        classId = SharedPreferencesUtils.getParam(getApplicationContext(), "classid", "").toString();
        tittleName = SharedPreferencesUtils.getParam(getApplicationContext(), "subject", "").toString();
        initView();
        // The paper list is not requested here; it follows from the tab response.
        loadTab();
    }

    private void loadTab() {
        Http.getOkhttp().get().url(TestApi.getpagerHlist())
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {

                        Log.e("试卷tab", response.toString());

                        testPopBean = JsonUtils.toBean(response.toString(), BeanTestPop.class);
                        LinearLayoutManager hmg = new LinearLayoutManager(getApplicationContext());
                        hmg.setOrientation(LinearLayoutManager.HORIZONTAL);
                        mHlistview.setLayoutManager(hmg);

                        tabAdapter = new TabAdapter(R.layout.item_testpager_pop_lv, testPopBean.getData(), getApplicationContext());
                        mHlistview.setAdapter(tabAdapter);

                        // Every tab whose name matches triggers its own loadSj, so duplicate names
                        // would issue several requests.
                        for (int i = 0; i < testPopBean.getData().size(); i++) {
                            if (testPopBean.getData().get(i).getTypename().equals(mLocation)) {
                                testPopBean.getData().get(i).setIschoose(true);
                                sjtype = testPopBean.getData().get(i).getTypeid();
                                loadSj(sjtype, i);
                            }
                        }


                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        ToastUtil.showToast(getApplicationContext(), R.string.result_error);
                    }
                });


    }

    private void loadSj(String typeid, int i) {
        Log.e("i",i+"");
        // Scrolls the tab strip so the chosen tab is visible; a negative index skips the scroll.
        if (i >= 0) {
            mHlistview.scrollToPosition(i);
        }


        // The request carries the class id, page, a fixed "1" and the type id.
        Log.e("试卷列表", TestApi.getTestPager("searchdata", classId, page, "1", typeid));
        Http.getOkhttp().get().url(TestApi.getTestPager("searchdata", classId, page, "1", typeid))
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {

                        Log.e("试卷列表", response.toString());
                        // The first page replaces both the bean and the adapter, discarding any
                        // previous list.
                        if (page == 1) {
                            testBean = JsonUtils.toBean(response.toString(), BeanTest.class);

                            mTestListView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                            sjAdapter = new SjAdapter(R.layout.item_testpager_lv, testBean.getData(), getApplicationContext());
                            mTestListView.setAdapter(sjAdapter);
                        } else {
                            BeanTest data = new BeanTest();
                            for (int i = 0; i < data.getData().size(); i++) {
                                testBean.getData().add(data.getData().get(i));
                            }


                            sjAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        ToastUtil.showToast(getApplicationContext(), R.string.result_error);
                    }
                });

    }

    private void initView() {
        mTestListView = findViewById(R.id.test_pager_listview);
        mHlistview = findViewById(R.id.hlv_testpagerlist_listview);

        search = findViewById(R.id.rl_testlist_search);
        search.setOnClickListener(this);

        tittle = findViewById(R.id.textView1);
        tittle.setText(tittleName);

        back = findViewById(R.id.zxfanhui);
        back.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.zxfanhui:
                onBackPressed();
                break;
        }
    }


    /**
     * Binds each paper's title, participant count and total score into a row.
     */
    public class SjAdapter extends BaseQuickAdapter<TestData, BaseViewHolder> {
        private Context context;

        public SjAdapter(@LayoutRes int layoutResId, @Nullable List<TestData> data, Context context) {
            super(layoutResId, data);
            this.context = context;
        }

        @Override
        protected void convert(final BaseViewHolder viewHolder, final TestData item) {


            viewHolder.setText(R.id.text_title, item.getTitle());

            viewHolder.setText(R.id.text_total, item.getTesthits() + "人已做");
            viewHolder.setText(R.id.text_score, "总分：" + item.getScore() + "分");

            LinearLayout llParent = viewHolder.getView(R.id.ll_parent);
            llParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Only when isLogin() returns true is the paper id saved and the detail page
                    // opened.
                    if (isLogin()) {
                        // Must be written before the detail activity starts, because that activity
                        // reads the paper id from this preference.
                        SharedPreferencesUtils.setParam(getApplicationContext(), "sjid", item.getTestpaperid());
                        startActivity(new Intent(TestPaperListActivity.this, TestPaperDetailActivity.class));
                    }


                }
            });
        }
    }

    /**
     * Tab item binder; a tab's text is blue when its ischoose flag is set and grey otherwise.
     */
    public class TabAdapter extends BaseQuickAdapter<Sjtype, BaseViewHolder> {
        private Context context;

        public TabAdapter(@LayoutRes int layoutResId, @Nullable List<Sjtype> data, Context context) {
            super(layoutResId, data);
            this.context = context;
        }

        @Override
        protected void convert(final BaseViewHolder viewHolder, final Sjtype item) {
            if (item.isIschoose()) {
                viewHolder.setTextColor(R.id.tv_testpager_popitem_classtype, getResources().getColor(R.color.blue1_bg));
            } else {
                viewHolder.setTextColor(R.id.tv_testpager_popitem_classtype, getResources().getColor(R.color.gray5_testcolor));
            }

            viewHolder.setText(R.id.tv_testpager_popitem_classtype, item.getTypename());

            LinearLayout llParent = viewHolder.getView(R.id.ll_parent);
            llParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Clears every flag and then sets only the tapped one, so exactly one tab is
                    // chosen; notifyDataSetChanged repaints the colours.
                    for (int i = 0; i < testPopBean.getData().size(); i++) {
                        testPopBean.getData().get(i).setIschoose(false);
                    }
                    // The flag is set by the holder's adapter position on testPopBean's list,
                    // which is the same list the adapter holds.
                    testPopBean.getData().get(viewHolder.getAdapterPosition()).setIschoose(true);

                    notifyDataSetChanged();

                    sjtype = item.getTypeid();
                    // Reloads the paper list for the tapped type and scrolls the strip to that
                    // tab.
                    loadSj(sjtype, viewHolder.getAdapterPosition());
                }
            });
        }
    }


}
