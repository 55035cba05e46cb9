/*
 * Shows the course list for one class: a fragment that fetches the class's courses over HTTP and
 * renders them in a RecyclerView. newfragment stores the class id in the arguments, onCreateView
 * reads it back and calls loadCourse. On a successful response, the JSON is parsed into a
 * BeanClsCourse and handed to a new CourseAdapter. Each row's view holder fills in its texts and
 * price, draws extra views under the last row only, and opens CourseAc with the course's details
 * when the row is tapped.
 */
package com.teltevan.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.teltevan.api.HomeApi;
import com.teltevan.base.BaseFragment;
import com.teltevan.bean.home.BeanClsCourse;
import com.teltevan.netschool.R;
import com.teltevan.ui.course.CourseAc;
import com.teltevan.utils.JsonUtils;
import com.teltevan.utils.ToastUtil;
import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.List;

import org.json.JSONObject;

public class Clsfg1 extends BaseFragment {
    private View mView;
    @BindView(R.id.rcv_course)
    RecyclerView rcvCourse;
    /**
     * Requests sent through this client carry the tag "course", so loadCourse can cancel an
     * earlier one before starting the next.
     */
    MyOkHttp courseHttp = new MyOkHttp();
    /**
     * Class id read from the fragment arguments in onCreateView and passed to HomeApi.getclasscos
     * to build the request URL.
     */
    private String id;
    /**
     * Latest parsed response; besides feeding the adapter, the view holder reads its list size to
     * decide which row is last.
     */
    private BeanClsCourse mData;
    CourseAdapter courseAdapter;

    /**
     * The id is stored as a Serializable under "id" and read back with getString, which works
     * because the stored object is a String.
     */
    public static Clsfg1 newfragment(String id) {
        Clsfg1 fgTab0 = new Clsfg1();
        Bundle bundle = new Bundle();
        bundle.putSerializable("id", id);
        fgTab0.setArguments(bundle);
        return fgTab0;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in mView, so a later onCreateView on the same instance reuses
        // it instead of inflating again.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fg_cls_1, null);
        }
        // Arguments are expected to come from newfragment; getArguments() is dereferenced without
        // a check.
        id = getArguments().getString("id");
        // The request is only enqueued here; rcvCourse is touched in the success callback, not in
        // this call.
        loadCourse();
        ButterKnife.bind(this, mView);
        return mView;
    }

    private void loadCourse() {
        // Cancelling the tagged request first means that repeated loads leave only the newest
        // request in flight, so an older response cannot replace the adapter afterwards.
        courseHttp.cancel("course");
        courseHttp.get().url(HomeApi.getclasscos(id)).tag("course").enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.e("班级课程", response.toString());
                // The whole response string is mapped onto BeanClsCourse; when isResult() is
                // false, nothing is attached and the list stays empty.
                mData = JsonUtils.toBean(response.toString(), BeanClsCourse.class);
                if (mData.isResult()) {
                    // A fresh layout manager and adapter are installed on every successful
                    // response, replacing whatever the list showed before.
                    rcvCourse.setLayoutManager(new LinearLayoutManager(getActivity()));
                    courseAdapter = new CourseAdapter(getActivity(), mData);
                    rcvCourse.setAdapter(courseAdapter);

                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                ToastUtil.showToast(getActivity(), R.string.result_error);
            }
        });
    }

    /**
     * Holds a reference to the parsed bean and binds its course list, one row per entry, into
     * item_cls_course views.
     */
    class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.MyViewHolder> {
        private Context mContext;
        private BeanClsCourse Data;
        private MyOnItemClickListener itemClickListener;

        public CourseAdapter(Context context, BeanClsCourse data) {
            this.mContext = context;
            this.Data = data;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_cls_course, parent, false); // init item xml layout
            MyViewHolder mViewHolder = new MyViewHolder(itemView); // invoke MyViewHolder
            return mViewHolder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // The position indexes straight into the bean's list, so it must be below the count
            // from getItemCount.
            BeanClsCourse.Course data = Data.getData().get(position);
            holder.setData(data, position);
            // A row-level click callback is attached only if a listener was registered before
            // binding, and it reports the holder's current layout position rather than the bound
            // position.
            if (itemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        itemClickListener.OnItemClickListener(holder.itemView, holder.getLayoutPosition());
                    }
                });
            }
        }

        /**
         * Payloads are ignored; any partial update falls back to a full rebind of the row.
         */
        @Override
        public void onBindViewHolder(MyViewHolder holder, int position, List<Object> payloads) {
            onBindViewHolder(holder, position);
        }

        @Override
        public int getItemCount() {
            // Yields the list size, or 0 when the list is empty.
            boolean flag = (Data != null) & (Data.getData().size() > 0);
            return flag == true ? Data.getData().size() : 0;
        }

        public void setOnItemClickListener(MyOnItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            LinearLayout llParent;
            ImageView mPic;
            TextView mNum, mTitle, mTea, mChapternum, mPrice;
            View v0, v1;
            MyViewHolder(View itemView) {
                super(itemView);
                llParent = itemView.findViewById(R.id.ll_parent);
                mPic = itemView.findViewById(R.id.iv_pic);
                mNum = itemView.findViewById(R.id.tv_course_num);
                mTitle = itemView.findViewById(R.id.tv_title);
                mTea = itemView.findViewById(R.id.tv_tea);
                mChapternum = itemView.findViewById(R.id.tv_chapter_num);
                mPrice = itemView.findViewById(R.id.tv_price);
                v0 = itemView.findViewById(R.id.v_0);
                v1 = itemView.findViewById(R.id.v_1);
            }

            /**
             * i is the adapter position and only serves to detect the last row.
             */
            public void setData(BeanClsCourse.Course data, int i) {
                // Glide is tied to the fragment's lifecycle; thumbnail(0.1f) first shows a copy at
                // a tenth of the full size while the full image loads.
                Glide.with(Clsfg1.this).load(data.getPhotourl()).centerCrop().thumbnail(0.1f).into(mPic);
                mNum.setText(data.getBuycount() + "人最近报名");
                mTitle.setText(data.getName());
                mTea.setText("授课老师：" + data.getTeacher());
                mChapternum.setText(data.getCountpid());
                // The member price is compared as the exact string "0.00": that case shows the
                // free label in blue, any other string is shown after a yuan sign in orange, so
                // "12.50" becomes "￥12.50".
                if (data.getPrice_member().equals("0.00")) {
                    mPrice.setText("免费");
                    mPrice.setTextColor(getResources().getColor(R.color.blue1_textcolor));
                } else {
                    mPrice.setText("￥" + data.getPrice_member());
                    mPrice.setTextColor(getResources().getColor(R.color.orange_bg));
                }
                // Both extra views show only under the final row, e.g. with 3 courses only
                // position 2 gets them, and every other row hides them again because holders are
                // recycled.
                if ((i + 1) == mData.getData().size()) {
                    v0.setVisibility(View.VISIBLE);
                    v1.setVisibility(View.VISIBLE);
                } else {
                    v0.setVisibility(View.GONE);
                    v1.setVisibility(View.GONE);
                }
                // A tap on the row opens CourseAc with the course id, json id, name and photo URL
                // of the course captured at bind time.
                llParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), CourseAc.class);
                        intent.putExtra("id", data.getCourseid());
                        intent.putExtra("jsonid", data.getJsonid());
                        intent.putExtra("title", data.getName());
                        intent.putExtra("pic", data.getPhotourl());
                        startActivity(intent);
                    }
                });
            }
        }
    }

    public interface MyOnItemClickListener {
        public void OnItemClickListener(View v, int pos);
    }
}
