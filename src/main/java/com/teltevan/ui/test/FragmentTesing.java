/*
 * Shows one exam question inside a paged test, lets the user answer it, and records the answer.
 * onCreate reads the answer card, the page and flag indices and the session strings from the
 * arguments built by newInstance. onCreateView calls initview and then initPager, which fetches
 * the question JSON and takes one of two paths: a single question drawn by MyExpandableListAdapter
 * over data0, or a passage with sub-questions drawn by MyExListAdapter over tmYuedu. Taps go
 * through MyChildClick or MyYdItemClick, and typed text goes through MyTextWatcher or
 * MyYdTextWatcher. Each of these writes the answer into the question data, into the tmid-keyed map
 * and into the card entry at page/flag, then calls AnswerUtil.Partition; initUserSave restores
 * earlier answers from that map, and MyAnalysisAdapter fills the analysis list.
 */
package com.teltevan.ui.test;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teltevan.api.BaseApi;
import com.teltevan.api.HomeApi;
import com.teltevan.api.TestApi;
import com.teltevan.base.BaseFragment;
import com.teltevan.bean.test.BeanTestCard;
import com.teltevan.bean.test.BeanTm;
import com.teltevan.bean.test.BeanTmYuedu;
import com.teltevan.bean.test.CardData;
import com.teltevan.bean.test.ChooseData;
import com.teltevan.bean.test.DanxuanData;
import com.teltevan.bean.test.KData;
import com.teltevan.bean.test.Keys;
import com.teltevan.bean.test.TmData;
import com.teltevan.bean.test.YdKeyData;
import com.teltevan.bean.test.YdTmData;
import com.teltevan.bean.test.YueduData;
import com.teltevan.evenbus.MediaBus;
import com.teltevan.netschool.R;
import com.teltevan.utils.AnswerUtil;
import com.teltevan.utils.Http;
import com.teltevan.utils.JsonUtils;
import com.teltevan.utils.NestedExpandaleListView;
import com.teltevan.utils.ScrowListView;
import com.teltevan.utils.SerializableMap;
import com.teltevan.utils.SharedPreferencesUtils;
import com.teltevan.utils.ToastUtil;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Everything below depends on onCreate having found arguments. testtype, typyName, sjid, realtest,
 * map and cBean are dereferenced without null checks, so instances should be created through
 * newInstance.
 */
@SuppressLint("InflateParams")
public class FragmentTesing extends BaseFragment {

    /**
     * Expandable list that holds the question header view plus whichever adapter initPager picks.
     * Its groups are expanded in code after each setAdapter, and after every tap they are
     * collapsed and expanded again to force a redraw.
     */
    private NestedExpandaleListView lvTesting;
    /**
     * Shows MyAnalysisAdapter rows. It gets an adapter only in "解析" mode or after initAnalysis
     * succeeds.
     */
    private ScrowListView lvAnalysis;
    /**
     * Parsed response when typyName is not "阅读分析" and null otherwise. addtoctb, initAnalysis and
     * MyTextWatcher read it only on that path.
     */
    private BeanTm tmDanxuan;
    /**
     * Parsed response on the "阅读分析" path. Its entry at flag holds one sub-question per expandable
     * group.
     */
    private BeanTmYuedu tmYuedu;
    /**
     * Stays 0 until the question header has been added. onCreateView can run again with the cached
     * mView, and this guard keeps initPager from adding a second header to lvTesting.
     */
    private int i = 0;
    /**
     * Answer list of the current question, or of the last text-entry sub-question scanned, which
     * initPager pads with blank entries.
     */
    private List<ChooseData> answer;
    private MyExpandableListAdapter xuanZeAdapter;
    private MyExListAdapter yueDuAdapter;
    /**
     * page and flag locate this question's entry in the card as
     * cBean.getData().get(page).getData().get(flag). flag also selects the question in the fetched
     * response's data list.
     */
    private int page;
    /**
     * Zero-based position of the question; the header shows flag + 1.
     */
    private int flag;
    /**
     * Answer card shared with AnswerUtil.Partition. The entry at page/flag keeps the current
     * answer string (setAs) and the mark flag (bjsign).
     */
    private BeanTestCard cBean;
    /**
     * Inflated once and handed back again on later onCreateView calls.
     */
    View mView;
    /**
     * Single-element list wrapping the current question. MyExpandableListAdapter and MyChildClick
     * address that question by group position.
     */
    private List<DanxuanData> data0 = new ArrayList<>();
    private String tyPyid;
    private String typyName;
    private String sjid;
    private String appToken;
    private String username;
    private String userid;
    /**
     * Answers keyed by question or sub-question tmid. The handlers write choice answers as option
     * labels joined by "|" and text answers as blanks joined by "※"; initUserSave reads them back.
     */
    private SerializableMap map;
    /**
     * Tap target that calls initAnalysis; it is hidden when realtest is "1".
     */
    private LinearLayout tvAnalysis;
    private MyAnalysisAdapter analysisAdapter;
    /**
     * Key data for the single-question path. MyAnalysisAdapter receives either this or myKey and
     * gets null for the other.
     */
    private Keys mKey = new Keys();
    private YdKeyData myKey = new YdKeyData();
    /**
     * When equal to "解析", the question loads with its keys and scoreid, the analysis list is built
     * at once, and tvInCt is shown.
     */
    private String testtype;
    /**
     * Calls addtoctb; it becomes visible only once analysis rows are on screen.
     */
    private TextView tvInCt;
    private String realtest;
    private String scoreid;
    /**
     * Latest watcher created by a touch on a single-question EditText. MyTextWatcher detaches
     * whatever this field references once a change is stored.
     */
    private MyTextWatcher mTextWatcher;

    /**
     * Copies each argument into a field. With no arguments every String stays null, and initPager
     * then fails on testtype.equals.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null){
            page    = bundle.getInt("page");
            flag    = bundle.getInt("flag");
            cBean   = (BeanTestCard) bundle.getSerializable("bean");
            tyPyid  = bundle.getString("typyid");
            typyName = bundle.getString("typyname");
            sjid    = bundle.getString("sjid");
            appToken = bundle.getString("apptoken");
            username = bundle.getString("username");
            userid   = bundle.getString("userid");
            map      = (SerializableMap) bundle.get("map");
            testtype = bundle.getString("testtype");
            realtest = bundle.getString("realtest");
            scoreid  = bundle.getString("scoreid");
        }
    }

    /**
     * initPager runs on every call, so each view creation issues a new request and resets the
     * adapters. The header itself is added only once because of field i.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mView == null)
            mView = inflater.inflate(R.layout.fragment_tesing, null);
        initview(mView);
        initPager();

        return mView;
    }

    /**
     * Both click targets are routed to this fragment's onClick, which dispatches on the view id.
     */
    private void initview(View v) {
        lvTesting = v.findViewById(R.id.lv_testing_tittle);
        // Hides the default group arrow; groups are expanded in code once data arrives.
        lvTesting.setGroupIndicator(null);
        lvAnalysis = v.findViewById(R.id.lv_testing_jiexi);
        tvAnalysis = v.findViewById(R.id.ll_fgtesting_jiexi);
        tvInCt = v.findViewById(R.id.tv_fgtesting_intwaring);

        tvAnalysis.setOnClickListener(this);
        tvInCt.setOnClickListener(this);
    }

