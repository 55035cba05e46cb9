/*
 * Shows chapter practice for the selected class as a two-level expandable list, with chapters as
 * groups and their sections as children. onCreate reads the class id from preferences, then
 * initData shows the saved subject name and fetches the chapter list, building a new adapter on
 * each successful response. onActivityResult can swap in a new class id and subject and reload.
 * Each row's random-draw label is coloured by comparing its counts, and tapping an enabled label
 * stores the chapter's sjclassid under "sjid" and starts ExerciseIngActivity in practice mode.
 */
package com.teltevan.ui.test;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltevan.api.TestApi;
import com.teltevan.base.BaseActivity;
import com.teltevan.bean.test.BeanTestSection;
import com.teltevan.netschool.R;
import com.teltevan.utils.Http;
import com.teltevan.utils.JsonUtils;
import com.teltevan.utils.SharedPreferencesUtils;
import com.teltevan.utils.ToastUtil;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import org.json.JSONObject;

public class TestSectionActivity extends BaseActivity {
    private ExpandableListView exListview;
    private TextView mySection, tvSbName;
    /**
     * Rebuilt on every successful initData response; it is null until the first response arrives.
     */
    private exLvAdapter exAdapter;
    private LinearLayout myCSubject;
    private View v;
    private ImageView back;

