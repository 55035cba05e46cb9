/*
 * Fragment tab that fetches a course's user reviews and lists them. newInstance stores the course
 * "id" and "jsonid" in the arguments. onCreateView inflates the view once, binds it and calls
 * loadEvaluate, which posts those ids with the saved user credentials and parses the reply into
 * mData. On success the list gets a vertical LinearLayoutManager and an EvaluateAdapter over the
 * reply's pjcontent entries, each row showing avatar, name, date, text and a star image.
 * onDestroyView unbinds, which nulls the bound views that the network callback checks before
 * touching the list.
 */
package com.teltevan.ui.course;

import android.content.Context;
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
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teltevan.api.BaseApi;
import com.teltevan.api.HomeApi;
import com.teltevan.base.BaseFragment;
import com.teltevan.bean.home.BeanCourseIntro;
import com.teltevan.netschool.R;
import com.teltevan.utils.Http;
import com.teltevan.utils.JsonUtils;
import com.teltevan.utils.SharedPreferencesUtils;
import com.teltevan.utils.ToastUtil;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FgcourseTab4 extends BaseFragment {

    /**
     * Inflated view kept across onCreateView calls, so a recreated view hierarchy reuses it
     * instead of inflating again.
     */
    private View mView;
    Unbinder unbinder;
    @BindView(R.id.plv_fragment_evaluate_list)
    RecyclerView rcvList;
    @BindView(R.id.ll_evaluate)
    LinearLayout llEvaluate;
    /**
     * Last parsed reply; it is set on every successful response, even when the list is already
     * gone.
     */
    BeanCourseIntro mData;
    private EvaluateAdapter evaluateAdapter;

    public static FgcourseTab4 newInstance(String id, String jsonid) {
        FgcourseTab4 fg = new FgcourseTab4();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("jsonid", jsonid);
        fg.setArguments(bundle);
        return fg;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.fg_course_evaluate, null);
        }
        // Binding happens on every onCreateView and pairs with the unbind in onDestroyView.
        unbinder = ButterKnife.bind(this, mView);

        loadEvaluate();
        return mView;
    }

    @OnClick({R.id.ll_evaluate})
    public void onViewClicked() {
    }

    private void loadEvaluate() {
        // userid, username and apptoken come from SharedPreferences with "" as the default, so a
        // user with nothing saved sends empty strings rather than null.
        Map<String, String> params = HomeApi.getCourseDetail(getArguments().getString("id"),
                getArguments().getString("jsonid"),
                SharedPreferencesUtils.getParam(FgcourseTab4.this.getActivity(), "userid", "").toString(),
                SharedPreferencesUtils.getParam(FgcourseTab4.this.getActivity(), "username", "").toString(),
                SharedPreferencesUtils.getParam(FgcourseTab4.this.getActivity(), "apptoken", "").toString());
        // The request is asynchronous, so the handlers below run later, possibly after the view or
        // the activity is gone.
        Http.getOkhttp().post()
                .url(BaseApi.url)
                .params(params)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.e("评论", response.toString());
                        mData = JsonUtils.toBean(response.toString(), BeanCourseIntro.class);
                        // rcvList is null once onDestroyView has unbound the view, so a reply
                        // arriving after that is parsed but not shown.
                        if (rcvList == null) {
                            return;
                        }
                        evaluateAdapter = new EvaluateAdapter(R.layout.item_fragment_evaluate, mData.getPjcontent(), getActivity());
                        rcvList.setLayoutManager(new LinearLayoutManager(getActivity()));
                        rcvList.setAdapter(evaluateAdapter);
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // getActivity() is null once the fragment is detached, and the toast needs
                        // a Context.
                        if (getActivity() == null) {
                            return;
                        }
                        ToastUtil.showToast(getActivity(), R.string.result_error);
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Adapter over BeanCourseIntro.Pjcontent rows; BaseQuickAdapter inflates layoutResId for each
     * row and calls convert to fill it.
     */
    public class EvaluateAdapter extends BaseQuickAdapter<BeanCourseIntro.Pjcontent, BaseViewHolder> {
        private Context context;

        public EvaluateAdapter(@LayoutRes int layoutResId, @Nullable List<BeanCourseIntro.Pjcontent> data, Context context) {
            super(layoutResId, data);
            this.context = context;
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, BeanCourseIntro.Pjcontent item) {
            // The avatar loads through Glide tied to the fragment's lifecycle and falls back to
            // the userface mipmap when the load fails.
            Glide.with(FgcourseTab4.this)
                    .load(item.getUserface())
                    .error(R.mipmap.userface)
                    .into((ImageView) viewHolder.getView(R.id.sd_evaluate_userpic));
            viewHolder.setText(R.id.tv_evaluate_username, item.getUsername());
            viewHolder.setText(R.id.tv_evaluate_time, item.getAdddate());
            viewHolder.setText(R.id.tv_evaluate_content, item.getCoscontent());
            // cosnumber is a numeric string that selects one of six star images: for example "3"
            // parses to 3 and shows star3, while values outside 0 to 5 match no case and leave
            // iv_star as it was.
            switch (Integer.parseInt(item.getCosnumber())) {
                case 0:
                    viewHolder.setImageDrawable(R.id.iv_star, getResources().getDrawable(R.mipmap.star0));
                    break;
                case 1:
                    viewHolder.setImageDrawable(R.id.iv_star, getResources().getDrawable(R.mipmap.star1));
                    break;
                case 2:
                    viewHolder.setImageDrawable(R.id.iv_star, getResources().getDrawable(R.mipmap.star2));
                    break;
                case 3:
                    viewHolder.setImageDrawable(R.id.iv_star, getResources().getDrawable(R.mipmap.star3));
                    break;
                case 4:
                    viewHolder.setImageDrawable(R.id.iv_star, getResources().getDrawable(R.mipmap.star4));
                    break;
                case 5:
                    viewHolder.setImageDrawable(R.id.iv_star, getResources().getDrawable(R.mipmap.star5));
                    break;
            }
        }
    }
}
