/*
 * Lets the user post a reply to a question topic, whose "topicid" comes from the intent that
 * opened this screen. The reply text is sent together with the stored apptoken, userid and
 * username through HomeApi.asksavetopic. The screen closes only when the response text contains
 * the success message.
 */
package com.teltevan.ui.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltevan.api.BaseApi;
import com.teltevan.api.HomeApi;
import com.teltevan.base.BaseActivity;
import com.teltevan.netschool.R;
import com.teltevan.utils.Http;
import com.teltevan.utils.SharedPreferencesUtils;
import com.teltevan.utils.ToastUtil;
import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.Map;

import org.json.JSONObject;

/*教师问答：提交回复*/
public class TeacheraActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.user)
    TextView mUser;
    @BindView(R.id.et_content)
    EditText mContent;
    @BindView(R.id.tv_send)
    TextView tvSend;
    MyOkHttp qaHttp = Http.getOkhttp();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teachera);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.iv_back, R.id.tv_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_send:
                // isLogin() runs on every send tap, even with an empty box. Nothing is sent, and
                // no message is shown here, unless the text is non-empty and the login check
                // passes.
                boolean login = isLogin();
                if (!TextUtils.isEmpty(mContent.getText().toString()) & login) {
                    qaReply();
                }
                break;
        }
    }

    private void qaReply() {
        // Values missing from SharedPreferences are sent as empty strings.
        Map<String, String> params = HomeApi.asksavetopic(
                getIntent().getStringExtra("topicid"),
                mContent.getText().toString(),
                SharedPreferencesUtils.getParam(getApplicationContext(), "apptoken", "").toString(),
                SharedPreferencesUtils.getParam(getApplicationContext(), "userid", "").toString(),
                SharedPreferencesUtils.getParam(getApplicationContext(), "username", "").toString()
        );

        qaHttp.post()
                .url(BaseApi.url)
                .params(params)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.e("提问", response.toString());
                        // Success is judged by a substring of the whole JSON text. Any other
                        // response leaves the screen open with the typed text and no message.
                        if (response.toString().contains("问答提交成功")) {
                            ToastUtil.showToast(getApplicationContext(), "问答提交成功");
                            onBackPressed();
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // On failure the text stays in the box, so the user can tap send again.
                        ToastUtil.showToast(getApplicationContext(), R.string.result_error);
                    }

                });
    }

}
