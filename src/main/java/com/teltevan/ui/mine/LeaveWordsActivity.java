/*
 * Shows the signed-in user's messages to teachers in a list, filtered by reply state through three
 * tabs. onCreate binds the views and calls loadLeaveW. loadLeaveW builds a request URL from the
 * stored token, user id and user name plus the current answerstate and page, then fetches it
 * asynchronously. Each tab click resets page to 1, recolours the tab labels and underline views,
 * and reloads. On page 1 the response replaces the list with a new LWAdapter; on later pages it is
 * appended to mData, and tapping a row opens TeacherLwActivity for that row's tcid.
 */
package com.teltevan.ui.mine;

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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teltevan.api.MineApi;
import com.teltevan.base.BaseActivity;
import com.teltevan.bean.home.BeanLeaveWords;
import com.teltevan.netschool.R;
import com.teltevan.ui.home.TeacherLwActivity;
import com.teltevan.utils.Http;
import com.teltevan.utils.JsonUtils;
import com.teltevan.utils.SharedPreferencesUtils;
import com.teltevan.utils.ToastUtil;
import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.List;

import org.json.JSONObject;

//我的留言界面
public class LeaveWordsActivity extends BaseActivity {

    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.textView1)
    TextView textView1;
    @BindView(R.id.relayout)
    RelativeLayout relayout;
    @BindView(R.id.tv_leaveword_all)
    TextView mAll;
    @BindView(R.id.tv_leaveword_all_v)
    View mAllv;
    @BindView(R.id.rl_leaveword_all)
    RelativeLayout rlLeavewordAll;
    @BindView(R.id.tv_leaveword_already)
    TextView mAlready;
    @BindView(R.id.tv_leaveword_already_v)
    View mAlreadyv;
    @BindView(R.id.rl_leaveword_already)
    RelativeLayout rlLeavewordAlready;
    @BindView(R.id.tv_leaveword_yet)
    TextView mYet;
    @BindView(R.id.tv_leaveword_yet_v)
    View mYetv;
    @BindView(R.id.rl_leaveword_yet)
    RelativeLayout rlLeavewordYet;
    @BindView(R.id.pl_leaveword_listview)
    RecyclerView rcvList;

    /**
     * Sent to the server as the filter. A tab click sets it before loadLeaveW reads it, and the
     * response handler compares against it to drop answers meant for an earlier tab.
     */
    private String answerstate = "2";//0 查询待答复状态的留言 1查询已答复状态的留言 2查所有留言
    /**
     * Page 1 rebuilds the list, while any higher page appends to mData, so mData must already hold
     * page 1 before a later page is loaded.
     */
    private int page = 1;//页码
    /**
     * Holds the list that lwAdapter shows. The appending branch adds rows to mData.getData() and
     * then refreshes the adapter, so it relies on the adapter reading this same list.
     */
    private BeanLeaveWords mData;//存数据
    private LWAdapter lwAdapter;
    MyOkHttp lwHttp = Http.getOkhttp();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leavewords);
        ButterKnife.bind(this);
        // The first request uses the defaults, answerstate "2" (all messages) and page 1.
        loadLeaveW();
    }

    private void loadLeaveW() {
        // Missing preference values fall back to empty strings through the "" default, so the
        // request is still sent with no stored login. The page number becomes text by
        // concatenation.
        String url = MineApi.getLeaveWords(SharedPreferencesUtils.getParam(getApplicationContext(), "apptoken", "").toString(), answerstate, page + "", SharedPreferencesUtils.getParam(getApplicationContext(), "userid", "").toString(), SharedPreferencesUtils.getParam(getApplicationContext(), "username", "").toString());
        // Captured per request. If the user switches tab before this answer arrives, answerstate
        // has changed and onSuccess discards the result; for example, a request for "2" that
        // answers after a tap on the replied tab (now "1") is ignored.
        final String requestState = answerstate;
        lwHttp.get().url(url).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                if (!requestState.equals(answerstate)) {
                    return;
                }
                Log.e("我的留言", response.toString());
                // Parsed for the success check and for the rows of a later page; on page 1 the
                // response is parsed a second time into mData.
                BeanLeaveWords data = JsonUtils.toBean(response.toString(), BeanLeaveWords.class);
                // Only the exact string "true" shows data; any other value leaves the list as it
                // was, with no message.
                if (data.getSuccess().equals("true")) {
                    if (page == 1) {
                        mData = JsonUtils.toBean(response.toString(), BeanLeaveWords.class);
                        // Page 1 replaces the layout manager and adapter outright, which discards
                        // the rows of the previous tab.
                        rcvList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                        lwAdapter = new LWAdapter(R.layout.item_leavewords, mData.getData(), getApplicationContext());
                        rcvList.setAdapter(lwAdapter);
                    } else {
                        // Later pages copy each new row into the list the adapter already shows,
                        // and then one full refresh redraws it.
                        for (int i = 0; i < data.getData().size(); i++) {
                            mData.getData().add(data.getData().get(i));
                        }
                        lwAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                // A failure only shows a toast; the list and page are left unchanged.
                ToastUtil.showToast(getApplicationContext(), R.string.result_error);
            }
        });
    }

    /**
     * All three tabs follow one pattern: set the filter, reset to page 1, paint the chosen label
     * blue1_bg and the others gray4_textcolor, show only its underline, then reload. INVISIBLE
     * rather than GONE keeps the hidden underlines taking up their space.
     */
    @OnClick({R.id.rl_back, R.id.rl_leaveword_all, R.id.rl_leaveword_already, R.id.rl_leaveword_yet})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                onBackPressed();
                break;
            case R.id.rl_leaveword_all://所有
                answerstate = "2";
                page = 1;
                mAll.setTextColor(getResources().getColor(R.color.blue1_bg));
                mAlready.setTextColor(getResources().getColor(R.color.gray4_textcolor));
                mYet.setTextColor(getResources().getColor(R.color.gray4_textcolor));
                mAllv.setVisibility(View.VISIBLE);
                mAlreadyv.setVisibility(View.INVISIBLE);
                mYetv.setVisibility(View.INVISIBLE);
                loadLeaveW();
                break;
            case R.id.rl_leaveword_already://已回复
                answerstate = "1";
                page = 1;
                mAll.setTextColor(getResources().getColor(R.color.gray4_textcolor));
                mAlready.setTextColor(getResources().getColor(R.color.blue1_bg));
                mYet.setTextColor(getResources().getColor(R.color.gray4_textcolor));
                mAllv.setVisibility(View.INVISIBLE);
                mAlreadyv.setVisibility(View.VISIBLE);
                mYetv.setVisibility(View.INVISIBLE);
                loadLeaveW();
                break;
            case R.id.rl_leaveword_yet://未回复
                answerstate = "0";
                page = 1;
                mAll.setTextColor(getResources().getColor(R.color.gray4_textcolor));
                mAlready.setTextColor(getResources().getColor(R.color.gray4_textcolor));
                mYet.setTextColor(getResources().getColor(R.color.blue1_bg));
                mAllv.setVisibility(View.INVISIBLE);
                mAlreadyv.setVisibility(View.INVISIBLE);
                mYetv.setVisibility(View.VISIBLE);
                loadLeaveW();
                break;
        }
    }

    /**
     * Binds one message per row. It is built on page 1 over mData.getData(), so it shows that same
     * list.
     */
    public class LWAdapter extends BaseQuickAdapter<BeanLeaveWords.Words, BaseViewHolder> {
        private Context context;

        public LWAdapter(@LayoutRes int layoutResId, @Nullable List<BeanLeaveWords.Words> data, Context context) {
            super(layoutResId, data);
            this.context = context;
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, final BeanLeaveWords.Words item) {
            // A null answer hides the reply block; an empty-string answer still shows it, with
            // empty text.
            if (item.getAnswercontent() == null) {
                viewHolder.setVisible(R.id.ll_leaveword_reply, false);
            } else {
                viewHolder.setVisible(R.id.ll_leaveword_reply, true);
            }
            // The item's username is placed inside the title text; a null username appears as the
            // text null through string concatenation.
            viewHolder.setText(R.id.tv_leaveword_tittle, "对"+item.getUsername()+"老师的提问");
            viewHolder.setText(R.id.tv_leaveword_day, item.getAdddate());
            viewHolder.setText(R.id.tv_leaveword_context, item.getContent());
            viewHolder.setText(R.id.tv_leaveword_reply, "讲师回复：");
            viewHolder.setText(R.id.tv_leaveword_replycontenxt, item.getAnswercontent());
            LinearLayout llParent = viewHolder.getView(R.id.ll_parent);
            // A new listener is set each time a row is bound, so a recycled row opens the tcid of
            // the item it currently shows.
            llParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getApplicationContext(), TeacherLwActivity.class);
                    intent.putExtra("tcid", item.getTcid());
                    startActivity(intent);
                }
            });
        }
    }
}
