/*
 * Shows a horizontal row of information categories above a paged list of items for the selected
 * category, with pull-to-refresh and load-more. onCreate binds the views and calls inittab, which
 * fetches the categories, marks the first as chosen and hands its classid to loadDetail.
 * loadDetail fetches one page of items for a classid; the refresh, load-more and tab-click
 * handlers all set the shared page counter and then call it. The fields page, mClassid, mData and
 * mTab are shared by these handlers and the network callbacks. Each request carries a tag and is
 * cancelled by that tag before the same kind is sent again.
 */
package com.teltevan.ui.home;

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
import android.widget.LinearLayout;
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
import com.teltevan.api.HomeApi;
import com.teltevan.base.BaseActivity;
import com.teltevan.bean.home.BeanInforationList;
import com.teltevan.bean.home.BeanInformationTab;
import com.teltevan.netschool.R;
import com.teltevan.utils.Http;
import com.teltevan.utils.JsonUtils;
import com.teltevan.utils.ToastUtil;
import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.List;

import org.json.JSONObject;

public class InfoActivity extends BaseActivity {
	
	@BindView(R.id.textView1)
	TextView textView1;
	@BindView(R.id.rl_back)
	RelativeLayout rlBack;
	@BindView(R.id.rl_search)
	RelativeLayout rlSearch;
	@BindView(R.id.relayout)
	RelativeLayout relayout;
	@BindView(R.id.pst_information_tab)
	RecyclerView pstInformationTab;
	@BindView(R.id.rcv_list)
	RecyclerView rcvList;
	@BindView(R.id.refreshLayout)
	SmartRefreshLayout refreshLayout;
	
	
	/**
	 * Built from the page-1 response; its data list is the list MyAdapter displays, later pages
	 * are appended to it, and its page count limits load-more.
	 */
	BeanInforationList mData;
	BeanInformationTab mTab;
	
	/**
	 * Page number sent by the next list request; starts at 1, is reset by refresh and tab clicks,
	 * raised by load-more and rolled back when a later page fails.
	 */
	private int page = 1;
	
	private TabAdapter tabAdapter;
	private MyAdapter myAdapter;
	MyOkHttp infoHttp = Http.getOkhttp();
	MyOkHttp detailHttp = Http.getOkhttp();
	/**
	 * Classid of the chosen tab, so refresh and load-more reload the same category.
	 */
	private String mClassid;
	
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		
		setContentView(R.layout.activity_information);
		ButterKnife.bind(this);
		
		
		inittab();
		
