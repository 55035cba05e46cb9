/*
 * Runs an exam or review session for one paper. On creation it requests the answer card from the
 * server, builds one FragmentTesing page per question in a ViewPager, and starts a one-second
 * countdown. Page changes update a page counter and slide an indicator image. The back and next
 * buttons, and an answer-card popup that lists each question group as a grid of numbered cells,
 * move between pages. Submit or save goes through a confirmation dialog to commitSj, which sends
 * the answers and elapsed time and then opens the score screen or finishes. The parsed card in
 * cBean is shared by submitting and by the popup, and media events from EventBus open a video
 * popup.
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
import android.widget.TextView;
import android.widget.Toast;

import com.teltevan.api.TestApi;
import com.teltevan.bean.test.BeanScore;
import com.teltevan.bean.test.BeanTestCard;
import com.teltevan.bean.test.CardData;
import com.teltevan.bean.test.TmData;
import com.teltevan.evenbus.MediaBus;
import com.teltevan.netschool.R;
import com.teltevan.utils.AnswerUtil;
import com.teltevan.utils.CommonPopupWindow;
import com.teltevan.utils.CommonUtil;
import com.teltevan.utils.FragmentVPAdapterT;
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

public class TestIngActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Pager holding one FragmentTesing per question; its adapter is attached only after the card
     * response has been processed.
     */
    private ViewPager vp;
    /**
     * Filled in group order and then question order, so a question's 1-based number in that order,
     * minus one, is its page index.
     */
    private List<FragmentTesing> fragmentList = new ArrayList<FragmentTesing>();
    /**
     * Index of the selected page, kept in step by onPageSelected and read by the back and next
     * buttons; it stays 0 until the page changes.
     */
    private int position = 0;//页码
    private FragmentTesing testFm;

    private LinearLayout cardBtn;
    private ImageView backBtn, nextBtn, back;
    private TextView pagercum, pagerid, mCommit, mSave, mTime;
    /**
     * Answer card parsed from the server; it is null until the request succeeds, and commitSj and
     * pop return early while it is.
     */
    private BeanTestCard cBean;
    /**
     * The answer-card popup; it is set by pop, cleared by its dismiss listener and dismissed by a
     * grid cell click.
     */
    private CommonPopupWindow mPopupWindow;
    /**
     * The media popup; it is replaced on every media event, so onDestroy dismisses only the most
     * recent one.
     */
    private CommonPopupWindow popupWindow;

    private myCardAdapter mcAdapter;
    private LinearLayout llParent;
    /**
     * Incremented once per question while the card is parsed, then sent as the question count on
     * submit; it is never reset, and initData runs once per activity.
     */
    private int totalTMS = 0;//当期考卷题目总数

    private ImageView overImageView;
    private ImageView contentImageView;
    private View vPopBg;

    /**
     * Width of the progress track image in pixels, read after layout; while it is 0, every
     * indicator animation targets 0.
     */
    private float w;

    private String testtype, scoreid;
    /**
     * Page count used as the denominator for the indicator position; it is zero until the card
     * loads.
     */
    private int barSum;//滚动条总数

    private JCVideoPlayerStandard jcVideoPlayerStandard;
    private Timer timer = new Timer();
    /**
     * Seconds elapsed since the timer started, one per tick; timeParse formats it when submitting.
     */
    private int usedTime;
    /**
     * Question-pointer map that AnswerUtil.getMap returns for each question before it is handed to
     * that question's fragment.
     */
    private SerializableMap map = new SerializableMap();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_ing);
        // Registering here lets media events reach onDataSynEvent; onDestroy undoes it.
        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        testtype = intent.getStringExtra("testtype");//考卷类型
        scoreid = intent.getStringExtra("scoreid");
        // initData only enqueues the request, and its success handler writes to views that
        // initView assigns on the next line, so this relies on the response arriving after
        // initView has returned.
        initData();
        initView();

        // Posting defers the read until after the first layout pass, when the track image has a
        // measured width.
        contentImageView.post(new Runnable() {
            public void run() {
                w = overImageView.getWidth();
            }
        });

        // The first tick comes one second after start and then every second; the task runs on the
        // timer thread and moves its work to the UI thread itself.
        timer.schedule(task, 1000, 1000); //每隔1秒执行一次
    }

    /**
     * 初始化布局
     */
    private void initView() {

        llParent = findViewById(R.id.ll_parent);

        cardBtn = findViewById(R.id.ll_testing_card);
        backBtn = findViewById(R.id.iv_testing_back);
        nextBtn = findViewById(R.id.iv_testing_next);
        cardBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);

        pagercum = findViewById(R.id.tv_testing_count);
        pagerid = findViewById(R.id.tv_testing_pagerid);

        overImageView = findViewById(R.id.over);
        contentImageView = findViewById(R.id.content);

        vp = findViewById(R.id.vp_testing);

        mCommit = findViewById(R.id.tv_testing_commit);
        vPopBg = findViewById(R.id.v_pop_bg);

        mTime = findViewById(R.id.tv_testingactivity_time);
        mCommit.setOnClickListener(this);

        mSave = findViewById(R.id.tv_texting_save);
        mSave.setOnClickListener(this);
        back = findViewById(R.id.iv_back);
        back.setOnClickListener(this);

        //试卷解析页面隐藏
        if (testtype.equals("解析")) {
            // For the review type the submit button is hidden and the save button shown; other
            // types keep the layout defaults.
            mCommit.setVisibility(View.GONE);
            mSave.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_testing_back:
                // Keeps the index from going negative on the first page.
                if (position > 0) {
                    vp.setCurrentItem(position - 1);
                }
                break;
            case R.id.iv_testing_next:
                // This check holds for every page inside the list; on the last page the request is
                // one past the end, and ViewPager clamps it to the last item, so the page stays
                // put.
                if (fragmentList.size() >= (position + 1)) {
                    vp.setCurrentItem(position + 1);
                }
                break;
            case R.id.ll_testing_card:
                // Opens the answer card, which shows nothing until the card has loaded.
                pop();
                break;
            case R.id.tv_testing_commit:
                Log.e("交卷", "????");
                dialog("确认交卷？");
                break;
            case R.id.tv_texting_save:
                dialog("确认保存？");
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * 提交或保存弹窗确定
     *
     * @param msg
     */
    private void dialog(final String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("温馨提示")
                .setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The message text also selects the action: the submit prompt sends type
                        // 0, and any other message (the save prompt) sends type 1.
                        if (msg.equals("确认交卷？")) {
                            commitSj(0);
                        } else {
                            commitSj(1);
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        // Not cancelable, so the dialog closes only through one of its two buttons; the negative
        // one just dismisses it.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * 提交/保存试卷
     *
     * @param type
     */
    private void commitSj(final int type) {
        // Nothing is sent before the card loads, because the answer string and the answer mode
        // come from it.
        if (cBean == null) {
            return;
        }
        String answer = AnswerUtil.getAnswerString(cBean);
        // Elapsed seconds as minutes:seconds; for example, 125 seconds is sent as "02:05".
        String usetime = timeParse(usedTime);
        // The parameters include the submit/save flag as text, a fixed "0", the stored paper id,
        // the question count and the serialized answers; a missing stored value falls back to an
        // empty string.
        String url = TestApi.getCommit("saveanswer",
                SharedPreferencesUtils.getParam(getApplicationContext(), "apptoken", "").toString(),
                cBean.getDtfs(),
                usetime,
                type + "",
                "0",
                SharedPreferencesUtils.getParam(getApplicationContext(), "sjid", "").toString(),
                totalTMS + "",
                SharedPreferencesUtils.getParam(getApplicationContext(), "userid", "").toString(),
                SharedPreferencesUtils.getParam(getApplicationContext(), "username", "").toString(),
                answer);
        Log.e("提交或保存试卷接口", url);
        Http.getOkhttp().get().url(url).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.e("提交0保存1", response.toString());
                // Type 0 parses the score and passes it to TestScoreActivity as "beanscore" with
                // testtype "考试"; type 1 only shows a toast. Both finish this activity, and
                // onDestroy then cancels the timer and unregisters from EventBus.
                switch (type) {
                    case 0:
                        BeanScore mScore = JsonUtils.toBean(response.toString(), BeanScore.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("beanscore", mScore);
                        bundle.putString("testtype", "考试");
                        Intent intent = new Intent(getApplicationContext(), TestScoreActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                        break;
                    case 1:
                        Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_SHORT).show();
                        finish();
                        break;
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                // On failure the activity stays open with its answers in place, so the user can
                // try again.
                ToastUtil.showToast(getApplicationContext(), R.string.result_error);
            }
        });
    }

    /**
     * 请求考卷数据
     */
    private void initData() {
        String url;
        // The review type passes scoreid as the last parameter to fetch a scored attempt; any
        // other type passes an empty string.
        if (testtype.equals("解析")) {
            url = TestApi.getTestCard("getcard",
                    SharedPreferencesUtils.getParam(getApplicationContext(), "apptoken", "").toString(),
                    SharedPreferencesUtils.getParam(getApplicationContext(), "sjid", "").toString(),
                    SharedPreferencesUtils.getParam(getApplicationContext(), "userid", "").toString(),
                    SharedPreferencesUtils.getParam(getApplicationContext(), "username", "").toString(),
                    scoreid);
        } else {
            url = TestApi.getTestCard("getcard",
                    SharedPreferencesUtils.getParam(getApplicationContext(), "apptoken", "").toString(),
                    SharedPreferencesUtils.getParam(getApplicationContext(), "sjid", "").toString(),
                    SharedPreferencesUtils.getParam(getApplicationContext(), "userid", "").toString(),
                    SharedPreferencesUtils.getParam(getApplicationContext(), "username", "").toString(),
                    "");
        }
        Log.e("试卷选项卡url", url);
        Http.getOkhttp().get().url(url).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.e("选项卡", response.toString());
                // The card data is a list of question groups, each holding its own question list;
                // the nested loops walk them in that order, giving one page per question.
                cBean = JsonUtils.toBean(response.toString(), BeanTestCard.class);
                for (int i = 0; i < cBean.getData().size(); i++) {
                    for (int k = 0; k < ((CardData) cBean.getData().get(i)).getData().size(); k++) {
                        totalTMS += 1;
                        //根据当前题目id（题目指针）对set容器进行比较，将指针放入map集合（根据tmsid判断方式类型）
                        map = AnswerUtil.getMap(cBean.getAnswer(), map, i, k);
                        //唯一标识页卡
                        testFm = FragmentTesing.newInstance(
                                i, k, cBean,
                                ((CardData) cBean.getData().get(i)).getTypeid(),
                                ((CardData) cBean.getData().get(i)).getTmname(),
                                SharedPreferencesUtils.getParam(getApplicationContext(), "sjid", "").toString(),
                                SharedPreferencesUtils.getParam(getApplicationContext(), "apptoken", "").toString(),
                                SharedPreferencesUtils.getParam(getApplicationContext(), "username", "").toString(),
                                SharedPreferencesUtils.getParam(getApplicationContext(), "userid", "").toString(),
                                map,
                                testtype,
                                cBean.getRealtest(),
                                scoreid);
                        // Pages are appended in group order and then question order, the same
                        // order the answer card grid numbers its cells in.
                        fragmentList.add(testFm);
                        //根据tmsid分隔数据(total和type)
                        AnswerUtil.Partition(map, cBean, i, k);
                    }
                    //最后一组题目加载完后设置页卡和滚动条
                    if (i + 1 == cBean.getData().size()) {
                        // Reached only after the last group, so an empty group list never attaches
                        // an adapter; for example, groups of 5, 10 and 5 questions give labels "1"
                        // and "/20".
                        pagercum.setText("/" + fragmentList.size());
                        pagerid.setText("1");
                        vp.setAdapter(new FragmentVPAdapterT(getSupportFragmentManager(), (ArrayList<FragmentTesing>) fragmentList));
                        vp.setCurrentItem(0);
                        listener(vp);
                        barSum = fragmentList.size();
                        // With 20 pages the indicator starts at 1/20 = 0.05 of the track width,
                        // which marks the first page.
                        initX(1.0f / barSum);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                ToastUtil.showToast(getApplicationContext(), R.string.result_error);
            }
        });
    }

    /**
     * Keeps the page label, the indicator and position in step with the pager; it is called once,
     * right after the adapter is attached.
     */
    protected void listener(ViewPager mv) {
        mv.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                pagerid.setText(arg0 + 1 + "");
                // Progress counts the selected page as reached: with 20 pages, index 4 gives 5/20
                // = 0.25, and the last page gives 1.0, the full track width.
                float x = (arg0 + 1) / (float) barSum;

                initX(x);
                // The back and next buttons step from position, so it must follow every selection,
                // including swipes and card jumps.
                position = arg0;
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * 移动滚动条
     *
     * @param progress：第几次点击之后x的相对移动距离
     * @什么时候点击：什么时候移动距离--在点击下一题或上一题时移动
     * @怎么点击：点击一次执行一次移动--当点击事件后移动
     * @ObjectAnimator动画对象：点击一次移动一下(我们可以设置每次移动多少,也可以设置每次移动多少用多久时间)
     * @ObjectAnimator.ofFloat：为了让imageview每次移动x,y的距离
     * @ofFloat参数：对象、移动名称（整字母）、距离（可以有自己类型中多次移动）
     * @setDuration：移动时长
     * @start()：启动
     */

    public void initX(float progress) {
        // The target is an absolute translation, not an increment, so repeated calls never add up;
        // the animator starts from the current translation and takes 500 ms to reach w times
        // progress.
        ObjectAnimator
                .ofFloat(overImageView, "translationX", w * progress)//移动名称：全部小写
                .setDuration(500)//移动时长
                .start();
    }

    /**
     * Holder for one group row of the answer card; only the group title and the grid of its
     * questions are looked up.
     */
    static class ViewHolder {
        public TextView title;
        public NewGridView mGv;
        public TextView num;
        public TextView tag;
        public ImageView bgView;

        public ViewHolder(View convertView) {
            title = convertView.findViewById(R.id.tv_testcard_tittle);
            mGv = convertView.findViewById(R.id.gv_testcard);
        }
    }

    /**
     * Holder for one question cell: the visible number, the background image that takes clicks,
     * and a hidden text with the question number used for navigation.
     */
    static class MyViewHolder {
        public TextView num;
        public TextView tag;
        public TextView id;
        public ImageView bgView;
        public GridView mGv;

        public MyViewHolder(View convertView) {
            num = convertView.findViewById(R.id.tv_testcard_num);
            bgView = convertView.findViewById(R.id.sd_testcard_bg);
            id = convertView.findViewById(R.id.tv_myid);
        }
    }

    /**
     * Adapter for the answer card list, with one row per question group; every getView call gives
     * the row a new grid adapter.
     */
    public class myCardAdapter extends BaseAdapter {

        private LayoutInflater mInflater = null;
        private BeanTestCard cardBean;
        HashMap<Integer, View> lmap = new HashMap<Integer, View>();

        private myCardAdapter(Context context, BeanTestCard data) {
            mInflater = LayoutInflater.from(context);
            cardBean = data;
        }

        @Override
        public int getCount() {
            //How many items are in the data set represented by this Adapter.
            //在此适配器中所代表的数据集中的条目数
            return cardBean.getData().size();
        }

        @Override
        public Object getItem(int position) {
            //返回位置本身
            return position;
        }

        @Override
        public long getItemId(int position) {
            //Get the row id associated with the specified position in the list.
            //获取在列表中与指定索引对应的行id
            return position;
        }

        //Get a View that displays the data at the specified position in the data set.
        //获取一个在数据集中指定索引的视图来显示数据
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (lmap.get(position) == null) {
                convertView = mInflater.inflate(R.layout.item_testcard_pop, null);
                holder = new ViewHolder(convertView);
                //设置标记
                convertView.setTag(holder);
            } else {
                //取出保存的View
                convertView = lmap.get(position);
                //getTag方法与setTag方法对应，取出保存的ViewHolder对象
                holder = (ViewHolder) convertView.getTag();
            }
            // 设置mGv的Adapter
            holder.title.setText(((CardData) cardBean.getData().get(position)).getTypetitle());
            // The grid is rebuilt for this group each time the row is bound, so its cells are
            // created again with current marks.
            holder.mGv.setAdapter(new myGvAdapter(TestIngActivity.this, (CardData) cardBean.getData().get(position)));
            return convertView;
        }
    }

    /**
     * Adapter for the cells of one group; lmap keeps one inflated view per position for the
     * adapter's lifetime instead of reusing convertView.
     */
    public class myGvAdapter extends BaseAdapter {

        private LayoutInflater mInflater = null;
        private CardData cardData;
        HashMap<Integer, View> lmap = new HashMap<Integer, View>();

        private myGvAdapter(Context context, CardData data) {
            mInflater = LayoutInflater.from(context);
            cardData = data;
        }

        @Override
        public int getCount() {
            //How many items are in the data set represented by this Adapter.
            //在此适配器中所代表的数据集中的条目数
            return cardData.getData().size();
        }

        @Override
        public Object getItem(int position) {
            //返回位置本身
            return position;
        }

        @Override
        public long getItemId(int position) {
            //Get the row id associated with the specified position in the list.
            //获取在列表中与指定索引对应的行id
            return position;
        }

        //Get a View that displays the data at the specified position in the data set.
        //获取一个在数据集中指定索引的视图来显示数据
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            MyViewHolder holder = null;
            if (lmap.get(position) == null) {
                convertView = mInflater.inflate(R.layout.item_testcard_pop_grid, null);
                holder = new MyViewHolder(convertView);
                //设置标记
                convertView.setTag(holder);
                // Once stored, later calls for the same position take the else branch and rebind
                // this view.
                lmap.put(position, convertView);
            } else {
                //取出保存的View
                convertView = lmap.get(position);
                //getTag方法与setTag方法对应，取出保存的ViewHolder对象
                holder = (MyViewHolder) convertView.getTag();
            }

            // The question number goes into the hidden id view, and the click handler reads it
            // back from there.
            holder.id.setText(((TmData) cardData.getData().get(position)).getNumber());
            holder.num.setText(((TmData) cardData.getData().get(position)).getNum());
            int sign = ((TmData) cardData.getData().get(position)).getSign();
            int bjsign = ((TmData) cardData.getData().get(position)).getBjsign();

            //标记判断
            boolean c1 = (bjsign == 1) & (sign == 0);
            boolean c2 = (bjsign == 0) & (sign == 1);
            boolean c3 = (sign == 1) & (bjsign == 1);

            // c1 or c3 holds whenever bjsign is 1, whatever sign is, and gives gray text on the
            // signed image; only sign 1 with bjsign 0 gives white text on radio_on; every other
            // pair, including both zero, falls back to gray on the choose image.
            if (c1 | c3) {
                holder.num.setTextColor(getResources().getColor(R.color.gray1_background));
                holder.bgView.setBackground(getResources().getDrawable(R.mipmap.signed));
            } else
                if (c2) {
                    holder.num.setTextColor(getResources().getColor(com.lecloud.skin.R.color.white));
                    holder.bgView.setBackground(getResources().getDrawable(R.mipmap.radio_on));
                } else {
                    holder.num.setTextColor(getResources().getColor(R.color.gray1_background));
                    holder.bgView.setBackground(getResources().getDrawable(R.mipmap.choose));
                }

            final MyViewHolder finalHolder = holder;
            // Clicks are attached to the background image rather than to the whole cell view.
            holder.bgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("card点击", (Integer.parseInt(finalHolder.id.getText().toString()) - 1) + "");
                    // The number text minus one is the page index, so question "7" opens page 6;
                    // this needs the card to number questions from 1 in the order the fragments
                    // were created, and needs the text to parse as an integer.
                    vp.setCurrentItem(Integer.parseInt(finalHolder.id.getText().toString()) - 1);
                    // Dismissing fires the dismiss listener set in pop, which clears mPopupWindow.
                    mPopupWindow.dismiss();
                }
            });
            return convertView;
        }
    }

    /**
     * Builds and shows the answer card as a bottom sheet anchored to llParent; each call creates a
     * new popup and a new adapter.
     */
    private void pop() {
        //设置contentView
        View upView = LayoutInflater.from(this).inflate(R.layout.pop_testing_card, null);
        ListView mLeftLv = upView.findViewById(R.id.lv_cardpop_card);

        // The layout is inflated before this check, but nothing is shown until the card has
        // loaded.
        if (cBean == null) {
            return;
        }
        mcAdapter = new myCardAdapter(this, cBean);
        mLeftLv.setAdapter(mcAdapter);

        // Measuring first gives the popup a fixed height equal to the content's measured height,
        // at full width.
        CommonUtil.measureWidthAndHeight(upView);
        mPopupWindow = new CommonPopupWindow.Builder(this)
                .setView(upView)
                .setWidthAndHeight(LinearLayout.LayoutParams.MATCH_PARENT, upView.getMeasuredHeight())
                .setBackGroundLevel(0.5f)
                .setAnimationStyle(R.style.AnimUp)
                .create();

        //设置显示的位置
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindow.showAtLocation(llParent, Gravity.BOTTOM, 0, 0);

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clearing the field drops the reference to the closed popup; the next pop call
                // creates a new one.
                mPopupWindow = null;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops media events from reaching a destroyed activity, and cancelling the
        // timer stops further ticks from touching its views.
        EventBus.getDefault().unregister(this);
        timer.cancel();
        // Only the media popup is dismissed here; it is null if no media event ever arrived.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, so the popup can be built directly
     * whatever thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(MediaBus mediaBus) {
        popMedia(mediaBus.getMediaurl());
    }

    /**
     * 音视频弹窗
     *
     * @param url
     */
    private void popMedia(String url) {
        //设置contentView
        View upView = LayoutInflater.from(this).inflate(R.layout.pop_media, null);

        jcVideoPlayerStandard = new JCVideoPlayerStandard(getApplicationContext());
        // The player used is the one declared in pop_media, so its size comes from that layout.
        jcVideoPlayerStandard = upView.findViewById(R.id.videoplayer);

        //不能设置全屏
        jcVideoPlayerStandard.fullscreenButton.setVisibility(View.GONE);
        jcVideoPlayerStandard.setUp(url, 0, "");

        CommonUtil.measureWidthAndHeight(upView);
        popupWindow = new CommonPopupWindow.Builder(this)
                .setView(upView)
                .setWidthAndHeight(LinearLayout.LayoutParams.MATCH_PARENT, upView.getMeasuredHeight())
                .setBackGroundLevel(0.5f)
                .setAnimationStyle(R.style.AnimUp)
                .create();
        // Centered over the window's content view rather than anchored to a view in this layout.
        popupWindow.showAtLocation((View) findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Releasing on dismiss stops playback, so audio does not go on after the popup
                // closes.
                JCVideoPlayerStandard.releaseAllVideos();
            }
        });
    }

    /**
     * 计时器
     */
    TimerTask task = new TimerTask() {

        // Countdown start in seconds, so 7200 seconds is 120 minutes; the first label shown is
        // "119:59".
        private int recLen = 7200;

        @Override
        public void run() {
            runOnUiThread(new Runnable() {      // UI thread
                @Override
                public void run() {
                    // Decremented before display, so the label never shows the starting value;
                    // usedTime grows by one each tick until the timer is cancelled once recLen
                    // reaches zero.
                    recLen--;
                    mTime.setText(timeParse(recLen));
                    usedTime ++;
                    // At zero the label reads "00:00" and the timer is cancelled; the tick itself
                    // does not submit anything.
                    if (recLen <= 0) {
                        timer.cancel();
                    }
                }
            });
        }
    };

    /**
     * Formats seconds as minutes:seconds, each padded to two digits, with no hour field; minutes
     * are not capped at 59, so 65 gives "01:05" and 7199 gives "119:59".
     */
    public static String timeParse(long duration) {
        String time = "";
        long minute = duration / 60;
        long seconds = duration % 60;
        // seconds is already a whole number, so rounding leaves it unchanged.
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
}
