/*
 * Android screen that searches courses by keyword and teaching way, shows paged results in a
 * pull-to-refresh list, and keeps a '#'-joined search history in shared preferences that is shown
 * as tappable chips. Each search path sets the shared page field and then calls getData: the IME
 * search key, a history chip tap, a type choice, pull-down refresh and load-more. getData posts
 * the keyword, page and teachway, then rebuilds the list on page 1 or appends to it on later
 * pages. mData holds the accumulated results and the page count that gates load-more. New terms
 * enter the history only through the keyboard search action, and the chips are rebuilt on creation
 * and whenever the field is emptied.
 */
package com.teltevan.netschool;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.teltevan.bean.home.BeanCourse;
import com.teltevan.ui.course.CourseAc;
import com.teltevan.utils.CommonPopupWindow;
import com.teltevan.utils.CommonUtil;
import com.teltevan.utils.FlowViewGroup;
import com.teltevan.utils.Http;
import com.teltevan.utils.JsonUtils;
import com.teltevan.utils.SharedPreferencesUtils;
import com.teltevan.utils.ToastUtil;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SearchCourseActivity extends BaseActivity {

    @BindView(R.id.et_searchcourse)
    EditText etSearchcourse;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.sd_courselist)
    RecyclerView mListView;
    @BindView(R.id.fg_searchcourse)
    FlowViewGroup fgSearchcourse;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Holds the page-1 response with later pages appended to its course list; its page count
     * decides whether load-more may request another page.
     */
    private BeanCourse mData;
    private CourseAdapter myAdapter;
    /**
     * A 1-based page index. It is reset to 1 on refresh, chip taps, searches and type choices, and raised by load-more.
     */
    private int page = 1;
    private CommonPopupWindow versionPop;  //选择课程类型

    /**
     * Sent with every search and kept until another type is chosen in the popup, so a new keyword
     * is searched within the last chosen type.
     */
    private String teachway = "0"; //0为点播，1为面授，5为直播

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchcourse);
        ButterKnife.bind(this);
        // Chips are built once here; they are cleared and rebuilt in afterTextChanged because
        // setRecord only adds views.
        setRecord();

        etSearchcourse.setHint("搜索示例学院课程");

        etSearchcourse.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // A hardware Enter key reports IME_NULL, which has the same value 0 as
                // IME_ACTION_UNSPECIFIED, so it is handled here too. getData runs before the
                // history is saved; with empty text getData only shows a toast and setRecordData
                // saves nothing.
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {//点击搜索时，保存历史记录
                    page = 1;
                    getData();
                    setRecordData();

                }
                // Returning false leaves the editor's default handling of the action in place.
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
                // Any text hides the history chips. Clearing the field shows them again, rebuilt
                // from preferences so they reflect the latest saved order.
                if(!editable.toString().equals("")){
                    fgSearchcourse.setVisibility(View.GONE);
                }else {
                    fgSearchcourse.setVisibility(View.VISIBLE);
                    fgSearchcourse.removeAllViews();
                    setRecord();
                }
            }
        });
        refreshLayout.setRefreshHeader(new MaterialHeader(getApplicationContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getApplicationContext()).setSpinnerStyle(SpinnerStyle.Scale));
        // The header draws over the list instead of pushing the list content down during a pull.
        refreshLayout.setEnableHeaderTranslationContent(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                getData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Loading more needs a page count from an earlier successful response; before that
                // the load just ends with false. Example: pagecount "3" with page 3 ends the load
                // with false and shows the bottom-of-list toast.
                if (mData != null && mData.getPagecount() != null) {
                    if (Integer.parseInt(mData.getPagecount()) > page) {
                        page = page + 1;
                        getData(); //请求完成后要调用 refreshlayout.finishLoadMore();
                    } else {
                        refreshLayout.finishLoadMore(false);
                        ToastUtil.showToast(getApplicationContext(), "我们也是有底线的！");
                    }
                } else {
                    refreshLayout.finishLoadMore(false);
                }
            }
        });

    }

    /**
     * Adds the current text to the front of the '#'-separated history. Example: stored
     * "java#python" and a search for "python" gives the list [java, python], then [java] after
     * removal, then "python#java" is stored. A term that itself contains '#' is stored unchanged
     * and later appears as several chips.
     */
    private void setRecordData() {
        if (!TextUtils.isEmpty(etSearchcourse.getText().toString())) {
            // With no saved history the term is stored on its own, with no separator.
            if (TextUtils.isEmpty(SharedPreferencesUtils.getParam(getApplicationContext(), "recordcourse", "").toString())) {
                SharedPreferencesUtils.setParam(getApplicationContext(), "recordcourse", etSearchcourse.getText().toString());
            } else {
                String recordString = SharedPreferencesUtils.getParam(getApplicationContext(), "recordcourse", "").toString();
                String[] recordArray = recordString.split("#");
                final List al = Arrays.asList(recordArray);
                List arrayList = new ArrayList(al);
                List<String> lists = arrayList;
                //如果存在此项则移除
                Log.e("list.size", "" + al.size());

                // Entries matching the typed text are removed so that a repeated search moves to
                // the front instead of appearing twice; lists and arrayList are the same list.
                for (int i = 0; i < lists.size(); i++) {
                    if (lists.get(i).equals(etSearchcourse.getText().toString())) {
                        Log.e("position", "" + i);
                        arrayList.remove(i);
                    }
                }
                String data = "";
                // Reached when the only stored entry was this same term. For example, stored
                // "java" and a search for "java" stores "java" again.
                if (arrayList.size() == 0) {
                    data = etSearchcourse.getText().toString();
                } else {//每个元素以#分割连接起来
                    for (int i = 0; i < arrayList.size(); i++) {
                        if (i == 0) {
                            data = arrayList.get(i).toString();
                        } else {
                            data = data + "#" + arrayList.get(i).toString();
                        }

                    }
                    data = etSearchcourse.getText().toString() + "#" + data;
                }
                SharedPreferencesUtils.setParam(getApplicationContext(), "recordcourse", data);

            }


        }
    }

    /**
     * Turns each '#'-separated entry into a padded TextView chip in the flow group, keeping the
     * stored order, most recent first. An empty preference adds no chips.
     */
    private void setRecord() {
        String recordString = SharedPreferencesUtils.getParam(getApplicationContext(), "recordcourse", "").toString();
        if (!recordString.equals("")) {
            String[] recordArray = recordString.split("#");
            for (int i = 0; i < recordArray.length; i++) {
                final TextView text = new TextView(SearchCourseActivity.this);
                text.setText(recordArray[i]);
                text.setTextColor(getResources().getColor(R.color.gray7_textcolor));
                text.setBackgroundResource(R.drawable.shape_white_border_blue);
                text.setPadding(10, 10, 10, 10);
                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Setting the text also triggers afterTextChanged, which hides the chips.
                        // A chip search does not call setRecordData, so the history order is left
                        // as it is.
                        etSearchcourse.setText(text.getText().toString());
                        etSearchcourse.setSelection(text.getText().toString().length());
                        page = 1;
                        getData();
                    }
                });

                // The margins are set after addView because the chip has its layout params only
                // once the parent has added it. The cast needs those params to be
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
     * 获取课程
     */
    private void getData() {
        // Both the refresh and the load-more animations are ended, since either one may have
        // started this call.
        if (TextUtils.isEmpty(etSearchcourse.getText().toString())) {
            ToastUtil.showToast(getApplicationContext(), "请先输入课程名称");
            refreshLayout.finishLoadMore(false).finishRefresh(false);
        } else {
            // The page is sent as a decimal string, so page 1 becomes "1".
            Map<String, String> params = HomeApi.getSearchCourse(etSearchcourse.getText().toString(), page + "", teachway);
            Http.getOkhttp()
                    .post()
                    .url(BaseApi.url)
                    .params(params)
                    .enqueue(new JsonResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, JSONObject response) {
                            Log.e("搜索课程", response.toString());
                            BeanCourse data = JsonUtils.toBean(response.toString(), BeanCourse.class);
                            // Success is an exact string match on "True". Any other value rolls
                            // back a load-more page number and ends both animations as failed.
                            if (data.getSuccess().equals("True")) {
                                // On page 1 a fresh adapter and layout manager replace the old
                                // ones, so a new search or refresh drops the earlier results
                                // instead of appending to them.
                                if (page == 1) {
                                    refreshLayout.finishRefresh(true);
                                    mData = JsonUtils.toBean(response.toString(), BeanCourse.class);
                                    mListView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                                    myAdapter = new CourseAdapter(R.layout.item_course, mData.getCoursedata(), getApplicationContext());
                                    mListView.setAdapter(myAdapter);
                                    myAdapter.notifyDataSetChanged();
                                } else {
                                    // Later pages are appended item by item to mData's course
                                    // list, and the adapter is then notified. This relies on mData
                                    // having been set by an earlier page-1 response.
                                    refreshLayout.finishLoadMore(true);
                                    for (int i = 0; i < data.getCoursedata().size(); i++) {
                                        mData.getCoursedata().add(data.getCoursedata().get(i));
                                    }
                                    myAdapter.notifyDataSetChanged();
                                }
                                // The count comes from this response alone, so a later page with
                                // no items also shows the empty view and toast.
                                if (data.getCoursedata().size() == 0) {
                                    llEmpty.setVisibility(View.VISIBLE);
                                    ToastUtil.showToast(getApplicationContext(), "被你的颜值吓跑了~");
                                } else {
                                    llEmpty.setVisibility(View.GONE);
                                }
                            } else {
                                // Rolling back makes the next load-more ask for the same page
                                // again. Example: a request for page 3 fails, page returns to 2,
                                // and the next load-more requests 3. Page 1 is never lowered.
                                if (page > 1) {
                                    page = page - 1;
                                }
                                refreshLayout.finishLoadMore(false).finishRefresh(false);
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, String error_msg) {
                            // Same rollback as a rejected response, plus an error toast.
                            if (page > 1) {
                                page = page - 1;
                            }
                            refreshLayout.finishLoadMore(false).finishRefresh(false);
                            ToastUtil.showToast(getApplicationContext(), R.string.result_error);
                        }
                    });
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_cancel, R.id.tv_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_cancel:
                popType();
                break;
            // Clearing to the empty string makes setRecord treat the history as empty later on.
            case R.id.tv_delete:
                SharedPreferencesUtils.setParam(getApplicationContext(), "recordcourse", "");
                fgSearchcourse.removeAllViews();

                break;
        }
    }

    /**
     * Binds one course row; rows for the three teaching ways put the price and learner count into
     * different views.
     */
    private class CourseAdapter extends BaseQuickAdapter<BeanCourse.Coursedata, BaseViewHolder> {

        private Context context;

        public CourseAdapter(@LayoutRes int layoutResId, @Nullable List<BeanCourse.Coursedata> data, Context context) {
            super(layoutResId, data);
            this.context = context;
        }

        /**
         * Each branch sets its text, colours and live-sign visibility every time, so a recycled
         * row keeps nothing from the course it showed before.
         */
        @Override
        protected void convert(BaseViewHolder viewHolder, final BeanCourse.Coursedata item) {
            Glide.with(SearchCourseActivity.this  ).load(item.getPhotourl())
                    .thumbnail( 0.1f ).into((ImageView) viewHolder.getView(R.id.sd_item_course_pic));
            viewHolder.setText(R.id.tv_item_course_title, item.getName());
            // Way "0": the price or the free label goes in the paytype view and the learner count
            // in the num view.
            if (item.getTeachway().equals("0")) {//点播
                // A course counts as free only when its price string is exactly "0.00" or
                // "0.0000". Other zero spellings such as "0" are shown as a price, "￥0".
                if (item.getPrice_member().equals("0.00")|item.getPrice_member().equals("0.0000")) {
                    viewHolder.setText(R.id.tv_item_course_paytype, "免费").setTextColor(R.id.tv_item_course_paytype, getResources().getColor(R.color.blue1_textcolor));
                } else {
                    viewHolder.setText(R.id.tv_item_course_paytype, "￥" + item.getPrice_member()).setTextColor(R.id.tv_item_course_paytype, getResources().getColor(R.color.orange_text));
                }
                viewHolder.setText(R.id.tv_item_course_num, item.getLookcount() + "人在学");

            } else if (item.getTeachway().equals("5")) {//直播
                if (item.getPrice_member().equals("0.00")|item.getPrice_member().equals("0.0000")) {
                    viewHolder.setText(R.id.tv_item_course_num, "免费").setTextColor(R.id.tv_item_course_num, getResources().getColor(R.color.blue1_textcolor));
                } else {
                    viewHolder.setText(R.id.tv_item_course_num, "￥" + item.getPrice_member()).setTextColor(R.id.tv_item_course_num, getResources().getColor(R.color.orange_text));
                }
                viewHolder.setText(R.id.tv_item_course_num1, item.getLookcount() + "人在学");

                // Only the "直播中" status shows the live sign and loads an animated GIF into it.
                // Every other status hides the sign.
                if (item.getZbtype().equals("直播中")) {
                    viewHolder.setText(R.id.tv_item_live_day, "直播中").setTextColor(R.id.tv_item_live_day, getResources().getColor(R.color.blue1_textcolor));
                    viewHolder.setVisible(R.id.sd_live_sign, true);

                    Glide.with(SearchCourseActivity.this  ).load(Uri.parse("res://com.kesion.haz_one/2130837639")).asGif()
                            .into( ((ImageView) viewHolder.getView(R.id.sd_live_sign))) ;

                } else if (item.getZbtype().equals("已结束")) {
                    viewHolder.setText(R.id.tv_item_live_day, "已结束").setTextColor(R.id.tv_item_live_day, getResources().getColor(R.color.gray0_tx));
                    viewHolder.setVisible(R.id.sd_live_sign, false);
                } else {
                    viewHolder.setVisible(R.id.sd_live_sign, false);
                    viewHolder.setText(R.id.tv_item_live_day, "直播时间").setTextColor(R.id.tv_item_live_day, getResources().getColor(R.color.gray0_tx));
                }

            } else {//面授
                viewHolder.setText(R.id.tv_item_course_paytype, item.getBantype()).setTextColor(R.id.tv_item_course_paytype, getResources().getColor(R.color.blue1_textcolor));
                if (item.getPrice_member().equals("0.00")|item.getPrice_member().equals("0.0000")) {
                    viewHolder.setText(R.id.tv_item_course_num, "免费").setTextColor(R.id.tv_item_course_num, getResources().getColor(R.color.blue1_textcolor));
                } else {
                    viewHolder.setText(R.id.tv_item_course_num, "￥" + item.getPrice_member()).setTextColor(R.id.tv_item_course_num, getResources().getColor(R.color.orange_text));
                }
                viewHolder.setText(R.id.tv_item_course_num1, item.getLookcount() + "人在学");

            }
            LinearLayout llParent = viewHolder.getView(R.id.ll_parent);

            // Opens the course detail screen and passes the course id, json id, name and photo URL
            // as extras.
            llParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(SearchCourseActivity.this, CourseAc.class);
                    intent.putExtra("id", item.getCourseid());
                    intent.putExtra("jsonid", item.getJsonid());
                    intent.putExtra("title", item.getName());
                    intent.putExtra("pic", item.getPhotourl());
                    startActivity(intent);
                }
            });


        }
    }

    /**
     * popview 课程类型选择  点播 面授 直播
     */
    private void popType() {
        // A new popup is built on each tap of the type label and is dropped again on dismiss.
        View upView = LayoutInflater.from(this).inflate(R.layout.pop_course_search_type, null);
        final TextView tvType0 = upView.findViewById(R.id.tv_type0);
        final TextView tvType1 = upView.findViewById(R.id.tv_type1);
        final TextView tvType5 = upView.findViewById(R.id.tv_type5);

        tvType0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each option saves the chosen way, closes the popup and relabels the type button.
                // It searches again from page 1 only when there is text, which skips the
                // empty-input toast in getData.
                teachway = "0";
                versionPop.dismiss();
                tvCancel.setText("点播");
                if (!TextUtils.isEmpty(etSearchcourse.getText().toString())) {
                    page = 1;
                    getData();
                }
            }
        });
        tvType1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                teachway = "1";
                versionPop.dismiss();
                tvCancel.setText("面授");
                if (!TextUtils.isEmpty(etSearchcourse.getText().toString())) {
                    page = 1;
                    getData();
                }
            }
        });
        tvType5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                teachway = "5";
                versionPop.dismiss();
                tvCancel.setText("直播");
                if (!TextUtils.isEmpty(etSearchcourse.getText().toString())) {
                    page = 1;
                    getData();
                }
            }
        });

        // The view is measured first because the popup takes its width and height from the
        // measured size.
        CommonUtil.measureWidthAndHeight(upView);
        versionPop = new CommonPopupWindow.Builder(this).setView(upView)
                .setWidthAndHeight(upView.getMeasuredWidth(), upView.getMeasuredHeight())
                .setBackGroundLevel( 1.0f)
                .setAnimationStyle(R.style.AnimSlow).create();
        // Both calls set the same soft-input mode property, and the later value is the one kept.
        versionPop.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        versionPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        versionPop.showAsDropDown(tvCancel);
        // Clearing the reference on dismiss leaves versionPop set only while a popup is showing;
        // the option handlers dismiss it through this field.
        versionPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                versionPop = null;
            }
        });
    }

}
