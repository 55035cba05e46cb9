/*
 * Lists the user's courses under three tabs, each tied to a type code held in ctype, along with a
 * page number. Tapping a tab resets page to 1, stores the new code, reloads with loadCourse and
 * then highlights the tab with setTabBack. loadCourse posts the code, the page and the stored
 * login values. A reply for page 1 rebuilds the adapter, and a reply for a later page is appended
 * to mData's list. Each row parses a done#total schedule into a progress bar, a percentage and a
 * label placed by setPos, and opens CourseAc when tapped.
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teltevan.api.BaseApi;
import com.teltevan.api.MineApi;
import com.teltevan.base.BaseActivity;
import com.teltevan.bean.home.BeanMyCourses;
import com.teltevan.netschool.R;
import com.teltevan.ui.course.CourseAc;
import com.teltevan.utils.Http;
import com.teltevan.utils.JsonUtils;
import com.teltevan.utils.SharedPreferencesUtils;
import com.teltevan.utils.ToastUtil;
import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyCourseActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_order_0)
    TextView tvOrder0;
    @BindView(R.id.v_order_0)
    View vOrder0;
    @BindView(R.id.rl_order_0)
    RelativeLayout rlOrder0;
    @BindView(R.id.tv_order_1)
    TextView tvOrder1;
    @BindView(R.id.v_order_1)
    View vOrder1;
    @BindView(R.id.rl_order_1)
    RelativeLayout rlOrder1;
    @BindView(R.id.tv_order_2)
    TextView tvOrder2;
    @BindView(R.id.v_order_2)
    View vOrder2;
    @BindView(R.id.rl_order_2)
    RelativeLayout rlOrder2;
    @BindView(R.id.plv_mycourse)
    RecyclerView rcvList;

    /**
     * List owned by the adapter after a page-1 load; later pages are added into this same list.
     */
    private BeanMyCourses mData;
    private CourseAdapter courseAdapter;
    private String ctype="11";
    /**
     * Page sent with each request; 1 means replace the list, any higher value means append.
     */
    private int page=1;
    MyOkHttp myCourseHttp = Http.getOkhttp();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycourse);
        ButterKnife.bind(this);
        loadCourse();
    }

    private void loadCourse() {
        Map<String,String> params=MineApi.getMyCourse(
                ctype,""+page,
                SharedPreferencesUtils.getParam(getApplicationContext(), "apptoken", "").toString(),
                SharedPreferencesUtils.getParam(getApplicationContext(), "userid", "").toString(),
                SharedPreferencesUtils.getParam(getApplicationContext(), "username", "").toString()
        );
        // The type is captured when the request is sent, so the reply can be checked against the
        // tab selected when it arrives.
        final String requestType = ctype;
        myCourseHttp.post()
                .url(BaseApi.url)
                .params(params)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.e("我的课程",response.toString());
                        // Drops stale replies: if the user switched from "11" to "12" while the
                        // "11" request was in flight, requestType is "11" and ctype is "12", so
                        // the reply is ignored. Only the type is compared, not the page.
                        if (!requestType.equals(ctype)) return;
                        final BeanMyCourses data=JsonUtils.toBean(response.toString(),
                                BeanMyCourses.class);
                        // Rows are used only when the reply's success field is exactly "True"; any
                        // other value leaves the list as it was, with no message.
                        if (data.getSuccess().equals("True")){
                            // On page 1 a fresh adapter and layout manager replace the shown list,
                            // which is how a tab switch clears old rows. page is read when the
                            // reply arrives, not when the request was sent.
                            if (page==1){
                                mData = JsonUtils.toBean(response.toString(),
                                        BeanMyCourses.class);
                                courseAdapter = new CourseAdapter(
                                        R.layout.item_mycourses,
                                        mData.getData(),
                                        getApplicationContext()
                                );
                                rcvList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                                rcvList.setAdapter(courseAdapter);
                            }else {
                                // Appending needs an earlier page-1 load to have set mData and
                                // courseAdapter; the adapter is then told the whole data set
                                // changed, not just the new rows.
                                for (int i =0;i<data.getData().size();i++){
                                    mData.getData().add(data.getData().get(i));
                                }
                                courseAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // Any failure shows the generic error toast and leaves the current list
                        // unchanged.
                        ToastUtil.showToast(getApplicationContext(), R.string.result_error);
                    }
                });
    }

    // Moves the percentage label along the progress bar, clamped to its ends.
    public void setPos(final ProgressBar progesss, final TextView progesssValue, int max) {
        WindowManager wm = this.getWindowManager();
        int w = wm.getDefaultDisplay().getWidth();
        // The track length is taken as the display width divided by 1.88, truncated: a 1080-pixel
        // display gives w = 574.
        w = (int) (w / 1.88);
        Log.e("w=====", w + "");
        final ViewGroup.MarginLayoutParams params = (
                ViewGroup.MarginLayoutParams) progesssValue.getLayoutParams();
        int progressValue = progesss.getProgress();
        // getWidth is 0 until the label has been laid out; in that case the margin is just the
        // scaled progress.
        int valueWidth = progesssValue.getWidth();
        // w*progressValue/max is integer arithmetic. With w=574, max=100 and a 60-pixel label,
        // progress 50 gives 287, so leftMargin = 287 - 42 = 245. Progress 100 gives 574 + 18 >
        // 574, so the label is pinned at 574 - 66 = 508. Progress 0 is below 42, so leftMargin is
        // 0.
        if (w * progressValue / max + valueWidth * 0.3 > w) {
            params.leftMargin = (int) (w - (valueWidth * 1.1));
        } else if (w * progressValue / max < valueWidth * 0.7) {
            params.leftMargin = 0;
        } else {
            params.leftMargin = (int) (w * progressValue / max - (valueWidth * 0.7));
        }
        progesssValue.setLayoutParams(params);
    }
    /**
     * Each tab sets ctype before calling loadCourse, so both the request and the stale-reply check
     * use the new code.
     */
    @OnClick({R.id.iv_back, R.id.rl_order_0, R.id.rl_order_1, R.id.rl_order_2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.rl_order_0:
                page = 1;
                ctype = "11";
                loadCourse();
                setTabBack(0);
                break;
            case R.id.rl_order_1:
                page=1;
                ctype="12";
                loadCourse();
                setTabBack(1);
                break;
            case R.id.rl_order_2:
                page=1;
                ctype="13";
                loadCourse();
                setTabBack(2);
                break;
        }
    }

    /**
     * All three tabs are reset to gray with hidden underlines first, then only index i is
     * highlighted; an index outside 0 to 2 leaves none highlighted.
     */
    private void setTabBack(int i) {
        tvOrder0.setTextColor(getResources().getColor(R.color.gray));
        tvOrder1.setTextColor(getResources().getColor(R.color.gray));
        tvOrder2.setTextColor(getResources().getColor(R.color.gray));
        vOrder0.setVisibility(View.INVISIBLE);
        vOrder1.setVisibility(View.INVISIBLE);
        vOrder2.setVisibility(View.INVISIBLE);
        switch (i){
            case 0:
                tvOrder0.setTextColor(getResources().getColor(R.color.blue1_bg));
                vOrder0.setVisibility(View.VISIBLE);
                break;
            case 1:
                tvOrder1.setTextColor(getResources().getColor(R.color.blue1_bg));
                vOrder1.setVisibility(View.VISIBLE);
                break;
            case 2:
                tvOrder2.setTextColor(getResources().getColor(R.color.blue1_bg));
                vOrder2.setVisibility(View.VISIBLE);
                break;
        }

    }

    public class CourseAdapter extends BaseQuickAdapter<BeanMyCourses.Data,BaseViewHolder>{

        private Context context;
        public CourseAdapter(@LayoutRes int layoutResId, @Nullable List<BeanMyCourses.Data> data, Context context) {
            super(layoutResId, data);
            this.context=context;
        }

        @Override
        protected void convert(final BaseViewHolder helper, final BeanMyCourses.Data item) {
            Glide.with(MyCourseActivity.this)
                    .load(item.getPhotourl())
                    .error(R.mipmap.icon_nopic)
                    .crossFade()
                    .into((ImageView) helper.getView(R.id.iv_pic));
            helper.setText(R.id.tv_mycourse_title,item.getName());
            helper.setText(R.id.tv_mycourse_tiem,item.getPaytime()+" 开始学习");
            // schedule is expected as "done#total": "3#12" gives max 12, progress 3 and a label of
            // (int)(3/12*100) = 25%.
            final String []parts=item.getSchedule().split("#");
            final ProgressBar mBar = helper.getView(R.id.progesss1);
            mBar.setMax(Integer.parseInt(parts[1]));
            mBar.setProgress(Integer.parseInt(parts[0]));
            double done=Double.parseDouble(parts[0]);
            double total=Double.parseDouble(parts[1]);
            // A zero total is replaced by 1 only for the percentage, so "0#0" shows 0% instead of
            // dividing by zero; the bar itself keeps max 0.
            if (total==0L)total=1;
            int percent=(int)((done/total)*100);
            helper.setText(R.id.progesss_value1,percent+"%");
            // The label position is computed with the bar's max taken from the schedule, at
            // least 1.
            setPos((ProgressBar) helper.getView(R.id.progesss1),(TextView)helper.getView(R.id.progesss_value1),Math.max(mBar.getMax(), 1));
            // The row's ll_parent gets a fresh listener on every bind, replacing the one from the
            // item this view last showed.
            LinearLayout llParent=helper.getView(R.id.ll_parent);
            llParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // CourseAc receives the course id, the jsonid, the name as title and the photo
                    // URL as pic.
                    Intent intent = new Intent(getApplicationContext(), CourseAc.class);
                    intent.putExtra("id",item.getCourseid());
                    intent.putExtra("jsonid",item.getJsonid());
                    intent.putExtra("title",item.getName());
                    intent.putExtra("pic",item.getPhotourl());
                    startActivity(intent);
                }
            });
        }
    }
}
