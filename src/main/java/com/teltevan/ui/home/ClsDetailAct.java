/*
 * Shows the detail screen for one class: onCreate binds the views and asynchronously fetches the
 * detail for the intent's "id" and the stored "userid". Only when that response's result is "true"
 * does it fill the header, decide whether the join button shows, and build the four-page pager.
 * Tapping a tab row calls switchTab with that row's index, which moves the pager and recolors the
 * tabs. Tapping join, once isLogin() passes, posts a cart request and routes to the cart screen,
 * the pay screen or a toast, depending on the returned ids. mData is written by the detail
 * callback and handed to the first page.
 */
package com.teltevan.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.teltevan.api.BaseApi;
import com.teltevan.api.HomeApi;
import com.teltevan.base.BaseActivity;
import com.teltevan.bean.home.BeanClsDetail;
import com.teltevan.bean.home.BeanCourseApply;
import com.teltevan.netschool.R;
import com.teltevan.ui.course.CoursePayActivity;
import com.teltevan.ui.course.CourseShoppingcar;
import com.teltevan.utils.Http;
import com.teltevan.utils.JsonUtils;
import com.teltevan.utils.NoScrollViewPager;
import com.teltevan.utils.SharedPreferencesUtils;
import com.teltevan.utils.ToastUtil;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

// 班级详细
public class ClsDetailAct extends BaseActivity {

