/*
 * Searches tests by keyword and lists the results. Pressing the keyboard's Go action with
 * non-empty text hides the keyboard and calls getData, which requests the search URL built from
 * the page number and the typed text. On page 1 the response replaces mTest and a new MyAdapter is
 * attached to the RecyclerView. On later pages results are appended to mTest's list and the
 * existing adapter is refreshed, because mTest and myAdapter share that list. Tapping a result,
 * when logged in, stores its paper id under "sjid" and opens the paper detail screen.
 */
package com.teltevan.ui.test;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teltevan.api.TestApi;
import com.teltevan.base.BaseActivity;
import com.teltevan.bean.test.BeanTest;
import com.teltevan.bean.test.TestData;
import com.teltevan.netschool.R;
import com.teltevan.utils.Http;
import com.teltevan.utils.JsonUtils;
import com.teltevan.utils.SharedPreferencesUtils;
import com.teltevan.utils.ToastUtil;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.List;

import org.json.JSONObject;

/*
 *  搜索考试
 */
public class TestSearchActivity extends BaseActivity {

    @BindView(R.id.rcv_list)
    RecyclerView rcvList;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.iv_empty_refresh)
    ImageView ivEmptyRefresh;
    @BindView(R.id.home_sousuo)
    LinearLayout homeSousuo;
    @BindView(R.id.et_testsearch)
    EditText etTestsearch;
    @BindView(R.id.ll_back)
    LinearLayout llBack;

    /**
     * Holds the first page's response; its data list is the one the adapter displays and the one
     * later pages append to.
     */
    BeanTest mTest;
    //分页
    private int page = 1;
    //外部适配器
    private MyAdapter myAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_search);
        ButterKnife.bind(this);
        etTestsearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Go action is consumed. Empty input still returns true but sends no
                // request, and any other action returns false so the editor handles it.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    if (!TextUtils.isEmpty(etTestsearch.getText().toString())) {
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        }
                        getData();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    //获取数据
    private void getData() {
        // The query text is read again here, so the request uses whatever is in the box at call
        // time.
        String url = TestApi.getSearch("searchdata", "" + page, "1", etTestsearch.getText().toString(), "");
        Http.getOkhttp().get().url(url).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.e("搜索考试", response.toString());
                BeanTest data = JsonUtils.toBean(response.toString(), BeanTest.class);
                // Page 1 resets the list. The empty placeholder appears when the result list has
                // no entries, and a fresh adapter and layout manager replace any previous ones, so
                // a new search discards earlier results.
                if (page == 1) {
                    mTest = JsonUtils.toBean(response.toString(), BeanTest.class);
                    if (mTest.getData().size() == 0) {
                        llEmpty.setVisibility(View.VISIBLE);//置为空
                    } else {
                        llEmpty.setVisibility(View.GONE);
                    }
                    myAdapter = new MyAdapter(R.layout.item_testpager_lv, mTest.getData(), getApplicationContext());
                    rcvList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                    rcvList.setAdapter(myAdapter);
                } else {
                    // Later pages add each new item to mTest's list, which the adapter holds, so
                    // notifyDataSetChanged is enough to show them. This relies on a page-1
                    // response having set mTest and myAdapter first.
                    for (int i = 0; i < data.getData().size(); i++) {
                        mTest.getData().add(data.getData().get(i));
                    }
                    myAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                // Any failure only shows a toast; the list and placeholder keep their previous
                // state.
                ToastUtil.showToast(getApplicationContext(), R.string.result_error);
            }
        });
    }

    @OnClick(R.id.ll_back)
    public void onViewClicked() {
        onBackPressed();
    }

    //适配器测试
    public class MyAdapter extends BaseQuickAdapter<TestData, BaseViewHolder> {

        private Context context;

        public MyAdapter(@LayoutRes int layoutResId, @Nullable List<TestData> data, Context context) {//构造方法中将数据传递
            super(layoutResId, data);
            this.context = context;
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, final TestData item) {
            // Each row shows the title, how many people took the test, and the total score.
            viewHolder.setText(R.id.text_title, item.getTitle());
            viewHolder.setText(R.id.text_total, item.getTesthits() + "人已做");
            viewHolder.setText(R.id.text_score, "总分" + item.getScore() + "分");
            LinearLayout llParent = viewHolder.getView(R.id.ll_parent);
            llParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps do nothing unless isLogin() returns true. The paper id is passed
                    // through the "sjid" preference, not through intent extras.
                    if (isLogin()) {
                        SharedPreferencesUtils.setParam(getApplicationContext(), "sjid", item.getTestpaperid());
                        startActivity(new Intent(TestSearchActivity.this, TestPaperDetailActivity.class));
                    }
                }
            });
        }
    }
}
