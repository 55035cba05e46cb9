/*
 * Shows practice questions one per page in a ViewPager, with a two-hour countdown, a sliding
 * progress marker, an answer-card popup and a media popup. onCreate reads the intent extras,
 * registers with EventBus, starts the question request in initData, wires the views in initView
 * and starts the timer. When the response arrives it becomes mExercise and a one-section
 * BeanTestCard (cBean), and one FragmentExerciseing is built per question. The page listener keeps
 * position current, and together with barSum that drives the progress marker, the prev/next
 * buttons, delete and the card popup. commitSj sends the answers built from cBean, with flag 1 to
 * submit or 0 to save, and delete removes the current question in "错题本" mode.
 */
package com.teltevan.ui.test;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltevan.api.TestApi;
import com.teltevan.bean.test.BeanExercise;
import com.teltevan.bean.test.BeanScore;
import com.teltevan.bean.test.BeanTestCard;
import com.teltevan.bean.test.CardData;
import com.teltevan.bean.test.TmData;
import com.teltevan.bean.test.YueduData;
import com.teltevan.evenbus.MediaBus;
import com.teltevan.netschool.R;
import com.teltevan.utils.AnswerUtil;
import com.teltevan.utils.CommonPopupWindow;
import com.teltevan.utils.CommonUtil;
import com.teltevan.utils.FragmentVpAdapterE;
import com.teltevan.utils.Http;
import com.teltevan.utils.JsonUtils;
import com.teltevan.utils.NewGridView;
import com.teltevan.utils.SerializableMap;
import com.teltevan.utils.SharedPreferencesUtils;
import com.teltevan.utils.ToastUtil;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 *  练习题界面
 *
 */
public class ExerciseIngActivity extends AppCompatActivity implements View.OnClickListener {
    
    private TextView mTitle;
    private LinearLayout llParent;
    private LinearLayout mCommit;
    private LinearLayout mSave;
    private LinearLayout cardBtn;
    private ImageView backBtn;
    private ImageView nextBtn;
    private TextView pagercum;
    private TextView pagerid;
    private JCVideoPlayerStandard jcVideoPlayerStandard;
    private ViewPager vp;
    /**
     * Answer card built in initData: one CardData section whose TmData items mirror mExercise's
     * questions in order. The same object is passed to every fragment, shown by the card popup and
     * turned into the answer string on commit.
     */
    private BeanTestCard cBean = null;
    private FragmentVpAdapterE mVpAdapter;
    /**
     * Holds only the most recently built page fragment; each pass of initData's loop overwrites it
     * before adding it to fragmentList.
     */
    private FragmentExerciseing testFm;
    /**viewpager加载fragment数据*/
    private List<FragmentExerciseing> fragmentList = new ArrayList<>();
    /**ViewPager的当前位置*/
    private int position = 0;
    private TextView mTime;
    private RelativeLayout back;
    /**计时变量*/
    private Timer timer = new Timer();
    /**进度条动画宽度*/
    private float w;
    private ImageView overImageView;
    private ImageView contentImageView;
    /**
     * Answer-card popup. Its dismiss listener sets it back to null, and a click on a grid cell
     * dismisses it.
     */
    private CommonPopupWindow mPopupWindow;
    /**
     * Media popup, replaced on each MediaBus event; onDestroy dismisses it if it is set.
     */
    private CommonPopupWindow popupWindow;
    /**试卷类型*/
    private String Type;
    /**自定义Map*/
    private SerializableMap map = new SerializableMap();
    /**计时*/
    private int usedTime = 0;
    /**对比进度条*/
    private int barSum;
    /**获取练习题数据的url*/
    String url;
    /**提交试卷得分结果*/
    private BeanScore mScore;
    private RelativeLayout mBack;
    private RelativeLayout llExercise;
    private RelativeLayout mMistake;
    private TextView mDelete;
    private LinearLayout mEmpty;
    /**
     * Stays null until initData's request succeeds; commitSj and delete show an error toast and
     * stop while it is null.
     */
    private BeanExercise mExercise = null;
    /**题目总数*/
    private int totalTMS = 0;
    /**区分练习和考试的标志*/
    private String testtype;
    /**区分是否是没有记录提交的标记*/
    private String scoreid;
    private myCardAdapter mcAdapter;

