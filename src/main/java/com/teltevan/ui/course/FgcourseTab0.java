/*
 * Shows one course's introduction tab. When the view is created it posts a course-detail request
 * built from the "id" and "jsonid" arguments plus the stored user id, user name and token. The
 * reply is parsed into mdata and fills the text fields, the rich-text intro, a horizontal strip of
 * student pictures and a vertical teacher list. mdata stays null until that reply arrives; the
 * apply-click handler and isBuy read it afterwards. For a paid, unbought course with isLogin()
 * true, the apply click sends a second request, and its reply opens the shopping-cart screen or
 * the pay screen, or shows an already-bought toast.
 */
package com.teltevan.ui.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teltevan.api.BaseApi;
import com.teltevan.api.HomeApi;
import com.teltevan.base.BaseFragment;
import com.teltevan.bean.home.BeanCourseApply;
import com.teltevan.bean.home.BeanCourseIntro;
import com.teltevan.netschool.R;
import com.teltevan.ui.home.TeacherDeatilActivity;
import com.teltevan.utils.Http;
import com.teltevan.utils.JsonUtils;
import com.teltevan.utils.SharedPreferencesUtils;
import com.teltevan.utils.ToastUtil;
import com.tsy.sdk.myokhttp.builder.PostBuilder;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;
import com.zzhoujay.richtext.RichText;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FgcourseTab0 extends BaseFragment {
    @BindView(R.id.tv_fragment_intro_title)
    TextView title;
    @BindView(R.id.tv_fragment_intro_countpid)
    TextView countpid;
    @BindView(R.id.tv_fragment_intro_buycount)
    TextView bugcount;
    @BindView(R.id.tv_fragment_intro_pf)
    TextView pf;
    @BindView(R.id.tv_fragment_intro_shixian)
    TextView shixian;
    @BindView(R.id.tv_fragment_intro_nouser)
    TextView nouser;
    @BindView(R.id.hlv_fragment_intro_user)
    RecyclerView hListView;
    @BindView(R.id.tv_fragment_intro_target)
    TextView target;
    @BindView(R.id.lv_fragment_intro_teacher)
    RecyclerView mListView;
    @BindView(R.id.tv_fragment_intro_intro)
    TextView intro;
    private BeanCourseIntro mdata;
    private View mView;
    private StuAdapter stuAdapter;
    private ThAdapter thAdapter;
    Unbinder unbinder;
    @BindView(R.id.sv_intro)
    ScrollView svIntro;
    @BindView(R.id.ll_intro_consult)
    LinearLayout mConsult;
    @BindView(R.id.tv_intro_apply)
    TextView apply;

    /**
     * Stores both ids in the argument bundle. loadIntro and getshopcar read them back through
     * getArguments(), so a fragment created without this factory has no arguments to read.
     */
    public static FgcourseTab0 newInstance(String id, String jsonid){
        FgcourseTab0 fg=new FgcourseTab0();
        Bundle bundle=new Bundle();
        bundle.putString("id",id);
        bundle.putString("jsonid",jsonid);
        fg.setArguments(bundle);
        return fg;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
       // The inflated layout is kept in mView and reused when the fragment builds its view again;
       // ButterKnife.bind still runs on every call so the fields point at it again.
       if(mView==null){
        mView=inflater.inflate(R.layout.fg_course_intro,null);
       }
        unbinder = ButterKnife.bind(this, mView);
        // The RichText cache directory is set here, before the response handler calls
        // RichText.from on the intro text.
        RichText.initCacheDir(getActivity());
        // The request starts on every onCreateView, so a view rebuilt from the back stack fetches
        // the course detail again.
        loadIntro();
        return mView;
    }
    private void loadIntro() {
        // Stored user values default to the empty string when the preference keys are absent, and
        // they are still sent as request parameters.
        Map<String,String> params = HomeApi.getCourseDetail(getArguments().getString("id"),getArguments().getString("jsonid"),SharedPreferencesUtils.getParam(getActivity(),"userid","").toString(),SharedPreferencesUtils.getParam(getActivity(),"username","").toString(),SharedPreferencesUtils.getParam(getActivity(),"apptoken","").toString());
        ((PostBuilder)Http.getOkhttp().post().url(BaseApi.url)).params(params).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.e("课程详情", response.toString() );
                // mdata is assigned before the view check below, so clicks and isBuy still see the
                // data even when the views are already gone.
                mdata= JsonUtils.toBean(response.toString(), BeanCourseIntro.class);
                // unbind nulls title after onDestroyView, and getActivity() is null once the
                // fragment is detached. Either case means the reply came after the views were
                // released, so all view updates are skipped.
                if (title==null||getActivity()==null){
                    return;
                }
                title.setText(mdata.getName());
                countpid.setText(mdata.getCountPid());
                bugcount.setText(mdata.getBuycount());
                pf.setText(mdata.getPf());
                shixian.setText(mdata.getShixian());
                target.setText(mdata.getTarget());
                RichText.from(mdata.getIntro()).size(Integer.MAX_VALUE,Integer.MIN_VALUE).into(intro);
                // Both spellings of a zero price set the free label. The bought check runs next,
                // so a bought free course ends up showing the bought label because the second
                // setText replaces the first.
                if (mdata.getPrice_member().equals("0.00")|mdata.getPrice_member().equals("0.0000")){
                    apply.setText("免费课程");
                }
                if(mdata.getBuy().equals("isbuy")){
                    apply.setText("已购买");
                }
                //学员列表
                LinearLayoutManager hlg=new LinearLayoutManager(getActivity());
                hlg.setOrientation(LinearLayoutManager.HORIZONTAL);
                hListView.setLayoutManager(hlg);
                stuAdapter=new StuAdapter(R.layout.item_fragment_intro_pic,mdata.getUserface(),getActivity());
                hListView.setAdapter(stuAdapter);
                // nouser stays visible for an empty student list and is hidden only when at least
                // one picture entry exists.
                if (mdata.getUserface().size()>0){
                    nouser.setVisibility(View.GONE);
                }
                //教师列表
                mListView.setLayoutManager(new LinearLayoutManager(getActivity()));
                thAdapter=new ThAdapter(R.layout.item_fragment_intro_teacher,mdata.getTeacher(),getActivity());
                // Turning off nested scrolling keeps the teacher list from handling nested scroll
                // events itself inside the enclosing scroll view.
                mListView.setNestedScrollingEnabled(false);
                mListView.setAdapter(thAdapter);

            }
            @Override
            public void onFailure(int statusCode, String error_msg) {
                // A toast needs a context, so the failure is dropped when the fragment is already
                // detached.
                if (getActivity()==null){
                    return;
                }
                ToastUtil.showToast(getActivity(),R.string.result_error);
            }
        });
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls every bound field, which is what the title==null check in loadIntro's
        // callback relies on.
        unbinder.unbind();
        RichText.clear(getActivity());
    }

    @OnClick({R.id.ll_intro_consult, R.id.tv_intro_apply})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_intro_consult:
                break;
            case R.id.tv_intro_apply:
                // Before the course detail arrives mdata is null, so an apply click does nothing.
                if (mdata==null){
                    break;
                }
                // The purchase request goes out only for a price other than "0.00" on an unbought
                // course with isLogin() true. The two toasts below are checked independently:
                // price "0.00" shows the free toast, and buy "isbuy" shows the bought toast.
                if(!mdata.getPrice_member().equals("0.00")&!isBuy()&isLogin()){
                    getshopcar();
                }
                if (mdata.getPrice_member().equals("0.00")){
                    ToastUtil.showToast(getActivity(),"免费课程，请直接选择目录播放");
                }
                if (mdata.getBuy().equals("isbuy")){
                    ToastUtil.showToast(getActivity(),"已购买，请直接选择目录播放");
                }

                break;
        }
    }

    /**
     * Maps the jsonid argument to a type code and posts a shopping request for the course id with
     * the stored user values. The reply decides which screen opens next.
     */
    private void getshopcar() {
        String jsonid=getArguments().getString("jsonid");
        String type="";
        // Only the three listed jsonid values set a type; any other jsonid sends type as the empty
        // string.
        switch (jsonid){
            case "5384":
                type="0";
                break;
            case "5385":
                type="5";
                break;
            case "5386":
                type="1";
                break;
        }
        Log.e("课程订单",type+"||"+getArguments().getString("id"));
        Map<String,String> params = HomeApi.getShoping(getArguments().getString("id"),type,SharedPreferencesUtils.getParam(getContext(),"userid","").toString(),SharedPreferencesUtils.getParam(getActivity(),"username","").toString(),SharedPreferencesUtils.getParam(getActivity(),"apptoken","").toString());
        ((PostBuilder)Http.getOkhttp().post().url(BaseApi.url)).params(params).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.e("课程订单", response.toString() );
                BeanCourseApply data= JsonUtils.toBean(response.toString(), BeanCourseApply.class);
                // The whole bean is passed on as a Serializable extra. For example, periodID "0"
                // opens CourseShoppingcar. periodID "-1" with an orderid other than "-1" opens
                // CoursePayActivity. periodID "-1" with orderid "-1", or periodID "7", falls
                // through to the already-bought toast.
                if (data.getPeriodID().equals("0")){
                    Intent intent=new Intent(getActivity(),CourseShoppingcar.class);
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("beancourseapply",data);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else {
                    boolean aa=data.getPeriodID().equals("-1");
                    if (!data.getOrderid().equals("-1")&aa){
                        Intent intent=new Intent(getActivity(),CoursePayActivity.class);
                        Bundle bundle=new Bundle();
                        bundle.putSerializable("beancourseapply",data);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }else {
                        ToastUtil.showToast(getActivity(),"已购买，请点击目录播放！");
                    }
                }


            }
            @Override
            public void onFailure(int statusCode, String error_msg) {
                ToastUtil.showToast(getActivity(),R.string.result_error);
            }
        });
    }

    /**
     * 判断是否已经购买过当前课程
     */
    public boolean isBuy(){
        // Dereferences mdata directly. It is only safe to call once the course detail has arrived,
        // which onViewClicked makes sure of with its null check.
        return mdata.getBuy().equals("isbuy");
    }
    /**
     * Binds each teacher's picture, name and level into one row. Tapping the row opens
     * TeacherDeatilActivity with the teacher's tcid as the extra.
     */
    public class ThAdapter extends BaseQuickAdapter<BeanCourseIntro.Teacher,BaseViewHolder>{
        private Context context;
        public ThAdapter(@LayoutRes int layoutResId, @Nullable List<BeanCourseIntro.Teacher> data,Context context) {
            super(layoutResId, data);
            this.context=context;
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, final BeanCourseIntro.Teacher item) {
            // Glide is tied to the fragment so loads follow its lifecycle; the userface mipmap is
            // shown when the picture fails to load.
            Glide.with(FgcourseTab0.this).load(item.getPic()).error(R.mipmap.userface).centerCrop().into((ImageView)viewHolder.getView(R.id.sd_item_intro_userpic));
            viewHolder.setText(R.id.tv_item_intro_username,item.getTeachername());
            viewHolder.setText(R.id.tv_item_intro_userpost,item.getTlevel());
            LinearLayout llParent = viewHolder.getView(R.id.ll_parent);
            // The listener is set again on every bind and captures the final item, so a recycled
            // row opens the teacher it currently shows.
            llParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(getActivity(),TeacherDeatilActivity.class);
                    intent.putExtra("tcid",item.getTcid());
                    startActivity(intent);
                }
            });
        }
    }
    /**
     * Shows one picture per Userface entry, using the same image view id and the same fallback
     * image as the teacher rows.
     */
    public class StuAdapter extends BaseQuickAdapter<BeanCourseIntro.Userface,BaseViewHolder>{
        private Context context;
        public StuAdapter(@LayoutRes int layoutResId, @Nullable List<BeanCourseIntro.Userface> data,Context context) {
            super(layoutResId, data);
            this.context=context;
        }
        @Override
        protected void convert(BaseViewHolder viewHolder, BeanCourseIntro.Userface item) {
            Glide.with(FgcourseTab0.this).load(item.getUserface()).error(R.mipmap.userface).centerCrop().into((ImageView)viewHolder.getView(R.id.sd_item_intro_userpic));
        }
    }
}
