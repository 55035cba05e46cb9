/*
 * Shows a class's homework list: a fragment that fetches the homework entries for the class id in
 * its arguments and lists them in a RecyclerView. onCreateView binds the views, then calls loadHw,
 * whose success callback parses the JSON into a Beanclshw and attaches a new HwAdapter. Each row
 * shows a homework title and its added date.
 */
package com.teltevan.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.teltevan.api.HomeApi;
import com.teltevan.base.BaseFragment;
import com.teltevan.bean.home.Beanclshw;
import com.teltevan.netschool.R;
import com.teltevan.utils.JsonUtils;
import com.teltevan.utils.ToastUtil;
import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.List;

import org.json.JSONObject;

public class Clsfg2 extends BaseFragment {
    private View mView;
    @BindView(R.id.rcv_list)
    RecyclerView rcvList;
    /**
     * Keeps the binding returned by ButterKnife.bind in onCreateView.
     */
    Unbinder unbinder;
    /**
     * Requests sent through this client are tagged "hw" so loadHw can cancel a previous one.
     */
    MyOkHttp hwHttp = new MyOkHttp();
    private Beanclshw mData;
    HwAdapter hwAdapter;

    public static Clsfg2 newfragment(String id) {
        Clsfg2 fgTab0 = new Clsfg2();
        Bundle bundle = new Bundle();
        bundle.putSerializable("id", id);
        fgTab0.setArguments(bundle);
        return fgTab0;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached in mView and reused on later onCreateView calls of the same
        // instance.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fg_cls_2, null);
        }
        // Views are bound before the request is enqueued, so rcvList is set by the time the
        // callback reads it.
        unbinder = ButterKnife.bind(this, mView);
        loadHw();
        return mView;
    }

    private void loadHw() {
        // Dropping any in-flight "hw" request ensures only the newest response installs an
        // adapter.
        hwHttp.cancel("hw");
        // The class id is read from the arguments on each load; the arguments must have been set
        // by newfragment.
        hwHttp.get().url(HomeApi.gethomework(getArguments().getString("id"))).tag("hw").enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.e("作业", response.toString());
                // When the parsed bean's isResult() is false, the list is left without an adapter
                // and the failure toast is not shown either, since that only happens in onFailure.
                mData = JsonUtils.toBean(response.toString(), Beanclshw.class);
                if (mData.isResult()) {
                    // Each successful response installs a new layout manager and adapter.
                    rcvList.setLayoutManager(new LinearLayoutManager(getActivity()));
                    hwAdapter = new HwAdapter(getActivity(), mData);
                    rcvList.setAdapter(hwAdapter);
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                ToastUtil.showToast(getActivity(), R.string.result_error);
            }
        });
    }

    /**
     * Binds the bean's homework entries, one per row, into item_cls_hw views.
     */
    class HwAdapter extends RecyclerView.Adapter<HwAdapter.MyViewHolder> {
        private Context mContext;
        private Beanclshw Data;
        private MyOnItemClickListener itemClickListener;

        public HwAdapter(Context context, Beanclshw data) {
            this.mContext = context;
            this.Data = data;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_cls_hw, parent, false); // init item xml layout
            MyViewHolder mViewHolder = new MyViewHolder(itemView); // invoke MyViewHolder
            return mViewHolder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // Position indexes straight into the bean's list and stays within the size reported by
            // getItemCount.
            Beanclshw.HW data = Data.getData().get(position);
            holder.setData(data);
            // The row callback is attached only if a listener was registered before binding, and
            // it passes the holder's current layout position.
            if (itemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        itemClickListener.OnItemClickListener(holder.itemView, holder.getLayoutPosition());
                    }
                });
            }
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position, List<Object> payloads) {
            // Payloads are ignored and the row is fully rebound.
            onBindViewHolder(holder, position);
        }

        @Override
        public int getItemCount() {
            // The count is the list size, or 0 for an empty list.
            boolean flag = (Data != null) & (Data.getData().size() > 0);
            return flag == true ? Data.getData().size() : 0;
        }

        public void setOnItemClickListener(MyOnItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            LinearLayout llParent;
            TextView mTitle, mDay;

            MyViewHolder(View itemView) {
                super(itemView);
                llParent = itemView.findViewById(R.id.ll_parent);
                mTitle = itemView.findViewById(R.id.tv_title);
                mDay = itemView.findViewById(R.id.tv_day);
            }

            /**
             * Shows the entry's title and added-date string as received, with no formatting.
             */
            public void setData(Beanclshw.HW data) {
                mTitle.setText(data.getTitle());
                mDay.setText(data.getAdddate());
                llParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        }
    }

    public interface MyOnItemClickListener {
        public void OnItemClickListener(View v, int pos);
    }
}
