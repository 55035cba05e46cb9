/*
 * A teacher detail screen: it loads one teacher, chosen by the "tcid" intent extra, for the
 * current tab type, and fills the header fields and a two-column grid of that tab's items. The
 * three tab views set type to "0", "1" or "5", send a new request and recolor the tabs, and a
 * response whose type no longer matches the current one is dropped. Each accepted response builds
 * a new ThMaterialAdapter, which copies type and binds course, face or live items through
 * overloads of setData; a tap opens CourseAc with a fixed jsonid per kind. The other click targets
 * open the evaluation, Q&A and leave-word screens, passing the same tcid.
 */
package com.teltevan.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.teltevan.api.BaseApi;
import com.teltevan.api.HomeApi;
import com.teltevan.base.BaseActivity;
import com.teltevan.bean.home.BeanTeacherDetail;
import com.teltevan.netschool.R;
import com.teltevan.ui.course.CourseAc;
import com.teltevan.utils.Http;
import com.teltevan.utils.JsonUtils;
import com.teltevan.utils.ToastUtil;
import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TeacherDeatilActivity extends BaseActivity {

    @BindView(R.id.sd_teacher_face)
    ImageView mPic;
    @BindView(R.id.tv_teacher_name)
    TextView mName;
    @BindView(R.id.tv_teacher_job)
    TextView mJob;
    @BindView(R.id.gv_teacher_list)
    RecyclerView gvTeacherList;
    @BindView(R.id.tv_teacher_netteach)
    TextView mNetTeacher;
    @BindView(R.id.tv_teacher_faceteach)
    TextView mFaceTeacher;
    @BindView(R.id.tv_teacher_liveteach)
    TextView mLiveTeacher;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.iv_teacher_fav)
    ImageView ivTeacherFav;
    @BindView(R.id.iv_teacher_zan)
    ImageView ivTeacherZan;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.ll_teacher_title)
    LinearLayout llTeacherTitle;
    @BindView(R.id.sv_teacher_listener)
    ScrollView svTeacherListener;
    @BindView(R.id.tv_intro)
    TextView tvIntro;
    @BindView(R.id.tv_teacher_comment)
    TextView tvComment;
    @BindView(R.id.ll_teacher_comment)
    LinearLayout llTeacherComment;
    @BindView(R.id.ll_teacher_qa)
    LinearLayout llTeacherQa;
    @BindView(R.id.ll_teacher_leaveword)
    LinearLayout llTeacherLeaveword;
    @BindView(R.id.fl_picparent)
    FrameLayout flPicparent;
    /**
     * Tab selector, sent to the server and copied by each new adapter. "0" shows course
     * data, "1" shows face data, and any other value, such as "5", shows live data.
     */
    private String type = "0";
    MyOkHttp tcHttp = Http.getOkhttp();
    /**
     * Replaced by each accepted response, and handed whole to the new adapter.
     */
    private BeanTeacherDetail mData;
    ThMaterialAdapter thMaterialAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher);
        ButterKnife.bind(this);
        // The first load uses the default type "0", the course tab.
        loadTc();
    }

    private void loadTc() {
        // The request is a POST to the base URL, carrying the tcid and the current type as
        // parameters.
        Map<String, String> params = HomeApi.getTeacherDetail(getIntent().getStringExtra("tcid"),type);
        // The type at send time, compared in onSuccess with type as it is by then.
        final String reqType = type;
        tcHttp.post().url(BaseApi.url).params(params).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.e("教师详情", response.toString());
                // Earlier requests are not cancelled, so this check picks the result: tapping face
                // ("1") then live ("5") before the first answer comes back makes the face response
                // carry "1" against "5", and it is dropped.
                if (!reqType.equals(type)) {
                    return;
                }
                mData = JsonUtils.toBean(response.toString(), BeanTeacherDetail.class);
                // The header is filled again on every accepted response, since each one carries
                // the teacher fields along with the tab list.
                Glide.with(getApplicationContext()).load(mData.getUserface()).centerCrop().into(mPic);
                mName.setText(mData.getTname());
                mJob.setText(mData.getTlevel());
                // The comment count from the response is shown inside the evaluation label.
                tvComment.setText("评价（"+mData.getPjnum()+"）");
                // A new layout manager and adapter are made for each response; the adapter copies
                // type at construction, and that copy fixes which list it shows.
                gvTeacherList.setLayoutManager(new GridLayoutManager(getApplicationContext(),2));
                thMaterialAdapter = new ThMaterialAdapter(getApplicationContext(),mData);
                gvTeacherList.setAdapter(thMaterialAdapter);
                // The grid sits inside a ScrollView, so its own nested scrolling is turned off and
                // it moves with the page.
                gvTeacherList.setNestedScrollingEnabled(false);
                tvIntro.setText(mData.getIntro());
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                // A network failure only shows a toast; the grid and header keep what they last
                // showed.
                ToastUtil.showToast(getApplicationContext(),R.string.result_error);
            }
        });
    }

    @OnClick({R.id.rl_back, R.id.tv_teacher_netteach, R.id.tv_teacher_faceteach, R.id.tv_teacher_liveteach,R.id.ll_teacher_comment,
    R.id.ll_teacher_qa,R.id.ll_teacher_leaveword})
    public void onViewClicked(View view) {
        // For each tab, type is set before loadTc so the request and its reqType carry the new
        // tab; setcolor then grays all three tabs and the chosen one is colored blue.
        switch (view.getId()) {
            case R.id.tv_teacher_netteach:
                type = "0";
                loadTc();
                setcolor();
                mNetTeacher.setTextColor(getResources().getColor(R.color.blue1_textcolor));
                break;
            case R.id.tv_teacher_faceteach:
                type = "1";
                loadTc();
                setcolor();
                mFaceTeacher.setTextColor(getResources().getColor(R.color.blue1_textcolor));
                break;
            case R.id.tv_teacher_liveteach:
                type = "5";
                loadTc();
                setcolor();
                mLiveTeacher.setTextColor(getResources().getColor(R.color.blue1_textcolor));
                break;
            case R.id.rl_back:
                onBackPressed();
                break;
            case R.id.ll_teacher_comment:
                // The evaluation, Q&A and leave-word screens each receive the tcid this screen was
                // opened with.
                Intent intent = new Intent(getApplicationContext(),TeacherEvaluate.class);
                intent.putExtra("tcid",getIntent().getStringExtra("tcid"));
                startActivity(intent);
                break;
            case R.id.ll_teacher_qa:
                Intent qaIntent = new Intent(getApplicationContext(),TeacherQaActivity.class);
                qaIntent.putExtra("tcid",getIntent().getStringExtra("tcid"));
                startActivity(qaIntent);
                break;
            case R.id.ll_teacher_leaveword:
                Intent lwIntent = new Intent(getApplicationContext(),TeacherLwActivity.class);
                lwIntent.putExtra("tcid",getIntent().getStringExtra("tcid"));
                startActivity(lwIntent);
                break;
        }
    }

    /**
     * Resets all three tab labels to gray, before the caller colors the chosen tab.
     */
    private void setcolor() {
        mNetTeacher.setTextColor(getResources().getColor(R.color.gray8_textcolor));
        mFaceTeacher.setTextColor(getResources().getColor(R.color.gray8_textcolor));
        mLiveTeacher.setTextColor(getResources().getColor(R.color.gray8_textcolor));
    }

    /**
     * Grid adapter over the whole detail bean. The list it shows depends on the outer type field
     * as it was when the adapter was constructed.
     */
    class ThMaterialAdapter extends RecyclerView.Adapter<ThMaterialAdapter.MyViewHolder> {
        private Context mContext;
        private BeanTeacherDetail Data;
        /**
         * The adapter's own copy of type, so onBindViewHolder and getItemCount keep reading the
         * same list even if type changes before this adapter is replaced.
         */
        private final String mType = type;

        public ThMaterialAdapter(Context context, BeanTeacherDetail data) {
            mContext = context;
            Data = data;
        }
        /**
         * One holder over item_home_live serves all three kinds, and the setData overload is
         * picked by the type of the item passed in.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView mPic;
            ImageView mSign;
            TextView mTitle;
            TextView mState;
            TextView mSum;
            LinearLayout llParent;
            MyViewHolder(View itemView) {
                super(itemView);
                mPic = itemView.findViewById(R.id.sd_live_pic);
                mSign = itemView.findViewById(R.id.sd_home_sign);
                mTitle = itemView.findViewById(R.id.tv_live_title);
                mState = itemView.findViewById(R.id.tv_live_living);
                mSum = itemView.findViewById(R.id.tv_live_sum);
                llParent = itemView.findViewById(R.id.ll_parent);
            }

            /**
             * A course item shows its buyer count, and its price decides the status label.
             */
            public void setData(final BeanTeacherDetail.Coursedata data) {
                Glide.with(TeacherDeatilActivity.this).load(data.getPhotourl()).error(R.mipmap.icon_nopic).centerCrop().into(mPic);
                mTitle.setText(data.getName());
                mSum.setText(data.getBuycount()+"人在学");
                // Price is matched as text, not as a number: only "0.0000" and "0.00" give the
                // blue free label, and any other string, for example "12.50", is shown after a
                // yuan sign in orange.
                if (data.getPrice_member().equals("0.0000")|data.getPrice_member().equals("0.00")){
                    mState.setText("免费");
                    mState.setTextColor(getResources().getColor(R.color.blue1_textcolor));
                }else{
                    mState.setText("￥"+data.getPrice_member());
                    mState.setTextColor(getResources().getColor(R.color.orange_text));
                }
                llParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getApplicationContext(),CourseAc.class);
                        intent.putExtra("id",data.getCourseid());
                        // Each kind of item passes its own fixed jsonid to CourseAc along with the
                        // course id, name and picture.
                        intent.putExtra("jsonid","5384");
                        intent.putExtra("title",data.getName());
                        intent.putExtra("pic",data.getPhotourl());
                        startActivity(intent);
                    }
                });
            }
            /**
             * A face item uses the same price labels but counts from lookcount instead of
             * buycount.
             */
            public void setData(final BeanTeacherDetail.Facedata data) {
                Glide.with(TeacherDeatilActivity.this).load(data.getPhotourl()).error(R.mipmap.icon_nopic).centerCrop().into(mPic);
                mTitle.setText(data.getName());
                if (data.getPrice_member().equals("0.0000")|data.getPrice_member().equals("0.00")){
                    mState.setText("免费");
                    mState.setTextColor(getResources().getColor(R.color.blue1_textcolor));
                }else{
                    mState.setText("￥"+data.getPrice_member());
                    mState.setTextColor(getResources().getColor(R.color.orange_text));
                }
                mSum.setText(data.getLookcount()+"人学习");
                llParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getApplicationContext(),CourseAc.class);
                        intent.putExtra("id",data.getCourseid());
                        intent.putExtra("jsonid","5386");
                        intent.putExtra("title",data.getName());
                        intent.putExtra("pic",data.getPhotourl());
                        startActivity(intent);
                    }
                });
            }
            public void setData(final BeanTeacherDetail.Livedata data) {
                Glide.with(TeacherDeatilActivity.this).load(data.getPhotourl()).error(R.mipmap.icon_nopic).centerCrop().into(mPic);
                mTitle.setText(data.getName());
                // zbtype "1" shows the live label, the buyer count and the animated sign; "2"
                // hides the sign and clears the count; any other value shows the time label with
                // zbtime. The sign is hidden in both other branches because holders are reused.
                if (data.getZbtype().equals("1")) {
                    mState.setText("直播中");
                    mState.setTextColor(getResources().getColor(R.color.blue1_textcolor));
                    mSum.setText(data.getBuycount()+"人在学");
                    mSign.setVisibility(View.VISIBLE);
                    Glide.with(TeacherDeatilActivity.this).load(R.drawable.gifsign).asGif().into(mSign);
                    } else {
                    if (data.getZbtype().equals("2")) {
                        mSign.setVisibility(View.GONE);
                        mSum.setText("");
                        mState.setText("已结束");
                        mState.setTextColor(getResources().getColor(R.color.gray1_textcolor));
                    } else {
                        mSign.setVisibility(View.GONE);
                        mState.setText("直播时间");
                        mState.setTextColor(getResources().getColor(R.color.gray1_textcolor));
                        mSum.setText(data.getZbtime());
                    }
                }
                llParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getApplicationContext(),CourseAc.class);
                        intent.putExtra("id",data.getCourseid());
                        intent.putExtra("jsonid","5385");
                        intent.putExtra("title",data.getName());
                        intent.putExtra("pic",data.getPhotourl());
                        startActivity(intent);
                    }
                });
            }
        }
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with the parent for layout parameters but not attached, as RecyclerView
            // attaches it itself.
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_home_live,parent,false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // The case is chosen on mType: "0" takes the course list, "1" the face list, and any
            // other value the live list, each indexed by position.
            switch (mType){
                case "0":
                    BeanTeacherDetail.Coursedata data = Data.getCoursedata().get(position);
                    holder.setData(data);
                    break;
                case "1":
                    BeanTeacherDetail.Facedata data1 = Data.getFacedata().get(position);
                    holder.setData(data1);
                    break;
                    default:
                        BeanTeacherDetail.Livedata data2 = Data.getLivedata().get(position);
                        holder.setData(data2);
                        break;
            }
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position, List<Object> payloads) {
            // Payloads are ignored, and every partial update does a full rebind.
            onBindViewHolder(holder, position);
        }

        @Override
        public int getItemCount() {
            // Returns the size of the same list that onBindViewHolder picks for mType, so every
            // bound position lies in that list; an empty list gives 0.
            int a = 0;
            switch (mType){
                case "0":
                    a =Data != null&Data.getCoursedata().size()>0 ? Data.getCoursedata().size():0;
                    break;
                case "1":
                    a =Data != null&Data.getFacedata().size()>0 ? Data.getFacedata().size():0;
                    break;
                default:
                    a =Data != null&Data.getLivedata().size()>0 ? Data.getLivedata().size():0;
                    break;
            }
            return a;
        }
    }
}