    /**
     * Requires the extras "exercise", "testtype" and "scoreid" as strings. initView calls equals
     * on testtype and Type, so a missing extra throws a NullPointerException there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_exercing);
        Bundle bundle = this.getIntent().getExtras();
        /**获取练习类型 是每日一练、随机练习还是章节练习*/
        this.Type = bundle.getString("exercise");
        /**区分练习和模考的标志*/
        this.testtype = bundle.getString("testtype");
        /**区分是否是没有记录*/
        this.scoreid = bundle.getString("scoreid");
        //注册用于数据传递
        EventBus.getDefault().register(this);
        findViewById(R.id.v);
        // initData only enqueues the request. Its response handler reads views such as mEmpty, vp
        // and pagerid, which initView assigns right after.
        initData();
        initView();


        // Posting defers the read until after layout. Read earlier, getWidth would return 0 and
        // every initX call would move the marker by 0.
        contentImageView.post(new Runnable() {
            @Override
            public void run() {
                w = overImageView.getWidth();
            }
        });
        // First tick after one second, then one every second until the timer is cancelled, either
        // at zero or in onDestroy.
        timer.schedule(task, 1000, 1000);

    }
    /**初始化呈现界面ui*/
    private void initView() {
        mTitle = findViewById(R.id.tv_testinge_tittle);
        llParent = findViewById(R.id.ll_parent);
        cardBtn = findViewById(R.id.ll_testing_card);
        backBtn = findViewById(R.id.iv_testing_back);
        nextBtn = findViewById(R.id.iv_testing_next);
        pagercum = findViewById(R.id.tv_testing_count);
        pagerid = findViewById(R.id.tv_testing_pagerid);
        overImageView = findViewById(R.id.over);
        contentImageView = findViewById(R.id.content);
        // ViewPager
        vp = findViewById(R.id.vp_testing);
        // Keeps pages up to 100 away from the current one alive; initData sets the limit again
        // once the adapter is attached.
        vp.setOffscreenPageLimit(100);
        /**提交按钮*/
        mCommit = findViewById(R.id.ll_testinge_commit);
        /**保存按钮*/
        mSave = findViewById(R.id.ll_textinge_save);
        /**计时器*/
        mTime = findViewById(R.id.tv_testingactivity_time);
        back = findViewById(R.id.rl_back);
        mBack = findViewById(R.id.rl0_back);
        llExercise = findViewById(R.id.ll_exercise);
        mMistake = findViewById(R.id.Rl_mistakes);
        mDelete = findViewById(R.id.tv_mistake_delete);
        mEmpty = findViewById(R.id.ll_empty);
        /**删除按钮*/
        mDelete.setOnClickListener(this);
        cardBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        mCommit.setOnClickListener(this);
        mSave.setOnClickListener(this);
        back.setOnClickListener(this);
        mBack.setOnClickListener(this);
        // Mistake-book mode shows the bar that holds the delete button and hides the bar that
        // holds commit and save.
        if (testtype.equals("错题本")){
            mMistake.setVisibility(View.VISIBLE);
            llExercise.setVisibility(View.GONE);
        }

        /**解析界面按钮消失*/
        if (testtype.equals("解析")){
            // Analysis mode only reviews answers, so submitting and saving are hidden.
            mCommit.setVisibility(View.GONE);
            mSave.setVisibility(View.GONE);
        }
        /**判断练习类型  并修改界面标题*/
        if (!Type.equals("mistakes")){
            // Any Type other than "mistakes" must parse as an integer, or parseInt throws
            // NumberFormatException. For example, "1" sets the title "随机练习", and values outside 0
            // to 2 keep the layout's own title.
            Integer type = Integer.parseInt(Type);
            switch (type) {
            case 0:
                mTitle.setText("每日一练");
                break;
            case 1:
                mTitle.setText("随机练习");
                break;
            case 2:
                mTitle.setText("章节练习");
                break;
            default:
                break;
            }
        }

    }

    /**
     * 点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        
        // Both back buttons share onBackPressed. Save and commit both go through dialog, whose
        // message text later picks the flag sent to the server.
        switch (v.getId()) {
            case R.id.rl_back:
            case R.id.rl0_back:
                onBackPressed();
                break;
            case R.id.ll_textinge_save:
                /**当点击保存的时候 弹出保存确认框*/
                dialog("确认保存");

                break;
            case R.id.ll_testinge_commit:
                /**提示用户是否提交，如果确认提交跳转结果界面, 否则关闭提示*/
                dialog("确认交卷？");
                break;
            case R.id.tv_mistake_delete:
                /**删除按钮*/
                delete();
                break;
        /**上一题*/
             case R.id.iv_testing_back:
                /**判断当前位置是否大于0*/
                if (position > 0) {
                    /**如果大于0 切换到上一题*/
                    vp.setCurrentItem(position - 1);
                }
                break;
            /**答题卡*/
            case R.id.ll_testing_card:
                this.pop();
                break;
        /**试卷下一题*/
            case R.id.iv_testing_next:
                /**判断当前试卷总数是否不小于ViewPager的当前位置加1，是则切换到下一题*/
                if (fragmentList.size() >= position + 1) {
                    // position is the index last reported by onPageSelected, so moving relies on
                    // the page listener keeping it current. With five pages at position 2, this
                    // moves to page 3.
                    vp.setCurrentItem(position + 1);
                }
                break;
            default:
                break;
        }
   }
    /**
     * 弹出提示框 交卷或保存 内容分别弹提示框  并跳转
     * @param msg
     */
    private void dialog(final String msg) {

    // The dialog is not cancelable, so only a button closes it. The positive button compares msg
    // to "确认交卷？" exactly: that text submits with flag 1, and any other text, such as "确认保存", saves
    // with flag 0. The negative button only closes.
    new AlertDialog.Builder(this).setTitle("温馨提示").setMessage(msg).setPositiveButton("确定", new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {

            /**判断是提交试卷还是保存试卷*/
            if (msg.equals("确认交卷？")) {
                commitSj(1);
            }else{
                commitSj(0);
            }
        }

    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {

        }
    }).setCancelable(false).show();
}
    /**
     *  模考提交 保存接口拼接
     */
    private void commitSj(int type) {

        // Without a loaded exercise there is no scoreid to send, so the request is skipped.
        if (this.mExercise == null) {
            ToastUtil.showToast(getApplicationContext(), R.string.result_error);
            return;
        }
        // The answers are serialised by AnswerUtil from cBean, the same object every fragment
        // received in initData.
        String answer = AnswerUtil.getAnswerStr(cBean);
        // Elapsed seconds in mm:ss form, for example 125 becomes "02:05".
        String useTime = ExerciseIngActivity.timeParse(usedTime);
        /**
         * 提交或保存的接口地址
         */
        String url1 = TestApi.getCommit("saveanswer",SharedPreferencesUtils.getParam(this.getApplicationContext(),"apptoken","").toString(), "4", useTime, "" + type, "0", this.mExercise.getScoreid(), totalTMS + "", SharedPreferencesUtils.getParam(this.getApplicationContext(),"userid","").toString(), SharedPreferencesUtils.getParam(this.getApplicationContext(),"username","").toString(), answer);
        // url1 carries type as the submit/save flag, the elapsed time, the scoreid from the loaded
        // exercise and totalTMS as the question count, along with the stored token and user
        // fields.
        Http.getOkhttp().get().url(url1).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.e("提交1保存0",response.toString());
                // Save (0) only shows a toast. Submit (1) parses the score, opens
                // TestScoreActivity with "beanscore", "exercise" = Type and "testtype" = "练习",
                // then finishes this screen so Back does not return to it. Any other value does
                // nothing.
                switch (type){
                    case 0:
                        ToastUtil.showToast(getApplicationContext(), "答案保存成功");
                        break;
                    case 1:
                        /**
                         * 将返回值赋予成绩bean
                         */
                        mScore = JsonUtils.toBean(response.toString(), BeanScore.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("beanscore", mScore);
                        bundle.putString("exercise",Type);
                        bundle.putString("testtype","练习");
                        Intent intent = new Intent(getApplicationContext(), TestScoreActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                            break;
                        }

                }
                @Override
                public void onFailure(int statusCode, String error_msg) {
                    // A failed request only shows a toast. When it was the automatic submit at
                    // zero, the timer is already cancelled and nothing retries.
                    ToastUtil.showToast(getApplicationContext(), R.string.result_error);
                }
            });


    }
    /**
     * 错题本删除
     */
    private void delete() {

        // The question id to delete comes from mExercise, so nothing is sent until it has loaded.
        if (this.mExercise == null) {
            ToastUtil.showToast(getApplicationContext(), R.string.result_error);
            return;
        }

       // The deleted question is the current page's own one: its "flag" indexes mExercise.getData().
       String  url2 = TestApi.getDelete("delctb", mExercise.getData().get(fragmentList.get(position).getArguments().getInt("flag")).getTmid(), SharedPreferencesUtils.getParam(this.getApplicationContext(),"apptoken","").toString(), SharedPreferencesUtils.getParam(this.getApplicationContext(),"userid","").toString(), SharedPreferencesUtils.getParam(this.getApplicationContext(),"username","").toString());
        // The server delete runs first. The local page list changes only in onSuccess, so a
        // failure leaves every page in place.
        Http.getOkhttp().get().url(url2).enqueue(new JsonResponseHandler() {

        @Override
            public void onSuccess(int statusCode, JSONObject response) {

                Log.e("删除",response.toString());
                ToastUtil.showToast(ExerciseIngActivity.this, "删除成功");
                // With more than one page left, the current page is removed and the same index is
                // selected again, which now holds the following question when there is one. The
                // marker is recomputed from the reduced count: at position 2 with 5 pages, 4
                // remain and the marker moves to 3/4 of w.
                if (fragmentList.size() > 1) {
                    Log.e("删除的position","" + position);
                    fragmentList.remove(position);
                /**提示FragmentVpAdapter数据已改变*/
                mVpAdapter.notifyDataSetChanged();
                 /**设置试卷第position位*/
                vp.setCurrentItem(position);
                /**设置界面下方试卷总数 */
                 pagercum.setText("/" + (fragmentList.size()));
                // A float, so the division below is fractional; with ints, 3/4 would give 0.
                float id = position + 1;

                /**设置界面下方进度条实现题目对比*/
                barSum --;
                float s = id /barSum;
                initX(s);
            }else{

                // Deleting the last page switches to the empty view, returns the marker to its
                // start and sets the page count to zero.
                vp.setVisibility(View.GONE);
                mEmpty.setVisibility(View.VISIBLE);

                fragmentList.remove(position);
                pagercum.setText("/" + (fragmentList.size()));
                /**改变进度条状态*/
                initX(0);
                barSum = 0;

            }
        }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                ToastUtil.showToast(getApplicationContext(), R.string.result_error);
            }

        });
    }

    /**
     * 解析练习题内容
     */
    private void initData() {
        
         // A fresh card for this load; the response handler fills it.
         cBean = new BeanTestCard();

        // Three request forms. "mistakes" asks for mistake-book page "1". Otherwise getexam is
        // sent with the stored "sjid" and Type, and the last argument is scoreid when it is
        // non-empty or "" when it is empty.
        if (Type.equals("mistakes")){
             url = TestApi.getMistakes("ctblist", "1",SharedPreferencesUtils.getParam(this.getApplicationContext(),"apptoken","").toString(),SharedPreferencesUtils.getParam(this.getApplicationContext(),"userid","").toString(),SharedPreferencesUtils.getParam(this.getApplicationContext(),"username","").toString());
        }else{
            if (scoreid.equals("")){
                 url = TestApi.getExercise("getexam",SharedPreferencesUtils.getParam(this.getApplicationContext(),"apptoken","").toString(), "4", "0", SharedPreferencesUtils.getParam(this.getApplicationContext(),"sjid","").toString(), Type,SharedPreferencesUtils.getParam(this.getApplicationContext(),"userid","").toString(),SharedPreferencesUtils.getParam(this.getApplicationContext(),"username","").toString(),"");
            }else {

                if (scoreid.equals("")){
                     url = TestApi.getExercise("getexam",SharedPreferencesUtils.getParam(this.getApplicationContext(),"apptoken","").toString(), "4", "0", SharedPreferencesUtils.getParam(this.getApplicationContext(),"sjid","").toString(), Type,SharedPreferencesUtils.getParam(this.getApplicationContext(),"userid","").toString(),SharedPreferencesUtils.getParam(this.getApplicationContext(),"username","").toString(),"");
                }else{
                     url = TestApi.getExercise("getexam",SharedPreferencesUtils.getParam(this.getApplicationContext(),"apptoken","").toString(), "4", "0", SharedPreferencesUtils.getParam(this.getApplicationContext(),"sjid","").toString(), Type,SharedPreferencesUtils.getParam(this.getApplicationContext(),"userid","").toString(),SharedPreferencesUtils.getParam(this.getApplicationContext(),"username","").toString(),scoreid);
                }

            } 

        }
        Http.getOkhttp().get().url(url).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.e("练习题内容",response.toString());
                // mExercise is assigned before the size check, so commitSj and delete find it
                // non-null even when the list is empty.
                mExercise = JsonUtils.toBean(response.toString(), BeanExercise.class);

                    // An empty question list takes the else branch: the empty view is shown and
                    // the pager and delete button are hidden.
                    if (mExercise.getData().size() != 0){

                        mEmpty.setVisibility(View.GONE);
                        vp.setVisibility(View.VISIBLE);
                        mDelete.setVisibility(View.VISIBLE);

                        // The card always has exactly one section, named "" with typeid "1". It
                        // takes the saved answer string from the exercise.
                        CardData carddata = new CardData();
                        cBean.getData().add(carddata);
                        cBean.setAnswer(mExercise.getAnswer());
                        /*把cBean的参数全部加进来*/
                        cBean.getData().get(0).setTmname("");
                        cBean.getData().get(0).setTypeid("1");

                        // One TmData per question, in server order. Num holds the zero-based index
                        // as text (the third question gets "2"), Number holds the server's num and
                        // Type holds tmtype. totalTMS counts them for the commit URL.
                        for(int i= 0;i<mExercise.getData().size();i++) {
                            TmData  tmdata = new TmData();
                            cBean.getData().get(0).getData().add(tmdata);

                            cBean.getData().get(0).getData().get(i).setTmid(mExercise.getData().get(i).getTmid());
                            cBean.getData().get(0).getData().get(i).setNum(i + "");
                            cBean.getData().get(0).getData().get(i).setNumber(mExercise.getData().get(i).getNum());
                            cBean.getData().get(0).getData().get(i).setType(mExercise.getData().get(i).getTmtype());
                            totalTMS++;

                        }
                        // The outer loop runs once for the single section. The inner loop builds
                        // one fragment per question, indexing mExercise's data with j because the
                        // section mirrors that list.
                        for (int i = 0; i < cBean.getData().size(); i++) {
                            for (int j = 0; j < cBean.getData().get(i).getData().size(); j++) {
                                /**解析Map*/
                                map = AnswerUtil.getEMap(cBean.getAnswer(), map, i, j);

                                testFm = new FragmentExerciseing().newInstance(i, j, mExercise, cBean, mExercise.getData().get(j).getTmtype(), SharedPreferencesUtils.getParam(getApplicationContext(),"apptoken","").toString(),SharedPreferencesUtils.getParam(getApplicationContext(),"username","").toString(),SharedPreferencesUtils.getParam(getApplicationContext(),"userid","").toString(), map, testtype,scoreid);
                               /** 装ViewPager的fragment集合*/
                                fragmentList.add(testFm);
                                AnswerUtil.Partition(map, cBean, i, j);

                        }
                        /**如果组件数循环完毕，进行界面数据设置*/
                        if (i + 1 == cBean.getData().size()) {
                            /**设置默认进入界面题目序号1*/
                            pagerid.setText("1");
                            /**设置界面总题目数*/
                            pagercum.setText("/" + fragmentList.size());
                            /**设置全部fragment集合到界面上*/
                            mVpAdapter = new FragmentVpAdapterE(getSupportFragmentManager(), (ArrayList<FragmentExerciseing>) fragmentList);
                            /**--- ViewPager 设置 --------------------------------*/
                            vp.setAdapter(mVpAdapter);
                            // This runs only after the last section's fragments are added, so the
                            // adapter gets the full list. The listener is attached after item 0 is
                            // selected, so position keeps its initial 0 for the first page.
                            vp.setCurrentItem(0);
                            vp.setOffscreenPageLimit(0);
                            /**设置viewpager监听事件*/
                            listener(vp);
                            /**设置进度条比例*/
                            barSum = fragmentList.size();
                            // barSum is the page count, and the first page puts the marker at
                            // 1/barSum: with 10 questions, at w/10.
                            float s = 1f / barSum;
                            initX(s);
                        }
                    }
                }else{

                        mEmpty.setVisibility(View.VISIBLE);
                        vp.setVisibility(View.GONE);
                        mDelete.setVisibility(View.GONE);
                    }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                ToastUtil.showToast(getApplicationContext(),R.string.result_error);
            }

        });
    }
    /**
     * viewpager监听事件
     */
    protected void listener(ViewPager viewPager){
        // Only page selection is handled; scroll events are ignored.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
                
            }
            
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                
            }
            
            // arg0 is the zero-based page index. The label shows arg0 + 1, and the marker moves to
            // (arg0 + 1)/barSum: page index 4 of 10 gives 0.5. position is updated last, for
            // prev/next, delete and the card.
            @Override
            public void onPageSelected(int arg0) {
                
                /**设置题目序号*/
                int i = arg0 + 1;
                pagerid.setText("" + i);
                /**设置进度条比例*/
                float id = arg0 + 1;
                float s = id /barSum;
                initX(s);
                /**设置当前position*/
                position = arg0;
            }
        });
    }
    /**
     * 进度条实现
     * @param id
     */
    public void initX(float id) {
        // Animates the marker's translationX over 500 ms from its current offset to w * id. With w
        // = 600 px, id 0.25 gives 150 px and id 1 gives the full width.
        ObjectAnimator animator = ObjectAnimator.ofFloat(overImageView,"translationX",w * id);
        animator.setDuration(500).start();
    }
    /**
     * 添加popwindow
     */
    private void pop() {
        // A new card adapter is built from cBean on each open, so the popup reflects the latest
        // card state. Its list has one row per card section.
        View upView = LayoutInflater.from(ExerciseIngActivity.this).inflate(R.layout.pop_testing_card, null);
        ListView mLeftLv = upView.findViewById(R.id.lv_cardpop_card);
        mcAdapter = new myCardAdapter(this, cBean);

        mLeftLv.setAdapter(mcAdapter);


        CommonUtil.measureWidthAndHeight(upView);
        // The popup is as wide as the screen and as tall as the measured content, which needs
        // measureWidthAndHeight first. The rest of the screen is dimmed to level 0.5.
        mPopupWindow = new CommonPopupWindow.Builder(ExerciseIngActivity.this).setView(upView).setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, upView.getMeasuredHeight()).setBackGroundLevel(0.5f)
                .setAnimationStyle(R.style.AnimUp).create();
        // 弹出popWindow时，键盘是否对其产生遮挡
        mPopupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED); 
        // 输入法弹出时调整窗口大小
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Anchored to the bottom of the root layout, so it slides up with the AnimUp style.
        mPopupWindow.showAtLocation(llParent, Gravity.BOTTOM, 0, 0);
        
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            
            @Override
            public void onDismiss() {
                // Cleared on dismiss. Grid cells only reach it through a click while the popup is
                // open, when it is set.
                mPopupWindow = null;
            }
        });
    }

    /**
     * 接收EventBus传递过来的数据
     * @param mediaBus 消息event对象
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void onDataSynEvent(MediaBus mediaBus) {

        // Runs on the main thread because of ThreadMode.MAIN, so it can build the popup directly.
        // Each event opens a new media popup for its URL.
        popMedia(mediaBus.getMediaurl());
    }
    /**
     * 弹出多媒体提示框
     */
    private void popMedia(String media) {

        View upView = LayoutInflater.from(ExerciseIngActivity.this).inflate(R.layout.pop_media, null);
        jcVideoPlayerStandard = new JCVideoPlayerStandard(getApplicationContext());
        jcVideoPlayerStandard = upView.findViewById(R.id.videoplayer);
        // Full-screen mode is hidden, so playback stays inside the popup.
        jcVideoPlayerStandard.fullscreenButton.setVisibility(View.GONE);
        // Loads the event's media URL with an empty title.
        jcVideoPlayerStandard.setUp(media, 0, "");
        CommonUtil.measureWidthAndHeight(upView);
        popupWindow = new CommonPopupWindow.Builder(ExerciseIngActivity.this)
                .setView(upView)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, upView.getMeasuredHeight())
                .setBackGroundLevel(0.5f)
                .setAnimationStyle(R.style.AnimUp)
                .create();
        // Centered over the activity's content root rather than the question layout.
        popupWindow.showAtLocation((View) findViewById(android.R.id.content), Gravity.CENTER, 0, 0);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

                // Stops every player when the popup closes, so playback does not continue unseen.
                JCVideoPlayerStandard.releaseAllVideos();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling stops further ticks, so no view update or automatic submit runs after
        // destruction. The unregister call pairs with the register in onCreate.
        timer.cancel();
        EventBus.getDefault().unregister(this);
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /** 随着时间变化考试计时实现*/
    TimerTask task = new TimerTask() {
        /**初始设计两小时*/
        private int recLen = 7200;
        // Runs on the Timer thread; the view updates are posted to the UI thread.
        @Override
        public void run() {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Counts down from 7200 seconds, so the first tick shows timeParse(7199) =
                    // "119:59".
                    recLen--;

                    mTime.setText(timeParse(recLen));

                    // Elapsed seconds, sent as the used time when saving or submitting.
                    usedTime ++;

                    /** 0点结束考试*/
                    if (recLen <= 0)
                    {
                        // At zero the timer stops and the paper is submitted with flag 1, with no
                        // dialog.
                        timer.cancel();
                        
                        commitSj(1);
                    }
                }

            });
        }
    };
    /**
     * 随着时间变化算术方法
     * @param duration
     * @return
     */
    public static String timeParse(long duration) {
        
        // Minutes are not folded into hours: 7200 becomes "120:00". Each part gets a leading zero
        // below 10, so 65 becomes "01:05".
        String time = "";
        long minute = duration / 60;
        long seconds = duration % 60;
        long second = Math.round((float) seconds);
        if (minute < 10) {
            time += "0";
        }
        time += minute + ":";
        if (second < 10) {
            time += "0";
        }
        time += second;
        return time;
    }
    /**
     * Row holder for the answer-card list. Its constructor binds only title and mGv, so the other
     * fields stay null.
     */
    static class ViewHolder {

        public TextView title;
        public NewGridView mGv;
        public ImageView bgView;
        public TextView tag;
        public TextView num;
        public ViewHolder(View convertView) {

            title = convertView.findViewById(R.id.tv_testcard_tittle);
            mGv = convertView.findViewById(R.id.gv_testcard);
        }
    }
    
    /**
     * Cell holder for the answer-card grid. Its constructor binds num, bgView and id; title, tag
     * and mGv stay null.
     */
    static class MyViewHolder {

        public TextView num;
        public ImageView bgView;
        public TextView id;
        public TextView title;
        public TextView tag;
        public GridView mGv;

        public MyViewHolder(View convertView) {

            num = convertView.findViewById(R.id.tv_testcard_num);
            bgView = convertView.findViewById(R.id.sd_testcard_bg);
            id = convertView.findViewById(R.id.tv_myid);
        }
    }
    /**
     * Lists the card's sections, one row each. Each row holds a grid of question cells.
     */
    public class myCardAdapter extends BaseAdapter {

        private LayoutInflater mInflater = null;
        private BeanTestCard data0;
        HashMap<Integer, View> lmap = new HashMap<Integer, View>();
        private myCardAdapter(Context context, BeanTestCard data) {

            this.mInflater = LayoutInflater.from(context);
            this.data0 = data;
        }


        @Override
        public int getCount() {

            return data0.getData().size();
        }

        @Override
        public Object getItem(int position) {

            return position;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position,View convertView,ViewGroup parent) {

            ViewHolder holder= null;
            if (lmap.get(position) == null) {
                convertView = mInflater.inflate(R.layout.item_testcard_pop,null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                convertView = lmap.get(position);
                holder = (ViewHolder) convertView.getTag();
            } holder.title.setText(data0.getData().get(position).getTmname());
            // Each call gives the row's grid a new grid adapter for that section.
            holder.mGv.setAdapter(new myGvAdapter(ExerciseIngActivity.this,data0.getData().get(position)));

            return convertView;
        }
        
    }
    
    /**
     * The cell count comes from fragmentList rather than the section's TmData list, so questions
     * deleted in mistake-book mode drop out of the grid.
     */
    public class myGvAdapter extends BaseAdapter {

        private LayoutInflater mInflater = null;
        private CardData data1;
        HashMap<Integer, View> lmap = new HashMap<Integer, View>();
       
        private myGvAdapter(Context context, CardData data) {

            this.mInflater = LayoutInflater.from(context);
            this.data1 = data;
        }


        @Override
        public int getCount() {

            return fragmentList.size();
        }

        @Override
        public Object getItem(int position) {

            return position;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position,View convertView,ViewGroup parent) {

            MyViewHolder holder= null;
            // Inflated cells are cached per position in lmap and reused by position, not through
            // the recycled convertView.
            if (lmap.get(position) == null) {
                convertView = mInflater.inflate(R.layout.item_testcard_pop_grid, null);
                holder = new MyViewHolder(convertView);
                convertView.setTag(holder);
                lmap.put(position,convertView);
            } else {
                convertView = lmap.get(position);
                holder = (MyViewHolder) convertView.getTag();
            }
            // flag maps this page to its TmData index. id shows the server's question number, and
            // num shows the zero-based index plus one: Num "2" displays "3".
            int flag = fragmentList.get(position).getArguments().getInt("flag");
            holder.id.setText(data1.getData().get(flag).getNumber());

            int num = Integer.parseInt(data1.getData().get(flag).getNum());

            holder.num.setText(num + 1 + "");

            /**图片和题号状态实现*/
            int sign = data1.getData().get(flag).getSign();
            // bjsign 1 shows the signed image in gray, whatever sign is. sign 1 with bjsign 0
            // shows radio_on with white text. Every other combination, including both 0, shows the
            // choose image in gray.
            int choose = data1.getData().get(flag).getBjsign();
            boolean sb = sign == 0 && choose == 1 || sign == 1 && choose == 1;
            boolean ch = sign == 1 && choose == 0;

            if (sb) {
                holder.num.setTextColor(getResources().getColor(R.color.gray1_background));

            holder.bgView.setBackground(getResources().getDrawable(R.mipmap.signed));

        }else if (ch){
                holder.num.setTextColor(getResources().getColor(com.lecloud.skin.R.color.white));
                holder.bgView.setBackground(getResources().getDrawable(R.mipmap.radio_on));

            }else{
                holder.num.setTextColor(getResources().getColor(R.color.gray1_background));
                holder.bgView.setBackground(getResources().getDrawable(R.mipmap.choose));

        }
            MyViewHolder finalHolder = holder;
            holder.bgView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Log.e("card点击","" + position);
                    // The card lists one item per remaining page, so the item position is the
                    // ViewPager page index.
                    vp.setCurrentItem(position);
                    // The card closes after the jump; its dismiss listener then clears
                    // mPopupWindow.
                    mPopupWindow.dismiss();
                }
            });
            return convertView;
        }
    }
}
