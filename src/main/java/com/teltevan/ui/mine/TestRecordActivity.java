/*
 * Shows the signed-in user's exam or exercise records in a list and lets the user tick rows and
 * delete them on the server. onCreate and each tab click call loadTestRecord, which sends the
 * stored token, user id and user name with the current type and page. On a successful answer it
 * puts the returned rows in mData and installs a fresh TestRAdapter on them. The compile flag
 * switches the screen into edit mode: the adapter reads it to show check icons, and in that mode
 * row clicks flip each row's delete flag. Choose-all and delete work on those flags, and Delete
 * removes the ticked rows locally first, restoring them if the server call does not succeed.
 */
package com.teltevan.ui.mine;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teltevan.api.MineApi;
import com.teltevan.base.BaseActivity;
import com.teltevan.bean.home.BeanTestRecord;
import com.teltevan.netschool.R;
import com.teltevan.utils.Http;
import com.teltevan.utils.JsonUtils;
import com.teltevan.utils.SharedPreferencesUtils;
import com.teltevan.utils.ToastUtil;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TestRecordActivity extends BaseActivity {

    @BindView(R.id.tv_testrecord_compile)
    TextView mCompile;  //编辑
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.textView1)
    TextView textView1;
    @BindView(R.id.relayout)
    RelativeLayout relayout;
    @BindView(R.id.tv_testrecord_test)
    TextView mTestBtn;  //考试
    @BindView(R.id.vi_testrecord_test)
    View mTestV;
    @BindView(R.id.tv_testrecord_exercise)
    TextView mExerciseBtn;  //练习
    @BindView(R.id.vi_testrecord_exercise)
    View mExerciseV;
    @BindView(R.id.pl_testrecord_listview)
    RecyclerView plTestrecordListview;
    @BindView(R.id.ll_testrecord_bottom)
    LinearLayout mLayout;   //编辑后的 底部全选和删除
    @BindView(R.id.tv_testrecord_chooseall)
    TextView tvTestrecordChooseall;
    @BindView(R.id.tv_testrecord_delete)
    TextView tvTestrecordDelete;
    /**
     * Selects which records the next request asks for. Each request also captures it to decide
     * whether a late response still applies.
     */
    private int type = 0;  //type 0考试 1练习
    private int page = 1;
    /**
     * Read by the adapter when binding rows: 0 hides the check icon, and 1 shows it checked or
     * unchecked according to the row's delete flag.
     */
    private int compile = 0;  //0 是非编辑 1编辑

    /**
     * Holds the rows currently shown. Choose-all, delete and the adapter all work through its data
     * list. Stays null until a first successful load, which choose-all and delete check for.
     */
    private BeanTestRecord mData;

    /**
     * Replaced on every successful load and null before the first one, hence the null check before
     * refreshing in the edit toggle.
     */
    private TestRAdapter testRAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testrecord);
        ButterKnife.bind(this);
        loadTestRecord();
    }

    /**
     * Fetches records for the current type asynchronously, so fields may change before a callback
     * runs.
     */
    private void loadTestRecord() {

        // The type at send time is kept so a response arriving after a tab switch can be
        // recognised. Example: tap exercise (type 1) while the exam request is in flight; the exam
        // reply carries requestType 0, which differs from type 1, so it is dropped.
        final int requestType = type;
        Http.getOkhttp().get().url(MineApi.getTestRecord(type, SharedPreferencesUtils.getParam(getApplicationContext(), "apptoken", "").toString(), SharedPreferencesUtils.getParam(getApplicationContext(), "userid", "").toString(), SharedPreferencesUtils.getParam(getApplicationContext(), "username", "").toString(), page + ""))
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.e("考试记录", response.toString());
                        if (requestType != type) {
                            return;
                        }
                        BeanTestRecord data = JsonUtils.toBean(response.toString(), BeanTestRecord.class);
                        // A successful answer replaces the whole list: mData is parsed again from
                        // the same JSON, and a new layout manager and adapter are attached, so the
                        // previous tab's rows disappear.
                        if (data.getSuccess().equals("true")) {
                            mData = JsonUtils.toBean(response.toString(), BeanTestRecord.class);
                            //设置布局管理器
                            plTestrecordListview.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                            testRAdapter = new TestRAdapter(R.layout.item_testrecord, mData.getData(), getApplicationContext());
                            plTestrecordListview.setAdapter(testRAdapter);
                        } else if (mData != null) {
                            for (int i = 0; i < data.getData().size(); i++) {
                                mData.getData().add(data.getData().get(i));
                            }
                            testRAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {

                        // The rows already shown are left as they are.
                        ToastUtil.showToast(getApplicationContext(), R.string.result_error);
                    }

                });
    }

    /**
     * One handler serves all six clickable views, dispatched by view id.
     */
    @OnClick({R.id.iv_back, R.id.tv_testrecord_compile, R.id.tv_testrecord_test, R.id.tv_testrecord_exercise, R.id.tv_testrecord_chooseall, R.id.tv_testrecord_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_testrecord_compile:
                //设置一个开关，分别阐述。默认0，点击变1，显示编辑后布局，
                if (compile == 0) {
                    compile = 1;
                    mCompile.setText("完成");
                    mLayout.setVisibility(View.VISIBLE);
                } else {
                    compile = 0;
                    mCompile.setText("编辑");
                    mLayout.setVisibility(View.GONE);

                }
                // Redraws the rows so their check icons appear or hide with the new mode. The
                // adapter is null until the first successful load.
                if (testRAdapter != null) {
                    testRAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.tv_testrecord_test:
                // The tab sets type before loading, so the request and its stale-response check
                // both use the new value. The list itself is only replaced when the reply arrives.
                type = 0;
                mTestBtn.setTextColor(getResources().getColor(R.color.blue1_bg));
                mTestV.setVisibility(View.VISIBLE);
                mExerciseBtn.setTextColor(getResources().getColor(com.lecloud.skin.R.color.black));
                mExerciseV.setVisibility(View.INVISIBLE);

                loadTestRecord();
                break;
            case R.id.tv_testrecord_exercise:
                type = 1;
                mTestBtn.setTextColor(getResources().getColor(com.lecloud.skin.R.color.black));
                mTestV.setVisibility(View.INVISIBLE);
                mExerciseBtn.setTextColor(getResources().getColor(R.color.blue1_bg));
                mExerciseV.setVisibility(View.VISIBLE);

                loadTestRecord();
                break;
            case R.id.tv_testrecord_chooseall:
                // Before any successful load there are no rows to mark, and testRAdapter would
                // also be null.
                if (mData == null) {
                    break;
                }
                // Marks every loaded row, and pressing it again leaves them ticked. Rows are
                // cleared one at a time by tapping them in edit mode.
                for (int i = 0; i < mData.getData().size(); i++) {
                    mData.getData().get(i).setDelete(true);
                }
                testRAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_testrecord_delete:

                if (mData == null) {
                    break;
                }
                // Collects the score ids of ticked rows. With nothing ticked the list is empty,
                // and Delete still runs, sending an empty id string.
                List<String> list=new ArrayList<>();
                for (int i = 0; i < mData.getData().size(); i++) {
                    if (mData.getData().get(i).isDelete()) {
                        list.add( mData.getData().get(i).getScoreid());
                    }
                }
                Delete(list);
                break;
        }
    }

    /**
     * Rows are removed from the local list before the request is sent. If the request fails or the
     * server does not answer "true" they are put back; the view is refreshed in either callback.
     */
    private void Delete(List<String> list) {
        //前台先删除，然后请求服务器删除
        final List<BeanTestRecord.Data> rows = mData.getData();
        // Snapshot of the rows before removal, used by both callbacks to put the list back. rows
        // keeps the same list object, so restoring clears and refills it rather than assigning a
        // new list.
        final List<BeanTestRecord.Data> backup = new ArrayList<>(rows);
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < mData.getData().size(); j++) {
                if(mData.getData().get(j).getScoreid().equals(list.get(i))){
                        mData.getData().remove(j);
                }
            }
        }
        // The ids travel as one comma-joined string; for example, ids 12 and 15 become "12,15".
        String deletedata = listToString(list);

        Http.getOkhttp().get().url(MineApi.getDelete(SharedPreferencesUtils.getParam(getApplicationContext(), "apptoken", "").toString(),SharedPreferencesUtils.getParam(getApplicationContext(), "userid", "").toString(), SharedPreferencesUtils.getParam(getApplicationContext(), "username", "").toString(), deletedata))
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.e("删除考试记录", response.toString());
                        // Any answer whose success field is not the string "true" rolls the list
                        // back and shows the server's msg text.
                        if (!response.optString("success").equals("true")) {
                            rows.clear();
                            rows.addAll(backup);
                            ToastUtil.showToast(getApplicationContext(), response.optString("msg"));
                        }
                       // Runs in both outcomes, so the view shows either the trimmed list or the
                       // restored one.
                       testRAdapter.notifyDataSetChanged();
                    }
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // On a failed request the removed rows come back and the generic error
                        // toast is shown.
                        rows.clear();
                        rows.addAll(backup);
                        testRAdapter.notifyDataSetChanged();
                        ToastUtil.showToast(getApplicationContext(), R.string.result_error);
                    }

                });
    }

    /**
     * Joins with commas and no trailing separator: ["a","b","c"] gives "a,b,c", an empty list
     * gives "", and null gives null.
     */
    private String listToString(List<String> stringList) {
        if (stringList == null) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        // False only before the first element, so each comma goes between items and none goes in
        // front.
        boolean flag = false;
        for (String string : stringList) {
            if (flag) {
                result.append(",");
            } else {
                flag = true;
            }
            result.append(string);
        }
        return result.toString();
    }

    /**
     * Binds each record row. As an inner class it reads the activity's compile and mCompile
     * directly.
     */
    public class TestRAdapter extends BaseQuickAdapter<BeanTestRecord.Data, BaseViewHolder> {
        private Context context;

        public TestRAdapter(@LayoutRes int layoutResId, @Nullable List<BeanTestRecord.Data> data, Context context) {
            super(layoutResId, data);
            this.context = context;
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, final BeanTestRecord.Data item) {

            viewHolder.setText(R.id.tv_testrecord_item_tittle, item.getTitle());
            viewHolder.setText(R.id.tv_testrecord_item_day, item.getAdddate());
            //图标
            if (compile == 0) {
                // Outside edit mode the icon is hidden. Delete flags set earlier stay on the items
                // and show again when edit mode is re-entered.
                viewHolder.setVisible(R.id.iv_testrecord_sign, false);

            } else {
                viewHolder.setVisible(R.id.iv_testrecord_sign, true);
                if (item.isDelete()) {
                    viewHolder.setImageResource(R.id.iv_testrecord_sign, R.mipmap.ssdk_oks_classic_check_checked);
                } else {
                    viewHolder.setImageResource(R.id.iv_testrecord_sign, R.mipmap.ssdk_oks_classic_check_default);
                }
            }
            LinearLayout llParent = viewHolder.getView(R.id.ll_parent);
            // A new listener is set on each bind because the holder may be reused for a different
            // item, and the click must act on the current one.
            llParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //如果是编辑模式进入下面
                    if (mCompile.getText().toString().equals("完成")) {
                        // Edit mode is detected through the button label "完成", which the edit
                        // toggle sets together with compile = 1. Tapping flips this row's flag and
                        // redraws all rows so its icon updates.
                        if (item.isDelete()) {
                            item.setDelete(false);
                        } else {
                            item.setDelete(true);
                        }
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }
}
