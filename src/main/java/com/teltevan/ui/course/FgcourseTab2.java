/*
 * Lists a course's downloadable materials and, when a row is tapped, downloads that file into an
 * app folder on external storage and opens it in LocalWebviewAc. loadData fetches the list once
 * per view creation and hands it to DataAdapter. Each row's click calls downFile with the item's
 * document type and URL. downFile builds the target path from the type, rejects any path that
 * resolves outside the folder, then streams the file and reports start, progress and failure with
 * toasts.
 */
package com.teltevan.ui.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teltevan.api.BaseApi;
import com.teltevan.api.HomeApi;
import com.teltevan.base.BaseFragment;
import com.teltevan.bean.home.BeanCourseData;
import com.teltevan.netschool.R;
import com.teltevan.utils.Http;
import com.teltevan.utils.JsonUtils;
import com.teltevan.utils.SharedPreferencesUtils;
import com.teltevan.utils.ToastUtil;
import com.tsy.sdk.myokhttp.response.DownloadResponseHandler;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 资料的Fragment
 */
public class FgcourseTab2 extends BaseFragment {

    /**
     * Inflated once and reused when the view is recreated.
     */
    private View mView;
    Unbinder unbinder;
    @BindView(R.id.plv_fragment_data_list)
    RecyclerView rcvList;
    private DataAdapter dataAdapter;
    /**
     * The parsed material list from the last successful response.
     */
    BeanCourseData mData;

    public  FgcourseTab2() {
    }

    public static FgcourseTab2 newInstance(String id, String jsonid) {
        FgcourseTab2 fg = new FgcourseTab2();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("jsonid", jsonid);
        fg.setArguments(bundle);
        return fg;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.fg_course_datahead, null);
        }
        unbinder = ButterKnife.bind(this, mView);
        // Runs on each view creation, so coming back to this tab fetches the list again.
        loadData();

        return mView;
    }

    private void loadData() {
        Map<String, String> params = HomeApi.getCourseData(getArguments().getString("id"),getArguments().getString("jsonid"),
                SharedPreferencesUtils.getParam(getActivity(),"userid","").toString(),
                SharedPreferencesUtils.getParam(getActivity(),"username","").toString(),
                SharedPreferencesUtils.getParam(getActivity(),"apptoken","").toString());
        Http.getOkhttp().post().url(BaseApi.url)
                .params(params)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.e("data数据", response.toString());
                        // The parsing happens before the view check, so mData is refreshed even
                        // when the view is already gone.
                        mData = JsonUtils.toBean(response.toString(), BeanCourseData.class);
                        if (rcvList == null) {
                            return;
                        }
                        rcvList.setLayoutManager(new LinearLayoutManager(getActivity()));
                        dataAdapter = new DataAdapter(R.layout.item_fragment_data_list, mData.getData(), getActivity());
                        rcvList.setAdapter(dataAdapter);

                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        if (getActivity() == null) {
                            return;
                        }
                        ToastUtil.showToast(getActivity(), R.string.result_error);
                    }
                });
    }



    /**
     * The separator added to the folder path stops a sibling such as ahome2/x from passing as
     * inside ahome. Paths are compared in canonical form, so ".." parts are resolved first. An
     * IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The file name is "a." plus the document type, so type "pdf" gives ahome/a.pdf, and every
     * download of the same type targets the same path.
     */
    private void downFile(final String type, String zlurl){
        File baseDir = new File(Environment.getExternalStorageDirectory(), "ahome");
        File targetFile = new File(baseDir, "a." + type);
        // A type that carries path parts and resolves outside the folder is refused with the
        // failure toast, and nothing is requested.
        if (!isInsideDir(baseDir, targetFile)) {
            ToastUtil.showToast(getActivity(),"下载失败");
            return;
        }
        Http.getOkhttp().download()
                .url(zlurl)
                .filePath(targetFile.getPath())
                .tag(this)
                .enqueue(new DownloadResponseHandler() {
                    @Override
                    public void onStart(long totalBytes) {
                        Log.d("down", "doDownload onStart");
                        ToastUtil.showToast(getActivity(),"开始加载");
                    }
                    @Override
                    public void onFinish(File downloadFile) {
                        Log.e("down", downloadFile.getPath());
                        // The downloaded path and the type are passed on, so the viewer can tell
                        // how to show the file.
                        Intent intent  = new Intent(getActivity(), LocalWebviewAc.class) ;
                        intent.putExtra("path",downloadFile.getPath());
                        intent.putExtra("type",type);
                        startActivity(intent);

                    }
                    @Override
                    public void onProgress(long currentBytes, long totalBytes) {
                        Log.d("down", "doDownload onProgress:" + (float) currentBytes / totalBytes);
                        // A toast is shown for each progress callback; for example 512 of 2048
                        // bytes shows 25%.
                        ToastUtil.showToast(getActivity(),"加载中："+ (int)(((float) currentBytes /totalBytes)*100)+"%");
                    }
                    @Override
                    public void onFailure(String error_msg) {
                        Log.d("down", "doDownload onFailure:" + error_msg);
                        ToastUtil.showToast(getActivity(),"下载失败");
                    }
                });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the views are released here; there is no event bus registration to undo.
        unbinder.unbind();

    }

    /**
     * 资料的Adapter
     */
    public class DataAdapter extends BaseQuickAdapter<BeanCourseData.Data, BaseViewHolder> {
        private Context context;

        public DataAdapter(@LayoutRes int layoutResId, @Nullable List<BeanCourseData.Data> data, Context context) {
            super(layoutResId, data);
            this.context = context;
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, final BeanCourseData.Data item) {
            // Numbering starts at 1: adapter position 0 shows "1、".
            viewHolder.setText(R.id.tv_fragment_data_position, viewHolder.getAdapterPosition()+ 1 + "、");
            viewHolder.setText(R.id.tv_fragment_data_title, item.getTitle());
            viewHolder.setText(R.id.tv_fragment_data_time, item.getAdddate());
            viewHolder.setText(R.id.tv_fragment_data_size, item.getZlsize());

            LinearLayout llParent = viewHolder.getView(R.id.ll_parent);
            llParent.setOnClickListener(new View.OnClickListener() { //下载资料
                @Override
                public void onClick(View v) {
                    downFile(item.getDoctype(),item.getZlurl());
                }
            });
        }
    }
}
