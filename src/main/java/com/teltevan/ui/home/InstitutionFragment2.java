/*
 * Shows a school's information items as a pull-to-refresh, page-by-page list inside a fragment.
 * newfragment stores the school id in the arguments, and loadNews reads it back for every request.
 * onCreateView binds the views, loads page 1 and sets the refresh and load-more listeners, and
 * both listeners change the shared page counter before calling loadNews. On page 1, loadNews
 * replaces mData and the adapter. On later pages it appends to mData's list and redraws, and when
 * a request fails or is unsuccessful, page steps back so the next try asks for the same page
 * again.
 */
package com.teltevan.ui.home;

import android.app.Fragment;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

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
import com.teltevan.api.HomeApi;
import com.teltevan.bean.home.BeanInforationList;
import com.teltevan.netschool.R;
import com.teltevan.utils.Http;
import com.teltevan.utils.JsonUtils;
import com.teltevan.utils.ToastUtil;
import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.List;

import org.json.JSONObject;

public class InstitutionFragment2 extends Fragment {
    @BindView(R.id.plv_information_list)
    RecyclerView rcvList;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    Unbinder unbinder;
    private View mView;
    private MyAdapter myAdapter;
    /**
     * Page last requested. Load-more raises it before the request, and a failure lowers it again,
     * so it ends up naming the last page that loaded.
     */
    private int page = 1;
    MyOkHttp newsHttp = Http.getOkhttp();
    /**
     * Holds every row shown. Page 1's response sets it and later pages are appended to its data
     * list. It is null until the first success, and load-more checks for that.
     */
    BeanInforationList mData;

    /**
     * Puts schoolid into the arguments. loadNews reads it back with getString, which works because
     * the value stored is a String.
     */
    public static InstitutionFragment2 newfragment(String schoolid) {
        InstitutionFragment2 fgTab2 = new InstitutionFragment2();
        Bundle bundle = new Bundle();
        bundle.putSerializable("schoolid", schoolid);
        fgTab2.setArguments(bundle);
        return fgTab2;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in mView and reused when the fragment's view is created again.
        // ButterKnife is still bound each time, because onDestroyView unbinds.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_institution2, null);
        }
        unbinder = ButterKnife.bind(InstitutionFragment2.this, mView);
        // Each new view starts over at the first page, so page 1's success builds a fresh adapter.
        page = 1;
        loadNews();
        //刷新圈
        MaterialHeader water = new MaterialHeader(getActivity());
        refreshLayout.setRefreshHeader(water);

