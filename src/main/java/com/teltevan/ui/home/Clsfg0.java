/*
 * Shows a class's overview screen from one detail object: title, intro, three counts and three
 * lists (teachers, the ping entries and enrolled users in a four-column grid). The detail object
 * enters through newfragment's arguments, and onCreateView reads it back before initData fills the
 * views and builds the three adapters. Every adapter keeps a reference to that same object and
 * reads its own sub-list from it. The lists have nested scrolling turned off, so they scroll
 * together with their container. The ping list shows at most two entries, and only a teacher row
 * opens another screen in this file, because no item-click listener is assigned here.
 */
package com.teltevan.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.teltevan.base.BaseFragment;
import com.teltevan.bean.home.BeanClsDetail;
import com.teltevan.netschool.R;

import java.util.List;

/**
 * 班级概况
 */

public class Clsfg0 extends BaseFragment {

    /**
     * Inflated only once and reused on later onCreateView calls. It is inflated without a parent.
     */
    private View mView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_intro)
    TextView tvIntro;
    @BindView(R.id.tv_tea_num)
    TextView tvTeaNum;
    @BindView(R.id.lv_tea)
    RecyclerView rcvTea;
    @BindView(R.id.tv_ping_num)
    TextView tvPingNum;
    @BindView(R.id.lv_ping)
    RecyclerView rcvPing;
    @BindView(R.id.tv_st_num)
    TextView tvStNum;
    @BindView(R.id.lv_st)
    RecyclerView rcvSt;

    /**
     * Set in newfragment and read again from the arguments in onCreateView. Both the teacher row's
     * divider logic and initData depend on it.
     */
    private BeanClsDetail mData;
    ThAdapter thAdapter;
    PingAdapter pingAdapter;
    UserAdapter userAdapter;

    /**
     * The detail object is kept in a field and in the arguments, from which a fragment that the
     * system recreates reads it back.
     */
    public static Clsfg0 newfragment(BeanClsDetail data) {
        Clsfg0 fgTab0 = new Clsfg0();
        Bundle bundle = new Bundle();
        fgTab0.mData = data;
        bundle.putSerializable("data", data);
        fgTab0.setArguments(bundle);
        return fgTab0;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ButterKnife is bound on every call even when the view is reused, so the fields always
        // point into mView.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fg_cls_0, null);
        }
        ButterKnife.bind(this, mView);
        // This requires the fragment to have been created through newfragment, since the object is
        // read from its "data" argument.
        mData = (BeanClsDetail) getArguments().getSerializable("data");
        initData();
        return mView;
    }

    /**
     * The teacher and user counts are list sizes, but the ping count comes from askcount, so it
     * can exceed the rows shown. For example, askcount 15 with five entries shows "（15）" above two
     * rows.
     */
    private void initData() {
        tvTitle.setText(mData.getTitle());
        tvIntro.setText(mData.getIntro());
        tvTeaNum.setText("（" + mData.getTdata().size() + "）");
        tvPingNum.setText("（" + mData.getAskcount() + "）");
        tvStNum.setText("（" + mData.getUdata().size() + "）");

        rcvTea.setLayoutManager(new LinearLayoutManager(getActivity()));
        thAdapter = new ThAdapter(getActivity(), mData);
        // With nested scrolling off, the list measures all its rows and lets the outer container
        // do the scrolling.
        rcvTea.setNestedScrollingEnabled(false);
        rcvTea.setAdapter(thAdapter);
        rcvPing.setLayoutManager(new LinearLayoutManager(getActivity()));
        pingAdapter = new PingAdapter(getActivity(), mData);
        rcvPing.setNestedScrollingEnabled(false);
        rcvPing.setAdapter(pingAdapter);
        // The user list is laid out as a grid four cells wide.
        rcvSt.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        userAdapter = new UserAdapter(getActivity(), mData);
        rcvSt.setNestedScrollingEnabled(false);
        rcvSt.setAdapter(userAdapter);

    }

    /**
     * An optional row-click callback; each adapter calls it with the row view and its current
     * layout position.
     */
    public interface MyOnItemClickListener {

        void OnItemClickListener(View view, int position);


    }

    /**
     * Builds one row per teacher in the Tdata list.
     */
    class ThAdapter extends RecyclerView.Adapter<ThAdapter.MyViewHolder> {
        private Context mContext;
        private BeanClsDetail Data;

        public ThAdapter(Context context, BeanClsDetail data) {
            mContext = context;
            Data = data;
        }

        @Override
        public ThAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_cls_tea, parent, false);
            return new ThAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final ThAdapter.MyViewHolder holder, final int position) {
            // The adapter position indexes Tdata directly.
            final BeanClsDetail.Tdata data = Data.getTdata().get(position);
            holder.setData(data, position);
            // Attached only if a listener was set before this bind. The position is read when the
            // click happens, so it stays correct after rows move.
            if (itemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        itemClickListener.OnItemClickListener(holder.itemView, holder.getLayoutPosition());
                    }
                });
            }
        }

        /**
         * Payload-based partial updates always fall back to a full rebind.
         */
        @Override
        public void onBindViewHolder(MyViewHolder holder, int position, List<Object> payloads) {
            onBindViewHolder(holder, position);
        }

        @Override
        public int getItemCount() {
            int count = (Data != null & Data.getTdata().size() > 0) ? Data.getTdata().size() : 0;
            return count;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            LinearLayout llParent;
            ImageView mPic;
            TextView mJob, mName, mPing, mIntro;
            /**
             * A divider that is hidden under the last row.
             */
            View v;

            MyViewHolder(View itemView) {
                super(itemView);
                llParent = itemView.findViewById(R.id.ll_parent);
                mPic = itemView.findViewById(R.id.iv_pic);
                mJob = itemView.findViewById(R.id.tv_job);
                mName = itemView.findViewById(R.id.tv_name);
                mPing = itemView.findViewById(R.id.tv_ping);
                mIntro = itemView.findViewById(R.id.tv_intro);
                v = itemView.findViewById(R.id.v);
            }

            public void setData(final BeanClsDetail.Tdata data, int position) {
                // Loads a one-tenth-size preview first and falls back to the default face image on
                // error.
                Glide.with(Clsfg0.this).load(data.getPhoto()).error(R.mipmap.userface).centerCrop().thumbnail(0.1f).into(mPic);
                mJob.setText(data.getTlevel());
                mName.setText(data.getTname());
                mPing.setText("浏览数：" + data.getLookcount() + "    课程数：" + data.getCoursetotal());
                mIntro.setText(data.getIntro());
                // Compares against the fragment's mData, which is the same object this adapter
                // holds. With three teachers, position 2 hides the divider.
                if (position + 1 == mData.getTdata().size()) {
                    v.setVisibility(View.GONE);
                } else {
                    v.setVisibility(View.VISIBLE);
                }
                // Tapping a row opens the teacher screen for that teacher's tcid.
                llParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), TeacherDeatilActivity.class);
                        intent.putExtra("tcid", data.getTcid());
                        startActivity(intent);
                    }
                });
            }
        }

        private MyOnItemClickListener itemClickListener;

        public void setOnItemClickListener(MyOnItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }
    }

    /**
     * Builds rows from Cdata, capped at two.
     */
    class PingAdapter extends RecyclerView.Adapter<PingAdapter.MyViewHolder> {
        private Context mContext;
        private BeanClsDetail Data;

        public PingAdapter(Context context, BeanClsDetail data) {
            mContext = context;
            Data = data;
        }

        @Override
        public PingAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_cls_ping, parent, false);
            return new PingAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final PingAdapter.MyViewHolder holder, final int position) {
            final BeanClsDetail.Cdata data = Data.getCdata().get(position);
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

        /**
         * Written as a side effect of getItemCount and read by setData to find the last visible
         * row.
         */
        int size;

        @Override
        public int getItemCount() {
            int count = 0;
            if (Data != null) {
                // Caps the count at two: 0 entries give 0, 1 gives 1, 2 gives 2, and 5 gives 2.
                if (Data.getCdata().size() > 0 & Data.getCdata().size() <= 2) {
                    count = size = Data.getCdata().size();
                } else if (Data.getCdata().size() > 2) {
                    count = size = 2;
                }
            }

            return count;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView mPic;
            TextView mName, mContent, mDay;
            View v;

            MyViewHolder(View itemView) {
                super(itemView);
                mPic = itemView.findViewById(R.id.iv_pic);
                mName = itemView.findViewById(R.id.tv_name);
                mContent = itemView.findViewById(R.id.tv_content);
                mDay = itemView.findViewById(R.id.tv_day);
                v = itemView.findViewById(R.id.v);
            }

            public void setData(BeanClsDetail.Cdata data, int position) {
                Glide.with(Clsfg0.this).load(data.getPhotourl()).error(R.mipmap.userface).centerCrop().thumbnail(0.1f).into(mPic);
                mName.setText(data.getUsername());
                mContent.setText(data.getContent());
                mDay.setText(data.getLastposttime());
                // Uses the capped size, not the list length, so with five entries the divider
                // under row index 1 is hidden.
                if (position + 1 == size) {
                    v.setVisibility(View.GONE);
                } else {
                    v.setVisibility(View.VISIBLE);
                }
            }
        }

        private MyOnItemClickListener itemClickListener;

        public void setOnItemClickListener(MyOnItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }
    }

    /**
     * Builds one avatar-and-name cell per entry in Udata.
     */
    class UserAdapter extends RecyclerView.Adapter<UserAdapter.MyViewHolder> {
        private Context mContext;
        private BeanClsDetail Data;

        public UserAdapter(Context context, BeanClsDetail data) {
            mContext = context;
            Data = data;
        }

        @Override
        public UserAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_cls_user, parent, false);
            return new UserAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final UserAdapter.MyViewHolder holder, final int position) {
            final BeanClsDetail.Udata data = Data.getUdata().get(position);
            holder.setData(data);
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

        @Override
        public int getItemCount() {
            // Shows every entry in Udata, uncapped, matching the count shown in the header.
            int count = (Data != null & Data.getUdata().size() > 0) ? Data.getUdata().size() : 0;
            return count;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView mPic;
            TextView mName;

            MyViewHolder(View itemView) {
                super(itemView);
                mPic = itemView.findViewById(R.id.iv_pic);
                mName = itemView.findViewById(R.id.tv_name);
            }

            public void setData(BeanClsDetail.Udata data) {
                // Unlike the other two lists, no thumbnail is requested here; only the default
                // face image is used on error.
                Glide.with(Clsfg0.this).load(data.getPhotourl()).centerCrop().error(R.mipmap.userface).into(mPic);
                mName.setText(data.getUsername());
            }
        }

        private MyOnItemClickListener itemClickListener;

        public void setOnItemClickListener(MyOnItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }
    }
}