    private String classId;//选择的班制

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_section);
        // The class id comes from the "classid" preference, defaulting to "". The subject name
        // shown in initData comes from the "subject" preference.
        classId = SharedPreferencesUtils.getParam(getApplicationContext(), "classid", "").toString();
        initView();
        initData();
    }

    private void initView() {
        back = findViewById(R.id.iv_back);
        exListview = findViewById(R.id.el_section_list);
        exListview.setGroupIndicator(null);// 去掉默认带的箭头
        exListview.setDivider(null);//取消分割线
        mySection = findViewById(R.id.tv_section_allsj);
        myCSubject = findViewById(R.id.ll_section_allbt);
        tvSbName = findViewById(R.id.tv_section_subjectname);

        back.setOnClickListener(this);
        // The subject row gets this activity as its listener, but the onClick below acts only on
        // the back button id.
        myCSubject.setOnClickListener(this);
    }

    private void initData() {
        tvSbName.setText(SharedPreferencesUtils.getParam(getApplicationContext(), "subject", "").toString());
        // Requests the chapter list for the current classId; the adapter and the chapter-count
        // label are set only once the response arrives.
        String url = TestApi.getSection("getzjlist", classId, "1");
        Log.e("章节练习", url);
        Http.getOkhttp().get().url(url).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.e("章节练习", response.toString());
                // Each success builds a new adapter around the freshly parsed object, so the list
                // shows the latest response instead of merging with earlier ones.
                BeanTestSection mSection = JsonUtils.toBean(response.toString(), BeanTestSection.class);
                exAdapter = new exLvAdapter(mSection, TestSectionActivity.this);
                exListview.setAdapter(exAdapter);
                // The chapter count shown comes from the response's num field, not from the size
                // of the group list.
                mySection.setText("共" + mSection.getNum() + "章");
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                // On failure the previous list, if any, stays on screen.
                ToastUtil.showToast(getApplicationContext(), R.string.result_error);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 0 is handled. The returned extras must contain "subject" and "classid",
        // and an empty subject leaves everything unchanged.
        switch (resultCode) {
            case 0:
                Bundle bundle = data.getExtras();
                String subject = bundle.getString("subject");
                String cid = bundle.getString("classid");
                if (!subject.equals("")) {
                    // Both saved preferences are cleared, and classId is taken from the result
                    // instead, so the following initData fetches the new class.
                    SharedPreferencesUtils.setParam(getApplicationContext(), "subject", "");
                    SharedPreferencesUtils.setParam(getApplicationContext(), "classid", "");
                    classId = cid;
                    initData();
                    // This must run after initData, because initData overwrites the label with the
                    // now-empty saved subject; swapping these two lines would leave the name
                    // blank.
                    tvSbName.setText(subject);
                }
                break;
            default:
                break;
        }
    }

    /**
     * One holder type serves both group and child rows, since both inflate item_section_list.
     */
    class ViewHolder {
        public TextView title, total, score, mSign;
        public ImageView mView;
    }

    class exLvAdapter extends BaseExpandableListAdapter {

        private BeanTestSection mData;
        private LayoutInflater mInflater = null;

        public exLvAdapter(BeanTestSection data, Context context) {
            mData = data;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getGroupCount() {
            // The group count comes from the top-level data list; each group's children are its
            // own nested data list.
            return mData.getData().size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return mData.getData().get(groupPosition).getData().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return mData.getData().get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return mData.getData().get(groupPosition).getData().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions and hasStableIds returns false, so ids are not kept across
            // data changes.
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
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_section_list, null);
                holder.title = convertView.findViewById(R.id.text_title);
                holder.total = convertView.findViewById(R.id.text_total);
                holder.score = convertView.findViewById(R.id.text_score);
                holder.mView = convertView.findViewById(R.id.iv_section_sign);
                holder.mSign = convertView.findViewById(R.id.tv_section_random);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Group rows show the expand icon; child rows make it invisible but keep its space.
            holder.mView.setVisibility(View.VISIBLE);
            // A chapter whose draw count reaches its question total gets the gray label, otherwise
            // blue. For example, num 20 with total 20 is gray, and num 10 with total 50 is blue.
            // Both values must parse as integers, or binding throws NumberFormatException.
            if (Integer.parseInt(mData.getData().get(groupPosition).getNum()) >= Integer.parseInt(mData.getData().get(groupPosition).getTotal())) {
                holder.mSign.setBackground(getResources().getDrawable(R.drawable.shape_corner_gray));
            } else {
                holder.mSign.setBackground(getResources().getDrawable(R.drawable.shape_corner_blue));
            }
            // The icon follows the expansion state: add when collapsed, subtratc when expanded.
            if (!isExpanded) {
                holder.mView.setBackground(getResources().getDrawable(R.mipmap.add));
            } else {
                holder.mView.setBackground(getResources().getDrawable(R.mipmap.subtratc));
            }
            holder.title.setText(mData.getData().get(groupPosition).getTitle());
            holder.total.setText(mData.getData().get(groupPosition).getTotal() + "道题");
            // Chapter progress reads answered count over total.
            holder.score.setText(mData.getData().get(groupPosition).getAnswer() + "/" + mData.getData().get(groupPosition).getTotal());
            holder.mSign.setText("随机抽" + mData.getData().get(groupPosition).getNum() + "道");
            holder.mSign.setTag(groupPosition);
            // A new listener is set on every bind, so a recycled label points at the current
            // group; Onclick itself decides whether to launch.
            holder.mSign.setOnClickListener(new Onclick(groupPosition));
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_section_list, null);
                holder.title = convertView.findViewById(R.id.text_title);
                holder.total = convertView.findViewById(R.id.text_total);
                holder.score = convertView.findViewById(R.id.text_score);
                holder.mView = convertView.findViewById(R.id.iv_section_sign);
                holder.mSign = convertView.findViewById(R.id.tv_section_random);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.mView.setVisibility(View.INVISIBLE);
            // A section is gray only when its total is the string "0"; unlike chapters, num is not
            // compared here.
            if(mData.getData().get(groupPosition).getData().get(childPosition).getTotal().equals("0")){
                holder.mSign.setBackground(getResources().getDrawable(R.drawable.shape_corner_gray));
            }else{
                holder.mSign.setBackground(getResources().getDrawable(R.drawable.shape_corner_blue));
            }
            holder.title.setText(mData.getData().get(groupPosition).getData().get(childPosition).getTitle());
            holder.total.setText(mData.getData().get(groupPosition).getData().get(childPosition).getTotal() + "道题");
            // For sections the left number is num, the same value shown as the draw count on the
            // label.
            holder.score.setText(mData.getData().get(groupPosition).getData().get(childPosition).getNum() + "/" + mData.getData().get(groupPosition).getData().get(childPosition).getTotal());
            holder.mSign.setText("随机抽" + mData.getData().get(groupPosition).getData().get(childPosition).getNum() + "题");
            // The listener is attached only when num does not exceed total. It carries the group
            // position, so tapping a section's label launches practice with its chapter's
            // sjclassid.
            if (Integer.parseInt(mData.getData().get(groupPosition).getData().get(childPosition).getNum()) <= (Integer.parseInt(mData.getData().get(groupPosition).getData().get(childPosition).getTotal()))) {
                holder.mSign.setOnClickListener(new Onclick(groupPosition));
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        //进入下一页
        class Onclick implements View.OnClickListener {

            /**
             * Group position captured at bind time; the chapter is looked up again in mData on
             * each click.
             */
            private int mPosition;

            public Onclick(int position) {
                mPosition = position;
            }

            @Override
            public void onClick(View v) {
                // Launches only while the chapter's num is strictly below its total. For example,
                // num 10 with total 50 starts practice, while num 50 with total 50 does nothing,
                // matching the gray label from getGroupView.
                if (Integer.parseInt(mData.getData().get(mPosition).getNum()) < Integer.parseInt(mData.getData().get(mPosition).getTotal())) {
                    String s = mData.getData().get(mPosition).getSjclassid();
                    // The chapter's sjclassid reaches the next screen through the "sjid"
                    // preference, while the extras carry the practice type and an empty scoreid.
                    SharedPreferencesUtils.setParam(getApplicationContext(), "sjid", s);
                    Intent intent = new Intent(TestSectionActivity.this, ExerciseIngActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("exercise", "2");//更多为2(随机)
                    bundle.putString("testtype", "练习");
                    bundle.putString("scoreid", "");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        }
    }
}
