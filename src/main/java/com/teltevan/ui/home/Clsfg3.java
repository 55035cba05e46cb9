/*
 * Shows a class's question-and-answer topics: a fragment that fetches the topics for the class id
 * in its arguments and lists them in a RecyclerView. onCreateView binds views and calls laodQa,
 * whose success callback parses the JSON into a Beanclsqa and attaches a new QaAdapter. Each row
 * shows the poster's name and photo, the topic title, the last post time and the reply count.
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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.teltevan.api.HomeApi;
import com.teltevan.base.BaseFragment;
import com.teltevan.bean.home.Beanclsqa;
import com.teltevan.netschool.R;
import com.teltevan.utils.JsonUtils;
import com.teltevan.utils.ToastUtil;
import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.List;

import org.json.JSONObject;

public class Clsfg3 extends BaseFragment {
    private View mView;
    @BindView(R.id.rcv_list)
    RecyclerView rcvList;
    /**
     * Requests sent through this client carry the tag "qa", which laodQa cancels before each new
     * call.
     */
    MyOkHttp qaHttp = new MyOkHttp();
    private Beanclsqa mData;
    QaAdapter qaAdapter;

    public static Clsfg3 newfragment(String id) {
        Clsfg3 fgTab0 = new Clsfg3();
        Bundle bundle = new Bundle();
        bundle.putSerializable("id", id);
        fgTab0.setArguments(bundle);
        return fgTab0;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mView is inflated once and reused if onCreateView runs again on the same instance.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fg_cls_3, null);
        }
        // Binding comes before the request so rcvList is set when the success callback runs.
        ButterKnife.bind(this, mView);
        laodQa();
        return mView;
    }

    private void laodQa() {
        // Cancelling the earlier "qa" request keeps a slower, older response from overwriting the
        // list after a newer load.
        qaHttp.cancel("qa");
        // The class id comes from the arguments set by newfragment and goes to HomeApi.getasktopic
        // to build the URL.
        qaHttp.get().url(HomeApi.getasktopic(getArguments().getString("id"))).tag("qa").enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.e("问答", response.toString());
                // The response is mapped onto Beanclsqa; only when isResult() is true does the
                // list get a layout manager and adapter.
                mData = JsonUtils.toBean(response.toString(), Beanclsqa.class);
                if (mData.isResult()) {
                    rcvList.setLayoutManager(new LinearLayoutManager(getActivity()));
                    qaAdapter = new QaAdapter(getActivity(), mData);
                    rcvList.setAdapter(qaAdapter);
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                ToastUtil.showToast(getActivity(), R.string.result_error);
            }
        });
    }

    /**
     * Binds the bean's topic entries, one per row, into item_cls_qa views.
     */
    class QaAdapter extends RecyclerView.Adapter<QaAdapter.MyViewHolder> {
        private Context mContext;
        private Beanclsqa Data;
        private MyOnItemClickListener itemClickListener;

        public QaAdapter(Context context, Beanclsqa data) {
            this.mContext = context;
            this.Data = data;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_cls_qa, parent, false); // init item xml layout
            MyViewHolder mViewHolder = new MyViewHolder(itemView); // invoke MyViewHolder
            return mViewHolder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // Position indexes the bean's list directly and must be below the count from
            // getItemCount.
            Beanclsqa.Qa data = Data.getData().get(position);
            holder.setData(data);
            // Row clicks are forwarded only if a listener was set before binding, using the
            // holder's current layout position.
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
            // Payloads are ignored in favour of a full rebind.
            onBindViewHolder(holder, position);
        }

        @Override
        public int getItemCount() {
            // The count is the number of topics, or 0 when the list is empty.
            boolean flag = (Data != null) & (Data.getData().size() > 0);
            return flag == true ? Data.getData().size() : 0;
        }

        public void setOnItemClickListener(MyOnItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView mPic;
            TextView mName, mContent, mTime, mSum;

            MyViewHolder(View itemView) {
                super(itemView);
                mPic = itemView.findViewById(R.id.iv_pic);
                mName = itemView.findViewById(R.id.tv_name);
                mContent = itemView.findViewById(R.id.tv_content);
                mTime = itemView.findViewById(R.id.tv_day);
                mSum = itemView.findViewById(R.id.tv_sum);
            }

            /**
             * The title goes into the content view; the photo loads through Glide bound to the
             * fragment, with a tenth-size thumbnail shown first.
             */
            public void setData(Beanclsqa.Qa data) {
                mName.setText(data.getUsername());
                mContent.setText(data.getTitle());
                mTime.setText(data.getLastposttime());
                mSum.setText(data.getHfcount());
                Glide.with(Clsfg3.this).load(data.getPhotourl()).centerCrop().thumbnail(0.1f).into(mPic);
            }
        }
    }

    public interface MyOnItemClickListener {
        public void OnItemClickListener(View v, int pos);
    }
}