		MaterialHeader water = new MaterialHeader(getApplicationContext());
		refreshLayout.setRefreshHeader(water);
		ClassicsFooter foot = new ClassicsFooter(getApplicationContext()).setSpinnerStyle(SpinnerStyle.Scale);
        refreshLayout.setRefreshFooter(foot);
        refreshLayout.setEnableHeaderTranslationContent(false);
        
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
            	// Back to page 1 so the success callback rebuilds the list and adapter instead of
            	// appending.
            	page = 1;
            	loadDetail(mClassid);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
            	// Load-more acts only once a first page has supplied a page count.
            	if(mData!=null&&mData.getPagecout()!=null){
            		// With a page count of "3": at page 2 the page becomes 3 and is fetched; at
            		// page 3 the spinner ends as failed and the end-of-list toast shows.
            		if(Integer.parseInt(mData.getPagecout())>page){
            			page++;
            			loadDetail(mClassid);
            		}else{
            			refreshlayout.finishLoadMore(false);
            			ToastUtil.showToast(getApplicationContext(), "我们也是有底线的！");
            		}
            	}
            }
        });
	}
	
	private void inittab(){
		Log.e("请求资讯滑动菜单", HomeApi.getInfoTab("9946"));
		// Drops any earlier tab request still pending under the same tag.
		infoHttp.cancel("info");
		infoHttp.get()
				.url(HomeApi.getInfoTab("9946"))
				.tag("info")
				.enqueue(new JsonResponseHandler() {
					
					@Override
					public void onSuccess(int statusCode, JSONObject response) {
						Log.e("tab栏", response.toString());
						
						mTab = JsonUtils.toBean(response.toString(),
								BeanInformationTab.class);
						
						LinearLayoutManager hmg = new LinearLayoutManager(getApplicationContext());
						hmg.setOrientation(LinearLayoutManager.HORIZONTAL);
						pstInformationTab.setLayoutManager(hmg);
						tabAdapter = new TabAdapter(R.layout.item_info_tab, mTab.getData(), getApplicationContext());
						pstInformationTab.setAdapter(tabAdapter);
						// With no categories nothing is chosen, no list is loaded and mClassid
						// stays unset.
						if(mTab.getData()!=null&&mTab.getData().size()>0){  
							mTab.getData().get(0).setChoose(true);
							loadDetail(mTab.getData().get(0).getClassid());
							mClassid = mTab.getData().get(0).getClassid();
						}
					}
					
					@Override
					public void onFailure(int statusCode, String error_msg) {
						ToastUtil.showToast(getApplicationContext(), R.string.result_error);
					}
				});
	}
	
	private void loadDetail(String classid){
		detailHttp.cancel("detail");
		// Captures the page this request asks for, so a callback rolls page back only if nothing
		// has changed it since.
		final int requestPage = page;
		Log.e("资讯列表",  HomeApi.getInfoList(classid, ""+ page));
		detailHttp.get()
				.url(HomeApi.getInfoList(classid, ""+ page))
				.tag("detail")
				.enqueue(new JsonResponseHandler() {
					
					@Override
					public void onSuccess(int statusCode, JSONObject response) {
						Log.e("内容列表", response.toString());
						BeanInforationList data = JsonUtils.toBean(response.toString(),
								BeanInforationList.class);
						// A response whose success field is not "true" is handled as a failure.
						if(data.getSuccess().equals("true")){
							// Page 1 replaces the data and creates a new adapter; any later page
							// is appended to the existing list.
							if(page ==1){
								refreshLayout.finishRefresh(true);
								mData = JsonUtils.toBean(response.toString(),
										BeanInforationList.class);
								rcvList.setVisibility(View.VISIBLE);
								rcvList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
								myAdapter = new MyAdapter(R.layout.item_information, mData.getData(), getApplicationContext());
								rcvList.setAdapter(myAdapter);
							}else{
								refreshLayout.finishLoadMore(true);
								// Adds the new page's items to the list MyAdapter already holds,
								// so one notifyDataSetChanged shows them.
								for(int i = 0 ;i < data.getData().size();i++){
									mData.getData().add(data.getData().get(i));
								}
								
								myAdapter.notifyDataSetChanged();
							}
						}else{
							// Both spinners are ended because this callback can follow either a
							// refresh or a load-more.
							refreshLayout.finishLoadMore(false);
							refreshLayout.finishRefresh(false);
							// Example: a page-3 request fails while page is still 3, so page
							// returns to 2 and the next load-more asks for 3 again; page 1 is
							// never decremented.
							if(page == requestPage && page > 1){
								page--;
							}
							rcvList.setVisibility(View.GONE);
						}
					}
					
					@Override
					public void onFailure(int statusCode, String error_msg) {
						refreshLayout.finishLoadMore(false);
            			refreshLayout.finishRefresh(false);
						// Same rollback as a rejected response, so a failed page can be requested
						// again.
						if(page == requestPage && page > 1){
							page--;
						}
						ToastUtil.showToast(getApplicationContext(), R.string.result_error);
					}
				});
	}

	/**
	 * Back closes the screen; search opens the search screen.
	 */
	@OnClick({R.id.rl_back, R.id.rl_search})
	public void onViewClicked(View view) {
		switch (view.getId()) {
		case R.id.rl_back:
			onBackPressed();
			break;
		case R.id.rl_search:
			startActivity(new Intent(getApplicationContext(), InfoSearchActivity.class));
			break;
		}
	}
	
	/**
	 * Draws each category tab; the chosen tab gets blue text and a visible v_bg view, the others
	 * black text and a hidden one.
	 */
	public class TabAdapter extends BaseQuickAdapter<BeanInformationTab.Info, BaseViewHolder> {
	    private Context context;
	    public TabAdapter(@LayoutRes int layoutResId, @Nullable List<BeanInformationTab.Info> data,Context context) {
	        super(layoutResId, data);
	        this.context = context;
	    }
	    @Override
	    protected void convert(final BaseViewHolder viewHolder,final BeanInformationTab.Info item) {
	    	
	    	if(item.isChoose()){
	    		viewHolder.setTextColor(R.id.tv_tab_name, getResources().getColor(com.lecloud.skin.R.color.blue));
	    		viewHolder.setVisible(R.id.v_bg, true);
	    	}else{
	    		viewHolder.setTextColor(R.id.tv_tab_name, getResources().getColor(R.color.black_text));
	    		viewHolder.setVisible(R.id.v_bg, false);
	    	}
	    	
	    	viewHolder.setText(R.id.tv_tab_name, item.getClassname());
	    	
	    	LinearLayout llParent = viewHolder.getView(R.id.ll_parent);
	    	llParent.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Clears every choose flag first so exactly one tab ends up chosen.
					for(int i = 0 ;i < mTab.getData().size();i++){
						mTab.getData().get(i).setChoose(false);
					}
					// Uses the holder's position at click time to find the clicked entry in mTab's
					// list.
					mTab.getData().get(viewHolder.getAdapterPosition()).setChoose(true);
					
					tabAdapter.notifyDataSetChanged();
					// a new tab starts its list from the first page
					page = 1;
					loadDetail(item.getClassid());
					// Later refresh and load-more calls reuse this classid.
					mClassid = item.getClassid();
				}
			});
	    }
	    
	}
	
	/**
	 * Draws each list item: a center-cropped image loaded with Glide, title, hit count followed by
	 * "浏览", comment count followed by "评论", date and intro.
	 */
	public class MyAdapter extends BaseQuickAdapter<BeanInforationList.Data, BaseViewHolder> {
	    private Context context;
	    public MyAdapter(@LayoutRes int layoutResId, @Nullable List<BeanInforationList.Data> data,Context context) {
	        super(layoutResId, data);
	        this.context = context;
	    }
	    @Override
	    protected void convert(final BaseViewHolder viewHolder,final BeanInforationList.Data item) {
				
	    	Glide.with(InfoActivity.this)
	    	.load(item.getDefaultpic())
	    	.centerCrop()
	    	.into((ImageView) viewHolder.getView(R.id.sd_item_information_img));
	    	
	    	viewHolder.setText(R.id.tv_item_information_tittle, item.getTitle())
	    	.setText(R.id.tv_item_information_browse, item.getHits()+"浏览")
	    	.setText(R.id.tv_item_information_comment, item.getCommentnum()+"评论")
	    	.setText(R.id.tv_item_information_day, item.getAdddate())
	    	.setText(R.id.tv_item_information_context, item.getIntro());
	    	
	    	
	    	LinearLayout llParent = viewHolder.getView(R.id.ll_parent);
	    	llParent.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					
					// Opens the detail screen for the clicked item, passing its infoid, channelid
					// and defaultpic as the "id", "channelid" and "pic" extras.
					Intent intent = new Intent(getApplicationContext(), InfoDelActivity.class);
					intent.putExtra("id", item.getInfoid());
					intent.putExtra("channelid", item.getChannelid());
					intent.putExtra("pic", item.getDefaultpic());
					startActivity(intent);
				}
			});
	    		
	    }
	    
	}

}
