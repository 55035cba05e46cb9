/*
 * Lets the user pick a course category from a tree fetched from the server, then stores the choice
 * under the "courseclassid" and "courseclassname" preference keys and leaves the screen. Start-up
 * inflates the layout, wires the back and cancel buttons, and loads the top-level categories into
 * mSubject. MyAdapter renders each top-level category with a grid of its children. A tapped child
 * is either stored or, after a dialog, opened in a second list. In that list MyRAdapter drills
 * down one level per request until a category without children is picked. mSubject is read by
 * every click handler, and myRadapter is replaced at each level.
 */
package com.teltevan.ui.home;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.teltevan.api.HomeApi;
import com.teltevan.base.BaseActivity;
import com.teltevan.bean.home.BeanSubject;
import com.teltevan.netschool.R;
import com.teltevan.utils.Http;
import com.teltevan.utils.JsonUtils;
import com.teltevan.utils.NewGridView;
import com.teltevan.utils.SharedPreferencesUtils;
import com.teltevan.utils.ToastUtil;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.List;

import org.json.JSONObject;

/**
 * 选择课程分类
 */
public class CourseSelSB extends BaseActivity {

    private ListView mListView;
    /**
     * Holds the top-level category tree parsed in intData's success callback. MyAdapter and every
     * click handler index into it by position, so it must be set before MyAdapter is created.
     */
    private BeanSubject mSubject;
    private MyAdapter myAdapter;
    private ImageView mback;
    /**
     * Reassigned for each bound row, so it refers only to the grid adapter of the most recently
     * bound row.
     */
    private MyGAdapter myGadapter;
    /**
     * Second list that replaces mListView when the user chooses to refine a category. It stays
     * without an adapter until then.
     */
    private ListView mRlistView;
    /**
     * Replaced by a new MyRAdapter each time a deeper level is loaded.
     */
    private MyRAdapter myRadapter;
    private TextView mCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_selsb);
        // Views are looked up before the request starts, because the success callback sets the
        // adapter on mListView.
        intView();
        intData();
    }

    /**
     * 初始化控件
     */
    private void intView() {
        mback = findViewById(R.id.iv_back);
        mListView = findViewById(R.id.lv_chocourse_lv);
        mRlistView = findViewById(R.id.lv_chocourse_rlv);
        mCancel = findViewById(R.id.tv_cancel);
        mback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves without touching the stored selection, so any earlier choice remains.
                onBackPressed();
            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel overwrites both keys with empty strings before leaving, so a previously
                // stored category is cleared rather than kept.
                SharedPreferencesUtils.setParam(getApplicationContext(), "courseclassid", "");
                SharedPreferencesUtils.setParam(getApplicationContext(), "courseclassname", "");
                onBackPressed();
            }
        });
    }

    /**
     * 初始化数据
     */
    private void intData() {
        // An empty id is passed to request the top-level categories. Deeper levels pass the
        // parent's classid to the same endpoint.
        String url = HomeApi.getCSubject("");
        Log.e("课程分类页", HomeApi.getCSubject(""));
        Http.getOkhttp().get()
                .url(url)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        // The adapter is created only after parsing succeeds, so getCount never
                        // runs while mSubject is unset. On failure the list stays empty and only a
                        // toast is shown.
                        mSubject = JsonUtils.toBean(response.toString(), BeanSubject.class);
                        myAdapter = new MyAdapter(getApplicationContext());
                        mListView.setAdapter(myAdapter);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        ToastUtil.showToast(getApplicationContext(), R.string.result_error);
                    }
                });
    }

    /**
     * Renders one row per top-level category: an image, the name, and a NewGridView of child
     * categories when there are any.
     */
    class MyAdapter extends BaseAdapter {
        LayoutInflater mInflater;

        public MyAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Relies on mSubject and its data list being non-null. Both are guaranteed here
            // because the adapter is built only in the success callback.
            return mSubject.getData().size();
        }

        @Override
        public Object getItem(int position) {
            return mSubject.getData().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_chocourse_listview, null);
                holder.vBg = convertView.findViewById(R.id.v_chocourse_bg);
                holder.mImg = convertView.findViewById(R.id.iv_chocourse_sign);
                holder.mOsub = convertView.findViewById(R.id.tv_chocourse_subject);
                holder.mGv = convertView.findViewById(R.id.gv_chocourse_newgri);
                holder.mGvv = convertView.findViewById(R.id.gv_chocourse);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Only the first row shows the background view. Both branches are set because recycled
            // rows keep whatever visibility they had before.
            if (position == 0) {
                holder.vBg.setVisibility(View.VISIBLE);
            } else {
                holder.vBg.setVisibility(View.INVISIBLE);
            }

            // Glide.with on the activity ties the image request to the activity's lifecycle.
            Glide
                    .with(CourseSelSB.this)
                    .load(mSubject.getData().get(position).getFirstimg())
                    .into(holder.mImg);

            holder.mOsub.setText(mSubject.getData().get(position).getClassname());

            // The RecyclerView in the row layout is hidden for every row. Only the NewGridView is
            // used.
            holder.mGvv.setVisibility(View.GONE);
            // A category with children gets a fresh grid adapter over its own child list. Without
            // children, the grid is hidden so the row shows only its name.
            if (mSubject.getData().get(position).getData().size() > 0) {
                holder.mGv.setVisibility(View.VISIBLE);
                myGadapter = new MyGAdapter(getApplicationContext(), mSubject.getData().get(position).getData());
                holder.mGv.setAdapter(myGadapter);
            } else {
                holder.mGv.setVisibility(View.GONE);
            }

            // Listeners are set again on every bind so that a recycled row refers to its current
            // position, not the one it was first created for.
            holder.mOsub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean b = false;
                    // Without the "iscourse" extra, a tapped name is selectable only when the
                    // category has no children and its totalnum is not the string "0". For
                    // example, an empty child list with totalnum "12" selects the category, while
                    // totalnum "0" shows the toast. With the extra present, any top-level name is
                    // selectable.
                    if (getIntent().getStringExtra("iscourse") == null) {
                        b = (mSubject.getData().get(position).getData().size() == 0) & (!mSubject.getData().get(position).getTotalnum().equals("0"));
                    } else {
                        b = true;
                    }
                    if (b) {
                        SharedPreferencesUtils.setParam(getApplicationContext(), "courseclassid", mSubject.getData().get(position).getClassid());
                        SharedPreferencesUtils.setParam(getApplicationContext(), "courseclassname", mSubject.getData().get(position).getClassname());
                        onBackPressed();
                    } else {
                        ToastUtil.showToast(getApplicationContext(), "试卷还未装填，请选择其他课题");
                    }
                }
            });


            // Tapping a child in the grid fetches that child's own subcategories by classid. The
            // row index comes from the captured position and the child index from gridPosition.
            holder.mGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int gridPosition, long id) {
                    String url = HomeApi.getCSubject(mSubject.getData().get(position).getData().get(gridPosition).getClassid());
                    Http.getOkhttp().get()
                            .url(url)
                            .enqueue(new JsonResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode, JSONObject response) {
                                    // A picker the user has left shows no dialog and stores nothing.
                                    if (isFinishing()) {
                                        return;
                                    }
                                    final BeanSubject Subject = JsonUtils.toBean(response.toString(), BeanSubject.class);
                                    // An empty subcategory list means the tapped child is a leaf,
                                    // so it is stored and the screen closes with no dialog.
                                    if (Subject.getData().size() == 0){
                                        SharedPreferencesUtils.setParam(getApplicationContext(), "courseclassid", mSubject.getData().get(position).getData().get(gridPosition).getClassid());
                                        SharedPreferencesUtils.setParam(getApplicationContext(), "courseclassname", mSubject.getData().get(position).getData().get(gridPosition).getClassname());
                                        onBackPressed();
                                    }else {
                                        // Because the dialog cannot be cancelled, the user must
                                        // either refine or accept the tapped child as the
                                        // selection.
                                        new AlertDialog.Builder(CourseSelSB.this)
                                                .setTitle("提示")
                                                .setMessage("是否细化分类？")
                                                .setPositiveButton("细化", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // The top-level list is hidden and the refinement
                                                        // list shown, each with a slide animation.
                                                        mListView.setVisibility(View.GONE);
                                                        mRlistView.setVisibility(View.VISIBLE);
                                                        mListView.setAnimation(AnimationUtils.makeOutAnimation(getApplicationContext(), true));
                                                        mRlistView.setAnimation(AnimationUtils.makeInAnimation(getApplicationContext(), true));

                                                        // The refinement list shows the fetched
                                                        // subcategories, with the tapped child's name as the
                                                        // header text.
                                                        myRadapter = new MyRAdapter(getApplicationContext(), Subject, mSubject.getData().get(position).getData().get(gridPosition).getClassname());
                                                        mRlistView.setAdapter(myRadapter);
                                                        myRadapter.notifyDataSetChanged();
                                                    }
                                                })
                                                .setNegativeButton("不用了", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // Declining refinement stores the tapped child
                                                        // itself, even though it has subcategories.
                                                        SharedPreferencesUtils.setParam(getApplicationContext(), "courseclassid", mSubject.getData().get(position).getData().get(gridPosition).getClassid());
                                                        SharedPreferencesUtils.setParam(getApplicationContext(), "courseclassname", mSubject.getData().get(position).getData().get(gridPosition).getClassname());
                                                        onBackPressed();
                                                    }
                                                })
                                                .setCancelable(false)
                                                .show();
                                    }
                                }

                                @Override
                                public void onFailure(int statusCode, String error_msg) {
                                    ToastUtil.showToast(getApplicationContext(), R.string.result_error);
                                }
                            });

                }
            });
            return convertView;
        }
    }

    /**
     * Feeds one grid inside a top-level row. Each cell shows only the child's classname, and the
     * item id is simply the position.
     */
    class MyGAdapter extends BaseAdapter {
        LayoutInflater mInflater;
        List<BeanSubject.Data.Dat> mData;

        public MyGAdapter(Context context, List<BeanSubject.Data.Dat> list) {
            mInflater = LayoutInflater.from(context);
            mData = list;
        }


        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_chocourse_gridview, null);
                holder.mTsub = convertView.findViewById(R.id.tv_chocourse_tsub);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.mTsub.setText(mData.get(position).getClassname());
            return convertView;
        }
    }

    /**
     * Shows one level of subcategories in the refinement list. ptClassname is the parent's name
     * and is written into every row's header text.
     */
    class MyRAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private BeanSubject mData;
        private String ptClassname;

        public MyRAdapter(Context context, BeanSubject sbData, String ptname) {
            mInflater = LayoutInflater.from(context);
            mData = sbData;
            ptClassname = ptname;
        }

        @Override
        public int getCount() {
            return mData.getData().size();
        }

        @Override
        public Object getItem(int position) {
            return mData.getData().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_chocourse_rlistview, null);
                holder.mBar = convertView.findViewById(R.id.ll_chocourse_topbar);
                holder.mImg = convertView.findViewById(R.id.iv_chocourse_rlist_sign);
                holder.mTsub = convertView.findViewById(R.id.tv_chocourse_rlist_parentsub);
                holder.mHsub = convertView.findViewById(R.id.tv_chocourse_rlist_sub);
                holder.vBg = convertView.findViewById(R.id.v_chocourse_bottombar);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Only the first row shows the top bar, so the parent name appears once as a heading.
            if (position == 0) {
                holder.mBar.setVisibility(View.VISIBLE);
            } else {
                holder.mBar.setVisibility(View.GONE);
            }

            // The last row hides its bottom divider. For a list of 3 items, position 2 gives 2 + 1
            // == 3, so the divider is hidden there and shown for positions 0 and 1.
            if (position + 1 == mData.getData().size()) {
                holder.vBg.setVisibility(View.GONE);
            } else {
                holder.vBg.setVisibility(View.VISIBLE);
            }

            Glide
                    .with(CourseSelSB.this)
                    .load(mData.getData().get(position).getFirstimg())
                    .into(holder.mImg);

            holder.mTsub.setText(ptClassname);
            holder.mHsub.setText(mData.getData().get(position).getClassname());
            holder.mHsub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // childnum is compared as a string. "0" marks a leaf, which is stored as the
                    // selection; any other value loads the next level.
                    if (mData.getData().get(position).getChildnum().equals("0")) {
                        SharedPreferencesUtils.setParam(getApplicationContext(), "courseclassid", mData.getData().get(position).getClassid());
                        SharedPreferencesUtils.setParam(getApplicationContext(), "courseclassname", mData.getData().get(position).getClassname());
                        onBackPressed();
                    } else {
                        getNext();
                    }

                }

                // Fetches the children of the tapped row and swaps in a new MyRAdapter. The list
                // therefore shows one level at a time, with the tapped row's name as the new
                // header.
                private void getNext() {
                    String url = HomeApi.getCSubject(mData.getData().get(position).getClassid());
                    Http.getOkhttp().get()
                            .url(url)
                            .enqueue(new JsonResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode, JSONObject response) {
                                    final BeanSubject Subject = JsonUtils.toBean(response.toString(), BeanSubject.class);
                                    myRadapter = new MyRAdapter(getApplicationContext(), Subject, mData.getData().get(position).getClassname());
                                    mRlistView.setAdapter(myRadapter);
                                    myRadapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onFailure(int statusCode, String error_msg) {
                                    ToastUtil.showToast(getApplicationContext(), R.string.result_error);
                                }
                            });
                }
            });
            return convertView;
        }
    }


    /**
     * Shared by all three adapters. MyAdapter fills mGv, mGvv, mOsub, mImg and vBg, and MyGAdapter
     * fills only mTsub. MyRAdapter fills mBar, mImg, mTsub, mHsub and vBg, where vBg is the bottom
     * divider rather than the row background.
     */
    static class ViewHolder {
        NewGridView mGv;
        TextView mOsub;
        ImageView mImg;
        View vBg;

        TextView mTsub;
        RecyclerView mGvv;
        LinearLayout mBar;

        TextView mHsub;
    }
}
