/*
 * Lets a signed-in user rate a teacher from one to five stars and write a review, then posts both
 * to the server. The star listener keeps sum and the score label in step with the bar. commit
 * builds the request from sum, the typed text, the teacher id in the launching intent and the
 * stored user credentials. A reply flagged as success closes the screen. The message of every
 * reply, and any network failure, is shown as a toast.
 */
package com.teltevan.ui.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltevan.api.BaseApi;
import com.teltevan.api.HomeApi;
import com.teltevan.base.BaseActivity;
import com.teltevan.bean.home.BeanTeacherDetail;
import com.teltevan.netschool.R;
import com.teltevan.utils.Http;
import com.teltevan.utils.JsonUtils;
import com.teltevan.utils.SharedPreferencesUtils;
import com.teltevan.utils.StarBar;
import com.teltevan.utils.ToastUtil;
import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.Map;

import org.json.JSONObject;

public class TeacherEvaluate extends BaseActivity {

    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_teamgroup_title)
    TextView tvTeamgroupTitle;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_star_sum)
    TextView myStarSum;
    @BindView(R.id.starBar)
    StarBar myStar;
    @BindView(R.id.et_teacher_evaluate)
    EditText context;
    @BindView(R.id.tv_teacher_commit)
    TextView tvTeacherCommit;

    /**
     * Score sent with the review. It starts at 5 to match the five stars the bar is given in
     * onCreate, and only the star listener changes it.
     */
    private int sum = 5;

    MyOkHttp commitHttp = Http.getOkhttp();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_evaluate);
        // Binding must follow setContentView, because the annotated fields are looked up in the
        // layout it inflates and stay null until then.
        ButterKnife.bind(this);

        myStar.setIntegerMark(true);
        myStar.setStarMark(5.0f);
        myStar.setOnStarChangeListener(new StarBar.OnStarChangeListener() {
            @Override
            public void onStarChange(float mark) {
                // 根据选中的星数更新分数和显示的文字，最少为1星
                switch ((int) mark) {
                    // The cast truncates, so a mark of 3.6 is scored 3. A mark that truncates to 0
                    // is pushed back to one star here, and this branch itself changes neither sum
                    // nor the label.
                    case 0:
                        myStar.setStarMark(1);
                        break;
                    case 1:
                        sum = 1;
                        myStarSum.setText("1分  差");
                        break;
                    case 2:
                        sum = 2;
                        myStarSum.setText("2分  一般");
                        break;
                    case 3:
                        sum = 3;
                        myStarSum.setText("3分  好");
                        break;
                    case 4:
                        sum = 4;
                        myStarSum.setText("4分  很好");
                        break;
                    case 5:
                        sum = 5;
                        myStarSum.setText("5分  非常好");
                        break;
                }
                Log.e("数量", mark + "");
            }
        });


    }

    @OnClick({R.id.rl_back, R.id.tv_teacher_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                onBackPressed();
                break;
            case R.id.tv_teacher_commit:
                // isLogin comes from BaseActivity, and commit runs only when it returns true.
                // Otherwise the click does nothing here.
                if (isLogin()) {
                    commit();
                }
                break;
        }
    }

    private void commit() {
        // Whitespace-only text passes this check, because TextUtils.isEmpty only tests for null or
        // zero length.
        if (TextUtils.isEmpty(context.getText().toString())) {
            ToastUtil.showToast(getApplicationContext(), "请填写评价内容");
        } else {
            // The parameters are, in order: the teacher id from the "tcid" intent extra, the
            // review text, and sum as a string (for example "4"). They are followed by username,
            // userid and apptoken from shared preferences, each of which defaults to an empty
            // string when absent.
            Map<String, String> params = HomeApi.sendTeacherEvaluate(getIntent().getStringExtra("tcid"), context.getText().toString(), "" + sum, SharedPreferencesUtils.getParam(getApplicationContext(), "username", "").toString(), SharedPreferencesUtils.getParam(getApplicationContext(), "userid", "").toString(), SharedPreferencesUtils.getParam(getApplicationContext(), "apptoken", "").toString());
            commitHttp.post()
                    .url(BaseApi.url)
                    .params(params)
                    .enqueue(new JsonResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, JSONObject response) {
                            Log.e("评价返回", response.toString());
                            BeanTeacherDetail beanTeacherDetail = JsonUtils.toBean(response.toString(), BeanTeacherDetail.class);
                            // Success arrives as a string compared with "true", and only then is
                            // the screen closed. The server's message is toasted whether or not
                            // the review succeeded.
                            if (beanTeacherDetail.getSuccess().equals("true")) {
                                onBackPressed();
                            }
                            ToastUtil.showToast(getApplicationContext(), beanTeacherDetail.getMsg());
                        }

                        @Override
                        public void onFailure(int statusCode, String error_msg) {
                            // On a failed request the generic result_error text is shown, and the
                            // screen stays open with the typed review kept.
                            ToastUtil.showToast(getApplicationContext(), R.string.result_error);
                        }
                    });
        }
    }
}
