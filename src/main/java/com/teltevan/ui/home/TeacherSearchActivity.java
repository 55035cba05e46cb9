/*
 * Searches teachers by name and keeps a history of searched names as tappable chips above the
 * results. A search starts from the keyboard's search or Enter key, or from a tapped chip. Either
 * way it sets content and page to 1 and calls getData, which posts the paged request and draws the
 * results. Page 1 builds a fresh adapter on mData's list, and load-more pages append to that same
 * list. The history lives in SharedPreferences under "recordteacher" as one "#"-joined string,
 * newest first. setRecordData writes it, setRecord draws it, and the text watcher hides the chips
 * while the box holds text and redraws them when it is emptied.
 */
package com.teltevan.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.teltevan.api.BaseApi;
import com.teltevan.api.HomeApi;
import com.teltevan.base.BaseActivity;
import com.teltevan.bean.home.BeanTeacherList;
import com.teltevan.netschool.R;
import com.teltevan.utils.FlowViewGroup;
import com.teltevan.utils.Http;
import com.teltevan.utils.JsonUtils;
import com.teltevan.utils.SharedPreferencesUtils;
import com.teltevan.utils.ToastUtil;
import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/*教师搜索*/
public class TeacherSearchActivity extends BaseActivity {

    @BindView(R.id.et_searchcourse)
    EditText etSearchcourse;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.fg_searchcourse)
    FlowViewGroup fgSearchcourse;
    @BindView(R.id.sd_courselist)
    RecyclerView sdCourselist;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    /**
     * Page of the most recent request, starting at 1. A new search or a refresh sets it to 1, load
     * more raises it, and a failed request lowers it again if it is above 1.
     */
    private int page = 1;
    /**
     * Term actually sent to the server. It is set only by a keyboard search or a chip tap, not
     * while typing, so a pull-to-refresh repeats the last submitted term even if the box now holds
     * other text.
     */
    private String content;
    MyOkHttp tcHttp = Http.getOkhttp();
    /**
     * Result of the latest first page. Its data list is the list the adapter shows, later pages
     * are appended to it, and its pagecount decides whether load more asks for another page.
     */
    BeanTeacherList mData;
    private TcAdapter tcAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchcourse);
        ButterKnife.bind(this);

        // Draws the saved history once at start, while the search box is still empty and the chip
        // area is shown.
        setRecord();
        MaterialHeader water = new MaterialHeader(getApplicationContext());
        refreshLayout.setRefreshHeader(water);
        refreshLayout.setRefreshFooter(new ClassicsFooter(getApplicationContext()).setSpinnerStyle(SpinnerStyle.Scale));

        // Keeps the result list in place instead of moving it down together with the refresh
        // header while it is pulled.
        refreshLayout.setEnableHeaderTranslationContent(false);
        //刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

                // A refresh restarts from page 1 with the stored content; if nothing was submitted
                // yet, getData shows a toast and closes the refresh without a request.
                page = 1;
                getData();
            }
        });
        //加载
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Until a first page has set mData the footer just closes. pagecount comes as
                // a string. With pagecount "3" and page 3, the footer closes with no more data
                // instead of asking for page 4.
                if (mData != null && mData.getPagecount() != null) {
                    if (Integer.parseInt(mData.getPagecount()) > page) {
                        page += 1;
                        getData();
                    } else {
                        refreshLayout.finishLoadMore(false);
                        ToastUtil.showToast(getApplicationContext(), "我们也是有底线的！");
                    }
                } else {
                    refreshLayout.finishLoadMore(false);
                }
            }
        });

        etSearchcourse.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    // IME_NULL is the action id for the Enter key, IME_ACTION_SEARCH the keyboard's
                    // search key. content is captured before getData so the request uses this text,
                    // and the history is saved afterwards from the same box text. Returning false
                    // leaves the event to the default handling.
                    case EditorInfo.IME_ACTION_SEARCH:
                    case EditorInfo.IME_NULL:
                        content = etSearchcourse.getText().toString();
                        page = 1;
                        getData();
                        setRecordData();
                        //关闭键盘
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        break;
                }
                return false;
            }
        });

        etSearchcourse.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Any text hides the history. When the box is emptied, the chips are first removed
                // and then rebuilt from storage, so they are not doubled and a term saved by the
                // last search shows at the front.
                if (!editable.toString().equals("")) {//有文字
                    fgSearchcourse.setVisibility(View.GONE);
                } else {//无文字
                    fgSearchcourse.setVisibility(View.VISIBLE);
                    fgSearchcourse.removeAllViews();
                    setRecord();
                }
            }
        });


    }


    /**
     * Sends the request for the current page and content; with null or empty content it only shows
     * a toast and closes the refresh indicator.
     */
    private void getData() {
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(getApplicationContext(), "请先输入教师名");
            refreshLayout.finishRefresh(false);
        } else {
            // The page number goes as a string, e.g. page 2 becomes "2".
            Map<String, String> params = HomeApi.getTeacherList(page + "", "", "adddate", "1", content);
            tcHttp.post()
                    .url(BaseApi.url)
                    .params(params)
                    .enqueue(new JsonResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, JSONObject response) {
                            Log.e("教师搜索结果", response.toString());
                            BeanTeacherList data = JsonUtils.toBean(response.toString(), BeanTeacherList.class);
                            // page is read when the response arrives, so the branch follows the
                            // field's value at that moment, not at the time of sending.
                            if (page == 1) {
                                refreshLayout.finishRefresh(true);
                                // The first page replaces everything shown. The response is parsed
                                // into mData and a new adapter is built on mData's data list,
                                // dropping the previous search's rows.
                                mData = JsonUtils.toBean(response.toString(), BeanTeacherList.class);
                                sdCourselist.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                                tcAdapter = new TcAdapter(R.layout.item_teacherlist_list, mData.getData(), getApplicationContext());
                                sdCourselist.setAdapter(tcAdapter);
                            } else {
                                refreshLayout.finishLoadMore(true);
                                // Later pages copy each row into mData's list, which is the list
                                // the adapter was built on, so notifyDataSetChanged makes the new
                                // rows appear.
                                for (int i = 0; i < data.getData().size(); i++) {
                                    mData.getData().add(data.getData().get(i));
                                }
                                tcAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, String error_msg) {
                            // Both indicators are closed because either a refresh or a load more
                            // may be running. The page is rolled back so that the next load more
                            // asks for the same page again: if page 3 fails, page becomes 2 and
                            // the next pull asks for 3.
                            refreshLayout.finishLoadMore(false);
                            refreshLayout.finishRefresh(false);
                            if (page > 1) {
                                page -= 1;
                            }
                            ToastUtil.showToast(getApplicationContext(), R.string.result_error);
                        }

                    });
        }
    }

    /**
     * Draws one chip per "#"-separated entry of the stored history, in stored order. An empty
     * history adds nothing. A chip tap puts its text in the box, which fires the text watcher and
     * hides the chips, and then searches page 1 without saving the term to the history again.
     */
    private void setRecord() {
        String record = SharedPreferencesUtils.getParam(getApplicationContext(), "recordteacher", "").toString();
        if (!record.equals("")) {
            String[] Record = record.split("#");
            for (int i = 0; i < Record.length; i++) {
                TextView text = new TextView(this);
                text.setText(Record[i]);
                text.setTextColor(getResources().getColor(R.color.gray7_textcolor));
                text.setBackgroundResource(R.drawable.shape_white_border_blue);
                text.setPadding(10, 10, 10, 10);


                text.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        etSearchcourse.setText(text.getText().toString());
                        content = text.getText().toString();
                        page = 1;
                        getData();

                    }
                });
                // The margins are set after addView, because the view only gets layout params from
                // its parent when it is added. The cast requires FlowViewGroup to hand out
                // MarginLayoutParams.
                fgSearchcourse.addView(text);
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) text.getLayoutParams();
                lp.bottomMargin = 10;
                lp.topMargin = 10;
                lp.rightMargin = 10;
                lp.leftMargin = 10;
                text.setLayoutParams(lp);
            }
        }

    }

    /**
     * Puts the box text at the front of the stored history and drops an earlier equal entry. For
     * example, stored "b#a#c" with search "a" gives [b, c] after removal, then "b#c", then
     * "a#b#c". An empty box saves nothing, and an empty history just stores the text.
     */
    private void setRecordData() {
        if (!etSearchcourse.getText().toString().toString().equals("")) {
            if (SharedPreferencesUtils.getParam(getApplicationContext(), "recordteacher", "").toString().equals("")) {
                SharedPreferencesUtils.setParam(getApplicationContext(), "recordteacher", etSearchcourse.getText().toString());
            } else {
                String[] records = SharedPreferencesUtils.getParam(getApplicationContext(), "recordteacher", "").toString().split("#");
                List list = Arrays.asList(records);
                List arrayList = new ArrayList(list);
                List<String> lists = arrayList;
                for (int i = 0; i < lists.size(); i++) {
                    if (lists.get(i).equals(etSearchcourse.getText().toString())) {
                        arrayList.remove(i);
                    }
                }
                String data = "";
                // The list is empty only when the single stored entry equals this term, so the
                // term alone is stored.
                if (arrayList.size() == 0) {
                    data = etSearchcourse.getText().toString();
                } else {
                    for (int i = 0; i < arrayList.size(); i++) {
                        if (i == 0) {
                            data = arrayList.get(i).toString();
                        } else {
                            data = data + "#" + arrayList.get(i).toString();
                        }
                    }
                    data = etSearchcourse.getText().toString() + "#" + data;
                }

                SharedPreferencesUtils.setParam(getApplicationContext(), "recordteacher", data);
            }
        }
    }

    /**
     * Back and cancel both leave through onBackPressed. Delete clears the stored history and the
     * chips shown.
     */
    @OnClick({R.id.iv_back, R.id.tv_cancel, R.id.tv_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_cancel:
                onBackPressed();
                break;
            case R.id.tv_delete:
                SharedPreferencesUtils.setParam(getApplicationContext(), "recordteacher", "");
                fgSearchcourse.removeAllViews();
                break;
        }
    }

    /**
     * Binds one teacher per row, showing the picture, name, specialty, student count and course
     * count. Tapping a row opens the teacher detail screen.
     */
    private class TcAdapter extends BaseQuickAdapter<BeanTeacherList.Data, BaseViewHolder> {

        private Context context;

        public TcAdapter(@LayoutRes int layoutResId, @Nullable List<BeanTeacherList.Data> data, Context context) {
            super(layoutResId, data);
            this.context = context;
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, BeanTeacherList.Data item) {
            // Glide is tied to the activity, so image loads follow the activity's lifecycle.
            Glide.with(TeacherSearchActivity.this).load(item.getTcimg()).centerCrop().into((ImageView) viewHolder.getView(R.id.sd_item_teacherlist_pic));

            viewHolder.setText(R.id.tv_item_teacherlist_name, item.getTcname());
            viewHolder.setText(R.id.tv_item_teacherlist_, item.getTcspecialty());
            viewHolder.setText(R.id.tv_item_teacherlist_student, "学生 " + item.getStudentnum());
            viewHolder.setText(R.id.tv_item_teacherlist_course, "课程" + item.getCoursenum());
            LinearLayout llParent = viewHolder.getView(R.id.ll_parent);
            // A new listener is set on each bind and captures that row's item, so a recycled row
            // opens the teacher it currently shows, passed as "tcid".
            llParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), TeacherDeatilActivity.class);
                    intent.putExtra("tcid", item.getTcid());
                    startActivity(intent);
                }
            });

        }
    }
}
