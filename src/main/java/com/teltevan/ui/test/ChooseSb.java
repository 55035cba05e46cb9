/*
 * Lets the user drill down through a tree of exam subjects and saves the chosen leaf subject.
 * loadSubject posts a getexamclass request and fills the left list with top-level subjects, each
 * row holding a three-column grid of child subjects. Tapping a child, or a row of the right list,
 * asks the same endpoint for that class's children. A non-empty answer shows the next level in the
 * right list. An empty answer marks a leaf: its classid and name go to shared preferences, the
 * activity closes, and a MainPosition event is posted. The back bar swaps the right list out for
 * the left one again.
 */
package com.teltevan.ui.test;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.teltevan.api.TestApi;
import com.teltevan.base.BaseActivity;
import com.teltevan.bean.test.BeanSubject;
import com.teltevan.bean.test.SbData;
import com.teltevan.bean.test.TsbBean;
import com.teltevan.evenbus.MainPosition;
import com.teltevan.netschool.R;
import com.teltevan.utils.Http;
import com.teltevan.utils.JsonUtils;
import com.teltevan.utils.SharedPreferencesUtils;
import com.teltevan.utils.ToastUtil;
import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ChooseSb extends BaseActivity {

    @BindView(R.id.textView1)
    TextView textView1;
    @BindView(R.id.biaotilan)
    RelativeLayout biaotilan;
    /**
     * Left list of top-level subjects; while it is visible, the back bar closes the activity
     * instead of switching lists.
     */
    @BindView(R.id.lv_chocourse_lv)
    RecyclerView lvChocourseLv;
    /**
     * Right list that shows every level below the grid; each deeper answer replaces its adapter
     * rather than stacking a new list.
     */
    @BindView(R.id.lv_chocourse_rlv)
    RecyclerView lvChocourseRlv;
    /**
     * Shown only while the right list is visible, so its visibility tracks which level the user is
     * on.
     */
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.ll_sousuo)
    LinearLayout llSousuo;

    /**
     * Parsed top-level response, shared by MyAdapter's rows and every grid click handler, which
     * index it by row and grid position; it is assigned before MyAdapter is created, so rows never
     * see it unset.
     */
    private BeanSubject mSubject;
    MyAdapter myAdapter;
    MyOkHttp subjectHttp = Http.getOkhttp();
    MyGAdapter myGadapter;
    /**
     * Used by both the grid and the right list under the single tag "examclass", so a new tap at
     * either level cancels any request still pending from an earlier tap.
     */
    MyOkHttp examclassHttp = Http.getOkhttp();
    MyRAdapter myRadapter;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_choosesb);
        // Binding must come before loadSubject, because the response callback writes to
        // lvChocourseLv.
        ButterKnife.bind(this);

        loadSubject();
    }

    private void loadSubject() {

        // Cancelling the "subject" tag first leaves at most one top-level request pending from
        // this client.
        subjectHttp.cancel("subject");
        Map<String, String> params = new HashMap<>();
        params.put("a", "getexamclass");
        subjectHttp.post().url(TestApi.getAllSubjec())
                .params(params).tag("subject")
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.e("考试subject", response.toString());
                        mSubject = JsonUtils.toBean(response.toString(), BeanSubject.class);
                        // Only a response whose success field is the string "true" builds the
                        // list; any other value leaves the left list empty with no message.
                        if (mSubject.getSuccess().equals("true")) {
                            myAdapter = new MyAdapter(getApplicationContext(), mSubject);
                            lvChocourseLv.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                            lvChocourseLv.setAdapter(myAdapter);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // A network or HTTP failure only shows a toast, and nothing retries the
                        // request.
                        ToastUtil.showToast(getApplicationContext(), R.string.result_error);
                    }
                });
    }


    /**
     * Adapter for the left list, one row per top-level SbData, each row holding its own nested
     * grid of children.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {
        private Context mContext;
        private BeanSubject Data;

        public MyAdapter(Context context, BeanSubject subjectId) {
            this.mContext = context;
            this.Data = subjectId;
        }

        //创建新view，被LayoutManager所调用
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_chocourse_listview, parent, false);
            MyViewHolder vh = new MyViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            SbData data = Data.getData().get(position);
            holder.setData(data, position);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position, List<Object> payloads) {
            // Routing payload binds to the full bind means partial updates always redraw the whole
            // row.
            onBindViewHolder(holder, position);
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView mImg;
            TextView mOsub;
            View vBg;
            RecyclerView mGv;

            MyViewHolder(View itemView) {
                super(itemView);

                vBg = itemView.findViewById(R.id.v_chocourse_bg);
                mImg = itemView.findViewById(R.id.iv_chocourse_sign);
                mOsub = itemView.findViewById(R.id.tv_chocourse_subject);
                mGv = itemView.findViewById(R.id.gv_chocourse);

            }

            public void setData(final SbData data, final int position) {
                // Only the first row shows the background view, so it marks the top of the list
                // rather than a selection.
                if (position == 0) {
                    vBg.setVisibility(View.VISIBLE);
                }else{
                    vBg.setVisibility(View.INVISIBLE);
                }
                // Row content is read from mSubject rather than the adapter's Data; both are the
                // same object as built in loadSubject.
                Glide.with(ChooseSb.this).load(mSubject.getData().get(position).getFirstimg()).into(mImg);
                mOsub.setText(mSubject.getData().get(position).getClassname());
                // A row with no children hides its grid, and its subject name then acts as the
                // leaf to tap.
                if (mSubject.getData().get(position).getData().size() > 0) {

                    mGv.setVisibility(View.VISIBLE);
                        mGv.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
                        // A new grid adapter is built on every bind, and myGadapter keeps only the
                        // latest one, which is why the listener is attached right after through
                        // that field.
                        myGadapter = new MyGAdapter(getApplicationContext(), mSubject.getData().get(position).getData());
                        mGv.setAdapter(myGadapter);

                    // The listener is set before the grid lays out, so MyGAdapter.onBindViewHolder
                    // sees it non-null and wires each cell's click.
                    myGadapter.setOnItemClickListener(new MyOnItemClickListener() {
                        @Override
                        public void OnItemClickListener(View view, final int gp) {
                            Map<String, String> params = new HashMap<>();
                            params.put("a", "getexamclass");
                            // The tapped grid child's classid picks which level to fetch; gp is
                            // the cell's layout position in this row's grid.
                            params.put("classid", mSubject.getData().get(position).getData().get(gp).getClassid());
                            Log.e("第二层点击的classid", mSubject.getData().get(position).getData().get(gp).getClassid());
                            examclassHttp.cancel("examclass");
                            examclassHttp.post().url(TestApi.getAllSubjec())
                                    .params(params).tag("examclass").enqueue(new JsonResponseHandler() {
                                        @Override
                                        public void onSuccess(int i, JSONObject jsonObject) {
                                            Log.e("第二层", jsonObject.toString());
                                            BeanSubject Subject = JsonUtils.toBean(jsonObject.toString(), BeanSubject.class);
                                            // An empty children list means the tapped child is a
                                            // leaf, so the activity stores it instead of opening a
                                            // deeper level.
                                            if (Subject.getData().size() == 0) {
                                                // totalnum is compared as a string, so only the
                                                // exact value "0" counts as a subject with no papers
                                                // and leads to the toast.
                                                if (!mSubject.getData().get(position).getData().get(gp).getTotalnum().equals("0")) {
                                                    SharedPreferencesUtils.setParam(getApplicationContext(), "classid", mSubject.getData().get(position).getData().get(gp).getClassid());
                                                    SharedPreferencesUtils.setParam(getApplicationContext(), "subject", mSubject.getData().get(position).getData().get(gp).getClassname());
                                                    // The subject is saved before the activity closes,
                                                    // so whatever handles the posted MainPosition event
                                                    // can read the new classid and subject.
                                                    onBackPressed();
                                                    EventBus.getDefault().post(new MainPosition(2));
                                                } else {
                                                    ToastUtil.showToast(getApplicationContext(), "试卷还未装填，请选择其他课题");
                                                }
                                            } else {
                                                // Switches to the right list: the left list slides
                                                // out toward the right, the right list slides in
                                                // from the left, and the back bar appears so the
                                                // user can return.
                                                lvChocourseLv.setVisibility(View.GONE);
                                                lvChocourseRlv.setVisibility(View.VISIBLE);
                                                llBack.setVisibility(View.VISIBLE);
                                                lvChocourseLv.setAnimation(AnimationUtils.makeOutAnimation(getApplicationContext(), true));
                                                lvChocourseRlv.setAnimation(AnimationUtils.makeInAnimation(getApplicationContext(), true));
                                                // The tapped child's name is passed as the header
                                                // text shown on every row of the next level.
                                                myRadapter = new MyRAdapter(getApplicationContext(), Subject, mSubject.getData().get(position).getData().get(gp).getClassname());
                                                lvChocourseRlv.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                                                lvChocourseRlv.setAdapter(myRadapter);
                                                myRadapter.notifyDataSetChanged();
                                            }
                                        }

                                        @Override
                                        public void onFailure(int i, String s) {
                                            ToastUtil.showToast(getApplicationContext(), R.string.result_error);
                                        }
                                    });
                        }
                    });

                } else {
                    mGv.setVisibility(View.GONE);
                }
                mOsub.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The non-short-circuit & evaluates both tests; only a row with no
                        // children whose totalnum is not "0" is saved as the choice.
                        if (mSubject.getData().get(position).getData().size() == 0&!mSubject.getData().get(position).getTotalnum().equals("0")) {
                            SharedPreferencesUtils.setParam(getApplicationContext(), "classid", mSubject.getData().get(position).getClassid());
                            SharedPreferencesUtils.setParam(getApplicationContext(), "subject", mSubject.getData().get(position).getClassname());
                            onBackPressed();
                            EventBus.getDefault().post(new MainPosition(2));
                        }else{
                            ToastUtil.showToast(getApplicationContext(),"试卷还未装填，请选择其他课题");
                        }
                    }
                });
            }
        }

        //配置RecyclerView包含组件Item的数目
        public int getItemCount() {
            // Yields the number of SbData rows, or 0 when the list is empty.
            return (Data != null) & (Data.getData().size() > 0) ? Data.getData().size() : 0;
        }
    }

    /**
     * Grid adapter for the children of one top-level row; it only renders names and reports taps
     * through itemClickListener.
     */
    class MyGAdapter extends RecyclerView.Adapter<MyGAdapter.MyViewHolder> {
        private Context mContext;
        private List<TsbBean> Data;

        public MyGAdapter(Context context, List<TsbBean> data) {
            this.mContext = context;
            this.Data = data;
        }

        //创建新view，被LayoutManager所调用
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_chocourse_gridview, parent, false);
            MyViewHolder vh = new MyViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            TsbBean data = Data.get(position);
            holder.setData(data, position);
            // Cells bound while no listener is set get no click handler, so the listener has to be
            // set before the grid binds.
            if (itemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // getLayoutPosition is read at tap time, so the reported index matches the
                        // cell's current place even if the holder was rebound.
                        itemClickListener.OnItemClickListener(holder.itemView, holder.getLayoutPosition());
                    }
                });
            }
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position, List<Object> payloads) {
            onBindViewHolder(holder, position);
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView mTsub;

            MyViewHolder(View itemView) {
                super(itemView);
                mTsub = itemView.findViewById(R.id.tv_chocourse_tsub);

            }

            public void setData(final TsbBean data, final int position) {
                // The name is read from Data by position, which is the same item as the data
                // argument.
                mTsub.setText(Data.get(position).getClassname());
            }
        }

        //配置RecyclerView包含组件Item的数目
        public int getItemCount() {
            return (Data != null) & (Data.size() > 0) ? Data.size() : 0;
        }


        private MyOnItemClickListener itemClickListener;

        public void setOnItemClickListener(MyOnItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }
    }

    /**
     * Adapter for the right list; Data is one level's response and ptClassname is the name of the
     * parent that was tapped to reach it.
     */
    class MyRAdapter extends RecyclerView.Adapter<MyRAdapter.MyViewHolder> {
        private Context mContext;
        private BeanSubject Data;
        private String ptClassname;

        public MyRAdapter(Context context, BeanSubject rdata, String name) {
            this.mContext = context;
            this.Data = rdata;
            this.ptClassname = name;
        }

        //创建新view，被LayoutManager所调用
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_chocourse_rlistview, parent, false);
            MyViewHolder vh = new MyViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            SbData data = Data.getData().get(position);
            holder.setData(data, position);
            if (itemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        itemClickListener.OnItemClickListener(holder.itemView, holder.getLayoutPosition());
                    }
                });
            }
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position, List<Object> payloads) {
            onBindViewHolder(holder, position);
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView mImg;
            TextView mTsub;
            TextView mHsub;
            LinearLayout mBar;
            View vBg;

            MyViewHolder(View itemView) {
                super(itemView);

                mTsub = itemView.findViewById(R.id.tv_chocourse_tsub);
                mBar = itemView.findViewById(R.id.ll_chocourse_topbar);
                mImg = itemView.findViewById(R.id.iv_chocourse_rlist_sign);
                // This second lookup reassigns mTsub, so the header text set in setData goes to
                // the parent-subject view.
                mTsub = itemView.findViewById(R.id.tv_chocourse_rlist_parentsub);
                mHsub = itemView.findViewById(R.id.tv_chocourse_rlist_sub);
                vBg = itemView.findViewById(R.id.v_chocourse_bottombar);
            }

            public void setData(final SbData data, final int position) {
                // Only the first row shows the top bar, so the parent name header appears once
                // above the level.
                if (position == 0) {
                    mBar.setVisibility(View.VISIBLE);
                } else {
                    mBar.setVisibility(View.GONE);
                }
                // The bottom divider is hidden on the last row; with 3 rows, positions 0 and 1
                // show it, and position 2 hides it because 2+1 equals 3.
                if (position+1==Data.getData().size()){
                    vBg.setVisibility(View.GONE);
                }else{
                    vBg.setVisibility(View.VISIBLE);
                }
                Glide.with(ChooseSb.this).load(Data.getData().get(position).getFirstimg()).into(mImg);
                // Every row gets the same parent name, the one passed to the constructor.
                mTsub.setText(ptClassname);
                mHsub.setText(Data.getData().get(position).getClassname());
                mHsub.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getNext();
                    }

                    // Repeats the grid's leaf-or-descend decision for a right-list row, using this
                    // adapter's Data instead of mSubject.
                    private void getNext() {
                        Map<String, String> params = new HashMap<>();
                        params.put("a", "getexamclass");
                        params.put("classid", Data.getData().get(position).getClassid());
                        examclassHttp.cancel("examclass");
                        examclassHttp.post().url(TestApi.getAllSubjec()).params(params).tag("examclass").enqueue(new JsonResponseHandler() {
                            @Override
                            public void onSuccess(int i, JSONObject jsonObject) {
                                Log.e("第二层", jsonObject.toString());
                                BeanSubject data = JsonUtils.toBean(jsonObject.toString(), BeanSubject.class);
                                // The same rules as a grid tap apply here: a leaf with totalnum
                                // other than "0" is saved and closes the activity, while a leaf
                                // with "0" shows the toast.
                                if (data.getData().size() == 0) {
                                    if (!Data.getData().get(position).getTotalnum().equals("0")) {
                                        SharedPreferencesUtils.setParam(getApplicationContext(), "classid", Data.getData().get(position).getClassid());
                                        SharedPreferencesUtils.setParam(getApplicationContext(), "subject", Data.getData().get(position).getClassname());
                                        onBackPressed();
                                        EventBus.getDefault().post(new MainPosition(2));
                                    } else {
                                        ToastUtil.showToast(getApplicationContext(), "试卷还未装填，请选择其他课题");
                                    }
                                } else {
                                    // Descending replaces the adapter on the same right list, with
                                    // the tapped row's name as the new header; no earlier level is
                                    // kept, so the back bar returns straight to the left list.
                                    myRadapter = new MyRAdapter(getApplicationContext(), data, Data.getData().get(position).getClassname());
                                    lvChocourseRlv.setAdapter(myRadapter);
                                    myRadapter.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onFailure(int i, String s) {
                                ToastUtil.showToast(getApplicationContext(), R.string.result_error);
                            }
                        });
                    }
                });
            }
        }

        //配置RecyclerView包含组件Item的数目
        public int getItemCount() {
            return (Data != null) & (Data.getData().size() > 0) ? Data.getData().size() : 0;
        }


        private MyOnItemClickListener itemClickListener;

        public void setOnItemClickListener(MyOnItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }
    }

    /**
     * Callback used by MyGAdapter and MyRAdapter; gp is the tapped item's layout position in that
     * adapter.
     */
    public interface MyOnItemClickListener {
        void OnItemClickListener(View view, int gp);
    }

    /**
     * Clicks on ll_sousuo reach the default branch and change nothing.
     */
    @OnClick({R.id.ll_back,R.id.ll_sousuo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                            // A visible left list means the user is at the top level, so back
                            // closes the activity. Otherwise the left list slides in from the
                            // right, the right list slides out to the left, and the back bar is
                            // hidden.
                            if (lvChocourseLv.getVisibility()==View.VISIBLE) {
                                onBackPressed();
                            }else{
                                lvChocourseLv.setVisibility(View.VISIBLE);
                                lvChocourseRlv.setVisibility(View.GONE);
                                lvChocourseLv.setAnimation(AnimationUtils.makeInAnimation(getApplicationContext(),false));
                                lvChocourseRlv.setAnimation(AnimationUtils.makeOutAnimation(getApplicationContext(),false));
                                llBack.setVisibility(View.GONE);
                            }
                break;
            default:
                break;
        }
    }

}
