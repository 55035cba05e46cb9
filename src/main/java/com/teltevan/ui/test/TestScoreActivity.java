/*
 * Shows the result of a finished test or exercise. onCreate reads the serialized BeanScore and two
 * mode strings from the intent extras. inteView then binds the views, fills in the time and
 * ranking text, and calls startbar, which animates the circular score bar from a background
 * thread. The testtype string decides both the bar's maximum and where the analysis button leads,
 * while the exercise string is only passed on to the analysis screen.
 */
package com.teltevan.ui.test;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltevan.base.BaseActivity;
import com.teltevan.bean.test.BeanScore;
import com.teltevan.netschool.R;
import com.teltevan.utils.CircleProgressBar;
import com.teltevan.utils.SharedPreferencesUtils;

/*
 *  测试分数
 */
public class TestScoreActivity extends BaseActivity {

    private RelativeLayout mback;
    private TextView myPm, myKssj;
    private LinearLayout myError, myAnalysis, myRank;
    /**
     * Step counter shared with the animation thread started in startbar; it begins at 0 and rises
     * by one per step.
     */
    private int currentProgress = 0;
    private BeanScore mScore;
    /**
     * Type holds the "exercise" extra and testtype holds the "testtype" extra; a testtype equal to
     * "考试" selects exam behaviour in both startbar and onClick.
     */
    private String Type, testtype;
    private CircleProgressBar mCpBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_score);
        // The "beanscore" and "testtype" extras must be present, because mScore and testtype are
        // dereferenced later in inteView, startbar and onClick.
        Bundle bundle = getIntent().getExtras();
        mScore = (BeanScore) bundle.getSerializable("beanscore");
        Type = bundle.getString("exercise");
        testtype = bundle.getString("testtype");
        inteView();
    }

    private void inteView() {
        mback = findViewById(R.id.rl_back);
        myError = findViewById(R.id.ll_testscord_erroes);
        myAnalysis = findViewById(R.id.ll_testscord_analysis);
        myRank = findViewById(R.id.ll_testscord_ranking);
        mCpBar = findViewById(R.id.cp_testscore_score);
        myPm = findViewById(R.id.tv_testscore_pm);
        myKssj = findViewById(R.id.tv_testscore_kssj);
        myKssj.setText("用时间" + mScore.getKssj());
        myPm.setText("共" + mScore.getCkrs() + "人参与考试，您排在第" + mScore.getPm() + "名");

        myError.setOnClickListener(this);
        myAnalysis.setOnClickListener(this);
        myRank.setOnClickListener(this);
        mback.setOnClickListener(this);
        startbar();
    }

    private void startbar() {
        // A total score of "0" skips the animation entirely, which also keeps the division below
        // from dividing by zero.
        if (!mScore.getTotalscore().equals("0")) {
            if (testtype.equals("考试")) {
                // In exam mode the bar's maximum is the achieved score; the other branch uses
                // getTotal instead.
                mCpBar.setMaxProgress(Integer.parseInt(mScore.getScore()));
                int s = Integer.parseInt(mScore.getTotalscore());
                // Step delay in milliseconds, spread so that counting up to the total score takes
                // about three seconds. For example, a total of 100 gives 30 ms per step; integer
                // division makes the delay 0 once the total exceeds 3000.
                final int Speed = (3000 / s);
                new Thread() {
                    @Override
                    public void run() {
                        // Counts from 0 up to and including the score, so a score of 80 gives 81
                        // steps, but only values not above the total score are pushed to the bar.
                        while (currentProgress <= Integer.parseInt(mScore.getScore())) {
                            if (currentProgress <= (Integer.parseInt(mScore.getTotalscore()))) {
                                mCpBar.setCurrentProgress(currentProgress);
                            }
                            currentProgress++;
                            try {
                                sleep(Speed);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }.start();
            } else {
                // Non-exam mode runs the same animation, but its bound and the bar's maximum come
                // from getTotal while the pace still comes from the total score.
                mCpBar.setMaxProgress(Integer.parseInt(mScore.getTotal()));
                int s = Integer.parseInt(mScore.getTotalscore());
                final int Speed = (3000 / s);
                new Thread() {
                    @Override
                    public void run() {
                        while (currentProgress <= Integer.parseInt(mScore.getTotal())) {
                            if (currentProgress <= (Integer.parseInt(mScore.getTotalscore()))) {
                                mCpBar.setCurrentProgress(currentProgress);
                            }
                            currentProgress++;
                            try {
                                sleep(Speed);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }.start();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            //返回
            case R.id.rl_back:
                onBackPressed();
                break;
            //查看错题
            case R.id.ll_testscord_erroes:
                // The error-book screen gets an empty scoreid and the fixed "mistakes" mode, so it
                // does not depend on this score.
                Intent intent = new Intent(getApplicationContext(), ExerciseIngActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("scoreid", "");
                bundle.putString("exercise", "mistakes");
                bundle.putString("testtype", "错题本");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.ll_testscord_analysis:
                // Exams open the analysis in TestIngActivity with the score id as an extra. Other
                // tests also store the id under the "sjid" preference and reuse
                // ExerciseIngActivity, passing the original exercise mode through.
                if (testtype.equals("考试")) {//考试进入解析
                    Intent intent1 = new Intent(getApplicationContext(), TestIngActivity.class);
                    intent1.putExtra("testtype", "解析");
                    intent1.putExtra("scoreid", mScore.getScoreid());
                    startActivity(intent1);
                } else {
                    SharedPreferencesUtils.setParam(getApplicationContext(), "sjid", mScore.getScoreid());//设置试卷id
                    Intent intent2 = new Intent(getApplicationContext(), ExerciseIngActivity.class);
                    Bundle bundle2 = new Bundle();// 解析
                    bundle2.putString("exercise", Type);
                    bundle2.putString("testtype", "解析");
                    bundle2.putString("scoreid", mScore.getScoreid());
                    intent2.putExtras(bundle2);
                    startActivity(intent2);
                }
                break;
            default:
                break;
        }
    }
}