    /**
     * Dispatches the two tap targets registered in initview. Any other id reaches only the base
     * class handler.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_fgtesting_jiexi:
                initAnalysis();
                break;
            case R.id.tv_fgtesting_intwaring:
                addtoctb();
                break;
        }
    }

    /**
     * Fetches the question set with action "getexam" and parses it according to typyName. It then
     * builds the header, restores saved answers, installs the matching adapter and click listener,
     * and finally configures the analysis area from testtype and realtest.
     */
    private void initPager() {
        String url;
        // In "解析" mode the request passes "1" and scoreid; otherwise it passes "0" and an empty
        // string.
        if(testtype.equals("解析")){
            url = TestApi.getTestTm(
                    "getexam", appToken, sjid, tyPyid, cBean.getDtfs(), cBean.getRndtype(), "1", cBean.getRndst(),scoreid);
        }else{
            url = TestApi.getTestTm(
                    "getexam", appToken, sjid, tyPyid, cBean.getDtfs(), cBean.getRndtype(), "0", cBean.getRndst(),"");
        }
        Http.getOkhttp().get().url(url).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.e("题目", response.toString());
                // The response can arrive after the fragment has detached. Without an activity
                // there is no inflater and no resources, so the result is dropped.
                if (getActivity() == null) {
                    return;
                }
                // The header row carries the question number, type title and intro, plus the mark
                // and favourite toggles.
                View v = getActivity().getLayoutInflater().inflate(R.layout.item_testing_head, null);
                TextView tv = v.findViewById(R.id.tv_id);
                TextView tt = v.findViewById(R.id.tv_id_tittle);

                //头部
                TextView tvSum = v.findViewById(R.id.tv_testing_number);
                final ImageView ivBiaoji = v.findViewById(R.id.iv_biaoji);
                LinearLayout llBiaoji = v.findViewById(R.id.ll_biaoji);
                llBiaoji.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles the mark flag on this question's card entry. A value of 0
                        // becomes 1 with the examsignal_on image; any other value becomes 0 with
                        // examsignal.
                        if (cBean.getData().get(page).getData().get(flag).getBjsign() == 0) {
                            cBean.getData().get(page).getData().get(flag).setBjsign(1);
                            ivBiaoji.setBackground(getResources().getDrawable(R.mipmap.examsignal_on));
                        } else {
                            cBean.getData().get(page).getData().get(flag).setBjsign(0);
                            ivBiaoji.setBackground(getResources().getDrawable(R.mipmap.examsignal));
                        }
                    }
                });
                final ImageView ivSoucang = v.findViewById(R.id.iv_soucang);
                // With a non-empty sjid, the favourite state is queried first so the icon starts
                // out matching the server.
                if(!sjid.equals("")){
                    referFav(true,ivSoucang,sjid);
                }
                LinearLayout llSoucang = v.findViewById(R.id.ll_shoucang);
                // The favourite row is shown only outside "解析" mode; nothing here hides it in that
                // mode.
                if(!testtype.equals("解析")){
                    llSoucang.setVisibility(View.VISIBLE);
                }

                // Every tap calls referFav in its second mode, which posts with flag "0".
                llSoucang.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        referFav(false,ivSoucang,sjid);
                    }
                });

                // Two paths. Every typyName except "阅读分析" means one question at index flag; "阅读分析"
                // means a passage whose entry at flag holds sub-questions.
                if (!typyName.equals("阅读分析")) {
                    tmDanxuan = JsonUtils.toBean(response.toString(), BeanTm.class);
                    answer = tmDanxuan.getData().get(flag).getData();
                    // Text-entry types with no option rows get optionnum blank entries, so the
                    // adapter shows one input per blank. For example, optionnum "3" adds three
                    // rows with empty answers. Integer.parseInt throws if optionnum is not
                    // numeric.
                    if((typyName.equals("填空题")|typyName.equals("主观题"))&& tmDanxuan.getData().get(flag).getData().size()==0){
                        for (int i = 0; i < Integer.parseInt(tmDanxuan.getData().get(flag).getOptionnum()); i++) {
                            ChooseData space = new ChooseData();
                            space.setAnswer("");
                            answer.add(space);
                        }
                    }
                    // data0 is rebuilt on each load, so a repeated initPager does not end up with
                    // two groups.
                    data0 = new ArrayList<>();
                    data0.add(tmDanxuan.getData().get(flag));
                    // Saved answers are restored before the adapter is attached, so the first draw
                    // already shows them.
                    initUserSave(data0, null, 0);
                    xuanZeAdapter = new MyExpandableListAdapter(getActivity());
                    lvTesting.setAdapter(xuanZeAdapter);
                    // The listener is bound to the question type read once here.
                    lvTesting.setOnChildClickListener(new MyChildClick(data0.get(0).getTmtype()));
                    // Groups are expanded in code so the options are visible without a tap.
                    for (int i = 0; i < data0.size(); i++) {
                        lvTesting.expandGroup(i);
                    }
                    tv.setText(tmDanxuan.getTypename());
                    tt.setText(tmDanxuan.getIntro());
                } else {
                    tmYuedu = JsonUtils.toBean(response.toString(), BeanTmYuedu.class);

                    // Applies the same blank padding per sub-question, but only to text-entry
                    // sub-questions.
                    for (int i = 0; i < tmYuedu.getData().get(flag).getData().size(); i++) {
                        if (tmYuedu.getData().get(flag).getData().get(i).getTmtype().equals("填空题") | tmYuedu.getData().get(flag).getData().get(i).getTmtype().equals("主观题")) {

                            answer = tmYuedu.getData().get(flag).getData().get(i).getData();

                            if(tmYuedu.getData().get(flag).getData().get(i).getData().size()==0){
                                for (int j = 0; j < Integer.parseInt(tmYuedu.getData().get(flag).getData().get(i).getOptionnum()); j++) {
                                    ChooseData space = new ChooseData();
                                    space.setAnswer("");
                                    answer.add(space);
                                }
                            }
                        }
                    }

                    // Restores the passage answers before MyExListAdapter is built on the same
                    // tmYuedu object.
                    initUserSave(null, tmYuedu, 1);
                    yueDuAdapter = new MyExListAdapter(getActivity(), tmYuedu);

                    lvTesting.setAdapter(yueDuAdapter);
                    lvTesting.setOnChildClickListener(new MyYdItemClick(tmYuedu));
                    // One group per sub-question, all opened.
                    for (int i = 0; i < tmYuedu.getData().get(flag).getData().size(); i++) {
                        lvTesting.expandGroup(i);
                    }
                    tv.setText(tmYuedu.getTypetitle());
                    tt.setText(tmYuedu.getIntro());


                }
                // The header is added only on the first load. Its number text uses flag + 1, so
                // flag 4 puts 5 between the two literals.
                if (i == 0) {
                    int j = flag + 1;
                    tvSum.setText("第" + j + "题");
                    lvTesting.addHeaderView(v);
                    i++;
                }
                // The analysis list is filled from the keys in the fetched data itself, so no
                // submit request is needed in this mode.
                if (testtype.equals("解析")) {
                    if (!typyName.equals("阅读分析")) {
                        mKey = new Keys();
                        mKey.setKey(tmDanxuan.getData().get(flag).getKey());
                        analysisAdapter = new MyAnalysisAdapter(mKey, null, getContext());
                    } else {
                        myKey = new YdKeyData();
                        // One Keys per sub-question, in sub-question order, so analysis row n
                        // lines up with sub-question n.
                        for (int i = 0; i < tmYuedu.getData().get(flag).getData().size(); i++) {
                            Keys key = new Keys();
                            key.setKey(tmYuedu.getData().get(flag).getData().get(i).getKey());
                            myKey.getKey().add(key);
                        }

                        analysisAdapter = new MyAnalysisAdapter(null, myKey, getContext());
                    }
                    tvInCt.setVisibility(View.VISIBLE);
                    lvAnalysis.setAdapter(analysisAdapter);
                }else if(realtest.equals("1")){
                    tvAnalysis.setVisibility(View.GONE);
                }else{
                    tvAnalysis.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                // On failure only a toast appears; on a first load the list stays without an
                // adapter.
                ToastUtil.showToast(getActivity(), R.string.result_error);
            }
        });

    }

    /**
     * Copies answers saved in map back into freshly parsed question data and into the card entry.
     * type 0 works on data0 and ignores data1; any other type works on data1 at index flag and
     * ignores data0. Map entries whose key matches no tmid change nothing.
     */
    protected void initUserSave(List<DanxuanData> data0, BeanTmYuedu data1, int type) {
        if (type == 0) {
            Iterator<Map.Entry<String, String>> iter = map.getMap().entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, String> entry = iter.next();
                Object key = entry.getKey();
                // Only the entry keyed by this question's tmid applies.
                if (key.toString().equals(data0.get(0).getTmid())) {
                    for (int i = 0; i < data0.get(0).getData().size(); i++) {
                        if (data0.get(0).getTmtype().equals("填空题") | data0.get(0).getTmtype().equals("主观题")) {
                            // Limit -1 keeps trailing empty blanks, so "a※※" gives three pieces:
                            // "a", "" and "". The pieces are copied only when their count equals
                            // optionnum, so "x※y" against optionnum "3" fills no rows, though
                            // setAs below still stores the string.
                            String[] astk = map.getMap().get(key).toString().split("※", -1);
                            for (int j = 0; j < astk.length; j++) {
                                Log.e("到过这那就是adapter的问题", astk.length + "|||" + astk[j]);
                            }
                            if (astk.length == Integer.parseInt(data0.get(0).getOptionnum())) {
                                data0.get(0).getData().get(i).setAnswer(astk[i]);
                            }

                            cBean.getData().get(page).getData().get(flag).setAs(map.getMap().get(key));
                        } else {
                            // Marks an option as answered when its label equals one of the pieces
                            // from the split. The row then redraws as selected.
                            String[] as = map.getMap().get(key).toString().split("|");
                            for (int j = 0; j < as.length; j++) {
                                if (data0.get(0).getData().get(i).getOption().equals(as[j])) {
                                    data0.get(0).getData().get(i).setAnswer(as[j]);
                                }
                                cBean.getData().get(page).getData().get(flag).setAs(map.getMap().get(key));
                            }
                        }
                    }
                }
            }
        } else {
            // Each map entry is checked against every sub-question's tmid, so one pass can restore
            // several sub-answers of the passage.
            Iterator<Map.Entry<String, String>> iter = map.getMap().entrySet().iterator();
            String[] as;
            while (iter.hasNext()) {
                Map.Entry<String, String> entry = iter.next();
                Object key = entry.getKey();
                for (int i = 0; i < data1.getData().get(flag).getData().size(); i++) {
                    if (data1.getData().get(flag).getData().get(i).getTmid().equals(key.toString())) {
                        for (int j = 0; j < data1.getData().get(flag).getData().get(i).getData().size(); j++) {

                            if (data1.getData().get(flag).getData().get(i).getTmtype().equals("填空题") | data1.getData().get(flag).getData().get(i).getTmtype().equals("主观题")) {
                                // Blank j takes piece j of the "※"-split string, so "x※y" fills
                                // blanks 0 and 1.
                                String[] astk = map.getMap().get(key).toString().split("※", -1);
                                data1.getData().get(flag).getData().get(i).getData().get(j).setAnswer(astk[j]);
                                cBean.getData().get(page).getData().get(flag).setAs(map.getMap().get(key));
                            } else {
                                as = map.getMap().get(key).toString().split("|");
                                for (int k = 0; k < as.length; k++) {
                                    if (data1.getData().get(flag).getData().get(i).getData().get(j).getOption().equals(as[k])) {
                                        data1.getData().get(flag).getData().get(i).getData().get(j).setAnswer(as[k]);
                                        cBean.getData().get(page).getData().get(flag).setAs(map.getMap().get(key));
                                    }
                                }
                            }

                        }
                    }
                }
            }
        }

    }

    /**
     * Sends the tmid at flag with action "addtoctb" and shows a long toast on success. On the
     * "阅读分析" path this is the passage tmid, not a sub-question id.
     */
    private void addtoctb() {
        String url;
        if (!typyName.equals("阅读分析")) {
            url = TestApi.getAddtoctb(
                    "addtoctb", appToken, username, userid, tmDanxuan.getData().get(flag).getTmid());
        } else {
            url = TestApi.getAddtoctb(
                    "addtoctb", appToken, username, userid, tmYuedu.getData().get(flag).getTmid());
        }
        Http.getOkhttp().get().url(url).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.e("错题本", response.toString());
                Toast.makeText(getContext(), "加入错题本成功", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                ToastUtil.showToast(getActivity(), R.string.result_error);
            }
        });

    }

    /**
     * Submits the answer string currently stored on the card entry, with action "dtsubmit" and
     * "1", and builds the analysis list from the returned key JSON. Because the answer comes from
     * getAs, the tap handlers and watchers must already have updated the card entry.
     */
    private void initAnalysis() {
        String tmid;
        if (typyName.equals("阅读分析")) {
            tmid = tmYuedu.getData().get(flag).getTmid();
        } else {
            tmid = tmDanxuan.getData().get(flag).getTmid();
        }
        String url = TestApi.getAnalysis(
                "dtsubmit", appToken, username, userid, "1", tmid, cBean.getData().get(page).getData().get(flag).getAs());
        Http.getOkhttp().get().url(url).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.e("解析", response.toString());
                // The response is parsed as Keys or YdKeyData to match the typyName path, which is
                // the shape MyAnalysisAdapter reads.
                if (!typyName.equals("阅读分析")) {
                    mKey = JsonUtils.toBean(response.toString(), Keys.class);
                    analysisAdapter = new MyAnalysisAdapter(mKey, null, getContext());
                } else {
                    myKey = JsonUtils.toBean(response.toString(), YdKeyData.class);

                    analysisAdapter = new MyAnalysisAdapter(null, myKey, getContext());
                }
                // The add-to-book button appears only after analysis rows exist.
                tvInCt.setVisibility(View.VISIBLE);
                lvAnalysis.setAdapter(analysisAdapter);

            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                ToastUtil.showToast(getActivity(), R.string.result_error);
            }
        });

    }

    /**
     * Lists the user answer, correct answer and score for each row. On the single path the rows
     * come from mKey.getKey().getData(); for "阅读分析" there is one row per sub-question key, and
     * exactly one constructor argument is expected to be non-null.
     */
    public class MyAnalysisAdapter extends BaseAdapter {
        private LayoutInflater mInflater = null;
        private Keys mKey;
        private YdKeyData mYKey;

        public MyAnalysisAdapter(Keys data, YdKeyData myKey, Context context) {
            mKey = data;
            mYKey = myKey;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Dereferences the key object of the current path, so passing null for that one throws
            // here.
            return typyName.equals("阅读分析") ? mYKey.getKey().size() : mKey.getKey().getData().size();
        }

        @Override
        public Object getItem(int position) {
            return typyName.equals("阅读分析") ? mYKey.getKey().get(position) : mKey;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Standard holder reuse: a recycled row keeps its looked-up views in its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_testing_jiexi, null);
                holder.jxTittle = convertView.findViewById(R.id.tv_fgtesting_tittle);
                holder.mNowAnswer = convertView.findViewById(R.id.tv_fgtesting_mnowanswer);
                holder.mRightAnwer = convertView.findViewById(R.id.tv_fgtesting_mrightanswer);
                holder.mFinalScrol = convertView.findViewById(R.id.tv_fgtesting_mfinalscrol);
                holder.why = convertView.findViewById(R.id.tv_fgtesting_why);
                holder.spjx = convertView.findViewById(R.id.tv_spjx);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Single path: the title is hidden, and each row shows one entry of the key data.
            if (!typyName.equals("阅读分析")) {
                holder.jxTittle.setVisibility(View.GONE);
                holder.mNowAnswer.setText(mKey.getKey().getData().get(position).getUserAnswer());
                holder.mRightAnwer.setText(mKey.getKey().getData().get(position).getAnswer());
                holder.mFinalScrol.setText(mKey.getKey().getData().get(position).getMydf());
                // Only the last row carries the explanation text and the video button. With three
                // rows, only position 2 shows them.
                if ((position + 1) == mKey.getKey().getData().size()) {
                    holder.why.setVisibility(View.VISIBLE);
                    holder.why.setText("答案解析：" + mKey.getKey().getDajs());
                    // An empty dajsmedia hides the video button. Otherwise a tap posts the media
                    // URL through spClick.
                    if(mKey.getKey().getDajsmedia().equals("")){
                        holder.spjx.setVisibility(View.GONE);
                    }else{
                        holder.spjx.setVisibility(View.VISIBLE);
                        holder.spjx.setOnClickListener(new spClick(mKey.getKey().getDajsmedia()));
                    }
                } else {
                    holder.why.setVisibility(View.GONE);
                }

            } else {
                holder.jxTittle.setVisibility(View.VISIBLE);
                holder.why.setVisibility(View.GONE);
                holder.spjx.setVisibility(View.GONE);
                // The row title comes from the sub-question at the same position in tmYuedu, so
                // the key order must match the sub-question order.
                holder.jxTittle.setText(tmYuedu.getData().get(flag).getData().get(position).getTmnr());
                // Each sub-question shows only the first entry of its key data.
                holder.mNowAnswer.setText(mYKey.getKey().get(position).getKey().getData().get(0).getUserAnswer());
                holder.mRightAnwer.setText(mYKey.getKey().get(position).getKey().getData().get(0).getAnswer());
                holder.mFinalScrol.setText(mYKey.getKey().get(position).getKey().getData().get(0).getMydf());
                // The text and listener are set on every row, but the explanation becomes visible
                // only on the last row. The video button also needs a non-empty dajsmedia.
                holder.why.setText("答案解析：" + mYKey.getDajs());
                holder.spjx.setOnClickListener(new spClick(mYKey.getDajsmedia()));
                if ((position + 1) == mYKey.getKey().size()) {
                    holder.why.setVisibility(View.VISIBLE);
                    if(!mYKey.getDajsmedia().equals("")){
                        holder.spjx.setVisibility(View.VISIBLE);
                    }

                }
            }
            return convertView;
        }
    }

    /**
     * Rebuilds the whole passage answer on the card entry. Each sub-question adds its tmid and
     * "〓", then its answers. Choice types join only non-empty answers with "|" and always end with
     * "§№§". Text types join every blank with "※" and end with "§№§" unless they are the last
     * sub-question. The result is prefixed with "★★". Example: choice q1 with B and C picked, then
     * text q2 with blanks "x" and "", gives "★★q1〓B|C§№§q2〓x※".
     */
    public void getYueDuDaan(BeanTmYuedu data) {
        String as = "";
        for (int i = 0; i < data.getData().get(flag).getData().size(); i++) {
            as = as + data.getData().get(flag).getData().get(i).getTmid() + "〓";
            // t counts the answers already appended, so separators go only between answers, never
            // before the first.
            int t = 0;
            String type = data.getData().get(flag).getData().get(i).getTmtype();
            for (int j = 0; j < data.getData().get(flag).getData().get(i).getData().size(); j++) {
                boolean isnotzghistk = !type.equals("主观题")&!type.equals("填空题");
                if (isnotzghistk) {
                    if (!data.getData().get(flag).getData().get(i).getData().get(j).getAnswer().equals("")) {
                        if (t == 0) {

                            as = as + data.getData().get(flag).getData().get(i).getData().get(j).getAnswer();
                            t++;
                        } else {
                            as = as + "|" + data.getData().get(flag).getData().get(i).getData().get(j).getAnswer();
                        }
                    }
                    // A choice sub-question with no option rows adds nothing after "〓", not even
                    // the terminator.
                    if ((j + 1) == data.getData().get(flag).getData().get(i).getData().size()) {
                        as = as + "§№§";
                    }
                } else {
                    if (t == 0) {

                        as = as + data.getData().get(flag).getData().get(i).getData().get(j).getAnswer();
                        t++;
                    } else {
                        as = as + "※" + data.getData().get(flag).getData().get(i).getData().get(j).getAnswer();
                    }
                    // The terminator is skipped only when this is both the last blank and the last
                    // sub-question, so the string does not end with it.
                    boolean jisiflag = (j + 1) == data.getData().get(flag).getData().get(i).getData().size();
                    jisiflag = jisiflag&&((i + 1) != data.getData().get(flag).getData().size());
                    if (jisiflag) {
                        as = as + "§№§";
                    }
                }

            }
        }
        as = "★★" + as;
        cBean.getData().get(page).getData().get(flag).setAs(as);
    }

    /**
     * Handles taps on option rows of the passage path. It updates the tapped sub-question in
     * datat1, the map entry for that sub-question's tmid, and, through getYueDuDaan, the card
     * entry.
     */
    class MyYdItemClick implements ExpandableListView.OnChildClickListener {
        private BeanTmYuedu datat1;
        private String tyname;

        public MyYdItemClick(BeanTmYuedu data) {
            this.datat1 = data;
        }

        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            Log.e("阅读题的点击事件", "！！！！！！！！！！！！！！！！");
            // tyname is set here before getDuoxuan reads it, so getDuoxuan is only valid after
            // this line has run.
            tyname = datat1.getData().get(flag).getData().get(groupPosition).getTmtype();
            // An empty answer means the option is not chosen; when chosen, the answer field holds
            // the option label.
            if (datat1.getData().get(flag).getData().get(groupPosition).getData().get(childPosition).getAnswer().equals("")) {

                // Single-choice and true/false sub-questions clear their other options here;
                // multi-choice keeps them.
                if (tyname.equals("单选题") | tyname.equals("判断题")) {
                    for (int i = 0; i < datat1.getData().get(flag).getData().get(groupPosition).getData().size(); i++) {
                        datat1.getData().get(flag).getData().get(groupPosition).getData().get(i).setAnswer("");
                    }
                }
                datat1.getData().get(flag).getData().get(groupPosition).getData().get(childPosition).setAnswer(datat1.getData().get(flag).getData().get(groupPosition).getData().get(childPosition).getOption());
                // The map first receives the single tapped label. For "多选题", getDuoxuan then
                // replaces it with all chosen labels.
                map.getMap().put(datat1.getData().get(flag).getData().get(groupPosition).getTmid(),datat1.getData().get(flag).getData().get(groupPosition).getData().get(childPosition).getOption());
                AnswerUtil.Partition(map, cBean, page, flag);
                getDuoxuan(groupPosition, childPosition);
            } else {
                //当点击选项已选时
                datat1.getData().get(flag).getData().get(groupPosition).getData().get(childPosition).setAnswer("");
                // Clearing stores "" for the sub-question. For "多选题", getDuoxuan rebuilds the
                // entry from the options still chosen.
                map.getMap().put(datat1.getData().get(flag).getData().get(groupPosition).getTmid(),"");
                AnswerUtil.Partition(map, cBean, page, flag);
                getDuoxuan(groupPosition, childPosition);
            }
            // The adapters ignore DataSetObserver registration, so collapsing and re-expanding the
            // group is what makes the list fetch the rows again with the new state.
            lvTesting.collapseGroup(groupPosition);
            lvTesting.expandGroup(groupPosition);
            return true;
        }

        /**
         * For "多选题" sub-questions, joins every chosen option in row order with "|". Rows A, B, C
         * with A and C chosen give "A|C", and no choice gives "". getYueDuDaan runs for every
         * type, so the card string is refreshed after each tap.
         */
        private void getDuoxuan(int groupposition, int childposition) {
            if (tyname.equals("多选题")) {
                String as = "";
                int t = 0;
                for (int i = 0; i < datat1.getData().get(flag).getData().get(groupposition).getData().size(); i++) {
                    if (!datat1.getData().get(flag).getData().get(groupposition).getData().get(i).getAnswer().equals("")) {
                        if (t == 0) {
                            as = as + datat1.getData().get(flag).getData().get(groupposition).getData().get(i).getAnswer();
                            t++;
                        } else {
                            as = as + "|" + datat1.getData().get(flag).getData().get(groupposition).getData().get(i).getAnswer();
                        }
                    }

                }
                map.getMap().put(datat1.getData().get(flag).getData().get(groupposition).getTmid(),as);
                AnswerUtil.Partition(map, cBean, page, flag);

            }
            getYueDuDaan(datat1);
        }
    }

    /**
     * Tap handler for the single-question path. It updates data0, the card entry, and the map
     * under the question's tmid.
     */
    class MyChildClick implements ExpandableListView.OnChildClickListener {

        String tyname;

        public MyChildClick(String typyname) {
            tyname = typyname;
        }

        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            //点击事件执行方法
            if (data0.get(groupPosition).getData().get(childPosition).getAnswer().equals("")) {

                // Applies the same one-answer rule as the passage handler: all rows are cleared
                // before the tapped one is set.
                if (tyname.equals("单选题")| tyname.equals("判断题")) {
                    for (int i = 0; i < data0.get(groupPosition).getData().size(); i++) {
                        data0.get(groupPosition).getData().get(i).setAnswer("");
                    }
                }
                data0.get(groupPosition).getData().get(childPosition).setAnswer(data0.get(groupPosition).getData().get(childPosition).getOption());
                // The card entry and map receive the tapped label first; for "多选题", getDuoxuan
                // overwrites both.
                cBean.getData().get(page).getData().get(flag).setAs(data0.get(groupPosition).getData().get(childPosition).getOption());
                map.getMap().put(data0.get(groupPosition).getTmid(),data0.get(groupPosition).getData().get(childPosition).getOption());
                AnswerUtil.Partition(map, cBean, page, flag);

                getDuoxuan(groupPosition,childPosition);
            } else {
                //当点击选项已选时
                data0.get(groupPosition).getData().get(childPosition).setAnswer("");
                // Deselecting empties both the card entry and the map entry before getDuoxuan
                // runs.
                cBean.getData().get(page).getData().get(flag).setAs("");
                map.getMap().put(data0.get(groupPosition).getTmid(),"");
                AnswerUtil.Partition(map, cBean, page, flag);
                getDuoxuan(groupPosition,childPosition);
            }
            lvTesting.collapseGroup(groupPosition);
            lvTesting.expandGroup(groupPosition);
            return true;
        }

        /**
         * For "多选题" only: rebuilds the "|"-joined list of chosen labels and writes it to both the
         * card entry and the map. Other types keep the values set in onChildClick.
         */
        private void getDuoxuan(int groupposition, int childposition) {
            if (tyname.equals("多选题")) {
                String as = "";
                int t = 0;
                for (int i = 0; i < data0.get(groupposition).getData().size(); i++) {
                    if (!data0.get(groupposition).getData().get(i).getAnswer().equals("")) {
                        if (t == 0) {
                            as = as + data0.get(groupposition).getData().get(i).getAnswer();
                            t++;
                        } else {
                            as = as + "|" + data0.get(groupposition).getData().get(i).getAnswer();
                        }
                    }

                }
                cBean.getData().get(page).getData().get(flag).setAs(as);
                map.getMap().put(data0.get(groupposition).getTmid(),as);
                AnswerUtil.Partition(map, cBean, page, flag);

            }
        }
    }

    /**
     * Adapter over data0: one group holding the question title, with child rows for its options or
     * blanks. Observer registration and the expand/collapse callbacks do nothing, so changes show
     * only when the list itself asks for rows again.
     */
    public class MyExpandableListAdapter implements ExpandableListAdapter {

        private LayoutInflater mInflater = null;
        private String tyname;


        public MyExpandableListAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {

        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {

        }

        @Override
        public int getGroupCount() {
            return data0.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return data0.get(groupPosition).getData().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return data0.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return data0.get(groupPosition).getData().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_testing_example0, null);
                holder.title = convertView.findViewById(R.id.tv_testing_tittle);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            boolean isfillorzhg = typyName.equals("填空题")|typyName.equals("主观题");
            if(isfillorzhg){
                holder.title.setText(data0.get(groupPosition).getTitle());
            }else{
                holder.title.setText(data0.get(groupPosition).getTitle());
            }

            return convertView;
        }

        @Override
        @SuppressLint("ClickableViewAccessibility")
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

            // tyname is read from the group on every call, before the row is styled.
            tyname = data0.get(groupPosition).getTmtype();
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_testing_example0_choose, null);

                holder.title = convertView.findViewById(R.id.tv_testing_item_context);
                holder.num = convertView.findViewById(R.id.tv_testing_item_option);
                holder.numBg = convertView.findViewById(R.id.fc_testing_item_option_bg);
                holder.myAanswer = convertView.findViewById(R.id.et_testing_item_answer);


                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A new MyTextWatcher is built on each touch event but attached only on ACTION_DOWN.
            // Returning false lets the EditText handle the touch itself, so focus and typing still
            // work.
            holder.myAanswer.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mTextWatcher = new MyTextWatcher(holder.myAanswer,groupPosition, childPosition);
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        holder.myAanswer.addTextChangedListener(mTextWatcher);
                    }
                    return false;
                }
            });
            holder.num.setVisibility(View.VISIBLE);
            if (tyname.equals("填空题")|tyname.equals("主观题")) {
                // Blanks are numbered from 1, so child 0 shows "1".
                holder.num.setText((childPosition + 1) + "");
                holder.title.setVisibility(View.GONE);
                holder.myAanswer.setVisibility(View.VISIBLE);
                if (tyname.equals("主观题")) {
                    holder.num.setVisibility(View.GONE);
                    holder.numBg.setVisibility(View.GONE);
                    holder.myAanswer.setBackground(getResources().getDrawable(R.drawable.edit_bg));
                }
                // A stored answer is put back into the field; otherwise only the hint shows.
                if (!data0.get(groupPosition).getData().get(childPosition).getAnswer().equals("")) {
                    holder.myAanswer.setText(data0.get(groupPosition).getData().get(childPosition).getAnswer());
                } else {
                    holder.myAanswer.setHint("请输入答案");
                }

            } else if (data0.get(groupPosition).getData().size() != 0) {

                // The "判断题" rows show only their option text, without the letter badge.
                if (tyname.equals("判断题")) {
                    holder.num.setVisibility(View.GONE);
                    holder.numBg.setVisibility(View.GONE);
                }
                holder.num.setText(data0.get(groupPosition).getData().get(childPosition).getOption());
                holder.title.setText(data0.get(groupPosition).getData().get(childPosition).getOptioncontent());
                // The answer field doubles as the selected flag. Empty draws the choose image with
                // gray text; non-empty draws radio_on with a white label and blue text.
                if (data0.get(groupPosition).getData().get(childPosition).getAnswer().equals("")) {
                    holder.num.setTextColor(getResources().getColor(R.color.gray2_textcolor));
                    holder.numBg.setBackground(getResources().getDrawable(R.mipmap.choose));
                    holder.title.setTextColor(getResources().getColor(R.color.gray2_textcolor));
                } else {
                    holder.num.setTextColor(getResources().getColor(com.lecloud.skin.R.color.white));
                    holder.numBg.setBackground(getResources().getDrawable(R.mipmap.radio_on));
                    holder.title.setTextColor(getResources().getColor(R.color.blue1_textcolor));
                }

            }


            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEmpty() {
            return false;
        }

        @Override
        public void onGroupExpanded(int groupPosition) {

        }

        @Override
        public void onGroupCollapsed(int groupPosition) {

        }

        @Override
        public long getCombinedChildId(long groupId, long childId) {
            return 0;
        }

        @Override
        public long getCombinedGroupId(long groupId) {
            return 0;
        }
    }

    /**
     * Adapter for the passage path over data1's entry at flag: one group per sub-question, with
     * child rows for its options or blanks.
     */
    public class MyExListAdapter implements ExpandableListAdapter {

        private BeanTmYuedu data1;
        private LayoutInflater mInflater = null;


        public MyExListAdapter(Context context, BeanTmYuedu data) {
            mInflater = LayoutInflater.from(context);
            this.data1 = data;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {

        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {

        }

        @Override
        public int getGroupCount() {
            return data1.getData().get(flag).getData().size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // The child count comes from optionnum rather than the list size, so each
            // sub-question's data list must hold at least that many entries. initPager pads the
            // text-entry ones to exactly this count.
            return Integer.parseInt(data1.getData().get(flag).getData().get(groupPosition).getOptionnum());
        }

        @Override
        public Object getGroup(int groupPosition) {
            return data1.getData().get(flag).getData().get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return data1.getData().get(flag).getData().get(groupPosition).getData().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_testing_example0, null);
                holder.title = convertView.findViewById(R.id.tv_testing_tittle);
                holder.ftitle = convertView.findViewById(R.id.tv_testing_ftitle);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Only the first group shows the passage text above its own sub-question title.
            if (groupPosition == 0) {
                holder.ftitle.setVisibility(View.VISIBLE);
                holder.ftitle.setText(data1.getData().get(flag).getTmnr());
            } else {
                holder.ftitle.setVisibility(View.GONE);
            }
            holder.title.setText(data1.getData().get(flag).getData().get(groupPosition).getTmnr());
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            String typyname = data1.getData().get(flag).getData().get(groupPosition).getTmtype();
            ViewHolder holder = new ViewHolder();
            // A fresh row is inflated on every call instead of reusing convertView. Each EditText
            // therefore carries exactly one MyYdTextWatcher, bound to its own group and child.
            View view = mInflater.inflate(R.layout.item_testing_example0_choose, null);


            holder.title = view.findViewById(R.id.tv_testing_item_context);
            holder.num = view.findViewById(R.id.tv_testing_item_option);
            holder.numBg = view.findViewById(R.id.fc_testing_item_option_bg);
            holder.myAanswer = view.findViewById(R.id.et_testing_item_answer);
            // The group position goes through the view tag and back into the watcher unchanged.
            holder.myAanswer.setTag(groupPosition);
            // The watcher is attached before the saved answer is set below. Restoring the text
            // therefore also fires it, writing the joined blanks back into the map and the card.
            holder.myAanswer.addTextChangedListener(
                    new MyYdTextWatcher(data1, Integer.parseInt(holder.myAanswer.getTag().toString()), childPosition)
            );
            view.setTag(holder);

            // Visibility is first reset to the choice layout, then adjusted for text-entry types.
            holder.num.setVisibility(View.VISIBLE);
            holder.title.setVisibility(View.VISIBLE);
            holder.myAanswer.setVisibility(View.GONE);
            if (typyname.equals("填空题") | typyname.equals("主观题")) {
                holder.num.setText((childPosition + 1) + "");
                holder.title.setVisibility(View.GONE);
                holder.myAanswer.setVisibility(View.VISIBLE);

                if (typyname.equals("主观题")) {
                    holder.num.setVisibility(View.GONE);
                    holder.numBg.setVisibility(View.GONE);
                    holder.myAanswer.setBackground(getResources().getDrawable(R.drawable.edit_bg));
                }
                if (!data1.getData().get(flag).getData().get(groupPosition).getData().get(childPosition).getAnswer().equals("")) {
                    holder.myAanswer.setText(data1.getData().get(flag).getData().get(groupPosition).getData().get(childPosition).getAnswer());
                } else {
                    holder.myAanswer.setHint("请输入答案");
                }

            } else if (data1.getData().get(flag).getData().get(groupPosition).getData().size() != 0) {
                holder.myAanswer.setVisibility(View.GONE);
                holder.title.setVisibility(View.VISIBLE);
                // The "判断题" rows drop the letter badge; other choice types show it.
                if (typyname.equals("判断题")) {
                    holder.num.setVisibility(View.GONE);
                    holder.numBg.setVisibility(View.GONE);
                } else {
                    holder.num.setVisibility(View.VISIBLE);
                    holder.numBg.setVisibility(View.VISIBLE);
                }
                holder.num.setText(data1.getData().get(flag).getData().get(groupPosition).getData().get(childPosition).getOption());
                holder.title.setText(data1.getData().get(flag).getData().get(groupPosition).getData().get(childPosition).getOptioncontent());
                // Uses the same empty-or-not selection coloring as the single-question adapter.
                if (data1.getData().get(flag).getData().get(groupPosition).getData().get(childPosition).getAnswer().equals("")) {
                    holder.num.setTextColor(getResources().getColor(R.color.gray2_textcolor));
                    holder.numBg.setBackground(getResources().getDrawable(R.mipmap.choose));
                    holder.title.setTextColor(getResources().getColor(R.color.gray2_textcolor));
                } else {
                    holder.num.setTextColor(getResources().getColor(com.lecloud.skin.R.color.white));
                    holder.numBg.setBackground(getResources().getDrawable(R.mipmap.radio_on));
                    holder.title.setTextColor(getResources().getColor(R.color.blue1_textcolor));
                }

            }


            return view;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEmpty() {
            return false;
        }

        @Override
        public void onGroupExpanded(int groupPosition) {

        }

        @Override
        public void onGroupCollapsed(int groupPosition) {

        }

        @Override
        public long getCombinedChildId(long groupId, long childId) {
            return 0;
        }

        @Override
        public long getCombinedGroupId(long groupId) {
            return 0;
        }
    }

    /**
     * Keeps one blank of a passage sub-question in sync with its text field and republishes the
     * passage answer.
     */
    class MyYdTextWatcher implements TextWatcher {

        private int groupPosition;
        private int childPosition;
        private BeanTmYuedu data1;

        public MyYdTextWatcher(BeanTmYuedu data, int groupposition, int childposition) {
            data1 = data;
            groupPosition = groupposition;
            childPosition = childposition;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            boolean istkzhghs = data1.getData().get(flag).getData().get(groupPosition).getTmtype().equals("填空题");
            // Only text-entry sub-questions are stored; for other types the field is hidden and
            // changes are ignored.
            if ((data1.getData().get(flag).getData().get(groupPosition).getTmtype().equals("主观题")|istkzhghs) && s!=null) {

                data1.getData().get(flag).getData().get(groupPosition).getData().get(childPosition).setAnswer(s.toString());
                String as = "";
                // Joins every blank of the sub-question with "※", empty ones included, so
                // positions survive. Blanks "a", "" and "c" give "a※※c".
                for (int i = 0; i < data1.getData().get(flag).getData().get(groupPosition).getData().size(); i++) {
                    if (i == 0) {
                        as = as + data1.getData().get(flag).getData().get(groupPosition).getData().get(i).getAnswer();
                    } else {
                        as = as + "※" + data1.getData().get(flag).getData().get(groupPosition).getData().get(i).getAnswer();
                    }
                }
                // The sub-question's map entry is updated first; then getYueDuDaan rewrites the
                // passage string on the card entry.
                map.getMap().put(data1.getData().get(flag).getData().get(groupPosition).getTmid(),as);
                AnswerUtil.Partition(map, cBean, page, flag);
                getYueDuDaan(data1);
            }
        }
    }

    /**
     * Writes typed text into one blank of the single question and republishes the joined answer.
     */
    class MyTextWatcher implements TextWatcher {
        EditText myAanswer;
        private int groupPosition;
        private int childPosition;


        public MyTextWatcher(EditText myanswer, int groupposition, int childposition) {
            myAanswer = myanswer;
            groupPosition = groupposition;
            childPosition = childposition;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s != null) {

                // data0 was filled with tmDanxuan.getData().get(flag), and the loop below reads
                // the rows through tmDanxuan.
                data0.get(groupPosition).getData().get(childPosition).setAnswer(s.toString());
                String as = "";
                // Blanks are joined with "※" in row order with empty ones kept, so "x" and ""
                // become "x※".
                for (int i = 0; i < tmDanxuan.getData().get(flag).getData().size(); i++) {
                    if (i == 0) {
                        as = as + tmDanxuan.getData().get(flag).getData().get(i).getAnswer();
                    } else {
                        as = as + "※" + tmDanxuan.getData().get(flag).getData().get(i).getAnswer();
                    }
                }
                cBean.getData().get(page).getData().get(flag).setAs(as);
                map.getMap().put(tmDanxuan.getData().get(flag).getTmid(),as);
                AnswerUtil.Partition(map, cBean, page, flag);
                // After storing, the watcher held in mTextWatcher is detached; the next touch-down
                // attaches a new one.
                myAanswer.removeTextChangedListener(mTextWatcher);
            }
        }
    }

    /**
     * Shared by the three adapters. Each fills and reads only the fields its layout has and leaves
     * the rest null.
     */
    static class ViewHolder {
        public TextView ftitle, title;
        public TextView num;
        public ImageView numBg;
        public EditText myAanswer;

        public TextView jxTittle, spjx;
        public TextView nowAnswer, mNowAnswer;
        public TextView rightAnswer, mRightAnwer;
        public TextView finalScrol, mFinalScrol;
        public TextView why;
        public View header;
    }

    /**
     * Packs every argument under the key that onCreate reads back. typyid and sjid are stored with
     * putSerializable but are String values, so onCreate's getString still returns them.
     */
    public static FragmentTesing newInstance(int page, int flag,
                                             BeanTestCard cBean, String typyid, String typyname,
                                             String sjid, String apptoken, String name, String userid, SerializableMap map, String testtype, String realtest,String scoreid) {

        BeanTestCard bean = new BeanTestCard();
        bean = cBean;
        Bundle bundle = new Bundle();
        bundle.putInt("page", page);
        bundle.putInt("flag", flag);
        bundle.putString("apptoken", apptoken);
        bundle.putString("username", name);
        bundle.putString("userid", userid);
        bundle.putSerializable("bean", bean);
        bundle.putSerializable("typyid", typyid);
        bundle.putSerializable("sjid", sjid);
        bundle.putString("typyname", typyname);
        bundle.putSerializable("map", map);
        bundle.putString("testtype", testtype);
        bundle.putString("realtest", realtest);
        bundle.putString("scoreid", scoreid);
        FragmentTesing testFm = new FragmentTesing();
        testFm.setArguments(bundle);

        return testFm;
    }

    /**
     * Posts to BaseApi.url with type "40", the session values saved in SharedPreferences rather
     * than the fragment arguments, and id. isrefer true sends "1" and false sends "0". The icon is
     * chosen by a fixed substring in the reply: "未收藏" in the first mode or "取消收藏成功" in the second
     * shows icon_fav, and any other reply shows icon_faved.
     */
    private void referFav(boolean isrefer, final ImageView mFav, String id) {
        //收藏接口
        if (isrefer) {
            Map<String, String> params = HomeApi.referFav("40",
                    SharedPreferencesUtils.getParam(getActivity(), "apptoken", "").toString(),
                    SharedPreferencesUtils.getParam(getActivity(), "userid", "").toString(),
                    SharedPreferencesUtils.getParam(getActivity(), "username", "").toString(),
                    "1",
                    id
            );
            Http.getOkhttp().post().url(BaseApi.url).params(params).enqueue(new JsonResponseHandler() {
                @Override
                public void onSuccess(int statusCode, JSONObject response) {
                    Log.e("收藏", response.toString());
                    if (response.toString().contains("未收藏")) {
                        mFav.setImageDrawable(getResources().getDrawable(R.mipmap.icon_fav));
                    } else {
                        mFav.setImageDrawable(getResources().getDrawable(R.mipmap.icon_faved));
                    }
                }

                @Override
                public void onFailure(int statusCode, String error_msg) {
                    ToastUtil.showToast(getActivity(), R.string.result_error);
                }
            });
        } else {
            Map<String, String> params = HomeApi.referFav("40",
                    SharedPreferencesUtils.getParam(getActivity(), "apptoken", "").toString(),
                    SharedPreferencesUtils.getParam(getActivity(), "userid", "").toString(),
                    SharedPreferencesUtils.getParam(getActivity(), "username", "").toString(),
                    "0",
                    id
            );
            Http.getOkhttp().post().url(BaseApi.url).params(params).enqueue(new JsonResponseHandler() {
                @Override
                public void onSuccess(int statusCode, JSONObject response) {
                    Log.e("取消收藏", response.toString());
                    if (response.toString().contains("取消收藏成功")) {
                        mFav.setImageDrawable(getResources().getDrawable(R.mipmap.icon_fav));
                    } else {
                        mFav.setImageDrawable(getResources().getDrawable(R.mipmap.icon_faved));
                    }
                }

                @Override
                public void onFailure(int statusCode, String error_msg) {
                    ToastUtil.showToast(getActivity(), R.string.result_error);
                }
            });
        }

    }

    /**
     * Posts a MediaBus carrying the explanation media URL on the default EventBus, leaving
     * playback to its subscribers.
     */
    class spClick implements View.OnClickListener{

        private String mediaurl;

        public spClick(String url){
            mediaurl = url;
        }

        @Override
        public void onClick(View v) {
            Log.e("视频解析按钮",mediaurl);
            EventBus.getDefault().post(new MediaBus(mediaurl));
        }
    }
}
