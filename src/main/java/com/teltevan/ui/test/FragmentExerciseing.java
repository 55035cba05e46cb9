/*
 * Shows one exam or practice question as an expandable list, lets the user pick options or type
 * blanks, and keeps the answer in step with the shared answer map and the test card. Arguments
 * built by newInstance are unpacked in onCreate; then onCreateView runs initview and initData.
 * initData pads blank answers, restores saved answers with initUserSave, and attaches either the
 * single-question adapter or the reading adapter. Click handlers and text watchers write each
 * change into the question beans, the map (tmid to answer string) and the card's As field, then
 * call AnswerUtil.Partition. In analysis mode, keys from exBean or from the dtsubmit request fill
 * a second list through MyAnalysisAdapter.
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

import com.teltevan.api.TestApi;
import com.teltevan.base.BaseFragment;
import com.teltevan.bean.test.BeanExercise;
import com.teltevan.bean.test.BeanTestCard;
import com.teltevan.bean.test.ChooseData;
import com.teltevan.bean.test.Keys;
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
import com.teltevan.utils.ToastUtil;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 考试
 */
@SuppressLint("InflateParams")
public class FragmentExerciseing extends BaseFragment {

    /**
     * Root view kept across view recreation, so onCreateView inflates the layout only the first
     * time and reuses it after that.
     */
    View mView;
    private NestedExpandaleListView lvTesting;
    /**
     * Test card that every handler writes the current answer into, through
     * cBean.getData().get(page).getData().get(flag); the mark flag bjsign lives there too.
     */
    private BeanTestCard cBean = null;
    private MyExpandableListAdapter xuanZeAdapter;
    private MyExListAdapter yueDuAdapter;
    private MyAnalysisAdapter analysisAdapter;
    private MyTextWatcher mTextWatcher;
    /**
     * page indexes the card's outer list, and flag indexes both exBean.getData() and the card's
     * inner list, so the two must refer to the same question.
     */
    private int page, flag;
    private BeanExercise exBean = null;
    private String typyName;
    private String appToken, userid, username, testtype;
    /**
     * Answer map keyed by question tmid. Choice answers are stored as option labels joined by "|",
     * and blank answers as texts joined by "※".
     */
    private SerializableMap map;
    private String scoreid;
    private TextView tvInCt;
    /**
     * Tapping this layout calls initAnalysis; tapping tvInCt calls addtoctb. tvInCt is shown only
     * once an analysis adapter has been set.
     */
    private LinearLayout tvAnalysis;
    private ScrowListView lvAnalysis;
    /**
     * Guard so that the header view is added to lvTesting only on the first initData call, even
     * when the retained mView comes back again.
     */
    private int i = 0;
    /**
     * Alias of the option list of one reading sub-question. Adding to it pads the exBean data in
     * place.
     */
    private List<ChooseData> Yanswer;
    /**
     * Alias of exBean.getData().get(flag).getData(), so empty answers appended to it go straight
     * into the question bean.
     */
    private List<YdTmData> answer;
    /**
     * One-element list that wraps the current non-reading question for MyExpandableListAdapter and
     * MyTextWatcher.
     */
    private List<YueduData> data0 = new ArrayList<>();
    private Keys mKey = new Keys();
    private YdKeyData myKey = new YdKeyData();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keys must match those written by newInstance. If there are no arguments, every field
        // keeps its default and initData then fails on the null typyName.
        Bundle bundle = getArguments();
        if (bundle != null) {
            page = bundle.getInt("page");
            flag = bundle.getInt("flag");
            exBean = (BeanExercise) bundle.getSerializable("exbean");
            cBean = (BeanTestCard) bundle.getSerializable("bean");
            typyName = bundle.getString("typyname");
            appToken = bundle.getString("apptoken");
            username = bundle.getString("username");
            userid = bundle.getString("userid");
            map = (SerializableMap) bundle.get("map");
            testtype = bundle.getString("testtype");
            scoreid = bundle.getString("scoreid");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A retained mView has already been filled, so only the first call inflates it; initview
        // and initData still run on every call and rebind the adapters.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_tesing, null);
        }
        initview(mView);
        initData();
        return mView;
    }


    private void initview(View v) {
        lvTesting = v.findViewById(R.id.lv_testing_tittle);
        // A null indicator hides the default expand arrow, since every group is expanded in code
        // anyway.
        lvTesting.setGroupIndicator(null);
        lvAnalysis = v.findViewById(R.id.lv_testing_jiexi);
        tvAnalysis = v.findViewById(R.id.ll_fgtesting_jiexi);
        tvInCt = v.findViewById(R.id.tv_fgtesting_intwaring);
        // Passing this works because BaseFragment is a View.OnClickListener; the clicks are routed
        // by view id in onClick below.
        tvAnalysis.setOnClickListener(this);
        tvInCt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Dispatches on the id of the clicked view; any other id is ignored after the BaseFragment
        // handling.
        switch (v.getId()) {
            case R.id.tv_fgtesting_intwaring:
                addtoctb();
                break;
            case R.id.ll_fgtesting_jiexi:
                initAnalysis();
                break;
            default:
                break;
        }
    }

    private void initData() {
        // The header is inflated on every call, but the guard on i below attaches it only once.
        View v = getActivity().getLayoutInflater().inflate(R.layout.item_testing_head, null);
        final TextView tv = v.findViewById(R.id.tv_id);
        TextView tt = v.findViewById(R.id.tv_id_tittle);
        TextView tvSum = v.findViewById(R.id.tv_testing_number);
        final ImageView ivBiaoji = v.findViewById(R.id.iv_biaoji);
        LinearLayout llBiaoji = v.findViewById(R.id.ll_biaoji);
        // Toggles bjsign on the card between 0 and 1 and swaps the icon to match, so the mark
        // survives for the card's other consumers.
        llBiaoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cBean.getData().get(page).getData().get(flag).getBjsign() == 0) {
                    cBean.getData().get(page).getData().get(flag).setBjsign(1);
                    ivBiaoji.setBackground(getResources().getDrawable(R.mipmap.examsignal_on));
                } else {
                    cBean.getData().get(page).getData().get(flag).setBjsign(0);
                    ivBiaoji.setBackground(getResources().getDrawable(R.mipmap.examsignal));
                }
            }
        });
        // Reading questions hold sub-questions in exBean.getData().get(flag).getData(); all other
        // types are a single question with options or blanks.
        if (!typyName.equals("阅读分析")) {
            answer = exBean.getData().get(flag).getData();
            // The non-short-circuit `|` still works as an OR here, since both operands are plain
            // boolean calls.
            if (typyName.equals("填空题") | typyName.equals("主观题")) {
                if (exBean.getData().get(flag).getData().size() == 0) {
                    // If a blank or subjective question has no answer entries, one empty YdTmData
                    // is added per blank. For example, optionnum "3" gives three "" answers, so
                    // blanks can be indexed. optionnum must parse as an integer, or parseInt
                    // throws.
                    for (int i = 0; i < Integer.parseInt(exBean.getData().get(flag).getOptionnum()); i++) {
                        YdTmData data = new YdTmData();
                        data.setAnswer("");
                        answer.add(data);
                    }
                }
            }
            // Rebuilt on every call so that the adapter and the watchers share this fresh
            // one-element list.
            data0 = new ArrayList<>();
            data0.add(exBean.getData().get(flag));
            // Restores saved answers into data0 before the adapter exists, so the first draw
            // already shows them.
            initUserSave(data0, null, 0);
            xuanZeAdapter = new MyExpandableListAdapter(getActivity(), data0);
            lvTesting.setAdapter(xuanZeAdapter);
            // The listener receives the type of the single question and the same list the adapter
            // renders, so its changes show after the group is redrawn.
            lvTesting.setOnChildClickListener(new MyChildClick(data0.get(0).getTmtype(), data0));
            // Expands every group, which is just the one question here, so the options appear
            // without a tap.
            for (int j = 0; j < data0.size(); j++) {
                lvTesting.expandGroup(j);
            }
            tv.setText(data0.get(0).getTmtype());
            tt.setText("");
        } else {
            // Pads each blank or subjective sub-question the same way as above, one empty
            // ChooseData per blank from optionnum. Choice sub-questions are left as they are.
            for (int i = 0; i < exBean.getData().get(flag).getData().size(); i++) {
                boolean equals = exBean.getData().get(flag).getData().get(i).getTmtype().equals("填空题");
                if (exBean.getData().get(flag).getData().get(i).getTmtype().equals("主观题") | equals) {
                    Yanswer = exBean.getData().get(flag).getData().get(i).getData();
                    if (exBean.getData().get(flag).getData().get(i).getData().size() == 0) {
                        for (int j = 0; j < Integer.parseInt(exBean.getData().get(flag).getData().get(i).getOptionnum()); j++) {
                            ChooseData data = new ChooseData();
                            data.setAnswer("");
                            Yanswer.add(data);
                        }
                    }
                }
            }
            // type 1 restores answers for all sub-questions found in the map, working directly on
            // exBean.
            initUserSave(null, exBean, 1);
            yueDuAdapter = new MyExListAdapter(getActivity(), exBean);
            lvTesting.setAdapter(yueDuAdapter);
            // MyYdItemClick keeps exBean and reads the index flag on each tap.
            lvTesting.setOnChildClickListener(new MyYdItemClick(exBean));
            for (int i = 0; i < exBean.getData().get(flag).getData().size(); i++) {
                lvTesting.expandGroup(i);
            }
            tv.setText(exBean.getData().get(flag).getTmtype());
        }

        // The field i, not the loop variables of the same name, guards the header so it is added
        // exactly once.
        if (i == 0) {
            // The number shown is one-based: flag 0 shows "第1题", and flag 4 shows "第5题".
            tvSum.setText("第" + (flag + 1) + "题");
            lvTesting.addHeaderView(v);
            i++;
        }
        // In analysis mode ("解析") the answer keys already in exBean are shown at once, without a
        // request.
        if (testtype.equals("解析")) {
            if (!typyName.equals("阅读分析")) {
                mKey.setKey(exBean.getData().get(flag).getKey());
                analysisAdapter = new MyAnalysisAdapter(mKey, null,getContext());
            } else {
                // Starts a fresh YdKeyData and collects one Keys per sub-question, in sub-question
                // order, so MyAnalysisAdapter can match row position to sub-question.
                myKey = new YdKeyData();
                for (int i = 0; i < exBean.getData().get(flag).getData().size(); i++) {
                    Keys key = new Keys();
                    key.setKey(exBean.getData().get(flag).getData().get(i).getKey());
                    myKey.getKey().add(key);
                }
                analysisAdapter = new MyAnalysisAdapter(null, myKey,getContext());
            }
            // The wrong-question button is revealed only when an analysis list is present.
            tvInCt.setVisibility(View.VISIBLE);
            lvAnalysis.setAdapter(analysisAdapter);
        }
    }

    /**
     * 解析做题加载已选择
     */
    protected void initUserSave(List<YueduData> data, BeanExercise exercise, int type) {
        // type 0 handles a single question passed in data, where only data.get(0) is examined;
        // other types handle the reading sub-questions inside exercise at index flag.
        if (type == 0) {
            Iterator<Map.Entry<String, String>> iter = map.getMap().entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, String> entry = iter.next();
                Object key = entry.getKey();
                // An entry is restored only when its key equals the tmid of the question.
                if (key.toString().equals(data.get(0).getTmid())) {
                    for (int i = 0; i < data.get(0).getData().size(); i++) {
                        boolean equals = data.get(0).getTmtype().equals("填空题");
                        if (data.get(0).getTmtype().equals("主观题") | equals) {
                            Log.e("tmtype", data.get(0).getTmtype());
                            // The -1 limit keeps trailing empty strings, so "x※※" gives three
                            // parts: "x", "", "".
                            String[] astk = map.getMap().get(key).toString().split("※", -1);
                            // A blank is filled only when the number of parts equals the number of
                            // blanks, so a stored string with a different count leaves the blanks
                            // unchanged. The As value is still copied.
                            if (astk.length == data.get(0).getData().size()) {
                                data.get(0).getData().get(i).setAnswer(astk[i]);
                            }
                            // Copies the raw stored string to the card, so the card matches the
                            // map after a restore.
                            cBean.getData().get(page).getData().get(flag).setAs(map.getMap().get(key));
                        } else {
                            // Each option whose label equals one of the "|" parts is marked
                            // chosen. For example, "A|C" marks options A and C, leaving B and D
                            // empty.
                            String[] as = map.getMap().get(key).toString().split("\\|");
                            for (int j = 0; j < as.length; j++) {
                                if (data.get(0).getData().get(i).getOption().equals(as[j])) {
                                    data.get(0).getData().get(i).setAnswer(as[j]);
                                    cBean.getData().get(page).getData().get(flag).setAs(map.getMap().get(key));
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // Checks every map entry against every sub-question of question flag, so several
            // sub-questions can be restored in one pass.
            Iterator<Map.Entry<String, String>> iter = map.getMap().entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, String> entry = iter.next();
                Object key = entry.getKey();
                for (int i = 0; i < exercise.getData().get(flag).getData().size(); i++) {
                    if (exercise.getData().get(flag).getData().get(i).getTmid().equals(key.toString())) {
                        for (int j = 0; j < exercise.getData().get(flag).getData().get(i).getData().size(); j++) {
                            boolean equals = exercise.getData().get(flag).getData().get(i).getTmtype().equals("填空题");
                            if (exercise.getData().get(flag).getData().get(i).getTmtype().equals("主观题") | equals) {
                                // Each blank j takes part j of the "※" split of the stored string.
                                // The part count and blank count are not compared in this branch.
                                String[] astk = map.getMap().get(key).toString().split("※", -1);
                                exercise.getData().get(flag).getData().get(i).getData().get(j).setAnswer(astk[j]);
                                cBean.getData().get(page).getData().get(flag).setAs(map.getMap().get(key));
                            } else {
                                // Marks chosen options by label in the same way as the
                                // single-question branch above.
                                String[] as = map.getMap().get(key).toString().split("\\|");
                                for (int k = 0; k < as.length; k++) {
                                    if (exercise.getData().get(flag).getData().get(i).getData().get(j).getOption().equals(as[k])) {
                                        exercise.getData().get(flag).getData().get(i).getData().get(j).setAnswer(as[k]);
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
     * 加入错题本
     */
    private void addtoctb() {
        // Sends the tmid of the current question so that the question is added to the user's
        // wrong-question book; the result only drives a toast.
        String url = TestApi.getAddtoctb("addtoctb", appToken, username, userid, exBean.getData().get(flag).getTmid());
        Log.e("加入错题本", url);
        Http.getOkhttp()
                .get()
                .url(url)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.e("加入错题", response.toString());
                        // Success is reported from onSuccess alone; the content of the response
                        // body is only logged.
                        Toast.makeText(getContext(), "加入错题本成功", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // Any failure shows the generic error string resource.
                        ToastUtil.showToast(getActivity(), R.string.result_error);
                    }
                });
    }

    /**
     * 解析按钮
     */
    private void initAnalysis() {
        String tmid = exBean.getData().get(flag).getTmid();
        // Sends the answer stored on the card (getAs) together with the question's tmid. The reply
        // is parsed as Keys or YdKeyData depending on typyName, and a new analysis adapter
        // replaces the old one.
        String url = TestApi.getAnalysis("dtsubmit", appToken, username, userid, "1", tmid, cBean.getData().get(page).getData().get(flag).getAs());
        Log.e("解析url", url);
        Http.getOkhttp()
                .get()
                .url(url)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.e("题目",response.toString());
                        // Non-reading answers parse into one Keys; reading answers parse into a
                        // YdKeyData holding one key per sub-question, matching how
                        // MyAnalysisAdapter reads them.
                        if (!typyName.equals("阅读分析")) {
                            mKey = JsonUtils.toBean(response.toString(), Keys.class);
                            analysisAdapter = new MyAnalysisAdapter(mKey, null,getContext());
                        } else {
                            myKey = JsonUtils.toBean(response.toString(), YdKeyData.class);
                            analysisAdapter = new MyAnalysisAdapter(null, myKey,getContext());
                        }
                        // As in initData, the wrong-question button appears together with the
                        // analysis list.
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
     * 视频解析
     */
    class spClick implements View.OnClickListener {
        /**
         * Video URL captured when the analysis row is bound; each tap posts it again.
         */
        private String mediaurl;

        public spClick(String url) {
            mediaurl = url;
        }

        @Override
        public void onClick(View v) {
            // Posts a MediaBus carrying the URL on the default EventBus. Playing it is left to
            // whichever subscriber receives the event.
            Log.e("视频解析按钮", mediaurl);
            EventBus.getDefault().post(new MediaBus(mediaurl));
        }
    }


    /**
     * 获取阅读题答案并且传出去
     */
    public void getYueDuDaan(BeanExercise data) {
        // Builds the combined answer of a reading question: each sub-question gives tmid + "〓" +
        // answer, and these are joined by "§№§". For example, sub-question a with B picked and
        // blank sub-question b with "x","y" gives "★★a〓B§№§b〓x※y".
        String as = "";
        for (int i = 0; i < data.getData().get(flag).getData().size(); i++) {
            as += data.getData().get(flag).getData().get(i).getTmid() + "〓";
            int t = 0;
            String type = data.getData().get(flag).getData().get(i).getTmtype();
            for (int j = 0; j < data.getData().get(flag).getData().get(i).getData().size(); j++) {
                // Choice sub-questions skip unpicked options and join picked labels with "|"; t
                // counts whether a label has already been written.
                if ((!type.equals("主观题") & !type.equals("填空题"))) {
                    if (!data.getData().get(flag).getData().get(i).getData().get(j).getAnswer().equals("")) {
                        if (t == 0) {
                            as += data.getData().get(flag).getData().get(i).getData().get(j).getAnswer();
                            t++;
                        } else {
                            as += "|" + data.getData().get(flag).getData().get(i).getData().get(j).getAnswer();
                        }
                    }
                    // For choice sub-questions the separator is appended after the last option,
                    // whether or not this is the last sub-question. A sub-question with no options
                    // appends nothing.
                    if ((j + 1) == data.getData().get(flag).getData().get(i).getData().size()) {
                        as += "§№§";
                    }
                } else {
                    // Blanks are joined with "※" even when empty, so their positions stay fixed
                    // for the split in initUserSave.
                    if (t == 0) {
                        as += data.getData().get(flag).getData().get(i).getData().get(j).getAnswer();
                        t++;
                    } else {
                        as += "※" + data.getData().get(flag).getData().get(i).getData().get(j).getAnswer();
                    }
                    boolean b = (j + 1) == data.getData().get(flag).getData().get(i).getData().size();
                    // For blanks the separator is left out after the last sub-question only.
                    if (((i + 1) != data.getData().get(flag).getData().size()) & b) {
                        as += "§№§";
                    }

                }
            }
        }
        as = "★★" + as;
        // The "★★" prefix is added to the whole string before it is stored as the card's answer
        // for this question.
        cBean.getData().get(page).getData().get(flag).setAs(as);
    }

    /**
     * 阅读题
     */
    public class MyExListAdapter implements ExpandableListAdapter {
        private LayoutInflater mInflater = null;
        /**
         * Exercise bean rendered by the reading adapter; it holds the same exBean instance that
         * the click handler and watchers change.
         */
        private BeanExercise data1;

        public MyExListAdapter(Context context, BeanExercise data) {
            mInflater = LayoutInflater.from(context);
            data1 = data;
        }

        /**
         * Observers are never stored, so notifyDataSetChanged cannot reach the list. Handlers
         * refresh it by collapsing and re-expanding a group.
         */
        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
        }

        @Override
        public int getGroupCount() {
            // Groups are the sub-questions of question flag, and children are their options or
            // blanks.
            return data1.getData().get(flag).getData().size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return data1.getData().get(flag).getData().get(groupPosition).getData().size();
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
            if (null == convertView) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_testing_example0, null);
                holder.title = convertView.findViewById(R.id.tv_testing_tittle);
                holder.ftitle = convertView.findViewById(R.id.tv_testing_ftitle);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The shared passage (tmnr of the parent question) is shown only above the first
            // sub-question. The other groups hide it so that reused views do not repeat it.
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
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            final String typyname = data1.getData().get(flag).getData().get(groupPosition).getTmtype();
            // convertView is ignored and a new row is inflated on every call, so each row's
            // EditText gets exactly one MyYdTextWatcher.
            final ViewHolder holder = new ViewHolder();
            View view =mInflater.inflate(R.layout.item_testing_example0_choose, null);
            holder.title = view.findViewById(R.id.tv_testing_item_context);
            holder.num = view.findViewById(R.id.tv_testing_item_option);
            holder.numBg = view.findViewById(R.id.fc_testing_item_option_bg);
            holder.myAanswer = view.findViewById(R.id.et_testing_item_answer);

            // The group position goes through the tag and is parsed back unchanged, so the watcher
            // is bound to this group and child.
            holder.myAanswer.setTag(groupPosition);
            holder.myAanswer.addTextChangedListener(
                    new MyYdTextWatcher(data1, Integer.parseInt(holder.myAanswer.getTag().toString()), childPosition));
            view.setTag(holder);

            holder.num.setVisibility(View.VISIBLE);
            holder.title.setVisibility(View.VISIBLE);
            holder.myAanswer.setVisibility(View.GONE);

            // Blank rows show a one-based number and an editable field. Subjective rows hide the
            // number and use a bordered field; a saved answer is shown as text, otherwise a hint
            // appears.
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
                // Choice rows show the option label and content. True/false rows hide the label
                // badge.
                holder.myAanswer.setVisibility(View.GONE);
                holder.title.setVisibility(View.VISIBLE);
                if (typyname.equals("判断题")) {
                    holder.num.setVisibility(View.GONE);
                    holder.numBg.setVisibility(View.GONE);
                } else {
                    holder.num.setVisibility(View.VISIBLE);
                    holder.numBg.setVisibility(View.VISIBLE);
                }
                holder.num.setText(data1.getData().get(flag).getData().get(groupPosition).getData().get(childPosition).getOption());
                holder.title.setText(data1.getData().get(flag).getData().get(groupPosition).getData().get(childPosition).getOptioncontent());

                // An empty answer means not picked, drawn grey; any other value is drawn with the
                // highlighted badge and blue text.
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

        /**
         * Every combined id is 0, and hasStableIds is false, so the list does not rely on ids to
         * tell rows apart.
         */
        @Override
        public long getCombinedChildId(long groupId, long childId) {
            return 0;
        }

        @Override
        public long getCombinedGroupId(long groupId) {
            return 0;
        }
    }

    /** 点击事件实现 */
    class MyYdItemClick implements ExpandableListView.OnChildClickListener {
        private BeanExercise datat1;
        /**
         * Type of the sub-question last tapped. onChildClick sets it before getDuoxuan reads it.
         */
        private String tyname;

        public MyYdItemClick(BeanExercise data) {
            datat1 = data;
        }

        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            tyname = datat1.getData().get(flag).getData().get(groupPosition).getTmtype();
            // An empty answer means the option is not yet picked, so the tap selects it; otherwise
            // the tap clears it.
            if (datat1.getData().get(flag).getData().get(groupPosition).getData().get(childPosition).getAnswer().equals("")) {
                // In reading questions single choice and true/false clear the sibling options;
                // multi-choice keeps earlier picks.
                if (tyname.equals("单选题") | tyname.equals("判断题")) {
                    for (int i = 0; i < datat1.getData().get(flag).getData().get(groupPosition).getData().size(); i++) {
                        datat1.getData().get(flag).getData().get(groupPosition).getData().get(i).setAnswer("");
                    }
                }
                // A picked option stores its own label as the answer, the same value that
                // initUserSave compares against.
                datat1.getData().get(flag).getData().get(groupPosition).getData().get(childPosition).setAnswer(datat1.getData().get(flag).getData().get(groupPosition).getData().get(childPosition).getOption());
                // Stores the single label under the tmid of the sub-question; for multiple choice
                // getDuoxuan replaces it with the full "|" list.
                map.getMap().put(datat1.getData().get(flag).getData().get(groupPosition).getTmid(), datat1.getData().get(flag).getData().get(groupPosition).getData().get(childPosition).getOption());
                AnswerUtil.Partition(map, cBean, page, flag);
                getDuoxuan(groupPosition, childPosition);
            } else {
                // Deselecting clears both the option and the map entry of the sub-question. For
                // multiple choice, getDuoxuan then rebuilds the entry from the options still
                // picked.
                datat1.getData().get(flag).getData().get(groupPosition).getData().get(childPosition).setAnswer("");
                map.getMap().put(datat1.getData().get(flag).getData().get(groupPosition).getTmid(), "");
                AnswerUtil.Partition(map, cBean, page, flag);
                getDuoxuan(groupPosition, childPosition);
            }
            // Collapsing and re-expanding forces getChildView to run again, which is how the new
            // colours appear, since the adapter ignores observers.
            lvTesting.collapseGroup(groupPosition);
            lvTesting.expandGroup(groupPosition);

            return true;
        }

        /**
         * Only multiple choice rebuilds the map entry, from all picked options in order: picking A
         * and C gives "A|C". The combined reading answer on the card is rebuilt in every case.
         */
        private void getDuoxuan(int groupposition, int childposition) {
            if (tyname.equals("多选题")) {
                String as = "";
                int t = 0;
                for (int i = 0; i < datat1.getData().get(flag).getData().get(groupposition).getData().size(); i++) {
                    if (!datat1.getData().get(flag).getData().get(groupposition).getData().get(i).getAnswer().equals("")) {
                        if (t == 0) {
                            as += datat1.getData().get(flag).getData().get(groupposition).getData().get(i).getAnswer();
                            t++;
                        } else {
                            as += "|" + datat1.getData().get(flag).getData().get(groupposition).getData().get(i).getAnswer();
                        }
                    }
                }
                map.getMap().put(datat1.getData().get(flag).getData().get(groupposition).getTmid(), as);
                AnswerUtil.Partition(map, cBean, page, flag);
            }
            // Runs after the map update, so the card's As always reflects the current state of
            // every sub-question.
            getYueDuDaan(datat1);
        }
    }

    /**
     * 解析列表适配器
     */
    public class MyAnalysisAdapter extends BaseAdapter {
        /**
         * Key for a non-reading question; it is null when the reading key mYKey is used, so
         * typyName decides which of the two is read.
         */
        private Keys mKey;
        private LayoutInflater mInflater = null;
        private YdKeyData mYKey;

        public MyAnalysisAdapter(Keys data, YdKeyData myKey,Context context) {
            this.mKey = data;
            this.mYKey = myKey;
            mInflater = LayoutInflater.from(context);

        }

        @Override
        public int getCount() {
            // Reading mode has one row per sub-question key; otherwise there is one row per entry
            // in the single key's data.
            return  typyName.equals("阅读分析")?mYKey.getKey().size():mKey.getKey().getData().size();
        }

        @Override
        public Object getItem(int position) {
            // Outside reading mode the whole key object is returned, whatever the position.
            return  typyName.equals("阅读分析")?mYKey.getKey().get(position):mKey;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused through the holder. Every view whose visibility differs between rows
            // is set on each bind.
            ViewHolder holder;
            if (null == convertView) {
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
            // Each row shows the user's answer, the correct answer and the score mydf. Only the
            // last row adds the explanation text and, if a media URL is present, the video button.
            if (!typyName.equals("阅读分析")) {
                holder.jxTittle.setVisibility(View.GONE);
                holder.mNowAnswer.setText(mKey.getKey().getData().get(position).getUserAnswer());
                holder.mRightAnwer.setText(mKey.getKey().getData().get(position).getAnswer());
                holder.mFinalScrol.setText(mKey.getKey().getData().get(position).getMydf());
                if ((position + 1) == mKey.getKey().getData().size()) {
                    holder.why.setVisibility(View.VISIBLE);
                    holder.why.setText("答案解析：" + mKey.getKey().getDajs());

                    // An empty dajsmedia hides the video button. Otherwise the button gets a
                    // listener for that URL.
                    if (mKey.getKey().getDajsmedia().equals("")) {
                        holder.spjx.setVisibility(View.GONE);
                    } else {
                        holder.spjx.setVisibility(View.VISIBLE);
                        holder.spjx.setOnClickListener(new spClick(mKey.getKey().getDajsmedia()));
                    }
                } else {
                    holder.why.setVisibility(View.GONE);
                    holder.spjx.setVisibility(View.GONE);
                }
            } else {
                // Reading rows show the sub-question text as a title and read only the first data
                // entry of that sub-question's key.
                holder.jxTittle.setVisibility(View.VISIBLE);
                holder.why.setVisibility(View.GONE);
                holder.spjx.setVisibility(View.GONE);
                // The title comes from exBean by row position, so the keys must be in the same
                // order as the sub-questions.
                holder.jxTittle.setText(exBean.getData().get(flag).getData().get(position).getTmnr());
                holder.mNowAnswer.setText(mYKey.getKey().get(position).getKey().getData().get(0).getUserAnswer());
                holder.mRightAnwer.setText(mYKey.getKey().get(position).getKey().getData().get(0).getAnswer());
                holder.mFinalScrol.setText(mYKey.getKey().get(position).getKey().getData().get(0).getMydf());
                // The explanation is set on every row, but only the last row makes it visible.
                holder.why.setText("答案解析：" + mYKey.getDajs());
                if ((position + 1) == mYKey.getKey().size()) {
                    holder.why.setVisibility(View.VISIBLE);
                    if (mYKey.getDajsmedia().equals("")) {
                        holder.spjx.setVisibility(View.GONE);
                    } else {
                        holder.spjx.setVisibility(View.VISIBLE);
                        holder.spjx.setOnClickListener(new spClick(mYKey.getDajsmedia()));
                    }
                }
            }
            return convertView;
        }
    }

    /** 点击事件实现 */
    class MyChildClick implements ExpandableListView.OnChildClickListener {
        /**
         * Question type fixed when the listener is built; it decides between single-pick and
         * multi-pick behaviour.
         */
        String tyname;
        List<YueduData> data0;

        public MyChildClick(String tyname, List<YueduData> data) {
            this.tyname = tyname;
            data0 = data;
        }

        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            Log.e("size", data0.get(groupPosition).getData().size() + "?");
            // An empty answer means the option is not picked, so the tap selects it.
            if (data0.get(groupPosition).getData().get(childPosition).getAnswer().equals("")) {
                if (tyname.equals("单选题") | tyname.equals("判断题")) {
                    for (int i = 0; i < data0.get(groupPosition).getData().size(); i++) {
                        data0.get(groupPosition).getData().get(i).setAnswer("");
                    }
                    // For single choice the option list of data0.get(0) is trimmed to optionnum
                    // entries. With optionnum "4" and six options, entries at index 4 and 5 are
                    // removed.
                    if (tyname.equals("单选题")) {
                        int k = 0;
                        for (Iterator<YdTmData> iter = data0.get(0).getData().iterator(); iter.hasNext(); k++) {
                            iter.next();
                            if (Integer.parseInt(data0.get(groupPosition).getOptionnum()) <= k)
                                iter.remove();
                        }
                    }
                }
                // The label goes to the option, the card's As and the map, so all three agree for
                // single choice and true/false.
                data0.get(groupPosition).getData().get(childPosition).setAnswer(data0.get(groupPosition).getData().get(childPosition).getOption());
                cBean.getData().get(page).getData().get(flag).setAs(data0.get(groupPosition).getData().get(childPosition).getOption());
                map.getMap().put(data0.get(groupPosition).getTmid(), data0.get(groupPosition).getData().get(childPosition).getOption());
                AnswerUtil.Partition(map, cBean, page, flag);
                getDuoxuan(groupPosition, childPosition);
            } else {
                data0.get(groupPosition).getData().get(childPosition).setAnswer("");
                // Deselecting blanks the card and map entry first; for multiple choice getDuoxuan
                // then restores the remaining picks.
                cBean.getData().get(page).getData().get(flag).setAs("");
                map.getMap().put(data0.get(groupPosition).getTmid(), "");
                AnswerUtil.Partition(map, cBean, page, flag);
                getDuoxuan(groupPosition, childPosition);
            }
            // Forces the redraw of the group, since MyExpandableListAdapter also ignores data set
            // observers.
            lvTesting.collapseGroup(groupPosition);
            lvTesting.expandGroup(groupPosition);
            return true;
        }

        /**
         * For multiple choice, the card and map hold every picked label joined by "|", for example
         * "B|D". Other types keep the value stored in onChildClick.
         */
        private void getDuoxuan(int groupposition, int childposition) {
            if (tyname.equals("多选题")) {
                String as = "";
                int t = 0;
                for (int i = 0; i < data0.get(groupposition).getData().size(); i++) {
                    if (!data0.get(groupposition).getData().get(i).getAnswer().equals("")) {
                        if (t == 0) {
                            as += data0.get(groupposition).getData().get(i).getAnswer();
                            t++;
                        } else {
                            as += "|" + data0.get(groupposition).getData().get(i).getAnswer();
                        }
                    }
                }
                // The card and the map are written with the same string so that they match.
                cBean.getData().get(page).getData().get(flag).setAs(as);
                map.getMap().put(data0.get(groupposition).getTmid(), as);
                AnswerUtil.Partition(map, cBean, page, flag);
            }
        }
    }


    /** 题目适配器 */
    public class MyExpandableListAdapter implements ExpandableListAdapter {
        private LayoutInflater mInflater = null;
        private List<YueduData> data0;
        /**
         * Type of the group being bound, set on each getChildView call.
         */
        private String tyname;

        public MyExpandableListAdapter(Context context, List<YueduData> data) {
            mInflater = LayoutInflater.from(context);
            data0 = data;
        }
        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
        }
        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
        }
        @Override
        public int getGroupCount() {
            // With data0 from initData this is always one group.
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
            if (null == convertView) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_testing_example0, null);
                holder.title = convertView.findViewById(R.id.tv_testing_tittle);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Blank and subjective questions show the question text tmnr as the group title; other
            // types show their title field.
            if(typyName.equals("填空题")|typyName.equals("主观题")){
                holder.title.setText(data0.get(groupPosition).getTmnr());
            }else{
                holder.title.setText(data0.get(groupPosition).getTitle());
            }

            return convertView;
        }
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // Type read per bind, since reused rows can belong to different types.
            tyname = data0.get(groupPosition).getTmtype();
            final ViewHolder holder;
            // Unlike the reading adapter, rows are reused through the holder here.
            if (null == convertView) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_testing_example0_choose,
                        null);
                holder.title = convertView.findViewById(R.id.tv_testing_item_context);
                holder.num = convertView.findViewById(R.id.tv_testing_item_option);
                holder.numBg = convertView.findViewById(R.id.fc_testing_item_option_bg);
                holder.myAanswer = convertView.findViewById(R.id.et_testing_item_answer);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // On each touch a new watcher for this row is kept in mTextWatcher; on ACTION_DOWN it
            // is attached. Returning false lets the EditText still handle the touch and take
            // focus.
            holder.myAanswer.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mTextWatcher = new MyTextWatcher(holder.myAanswer, groupPosition, childPosition);
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        holder.myAanswer.addTextChangedListener(mTextWatcher);
                    }
                    return false;
                }
            });
            holder.num.setVisibility(View.VISIBLE);
            // Blank rows show a one-based number; subjective rows hide it and use a bordered
            // field. A saved answer is shown as text, otherwise a hint appears.
            if (tyname.equals("填空题") | tyname.equals("主观题")) {
                holder.num.setText((childPosition + 1) + "");
                holder.title.setVisibility(View.GONE);
                holder.myAanswer.setVisibility(View.VISIBLE);
                if (tyname.equals("主观题")) {
                    holder.num.setVisibility(View.GONE);
                    holder.numBg.setVisibility(View.GONE);
                    holder.myAanswer.setBackground(getResources().getDrawable(R.drawable.edit_bg));
                }
                if (!data0.get(groupPosition).getData().get(childPosition).getAnswer().equals("")) {
                    holder.myAanswer.setText(data0.get(groupPosition).getData().get(childPosition).getAnswer());
                } else {
                    holder.myAanswer.setHint("请输入答案");
                }
            } else if (data0.get(groupPosition).getData().size() != 0) {
                // True/false rows hide the label badge. The other choice rows keep whatever the
                // reused view last had.
                if (tyname.equals("判断题")) {
                    holder.num.setVisibility(View.GONE);
                    holder.numBg.setVisibility(View.GONE);
                }
                data0.get(groupPosition).getData().get(childPosition).getOption().replace("", "");
                // The label is trimmed before display; trim leaves the stored option unchanged.
                holder.num.setText(data0.get(groupPosition).getData().get(childPosition).getOption().trim());
                holder.title.setText(data0.get(groupPosition).getData().get(childPosition).getOptioncontent());

                // An empty answer means not picked, drawn grey; a picked option gets the
                // highlighted badge and blue text.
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

    /** 阅读题填空监听 */
    class MyYdTextWatcher implements TextWatcher {

        /**
         * Group and child fixed when the row is built, so each watcher writes only to its own
         * blank.
         */
        private int groupPosition;
        private int childPosition;
        private BeanExercise data1;

        public MyYdTextWatcher(BeanExercise data, int groupposition, int childposition) {
            data1 = data;
            this.groupPosition = groupposition;
            this.childPosition = childposition;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only blank and subjective sub-questions are recorded; edits in other types are
            // ignored.
            boolean equals = data1.getData().get(flag).getData().get(groupPosition).getTmtype().equals("填空题");
            if (data1.getData().get(flag).getData().get(groupPosition).getTmtype().equals("主观题")
                    | equals) {
                if (null != s) {
                    // Stores the new text, then rebuilds the whole sub-question answer so that the
                    // map always holds all of its blanks.
                    data1.getData().get(flag).getData().get(groupPosition).getData().get(childPosition).setAnswer(s.toString());
                    String as = "";
                    // Joins all blanks with "※", keeping empty ones. Blanks "x", "" and "z" give
                    // "x※※z".
                    for (int j = 0; j < data1.getData().get(flag).getData().get(groupPosition).getData().size(); j++) {
                        if (j == 0)
                            as += data1.getData().get(flag).getData().get(groupPosition).getData().get(j).getAnswer();
                        else
                            as += "※" + data1.getData().get(flag).getData().get(groupPosition).getData().get(j).getAnswer();

                    }
                    // The map entry for the sub-question is written before getYueDuDaan rebuilds
                    // the card's combined answer.
                    map.getMap().put(data1.getData().get(flag).getData().get(groupPosition).getTmid(), as);
                    AnswerUtil.Partition(map, cBean, page, flag);
                    getYueDuDaan(data1);
                }
            }
        }
    }

    /**
     * Watcher for the blanks of a non-reading question. It writes into data0 and rebuilds the
     * answer from exBean at index flag.
     */
    class MyTextWatcher implements TextWatcher {

        /**
         * Field the watcher detaches from after recording a change.
         */
        private EditText etMyAnswer;
        private int groupPosition;
        private int childPosition;


        public MyTextWatcher(EditText myanswer, int groupposition, int childposition) {
            etMyAnswer = myanswer;
            groupPosition = groupposition;
            childPosition = childposition;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (null != s) {
                // data0.get(0) is exBean.getData().get(flag), so this write is visible in the
                // exBean list read by the loop below.
                data0.get(groupPosition).getData().get(childPosition).setAnswer(s.toString());
                String as = "";
                // Joins all blanks of the question with "※" in order: blanks "a" and "b" give
                // "a※b".
                for (int j = 0; j < exBean.getData().get(flag).getData().size(); j++) {
                    if (j == 0)
                        as += exBean.getData().get(flag).getData().get(j).getAnswer();
                    else
                        as += "※" + exBean.getData().get(flag).getData().get(j).getAnswer();

                }
                // The card and the map receive the same joined string under the question's tmid.
                cBean.getData().get(page).getData().get(flag).setAs(as);
                map.getMap().put(exBean.getData().get(flag).getTmid(), as);
                AnswerUtil.Partition(map, cBean, page, flag);
                // Removes the watcher held in mTextWatcher, which the most recent touch on a blank
                // replaced.
                etMyAnswer.removeTextChangedListener(mTextWatcher);

            }
        }
    }


    /**
     * Packs every argument under the keys that onCreate reads back; the keys in both methods must
     * be changed together.
     */
    public static FragmentExerciseing newInstance(int page, int flag, BeanExercise exdata, BeanTestCard cBean, String typyname, String apptoken, String name, String userid, SerializableMap map, String testtype,String scoreid) {
        BeanTestCard bean = new BeanTestCard();
        bean = cBean;
        // Serializable values go into the arguments bundle, so they come back through
        // getSerializable and get in onCreate.
        Bundle bundle = new Bundle();
        bundle.putInt("page", page);
        bundle.putInt("flag", flag);
        bundle.putSerializable("exbean", exdata);
        bundle.putSerializable("bean", bean);
        bundle.putString("apptoken", apptoken);
        bundle.putString("username", name);
        bundle.putString("userid", userid);
        bundle.putString("typyname", typyname);
        bundle.putSerializable("map", map);
        bundle.putString("testtype", testtype);
        bundle.putString("scoreid", scoreid);
        // The fragment is created with no other state; everything it needs arrives through
        // setArguments.
        FragmentExerciseing testFm = new FragmentExerciseing();
        testFm.setArguments(bundle);
        return testFm;
    }

    /**
     * View cache shared by all three adapters. Each adapter fills and reads only the fields its
     * own layout provides.
     */
    static class ViewHolder {
        public TextView title,
                ftitle,
                spjx,
                why,
                mNowAnswer,
                mRightAnwer,
                mFinalScrol,
                jxTittle,
                num,
        nowAnswer,
        rightAnswer,
        finalScrol;
        public EditText myAanswer;
        public ImageView numBg;
        public View header;
    }

}