        //刷新样式
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));

        // Keeps the list in place while the refresh header is pulled down, instead of moving it
        // with the header.
        refreshLayout.setEnableHeaderTranslationContent (false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh restarts at page 1, and the page-1 success path then replaces
                // mData and the adapter.
                page = 1;
                loadNews();
            }
        });


        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Asks for the next page only once the first page has loaded with a page count.
                // Example: with pagecout "3" and page 2, page becomes 3 and a load starts; with
                // page 3 the footer closes and a toast is shown.
                if(mData!=null && mData.getPagecout()!=null){
                    if (Integer.parseInt(mData.getPagecout()) > page) {
                        page += 1;
                        loadNews();
                    } else {
                        refreshLayout.finishLoadMore(false);
                        ToastUtil.showToast(getActivity(), "我们也是有底线的！");
                    }
                } else {
                    // There is no data or no page count yet, so the footer is just closed as
                    // failed.
                    refreshLayout.finishLoadMore(false);
                }
            }
        });

        return mView;
    }

    private void loadNews() {
        // GET request whose url combines the school id from the arguments with the current page as
        // a string; the reply arrives on the handler below.
        newsHttp.get()
                .url(HomeApi.getInsInfolist(getArguments().getString("schoolid"),""+page))
                .enqueue(new JsonResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        // ButterKnife sets the bound views to null on unbind, so a reply that
                        // comes after onDestroyView is dropped here.
                        if (refreshLayout == null || rcvList == null) {
                            return;
                        }
                        Log.e("新闻",response.toString());
                        BeanInforationList data = JsonUtils.toBean(response.toString(),BeanInforationList.class);
                        // Only the exact string "true" counts as success; any other value takes
                        // the else branch.
                        if(data.getSuccess().equals("true")){

                        if(page==1){
                            refreshLayout.finishRefresh(true);
                            // Parses the response again into a separate object kept as mData, and
                            // its data list is handed to a new adapter. The layout manager and
                            // adapter are rebuilt on every page-1 load.
                            mData = JsonUtils.toBean(response.toString(),BeanInforationList.class);
                            rcvList.setLayoutManager(new LinearLayoutManager(getActivity()));
                            myAdapter = new MyAdapter(R.layout.item_information, mData.getData(), getActivity());
                            rcvList.setNestedScrollingEnabled(false);
                            rcvList.setAdapter(myAdapter);
                        }else{
                            refreshLayout.finishLoadMore(true);
                            // Appends into mData's list, the one given to the adapter, so
                            // notifyDataSetChanged shows the new rows after the old ones.
                            for (int i = 0; i < data.getData().size(); i++) {
                                mData.getData().add(data.getData().get(i));
                            }
                            myAdapter.notifyDataSetChanged();
                        }
                        }else{
                            // Steps page back so the next load-more asks for the same page. For
                            // example, a failed page 3 leaves page at 2, while page 1 stays 1.
                            if (page > 1) {
                                page -= 1;
                            }
                            // Both header and footer are closed because either a refresh or a
                            // load-more may be running.
                            refreshLayout.finishLoadMore(false);
                            refreshLayout.finishRefresh(false);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // page is restored before the view check, so the counter stays right even
                        // when the view is gone.
                        if (page > 1) {
                            page -= 1;
                        }
                        if (refreshLayout == null) {
                            return;
                        }
                        refreshLayout.finishLoadMore(false);
                        refreshLayout.finishRefresh(false);
                        ToastUtil.showToast(getActivity(), R.string.result_error);
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views, which the null checks in the response handlers rely on.
        unbinder.unbind();
    }


    /**
     * Binds one item per row (image, title, hit and comment counts, a short date and the intro)
     * and opens the detail screen on tap.
     */
    public class MyAdapter extends BaseQuickAdapter<BeanInforationList.Data, BaseViewHolder> {
        private Context context;

        public MyAdapter(@LayoutRes int layoutResId, @Nullable List<BeanInforationList.Data> data, Context context) {
            super(layoutResId, data);
            this.context = context;
        }

        @Override
        protected void convert(final BaseViewHolder viewHolder, final BeanInforationList.Data item) {
            // Glide.with(fragment) ties the image load to this fragment's lifecycle; centerCrop
            // fills the image view.
            Glide.with(InstitutionFragment2.this).load(item.getDefaultpic()).centerCrop().into(
                    (ImageView) viewHolder.getView(R.id.sd_item_information_img));
            viewHolder.setText(R.id.tv_item_information_tittle,item.getTitle());
            viewHolder.setText(R.id.tv_item_information_browse,item.getHits()+"浏览");
            viewHolder.setText(R.id.tv_item_information_comment,item.getCommentnum()+"评论");
            // Takes characters 5–6 and 8–9 of adddate, so a value shaped yyyy-MM-dd... is shown as
            // MM/dd.
            viewHolder.setText(R.id.tv_item_information_day,item.getAdddate().substring(5,7)+"/"+item.getAdddate().substring(8,10));
            viewHolder.setText(R.id.tv_item_information_context,item.getIntro());
            LinearLayout llParent = viewHolder.getView(R.id.ll_parent);
            // The listener is set on every bind so it carries the item now in this row, since rows
            // are recycled.
            llParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens InfoDelActivity with the item's id and channel id as extras.
                    Intent intent = new Intent(getActivity(), InfoDelActivity.class);
                    intent.putExtra("id", item.getInfoid());
                    intent.putExtra("channelid", item.getChannelid());
                    startActivity(intent);
                }
            });

        }
    }
}
