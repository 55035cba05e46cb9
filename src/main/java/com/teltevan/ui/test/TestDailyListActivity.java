/*
 * Shows a daily practice screen for one of seven dates. A horizontal RecyclerView lists the dates,
 * and picking one stores it in mChooseDay and calls loadDetail, which also runs on every onResume.
 * loadDetail sends the class id, the chosen date and the token, user id and user name from
 * SharedPreferences to the server. It keeps the parsed result in beanTest and switches between a
 * practised state, with an animated circular progress bar, and an unpractised state with a start
 * button. Click handlers read beanTest when they fire, and they write the paper or score id to
 * SharedPreferences under "sjid" before opening ExerciseIngActivity.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teltevan.api.TestApi;
import com.teltevan.base.BaseActivity;
import com.teltevan.bean.test.BeanTest;
import com.teltevan.netschool.R;
import com.teltevan.utils.CircleProgressBar;
import com.teltevan.utils.GetDayUtil;
import com.teltevan.utils.Http;
import com.teltevan.utils.JsonUtils;
import com.teltevan.utils.SharedPreferencesUtils;
import com.teltevan.utils.ToastUtil;
import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * 每日练习列表页面
 */

public class TestDailyListActivity extends BaseActivity {


    @BindView(R.id.iv_back)
    ImageView back;
    @BindView(R.id.textView1)
    TextView textView1;

    /**
     * Shared client from Http.getOkhttp(), used for every detail request this screen sends.
     */
    MyOkHttp detailHttp = Http.getOkhttp();
    @BindView(R.id.biaotilan)
    RelativeLayout biaotilan;//标题栏
    @BindView(R.id.tv_daily_allsj)
    TextView mySjnum;//练习状态
    @BindView(R.id.tv_daily_subjectname)
    TextView tvSbName;//学科名字
    @BindView(R.id.ll_daily_allbt)
    LinearLayout myCSubject;
    @BindView(R.id.hlv_daily_day)
    RecyclerView rcvWeek;
    @BindView(R.id.cp_testdaily_score)
    CircleProgressBar mCpBar;
    @BindView(R.id.tv_testdaily_score)
    TextView tvScore;
    /**
     * Written on the UI thread and read by the animation thread; volatile lets a running animation
     * see that it has been replaced and stop.
     */
    private volatile Thread barThread;//当前进度条动画线程
    @BindView(R.id.ll_testdaily_erroes)
    LinearLayout mistake;
    @BindView(R.id.ll_testdaily_analysis)
    LinearLayout analysis;
    @BindView(R.id.ll_testscore_already)
    LinearLayout mDone; //已测试，有进度条
    @BindView(R.id.tv_testdetail_btn)
    TextView Btn;

    /**
     * Filled once in onCreate and then reversed in place; the adapter receives this same list, so
     * it shows the reversed order.
     */
    private List<String> mDay;//七天日期

