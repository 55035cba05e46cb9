/*
 * Shows the signed-in user's favourites in one of three tabs, chosen by ctype, with
 * pull-to-refresh and paged load-more. onCreate sets up the refresh layout and runs the first
 * loadFav, and each tab click resets page to 1 and loads again. loadFav fetches one page: page 1
 * replaces mData and builds a new FavAdapter, and later pages append to mData's list in place.
 * FavAdapter binds each row by reading the activity's current ctype. Its cancel buttons call
 * Cancel, which posts a removal and, on a success reply, drops the item from mData's list and
 * refreshes the adapter.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.teltevan.api.BaseApi;
import com.teltevan.api.HomeApi;
import com.teltevan.api.MineApi;
import com.teltevan.base.BaseActivity;
import com.teltevan.bean.home.BeanFaverite;
import com.teltevan.netschool.R;
import com.teltevan.ui.course.CourseAc;
import com.teltevan.ui.home.InfoDelActivity;
import com.teltevan.ui.test.TestPaperDetailActivity;
import com.teltevan.utils.Http;
import com.teltevan.utils.JsonUtils;
import com.teltevan.utils.SharedPreferencesUtils;
import com.teltevan.utils.ToastUtil;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 类描述：收藏
 */
public class FavoriteActivity extends BaseActivity {


