/*
 * Searches information items by keyword. An editor action on the search field triggers a GET built
 * from the typed text, and the response is parsed into mData. Depending on whether the result is
 * empty, the list or the empty view is shown. PlAdapter and the item click listener both read rows
 * straight from the activity's mData field, so they always follow the latest parsed result.
 * Tapping a row opens InfoDelActivity with that item's infoid as the "id" extra.
 */
package com.teltevan.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.teltevan.api.HomeApi;
import com.teltevan.base.BaseActivity;
import com.teltevan.bean.home.BeanInforationList;
import com.teltevan.netschool.R;
import com.teltevan.utils.Http;
import com.teltevan.utils.JsonUtils;
import com.teltevan.utils.ToastUtil;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import org.json.JSONObject;

public class InfoSearchActivity extends BaseActivity {
    private ListView mListview;
    private TextView back;
    private EditText searchstr;
    /**
     * Replaced by every successful search; the adapter's count and rows and the click handler all
     * index into its infodata list.
     */
    private BeanInforationList mData;
    /**
     * Shown in place of the list when a search returns no items.
     */
    private LinearLayout empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_search);
        intView();
    }

    private void intView() {
        mListview = findViewById(R.id.pllv_information_pull);
        back = findViewById(R.id.back);
        searchstr = findViewById(R.id.et_ifo_searchstr);
        empty = findViewById(R.id.ll_empty);
        searchstr.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Runs when the action id is IME_NULL, as sent by an Enter key press, or the
                // search or done key. Other editor actions return false and get default handling.
                if (i == EditorInfo.IME_NULL || i == EditorInfo.IME_ACTION_SEARCH
                        || i == EditorInfo.IME_ACTION_DONE) {
                    getData();
                    return true;
                } else {
                    return false;
                }

            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // position indexes into the current mData list, and only the "id" extra is put on the
        // intent.
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Log.e("资讯点击", position + "");
                Intent intent = new Intent(getApplicationContext(), InfoDelActivity.class);
                intent.putExtra("id", mData.getInfodata().get(position).getInfoid());
                startActivity(intent);
            }
        });
    }

    /**
     * List adapter whose count and rows come from the activity's mData at call time, not from a
     * copy taken at construction.
     */
    public class PlAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public PlAdapter(Context context, BeanInforationList data) {
            mInflater = LayoutInflater.from(context);
        }


        @Override
        public int getCount() {
            // The count follows whatever mData holds when the ListView asks, so replacing mData
            // changes the row count.
            return mData.getInfodata().size();
        }

        @Override
        public Object getItem(int position) {
            return mData.getInfodata().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View contentview, ViewGroup parent) {
            ViewHolder holder;
            // A row view is inflated and its child views looked up once, then cached in a
            // ViewHolder stored as the view's tag for reuse.
            if (contentview == null) {
                holder = new ViewHolder();
                contentview = mInflater.inflate(R.layout.item_information, null);
                holder.mImg = contentview.findViewById(R.id.sd_item_information_img);
                holder.mTittle = contentview.findViewById(R.id.tv_item_information_tittle);
                holder.mBrowse = contentview.findViewById(R.id.tv_item_information_browse);
                holder.mComment = contentview.findViewById(R.id.tv_item_information_comment);
                holder.mContext = contentview.findViewById(R.id.tv_item_information_context);
                contentview.setTag(holder);
            } else {
                holder = (ViewHolder) contentview.getTag();
            }
            // Every field is set again on each call, because a recycled view still shows the
            // previous row's image and text.
            Glide.with(InfoSearchActivity.this).load(mData.getInfodata().get(position).getDefaultpic()).into(holder.mImg);
            holder.mTittle.setText(mData.getInfodata().get(position).getTitle());
            holder.mBrowse.setText(mData.getInfodata().get(position).getHits() + "浏览");
            // Counts are shown as the raw value followed by a fixed suffix, with no number
            // formatting.
            holder.mComment.setText(mData.getInfodata().get(position).getCommentnum() + "评论");
            holder.mContext.setText(mData.getInfodata().get(position).getIntro());
            return contentview;
        }
    }

    /**
     * Caches one row's child views so recycled rows skip the findViewById lookups.
     */
    static class ViewHolder {
        private ImageView mImg;
        private TextView mTittle;
        private TextView mContext;
        private TextView mComment;
        private TextView mBrowse;
    }

    /**
     * The query is the field's text as typed, so an empty field still sends a request.
     */
    private void getData() {
        String url = HomeApi.getInfoSearch(searchstr.getText().toString());
        Log.e("资讯搜索接口", url);
        // Requests are untagged and never cancelled, so overlapping searches each overwrite mData
        // in the order their responses arrive.
        Http.getOkhttp().get().url(url).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.e("搜索结果", response.toString());

                mData = JsonUtils.toBean(response.toString(), BeanInforationList.class);
                // Zero items hide the list and show the empty view; any other count does the
                // reverse and attaches a fresh adapter.
                if (mData.getInfodata().size() == 0) {
                    empty.setVisibility(View.VISIBLE);
                    mListview.setVisibility(View.GONE);
                } else {
                    empty.setVisibility(View.GONE);
                    mListview.setVisibility(View.VISIBLE);
                    // A new adapter is attached for every non-empty result, so the list starts
                    // again from the top.
                    myAdapter = new PlAdapter(getApplicationContext(), mData);
                    mListview.setAdapter(myAdapter);
                    myAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                ToastUtil.showToast(getApplicationContext(), R.string.result_error);
            }
        });
    }

    /**
     * Holds the adapter from the latest non-empty search; an empty result leaves it attached to
     * the hidden list.
     */
    private PlAdapter myAdapter;
}