    /**
     * Starts as the value from GetDayUtil.StringData() and is overwritten with the tapped list
     * entry; loadDetail always sends the current value.
     */
    private String mChooseDay; //选中日期
    /**
     * Null until the first successful response, then replaced by each later one.
     */
    private BeanTest beanTest;
    private String classId;
    private WeekAdapter weekAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_daily);
        ButterKnife.bind(this);


        // Read only here, so a change to the "classid" preference takes effect only when the
        // activity is created again.
        classId = SharedPreferencesUtils.getParam(getApplicationContext(), "classid", "").toString();
        mChooseDay = GetDayUtil.StringData(); //获取当前日期
        mDay = GetDayUtil.get7date();

        Collections.reverse(mDay); //反转日期顺序
        tvSbName.setText(SharedPreferencesUtils.getParam(getApplicationContext(), "subject", "").toString());
        LinearLayoutManager hlg = new LinearLayoutManager(getApplicationContext());
        hlg.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcvWeek.setLayoutManager(hlg);
        weekAdapter = new WeekAdapter(R.layout.item_daily_day, mDay, getApplicationContext());
        rcvWeek.setAdapter(weekAdapter);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mistake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the mistake book with an empty score id and exercise "mistakes", whatever
                // date is selected.
                Intent intent = new Intent(getApplicationContext(), ExerciseIngActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("scoreid", "");
                bundle.putString("exercise", "mistakes");
                bundle.putString("testtype", "错题本");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        analysis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击解析
                SharedPreferencesUtils.setParam(getApplicationContext(), "sjid", beanTest.getScoreid());
                Intent intent = new Intent(getApplicationContext(), ExerciseIngActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("exercise", "0");
                bundle.putString("testtype", "解析");
                bundle.putString("scoreid", beanTest.getScoreid());
                intent.putExtras(bundle);
                startActivity(intent);



            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloading here refreshes the state after returning from ExerciseIngActivity; the first
        // load also happens here, because onResume follows onCreate.
        loadDetail();
    }

    /**
     * Sends a GET for the "daily" entry of the chosen date; the handler then updates the views
     * according to the returned code.
     */
    private void loadDetail() {
        detailHttp.get().url(
                TestApi.getDailysb("daily", classId, mChooseDay,
                        SharedPreferencesUtils.getParam(getApplicationContext(), "apptoken", "").toString(),
                        SharedPreferencesUtils.getParam(getApplicationContext(), "userid", "").toString(),
                        SharedPreferencesUtils.getParam(getApplicationContext(), "username", "").toString())).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.e("每日详情", response.toString());

                // Replaces beanTest, which the click handlers read later.
                beanTest = JsonUtils.toBean(response.toString(), BeanTest.class);

                // A code of "1" means not yet practised. Any other code is treated as done and
                // must carry numeric totaltms and answertotal, or parseInt throws
                // NumberFormatException.
                if (!beanTest.getCode().equals("1")) {
                    //已测试  获取总题数和回答题数，设置进度条
                    mDone.setVisibility(View.VISIBLE);
                    mySjnum.setText("已练习");
                    Btn.setVisibility(View.GONE);
                    // sum is the total question count and total the answered count; for totaltms
                    // "20" and answertotal "15" the bar maximum is 20, the label reads 15/20 and
                    // startbar(15, 20) runs.
                    int sum = Integer.parseInt(beanTest.getTotaltms());
                    int total = Integer.parseInt(beanTest.getAnswertotal());
                    mCpBar.setMaxProgress(sum);
                    tvScore.setText(total + "/" + sum);
                    startbar(total, sum);

                } else {
                    //未测试
                    mDone.setVisibility(View.GONE);
                    Btn.setVisibility(View.VISIBLE);
                    mySjnum.setText("未练习");
                    //点击开始测试
                    Btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // An sjid of "0" means no paper exists for this date, so a toast is
                            // shown instead of opening the exercise screen.
                            if (!beanTest.getSjid().equals("0")) {
                                //跳转到答题界面
                                SharedPreferencesUtils.setParam(getApplicationContext(), "sjid", beanTest.getSjid());
                                Intent intent = new Intent(TestDailyListActivity.this, ExerciseIngActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("exercise", "0");
                                bundle.putString("testtype", "练习");
                                bundle.putString("scoreid", "");
                                intent.putExtras(bundle);
                                startActivity(intent);

                            } else {
                                ToastUtil.showToast(getApplicationContext(), "请联系管理员添加试卷");
                            }

                        }
                    });


                }

            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                // On failure the views keep whatever the previous response set.
                ToastUtil.showToast(getApplicationContext(), R.string.result_error);
            }
        });
    }

    /**
     * 设置进度条显示，limit为进度条最大限度，total为已答题数
     *
     * @param total
     * @param limit
     */
    private void startbar(final int total, final int limit) {
        // Spreads about three seconds over limit steps with integer division; limit 20 gives 150
        // ms per step, and limit 4000 gives 0 ms.
        final int Speed = 3000/limit;
        // Interrupting the old thread cuts its current sleep short; it then ends because barThread
        // no longer points to it.
        Thread previous = barThread;
        if (previous != null) {
            previous.interrupt();
        }

        barThread = new Thread() {
            @Override
            public void run() {
                int progress = 0;

                // Runs limit + 1 steps, progress 0 through limit, and ends early once another call
                // replaces barThread.
                while (progress <= limit && barThread == this) {
                    // Progress stops at total, but the loop keeps sleeping until limit. For total
                    // 15 and limit 20, the bar reaches 15 after 2.25 s, and the thread ends after
                    // 21 steps of 150 ms.
                    if (progress <= total) {
                        mCpBar.setCurrentProgress(progress);
                    }

                    progress++;

                    try {
                        Thread.sleep(Speed);
                    } catch (InterruptedException e) {
                        // The interrupt is only logged; the loop condition, not the interrupt,
                        // ends the thread.
                        e.printStackTrace();
                    }
                }
            }
        };
        barThread.start();

    }

    /**
     * Binds each date string to a row and remembers which row is selected; tapping a row changes
     * both the highlight and the loaded date.
     */
    public class WeekAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        private Context context;
        /**
         * Adapter position of the highlighted row; 6 selects the seventh row when the list opens.
         */
        private int mday = 6; //默认选中最后一天


        public WeekAdapter(@LayoutRes int layoutResId, @Nullable List<String> data, Context context) {
            super(layoutResId, data);
            this.context = context;
        }

        @Override
        protected void convert(final BaseViewHolder viewHolder, final String item) {
            // Shows the characters at index 8 and 9 of the date string, so every entry must be at
            // least ten characters long.
            viewHolder.setText(R.id.tv_item_deily_day, item.substring(8, 10));
            viewHolder.setText(R.id.tv_item_deily_week, GetDayUtil.getWeek(item));//获取星期
            //将选中的背景重新设置
            if (viewHolder.getAdapterPosition() == mday) {
                viewHolder.setVisible(R.id.sd_item_deily_sign, true);
                viewHolder.setVisible(R.id.im_item_deily_img, true);

            } else {
                //重新设置成未选中的插图
                viewHolder.setVisible(R.id.sd_item_deily_sign, false);
                viewHolder.setVisible(R.id.im_item_deily_img, false);
            }
            LinearLayout llParent = viewHolder.getView(R.id.ll_parent);

            llParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time rather than captured at bind time, since the holder's
                    // position can change after binding.
                    mday = viewHolder.getAdapterPosition();//当前选中的day
                    mChooseDay = item;
                    // Rebinds every row so the previous selection loses its marks and the new one
                    // gains them.
                    notifyDataSetChanged();//刷新
                    loadDetail();
                }
            });


        }
    }


}