    @BindView(R.id.tv_fev_subject)
    TextView mSubject;
    @BindView(R.id.tv_fev_article)
    TextView mArticle;
    @BindView(R.id.tv_fev_sj)
    TextView mSj;
    @BindView(R.id.tv_fev_subject_v)
    View mSbv;
    @BindView(R.id.tv_fev_article_v)
    View mArtv;
    @BindView(R.id.tv_fev_sj_v)
    View mSjv;
    @BindView(R.id.pl_fev_listview)
    RecyclerView rcvList;
    private FavAdapter favAdapter;
    /**
     * Tab code sent to the server and read by FavAdapter. The tab clicks set "10", "20" or "40",
     * and "10" is the tab shown first.
     */
    private String ctype = "10";
    /**
     * Page to fetch, counting from 1. Refresh and tab switches reset it to 1, and load-more raises
     * it only when the last reply's page count is larger.
     */
    private int page = 1;
    /**
     * Combined result for the current tab. Its data list backs favAdapter and grows as pages are
     * appended. It stays null until the first successful page-1 reply.
     */
    BeanFaverite mData;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.zx_fanhui)
    ImageView zxFanhui;
    @BindView(R.id.textView1)
    TextView textView1;
    @BindView(R.id.relayout)
    RelativeLayout relayout;
    @BindView(R.id.rl_fev_subject)
    RelativeLayout rlFevSubject;
    @BindView(R.id.rl_fev_article)
    RelativeLayout rlFevArticle;
    @BindView(R.id.rl_fev_sj)
    RelativeLayout rlFevSj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fav);
        ButterKnife.bind(this);


        MaterialHeader water = new MaterialHeader(getApplicationContext());
        refreshLayout.setRefreshHeader(water);
        refreshLayout.setRefreshFooter(new ClassicsFooter(getApplicationContext()).setSpinnerStyle(SpinnerStyle.Scale));
        // Keeps the list content in place while the material header is pulled down.
        refreshLayout.setEnableHeaderTranslationContent(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh always starts again from the first page, so its reply takes the
                // replace branch in loadFav.
                page = 1;
                loadFav();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Paging needs an earlier reply that carries a page count. Without one, the footer
                // is closed as failed.
                if (mData != null && mData.getPagecount() != null) {
                    // pagecount is a numeric string. With "3" and page 2, page 3 is fetched. With
                    // page 3, loading stops and the end-of-list toast is shown.
                    if (Integer.parseInt(mData.getPagecount()) > page) {
                        page += 1;
                        loadFav();
                    } else {
                        refreshLayout.finishLoadMore(false);
                        ToastUtil.showToast(getApplicationContext(), "我们也是有底线的！");
                    }
                } else {
                    refreshLayout.finishLoadMore(false);
                }


            }
        });

        // Loads the first page of the default tab.
        loadFav();
    }

    private void loadFav() {
        // Records the tab at request time, so a reply that arrives after the user switched tabs
        // can be recognised.
        final String requestType = ctype;
        // Token, user id and user name come from shared preferences, or empty strings if they are
        // absent. The page number is sent as a decimal string.
        Http.getOkhttp().get().url(MineApi.getFaverite(SharedPreferencesUtils.getParam(getApplicationContext(), "apptoken", "").toString(),
                ctype, SharedPreferencesUtils.getParam(getApplicationContext(), "userid", "").toString(), SharedPreferencesUtils.getParam(getApplicationContext(), "username", "").toString(), page + "")).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.e("收藏", response.toString());
                // A reply for a tab that is no longer selected is dropped, so it cannot replace or
                // extend the new tab's list.
                if (!requestType.equals(ctype)) {
                    refreshLayout.finishLoadMore(false);
                    return;
                }
                BeanFaverite data = JsonUtils.toBean(response.toString(), BeanFaverite.class);
                // Either spelling of the success flag is accepted.
                if (data.getSuccess().equals("true") | data.getSuccess().equals("True")) {
                    // Page 1 replaces everything: a new layout manager and adapter are installed
                    // over the freshly parsed list.
                    if (page == 1) {

                        refreshLayout.finishRefresh(true);
                        mData = JsonUtils.toBean(response.toString(), BeanFaverite.class);
                        rcvList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                        favAdapter = new FavAdapter(R.layout.item_fav, mData.getData(), getApplicationContext());
                        rcvList.setAdapter(favAdapter);
                    } else {
                        refreshLayout.finishLoadMore(true);
                        // Later pages are appended to the list the adapter already holds, so one
                        // notifyDataSetChanged covers them. mData is non-null here because
                        // load-more only raises page after a reply has set it.
                        for (int i = 0; i < data.getData().size(); i++) {
                            mData.getData().add(data.getData().get(i));

                        }
                        favAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Closes both the refresh and the load-more indicator, whichever one started
                    // this request.
                    refreshLayout.finishLoadMore(false).finishRefresh(false);
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                // On a transport failure, both indicators are closed and a generic error toast is
                // shown.
                refreshLayout.finishLoadMore(false).finishRefresh(false);
                ToastUtil.showToast(getApplicationContext(), R.string.result_error);

            }
        });
    }


    /**
     * Binds favourite rows with one layout whose sections are shown or hidden according to the
     * current tab. The context passed in is stored, but binding uses the activity for image
     * loading and intents.
     */
    public class FavAdapter extends BaseQuickAdapter<BeanFaverite.Context, BaseViewHolder> {
        private Context context;

        public FavAdapter(@LayoutRes int layoutResId, @Nullable List<BeanFaverite.Context> data, Context context) {
            super(layoutResId, data);
            this.context = context;
        }

        @Override
        protected void convert(final BaseViewHolder viewHolder, final BeanFaverite.Context item) {

            // Tapping this top section opens the item's detail screen. Its listener is replaced on
            // every bind, so a recycled row opens the item it now shows.
            RelativeLayout rlParent = viewHolder.getView(R.id.rl_fav_top);


            // Tab "40" uses the lower section of the layout. Every other tab uses the top section
            // with a picture and a caption.
            if (!ctype.equals("40")) {
                viewHolder.setVisible(R.id.rl_fav_top, true);
                viewHolder.setVisible(R.id.tv_fav_type, true);
                viewHolder.setVisible(R.id.ll_fav_below, false);
                // Tab "10" rows show a photo, a name and a price, with a placeholder image if the
                // photo fails to load.
                if (ctype.equals("10")) {
                    Glide.with(FavoriteActivity.this).load(item.getPhotourl()).error(R.mipmap.icon_nopic).crossFade().into((ImageView) viewHolder.getView(R.id.sd_fav_pic));
                    viewHolder.setText(R.id.tv_fav_context, item.getName());
                    viewHolder.setVisible(R.id.tv_fav_type, true);
                    // A member price of "0.00" or "0.0000" shows the free label. Any other string,
                    // such as "12.50", is shown after a yuan sign.
                    if (item.getPrice_member().equals("0.00") | item.getPrice_member().equals("0.0000")) {
                        viewHolder.setText(R.id.tv_fav_type, "免费");
                    } else {
                        viewHolder.setText(R.id.tv_fav_type, "￥" + item.getPrice_member());

                    }
                    TextView mbtn = viewHolder.getView(R.id.tv_fav_btn);
                    mbtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The removal type follows teachway: "1" gives "11", "0" gives "12",
                            // and anything else gives "13".
                            String type;
                            if (item.getTeachway().equals("1")) {
                                type = "11";
                            } else if (item.getTeachway().equals("0")) {
                                type = "12";
                            } else {
                                type = "13";
                            }

                            // The position is read when the button is tapped, not when the row is
                            // bound, so it reflects the row's place after earlier removals.
                            Cancel(item.getCourseid(), type, viewHolder.getAdapterPosition());

                        }
                    });
                    // Opens the course screen with the course id, json id, name and photo as
                    // extras.
                    rlParent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getApplicationContext(), CourseAc.class);
                            intent.putExtra("id", item.getCourseid());
                            intent.putExtra("jsonid", item.getJsonid());
                            intent.putExtra("title", item.getName());
                            intent.putExtra("pic", item.getPhotourl());
                            startActivity(intent);

                        }
                    });
                } else {
                    // Any other tab that is not "40", such as "20", shows the default picture and
                    // the title with the price label hidden. It cancels with type "20" and opens
                    // the info detail screen.
                    Glide.with(FavoriteActivity.this).load(item.getDefaultpic()).into((ImageView) viewHolder.getView(R.id.sd_fav_pic));
                    viewHolder.setText(R.id.tv_fav_context, item.getTitle());
                    viewHolder.setVisible(R.id.tv_fav_type, false);
                    final TextView mbtn = viewHolder.getView(R.id.tv_fav_btn);
                    mbtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Cancel(item.getInfoid(), "20", viewHolder.getAdapterPosition());
                        }
                    });
                    rlParent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getApplicationContext(), InfoDelActivity.class);
                            intent.putExtra("id", item.getInfoid());
                            intent.putExtra("channelid", item.getChannelid());
                            intent.putExtra("pic", item.getDefaultpic());
                            startActivity(intent);

                        }
                    });


                }
            } else {
                // Paper rows hide the top section and show the title with a fixed paper-type
                // label. Cancelling sends the item's id with type "40".
                viewHolder.setVisible(R.id.rl_fav_top, false);
                viewHolder.setVisible(R.id.tv_fav_type, false);
                viewHolder.setVisible(R.id.ll_fav_below, true);
                viewHolder.setText(R.id.tv_fav_tittle, item.getTitle());
                viewHolder.setText(R.id.tv_fav_sjtype, "模拟考卷");
                TextView mbtn1 = viewHolder.getView(R.id.tv_fav_btn1);
                mbtn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Cancel(item.getId(), "40", viewHolder.getAdapterPosition());


                    }
                });
                rlParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The paper detail screen is started with no extras.
                        startActivity(new Intent(getApplicationContext(), TestPaperDetailActivity.class));

                    }
                });


            }


        }
    }

    /**
     * Asks the server to drop one favourite. On success it removes the item that was at index i when
     * called from the shown list, so i must be the row's current adapter position.
     */
    private void Cancel(String id, String ctype, final int i) {
        // The parameters combine the removal type, the stored credentials (empty strings if
        // absent), a fixed "0" argument and the item id.
        Map<String, String> param = HomeApi.referFav(ctype, SharedPreferencesUtils.getParam(getApplicationContext(), "apptoken", "").toString(),
                SharedPreferencesUtils.getParam(getApplicationContext(), "userid", "").toString(),
                SharedPreferencesUtils.getParam(getApplicationContext(), "username", "").toString(),
                "0", id);
        // The item is looked up now, while i still matches the list, and later removed as an
        // object. Rows removed between the tap and the reply therefore do not change which entry
        // is removed.
        final BeanFaverite.Context target = mData.getData().get(i);
        Http.getOkhttp().post().url(BaseApi.url).params(param).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.e("取消收藏", response.toString());
                // Success is judged by the reply text containing a fixed confirmation phrase, not
                // by a status field. Otherwise a failure toast is shown and the list is left
                // unchanged.
                if (response.toString().contains("取消收藏成功")) {
                    mData.getData().remove(target);
                    favAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast(getApplicationContext(), "取消失败");
                }

            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                ToastUtil.showToast(getApplicationContext(), R.string.result_error);
            }
        });


    }

    /**
     * Handles the back button and the three tab headers. Each tab case sets ctype, resets page,
     * highlights its own label and underline while dimming the other two, then loads page 1.
     */
    @OnClick({R.id.rl_back, R.id.rl_fev_subject, R.id.rl_fev_article, R.id.rl_fev_sj})

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                onBackPressed();
                break;
            case R.id.rl_fev_subject:
                // The old tab's rows stay on screen until the page-1 reply rebuilds the adapter.
                ctype = "10";
                page = 1;
                mSubject.setTextColor(getResources().getColor(R.color.blue1_bg));
                mArticle.setTextColor(getResources().getColor(com.lecloud.skin.R.color.black));
                mSj.setTextColor(getResources().getColor(com.lecloud.skin.R.color.black));
                mSbv.setVisibility(View.VISIBLE);
                mArtv.setVisibility(View.INVISIBLE);
                mSjv.setVisibility(View.INVISIBLE);
                loadFav();
                break;
            case R.id.rl_fev_article:
                // "20" is bound by the adapter's branch for tabs other than "10".
                ctype = "20";
                page = 1;
                mSubject.setTextColor(getResources().getColor(com.lecloud.skin.R.color.black));
                mArticle.setTextColor(getResources().getColor(R.color.blue1_bg));
                mSj.setTextColor(getResources().getColor(com.lecloud.skin.R.color.black));
                mSbv.setVisibility(View.INVISIBLE);
                mArtv.setVisibility(View.VISIBLE);
                mSjv.setVisibility(View.INVISIBLE);
                loadFav();
                break;
            case R.id.rl_fev_sj:
                // "40" switches the rows to the lower section of the layout.
                ctype = "40";
                page = 1;
                mSubject.setTextColor(getResources().getColor(com.lecloud.skin.R.color.black));
                mArticle.setTextColor(getResources().getColor(com.lecloud.skin.R.color.black));
                mSj.setTextColor(getResources().getColor(R.color.blue1_bg));
                mSbv.setVisibility(View.INVISIBLE);
                mArtv.setVisibility(View.INVISIBLE);
                mSjv.setVisibility(View.VISIBLE);
                loadFav();
                break;
        }
    }
}