    @BindView(R.id.v)
    View v;
    @BindView(R.id.iv_pic)
    ImageView ivPic;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_peo_num)
    TextView tvPeoNum;
    @BindView(R.id.tv_pf_sum)
    TextView tvPfSum;
    @BindView(R.id.tv_tab0)
    TextView tvTab0;
    @BindView(R.id.v_tab0)
    View vTab0;
    @BindView(R.id.ll_tab0)
    LinearLayout llTab0;
    @BindView(R.id.tv_tab1)
    TextView tvTab1;
    @BindView(R.id.v_tab1)
    View vTab1;
    @BindView(R.id.ll_tab1)
    LinearLayout llTab1;
    @BindView(R.id.tv_tab2)
    TextView tvTab2;
    @BindView(R.id.v_tab2)
    View vTab2;
    @BindView(R.id.ll_tab2)
    LinearLayout llTab2;
    @BindView(R.id.tv_tab3)
    TextView tvTab3;
    @BindView(R.id.v_tab3)
    View vTab3;
    @BindView(R.id.ll_tab3)
    LinearLayout llTab3;
    @BindView(R.id.nxv_page)
    NoScrollViewPager nxvPage;
    @BindView(R.id.tv_join)
    TextView tvJoin;

    /**
     * Parsed detail response; it stays null until the detail request succeeds, and initFragment
     * reads it, so pages can only be built after that callback.
     */
    private BeanClsDetail mData;

    /**
     * One fragment per tab; the first page receives the whole parsed detail, and the other three
     * receive only the intent's "id".
     */
    private Clsfg0 thFg0;
    private Clsfg1 thFg1;
    private Clsfg2 thFg2;
    private Clsfg3 thFg3;

    /**
     * Assigned only in initFragment, so the pager has no adapter and no pages until a detail
     * response arrives with result "true".
     */
    MyFrageStatePagerAdapter myFragmentPagerAdapter;
    private List<Fragment> fragmentList;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_cls_detail);
        ButterKnife.bind(this);
        laodDetail();
    }

    /**
     * The URL combines the intent's "id" with the "userid" preference, which falls back to an
     * empty string when unset; the same URL is built twice, once for the log and once for the
     * request.
     */
    private void laodDetail() {
        Log.e("详情", HomeApi.getcosdetail(getIntent().getStringExtra("id"), SharedPreferencesUtils.getParam(getApplicationContext(),
                "userid", "").toString()));
        Http.getOkhttp().get()
                .url(HomeApi.getcosdetail(getIntent().getStringExtra("id"), SharedPreferencesUtils.getParam(getApplicationContext(),
                        "userid", "").toString()))
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int i, JSONObject jsonObject) {
                        Log.e("班级详情", jsonObject.toString());
                        // The JSON object is turned back into text and mapped onto BeanClsDetail,
                        // replacing any earlier mData.
                        mData = JsonUtils.toBean(jsonObject.toString(), BeanClsDetail.class);

                        // For any result other than "true" the header stays empty and the pager
                        // gets no pages; no message is shown for that case.
                        if (mData.getResult().equals("true")) {

                            tvTitle.setText(mData.getTitle());
                            Glide.with(getApplicationContext()).load(mData.getPhotourl()).centerCrop().thumbnail(0.1f).into(ivPic);
                            tvPeoNum.setText("累计报名" + mData.getStudentcount() + "人");
                            tvPfSum.setText(mData.getPjpoint());

                            // The course count in the second tab label comes from the launching
                            // intent's "coursenum" extra, not from the response.
                            tvTab1.setText("课程（" + getIntent().getStringExtra("coursenum") + "）");

                            // Join shows only when the intent carries a non-empty "price" and the
                            // response reports not bought; e.g. price "99" with buystatus false
                            // gives VISIBLE, while an empty or missing price gives GONE whatever
                            // buystatus says.
                            if (TextUtils.isEmpty(getIntent().getStringExtra("price"))) {
                                tvJoin.setVisibility(View.GONE);
                            } else {
                                if (mData.isBuystatus()) {
                                    tvJoin.setVisibility(View.GONE);
                                } else {
                                    tvJoin.setVisibility(View.VISIBLE);
                                }
                            }

                            // Must run after mData is assigned, because the first page is created
                            // from it.
                            initFragment();
                        }
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        ToastUtil.showToast(getApplicationContext(), R.string.result_error);
                    }
                });
    }

    /**
     * Each page's position in the list is the index that switchTab and the tab rows use, so adding
     * or reordering pages means keeping ll_tab0 to ll_tab3 mapped to the same positions.
     */
    private void initFragment() {
        fragmentList = new ArrayList<Fragment>();
        thFg0 = Clsfg0.newfragment(mData);
        thFg1 = Clsfg1.newfragment(getIntent().getStringExtra("id"));
        thFg2 = Clsfg2.newfragment(getIntent().getStringExtra("id"));
        thFg3 = Clsfg3.newfragment(getIntent().getStringExtra("id"));

        fragmentList.add(thFg0);
        fragmentList.add(thFg1);
        fragmentList.add(thFg2);
        fragmentList.add(thFg3);

        myFragmentPagerAdapter = new MyFrageStatePagerAdapter(getSupportFragmentManager(), fragmentList);
        nxvPage.setAdapter(myFragmentPagerAdapter);
        nxvPage.setScanScroll(false);
        // With four pages, a limit of 3 keeps every page attached whichever one is current, so
        // switching tabs never recreates a page.
        nxvPage.setOffscreenPageLimit(3);
    }


    /**
     * Serves pages straight from the list passed in; FragmentPagerAdapter asks getItem only for
     * positions that have no attached fragment yet.
     */
    public class MyFrageStatePagerAdapter extends FragmentPagerAdapter {
        List<Fragment> list;

        public MyFrageStatePagerAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            // pages are kept, never destroyed
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

    }

    /**
     * Back and join are handled here too; the four tab rows map to indices 0 to 3, and join does
     * nothing unless isLogin() returns true.
     */
    @OnClick({R.id.iv_back, R.id.ll_tab0, R.id.ll_tab1, R.id.ll_tab2, R.id.ll_tab3, R.id.tv_join})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.ll_tab0:
                switchTab(0);
                break;
            case R.id.ll_tab1:
                switchTab(1);
                break;
            case R.id.ll_tab2:
                switchTab(2);
                break;
            case R.id.ll_tab3:
                switchTab(3);
                break;
            case R.id.tv_join:
                if (isLogin()) {
                    getshopcar();

                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts to BaseApi.url with parameters built from the intent's "id", the fixed type "6", and
     * the stored user id, user name and token, each an empty string when unset.
     */
    private void getshopcar() {
        String type = "6";
        Map<String, String> params = HomeApi.getShoping(getIntent().getStringExtra("id"), type,
                SharedPreferencesUtils.getParam(getApplicationContext(), "userid", "").toString(),
                SharedPreferencesUtils.getParam(getApplicationContext(), "username", "").toString(),
                SharedPreferencesUtils.getParam(getApplicationContext(), "apptoken", "").toString());
        Http.getOkhttp().post()
                .url(BaseApi.url)
                .params(params)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int i, JSONObject jsonObject) {
                        Log.e("课程详情", jsonObject.toString());
                        BeanCourseApply response = JsonUtils.toBean(jsonObject.toString(), BeanCourseApply.class);
                        // PeriodID "0" opens the cart screen, and PeriodID "-1" with an order id
                        // other than "-1" opens the pay screen; both receive the parsed response
                        // under "beancourseapply". Any other pair, such as "-1" with order "-1",
                        // only shows a toast.
                        if (response.getPeriodID().equals("0")) {
                            Intent intent = new Intent(getApplicationContext(), CourseShoppingcar.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("beancourseapply", response);
                            intent.putExtras(bundle);
                            startActivity(intent);

                        } else if (response.getPeriodID().equals("-1") & !response.getOrderid().equals("-1")) {
                            Intent intent = new Intent(getApplicationContext(), CoursePayActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("beancourseapply", response);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            ToastUtil.showToast(getApplicationContext(), "已购买，请点击课程观看");
                        }
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        ToastUtil.showToast(getApplicationContext(), R.string.result_error);
                    }
                });

    }

    /**
     * Called only from onViewClicked with 0 to 3; all four labels and underline views are first
     * reset to gray, so exactly the chosen tab ends up highlighted.
     */
    private void switchTab(int i) {
        tvTab0.setTextColor(getResources().getColor(R.color.gray0_tx));
        tvTab1.setTextColor(getResources().getColor(R.color.gray0_tx));
        tvTab2.setTextColor(getResources().getColor(R.color.gray0_tx));
        tvTab3.setTextColor(getResources().getColor(R.color.gray0_tx));

        vTab0.setBackgroundColor(getResources().getColor(R.color.gray0_background));
        vTab1.setBackgroundColor(getResources().getColor(R.color.gray0_background));
        vTab2.setBackgroundColor(getResources().getColor(R.color.gray0_background));
        vTab3.setBackgroundColor(getResources().getColor(R.color.gray0_background));

        // The pager moves before the highlight is set; the case below then colors both the label
        // and the underline of the chosen tab.
        nxvPage.setCurrentItem(i);
        switch (i) {
            case 0:
                tvTab0.setTextColor(getResources().getColor(R.color.blue1_textcolor));
                vTab0.setBackgroundColor(getResources().getColor(R.color.blue1_textcolor));
                break;
            case 1:
                tvTab1.setTextColor(getResources().getColor(R.color.blue1_textcolor));
                vTab1.setBackgroundColor(getResources().getColor(R.color.blue1_textcolor));
                break;
            case 2:
                tvTab2.setTextColor(getResources().getColor(R.color.blue1_textcolor));
                vTab2.setBackgroundColor(getResources().getColor(R.color.blue1_textcolor));
                break;
            case 3:
                tvTab3.setTextColor(getResources().getColor(R.color.blue1_textcolor));
                vTab3.setBackgroundColor(getResources().getColor(R.color.blue1_textcolor));
                break;
        }
    }
}
