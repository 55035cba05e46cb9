/*
 * Shows one institution's detail page for the "schoolid" intent extra. On creation it fetches the
 * institution record to fill the header, asks the favorite endpoint for the current favorite
 * state, and puts the first tab's fragment into the nvp_institution container. The four tabs share
 * that container: tabs 0 and 3 swap fragments directly, while tabs 1 and 2 first open a drop-down
 * popup, and the entry picked there decides the fragment. mData is filled by the detail reply and
 * is read by the news popup and by the picture click, so both depend on that reply having arrived.
 * setTabPostiton keeps the highlighted tab label in step with the fragment placed last.
 */
package com.teltevan.ui.home;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teltevan.api.BaseApi;
import com.teltevan.api.HomeApi;
import com.teltevan.base.BaseActivity;
import com.teltevan.bean.home.BeanInsData;
import com.teltevan.netschool.R;
import com.teltevan.ui.mine.LoginActivity;
import com.teltevan.utils.CommonPopupWindow;
import com.teltevan.utils.CommonUtil;
import com.teltevan.utils.Http;
import com.teltevan.utils.JsonUtils;
import com.teltevan.utils.SharedPreferencesUtils;
import com.teltevan.utils.ToastUtil;
import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class InstitutionDetailActivity extends BaseActivity {


    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.sd_institution_pic)
    ImageView mPic;
    @BindView(R.id.tv_institution_name)
    TextView mName;
    @BindView(R.id.v_institution_approve0)
    View mApprove0;
    @BindView(R.id.v_institution_approve1)
    View mApprove1;
    @BindView(R.id.iv_vip)
    ImageView ivVip;
    @BindView(R.id.iv_star)
    ImageView ivStar;
    @BindView(R.id.tv_institution_lv)
    TextView tvInstitutionLv;
    @BindView(R.id.ll_lv)
    LinearLayout llLv;
    @BindView(R.id.ll_institution_name)
    LinearLayout llInstitutionName;
    @BindView(R.id.tv_institution_comment)
    TextView tvInstitutionComment;
    @BindView(R.id.iv_ins_zan)
    ImageView ivInsZan;
    @BindView(R.id.tv_institution_zan)
    TextView tvZan;
    @BindView(R.id.ll_institution_zan)
    LinearLayout llInstitutionZan;
    @BindView(R.id.iv_ins_fav)
    ImageView ivInsFav;
    @BindView(R.id.tv_institution_fav)
    TextView tvFav;
    @BindView(R.id.ll_institution_fav)
    LinearLayout llInstitutionFav;
    @BindView(R.id.ll_institution_leaveword)
    LinearLayout llInstitutionLeaveword;
    @BindView(R.id.ll_institution_title)
    LinearLayout llInstitutionTitle;
    @BindView(R.id.tv_institution_tab0)
    TextView mTab0;
    @BindView(R.id.tv_institution_tab1)
    TextView tvTab1;
    @BindView(R.id.iv_institution_tab1)
    ImageView ivab1;
    @BindView(R.id.tv_institution_tab2)
    TextView mTab2;
    @BindView(R.id.tv_institution_tab3)
    TextView mTab3;
    @BindView(R.id.ll_tab)
    LinearLayout llTab;
    @BindView(R.id.nvp_institution)
    FrameLayout nvpInstitution;
    @BindView(R.id.ll_institution_qa)
    LinearLayout llInstitutionQa;
    @BindView(R.id.ll_institution_comment)
    LinearLayout llInstitutionComment;
    /**
     * mTab1 is the whole tab-1 container and is the anchor the course popup drops from, while
     * tvTab1 is only its label, which the popup rewrites with the chosen course type.
     */
    @BindView(R.id.ll_institution_tab1)
    LinearLayout mTab1;  @BindView(R.id.fl)
    FrameLayout fl;

    /**
     * Each field holds only the popup currently showing. The dismiss listeners set it back to
     * null, and every tab click builds a fresh popup.
     */
    private CommonPopupWindow cTypePop,nTypePop;

    MyOkHttp detailHttp=Http.getOkhttp();

    /**
     * Reassigned before every fragment swap, because a FragmentTransaction can be committed only
     * once and each swap needs a new one.
     */
    private FragmentTransaction ft;
    private FragmentManager fm;

    /**
     * Null until the detail request succeeds. nTypePop checks it before building the news list,
     * and the picture click forwards it as is.
     */
    BeanInsData mData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_institutiondetail);
        // Must follow setContentView, since binding looks the ids up in the inflated layout.
        ButterKnife.bind(this);
        // Both requests run asynchronously, so the fragment below is placed before either reply
        // fills the header or the favorite icon.
        loadDetail();
        // Flag 1 only reads the favorite state. When no user is stored it does nothing, so the
        // icon keeps its layout image.
        getDoCollect(1);
        fm = getFragmentManager();
        ft = fm.beginTransaction();
        ft.replace(R.id.nvp_institution, InstitutionFragment0.newfragment(getIntent().getStringExtra("schoolid")));
        ft.commit();
    }


    /**
     * Builds the request from the "schoolid" extra through HomeApi.getInsMain and posts it to
     * BaseApi.url. On success it parses the whole reply into mData and fills the header from it.
     */
    private void loadDetail() {
        Map<String,String> params=HomeApi.getInsMain(getIntent().getStringExtra("schoolid"));
        detailHttp.post().url(BaseApi.url)
                .params(params)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.e("机构详情",response.toString());
                        // mData is assigned before any view is touched, so it is set even when a
                        // later step of this callback stops early.
                        mData= JsonUtils.toBean(response.toString(), BeanInsData.class);
                        mName.setText(mData.getCompanyname());
                        // Each approval badge appears only for the exact text "YES". Any other
                        // value leaves the visibility the layout gives it.
                        if (mData.getRz().equals("YES")){
                            mApprove0.setVisibility(View.VISIBLE);
                        }
                        if (mData.getZg().equals("YES")){
                            mApprove1.setVisibility(View.VISIBLE);
                        }
                        // An empty like count is shown as "0" instead of a blank label.
                        if (mData.getZannum().equals("")){
                            tvZan.setText("0");
                        }else{
                            tvZan.setText( mData.getZannum());
                        }
                        // An empty or non-numeric vip or starpf, as for an institution without a
                        // level, leaves that image as the layout has it.
                        if (mData.getVip().matches("\\d+")) {
                            setVip(Integer.parseInt(mData.getVip()));
                        }
                        if (mData.getStarpf().matches("\\d+")) {
                            // With a starpf of "3", this becomes setStar(3), which shows the
                            // fourth star image.
                            setStar(Integer.parseInt(mData.getStarpf()));
                        }
                        // The logo URL comes from the "logo" intent extra, not from the reply. If
                        // loading fails, icon_nopic is shown instead. The application context ties
                        // the load to the app rather than to this activity.
                        Glide.with(getApplicationContext())
                                .load(getIntent().getStringExtra("logo"))
                                .centerCrop()
                                .error(R.mipmap.icon_nopic)
                                .into(mPic);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // A failed request only shows a toast. The header keeps its layout
                        // defaults and mData keeps its previous value, which is null on first
                        // load.
                        ToastUtil.showToast(getApplicationContext(),R.string.result_error);
                    }
                });
    }

    /**
     * Flag 1 queries the state at startup and flag 0 is sent on a favorite click. The server reply
     * text alone decides which icon is shown, and nothing is stored locally.
     */
    private void getDoCollect(final int flag) {


        // A non-empty stored "userid" counts as logged in. The token, id and name are read from
        // the same preferences for the request.
        if (!TextUtils.isEmpty(SharedPreferencesUtils.getParam(getApplicationContext(),"userid","").toString())){
            Map<String, String> params =  HomeApi.referFav(
                    "30",
                    SharedPreferencesUtils.getParam(getApplicationContext(), "apptoken","").toString(),
                    SharedPreferencesUtils.getParam(getApplicationContext(),"userid","").toString(),
                    SharedPreferencesUtils.getParam(getApplicationContext(),"username","").toString(),
                    flag+"",
                    getIntent().getStringExtra("schoolid"));

            Http.getOkhttp().post().url(BaseApi.url)
                    .params(params)
                    .enqueue(new JsonResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, JSONObject response) {
                            Log.e("收藏", response.toString());
                            // For the startup query, a reply containing the not-favorited text
                            // shows the empty icon, and any other reply shows the filled one.
                            if (flag == 1){
                                if (response.toString().contains("未收藏")){
                                    ivInsFav.setImageDrawable(getResources().getDrawable(R.mipmap.wshoucang));
                                }else {
                                    ivInsFav.setImageDrawable(getResources().getDrawable(R.mipmap.icon_faved));
                                }
                            }else{
                                // After a click, a reply containing the cancel-success text shows
                                // the empty icon, and every other reply, including other error
                                // texts, shows the filled icon.
                                if (response.toString().contains("取消收藏成功")){
                                    ivInsFav.setImageDrawable(getResources().getDrawable(R.mipmap.wshoucang));
                                }else {
                                    ivInsFav.setImageDrawable(getResources().getDrawable(R.mipmap.icon_faved));
                                }
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, String error_msg) {
                            ToastUtil.showToast(getApplicationContext(), R.string.result_error);
                        }
                    });
        }else if (flag==0){
            // Reached only when no user is stored and flag is 0. A click sends the user to log in,
            // while the startup query stays silent.
            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
        }
    }

    /**
     * Values 1 through 8 pick cy_vip_1 to cy_vip_8. Any other number, including 0, leaves the
     * current image.
     */
    private void setVip(int vip) { //设置vip显示
        switch (vip){
            case 1:
                ivVip.setImageDrawable(getResources().getDrawable(R.mipmap.cy_vip_1));
                break;
            case 2:
                ivVip.setImageDrawable(getResources().getDrawable(R.mipmap.cy_vip_2));
                break;
            case 3:
                ivVip.setImageDrawable(getResources().getDrawable(R.mipmap.cy_vip_3));
                break;
            case 4:
                ivVip.setImageDrawable(getResources().getDrawable(R.mipmap.cy_vip_4));
                break;
            case 5:
                ivVip.setImageDrawable(getResources().getDrawable(R.mipmap.cy_vip_5));
                break;
            case 6:
                ivVip.setImageDrawable(getResources().getDrawable(R.mipmap.cy_vip_6));
                break;
            case 7:
                ivVip.setImageDrawable(getResources().getDrawable(R.mipmap.cy_vip_7));
                break;
            case 8:
                ivVip.setImageDrawable(getResources().getDrawable(R.mipmap.cy_vip_8));
                break;
            default:break;
        }
    }

    /**
     * Holds twenty images indexed from zero, so star must be between 0 and 19. For example, 0
     * selects carrie_1 and 19 selects carrie_20.
     */
    private void setStar(int star) { //设置星级显示
        int[] ids=new int[]{
                R.mipmap.carrie_1,R.mipmap.carrie_2,R.mipmap.carrie_3,R.mipmap.carrie_4,R.mipmap.carrie_5,
                R.mipmap.carrie_6,R.mipmap.carrie_7,R.mipmap.carrie_8,R.mipmap.carrie_9,R.mipmap.carrie_10,
                R.mipmap.carrie_11,R.mipmap.carrie_12,R.mipmap.carrie_13,R.mipmap.carrie_14,R.mipmap.carrie_15,
                R.mipmap.carrie_16,R.mipmap.carrie_17,R.mipmap.carrie_18,R.mipmap.carrie_19,R.mipmap.carrie_20
        };
        ivStar.setImageDrawable(getResources().getDrawable(ids[star]));
    }


    /**
     * Clicks on every listed id arrive here and are routed by view id. An id without a case falls
     * to default and does nothing.
     */
    @OnClick({2131689765, 2131689766, 2131689769, 2131689770, 2131689635, 2131689772, 2131689773, 2131689782,
                2131689785, 2131689789, 2131689791, 2131689792})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                onBackPressed();
                break;
            // Rebuilds the same fragment onCreate placed, so returning to tab 0 reloads it instead
            // of reusing the old instance.
            case R.id.tv_institution_tab0:
                fm = getFragmentManager();
                ft = fm.beginTransaction();
                ft.replace(R.id.nvp_institution,
                        InstitutionFragment0.newfragment(getIntent().getStringExtra("schoolid")));
                ft.commit();
                setTabPostiton(0);
                break;
            // Tabs 1 and 2 only open their popups. The fragment and the highlight change only once
            // a popup entry is picked.
            case R.id.ll_institution_tab1:
                cTypePop();
                break;
            case R.id.tv_institution_tab2:
                nTypePop();
                break;
            case R.id.tv_institution_tab3:
                fm = getFragmentManager();
                ft = fm.beginTransaction();
                ft.replace(R.id.nvp_institution,
                        InstitutionFragment3.newfragment(getIntent().getStringExtra("schoolid")));
                ft.commit();
                setTabPostiton(3);
                break;
            case R.id.sd_institution_pic:
                // Passes mData as the "data" extra. Before the detail reply arrives, that value is
                // still null.
                Intent intent = new Intent(getApplicationContext(), InstitutionItActivity.class);
                intent.putExtra("data",mData);
                startActivity(intent);
                break;
            case R.id.ll_institution_fav:
                // Flag 0 sends the favorite click when a user is stored, and otherwise opens the
                // login screen.
                getDoCollect(0);
                break;
            default:break;

        }
    }

    /**
     * Resets all four labels to gray and then colors one blue. A position outside 0 to 3 leaves
     * every tab gray.
     */
    private void setTabPostiton(int postiton) {
        mTab0.setTextColor(getResources().getColor(R.color.gray7_textcolor));
        tvTab1.setTextColor(getResources().getColor(R.color.gray7_textcolor));
        mTab2.setTextColor(getResources().getColor(R.color.gray7_textcolor));
        mTab3.setTextColor(getResources().getColor(R.color.gray7_textcolor));
        switch (postiton) {
            case 0:
                mTab0.setTextColor(getResources().getColor(R.color.blue1_textcolor));
                break;
            case 1:
                tvTab1.setTextColor(getResources().getColor(R.color.blue1_textcolor));
                break;
            case 2:
                mTab2.setTextColor(getResources().getColor(R.color.blue1_textcolor));
                break;
            case 3:
                mTab3.setTextColor(getResources().getColor(R.color.blue1_textcolor));
                break;
            default:
                break;
        }
    }

    /**
     * 机构课程点击弹出
     */
    private void cTypePop() {
        View upView = LayoutInflater.from(getApplicationContext())
                .inflate(R.layout.pop_nstitutiondetail_course, null);
        // The three cards load InstitutionFragment1 with course types "0", "5" and "1" and relabel
        // tab 1 as on-demand, live and face-to-face courses.
        CardView cTab0 = upView.findViewById(R.id.card_d);
        CardView cTab1 = upView.findViewById(R.id.card_l);
        CardView cTab2 = upView.findViewById(R.id.card_f);
        cTab0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fm = getFragmentManager();
                ft = fm.beginTransaction();
                ft.replace(R.id.nvp_institution,
                        InstitutionFragment1.newfragment("0",
                                getIntent().getStringExtra("schoolid")));
                ft.commit();
                // cTypePop is non-null here because the cards are clickable only while this popup
                // shows. Dismissing it fires the listener that clears the field.
                cTypePop.dismiss();
                tvTab1.setText("点播课程");
                setTabPostiton(1);
            }
        });
        cTab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fm = getFragmentManager();
                ft = fm.beginTransaction();
                ft.replace(R.id.nvp_institution,
                        InstitutionFragment1.newfragment("5",
                                getIntent().getStringExtra("schoolid")));
                ft.commit();
                cTypePop.dismiss();
                tvTab1.setText("直播课程");
                setTabPostiton(1);
            }
        });
        cTab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fm = getFragmentManager();
                ft = fm.beginTransaction();
                ft.replace(R.id.nvp_institution,
                        InstitutionFragment1.newfragment("1",
                                getIntent().getStringExtra("schoolid")));
                ft.commit();
                cTypePop.dismiss();
                tvTab1.setText("面授课程");
                setTabPostiton(1);
            }
        });
        // The popup height below is read from getMeasuredHeight, which stays 0 until the view has
        // been measured, so this call must come first.
        CommonUtil.measureWidthAndHeight(upView);
        cTypePop = new CommonPopupWindow.Builder(this)
                .setView(upView)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT,
                        upView.getMeasuredHeight())
                .setBackGroundLevel(1.0f)
                .setAnimationStyle(R.style.AnimSlow)
                .create();
        cTypePop.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED); // 设置布局软键盘选项
        cTypePop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); // 设置布局软件跟随弹出
        // Drops from the tab-1 container and spans the full width.
        cTypePop.showAsDropDown(mTab1);
        cTypePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                cTypePop = null;
            }
        });
    }


    /**
     * 机构动态点击弹出
     */
    private void nTypePop() {
        final NtAdapter ntAdapter;
        View upView = null;
        // The news entries come from mData, so a click before the detail reply arrives, or after
        // it failed, only shows the no-news toast.
        if (mData != null) {
            ntAdapter= new NtAdapter(R.layout.item_pop, mData.getNewclassdata(), getApplicationContext());
            upView = LayoutInflater.from(getApplicationContext())
                    .inflate(R.layout.pop_institutiondetail_info, null);
            RecyclerView mGv = upView.findViewById(R.id.gv_institutiondetail_course);
            // A grid of three columns, so seven entries fill three rows, the last holding one
            // item.
            GridLayoutManager lm = new GridLayoutManager(getApplicationContext(), 3);
            mGv.setLayoutManager(lm);
            mGv.setAdapter(ntAdapter);

            // As in cTypePop, the measured height sizes the popup, so the view must be measured
            // first.
            CommonUtil.measureWidthAndHeight(upView);
            nTypePop = new CommonPopupWindow.Builder(this)
                    .setView(upView)
                    .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT,
                            upView.getMeasuredHeight())
                    .setBackGroundLevel(1.0f)
                    .setAnimationStyle(R.style.AnimSlow)
                    .create();
            nTypePop.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED); // 设置布局软键盘选项
            nTypePop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); // 设置布局软件跟随弹出
            nTypePop.showAsDropDown(mTab2);
            nTypePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    nTypePop = null;
                }
            });
        } else {
            ToastUtil.showToast(getApplicationContext(),"暂无新闻");
        }

    }

    /**
     * An inner class, so each entry's click can reach the activity's fragment manager, its intent
     * and nTypePop.
     */
    public class NtAdapter extends BaseQuickAdapter<BeanInsData.Newclassdata, BaseViewHolder> {
        private Context context;

        public NtAdapter(@LayoutRes int layoutResId, @Nullable List<BeanInsData.Newclassdata> data, Context context) {
            super(layoutResId, data);
            this.context=context;
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, final BeanInsData.Newclassdata item) {
            // Each entry's classname becomes its label and is the only item field used.
            viewHolder.setText(R.id.tv_type, item.getClassname());
            TextView type = viewHolder.getView(R.id.tv_type);
            type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every entry loads InstitutionFragment2 for this school, closes the news
                    // popup and highlights tab 2. The popup is still showing while its entries can
                    // be clicked, so nTypePop is non-null here.
                    fm = getFragmentManager();
                    ft = fm.beginTransaction();
                    ft.replace(R.id.nvp_institution,
                            InstitutionFragment2.newfragment(getIntent().getStringExtra("schoolid")));
                    ft.commit();
                    nTypePop.dismiss();
                    setTabPostiton(2);
                }
            });

        }
    }

}
