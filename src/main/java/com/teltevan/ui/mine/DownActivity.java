/*
 * Lists the stored finished lessons together with the ones this screen is downloading, and keeps
 * each row's state text current while a download runs. initView reads the "downlist" setting into
 * mRows before the adapter is built, so stored rows come first; loadDown then appends the new
 * lessons and starts one download for each. The states map is shared by the download callbacks,
 * saveDowns and the adapter: a row that is a key there is unfinished, and only rows without a key
 * are written back to the setting.
 */
package com.teltevan.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teltevan.api.BaseApi;
import com.teltevan.api.HomeApi;
import com.teltevan.base.BaseActivity;
import com.teltevan.bean.mine.DowningBean;
import com.teltevan.netschool.R;
import com.teltevan.ui.course.LocalPlayerAc;
import com.teltevan.utils.Http;
import com.teltevan.utils.JsonUtils;
import com.teltevan.utils.SharedPreferencesUtils;
import com.teltevan.utils.ToastUtil;
import com.tsy.sdk.myokhttp.response.DownloadResponseHandler;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的下载: the lessons downloaded for offline viewing. A tap on one plays the file in LocalPlayerAc
 * (extra "purl", the file's path). Opened from the course catalogue with the extras periodids (ids
 * joined by ","), id (course), jsonid and pic, it first asks for those lessons' files (getDown,
 * a=play with Operation=quick; reply DowningBean: a non-empty msg is an error, else data with each
 * lesson's pname and purl) and downloads each into the app's files. A finished lesson is kept in
 * the "downlist" setting: a DowningBean whose rows carry the file's path as purl.
 */
public class DownActivity extends BaseActivity {

    private RelativeLayout back;
    private LinearLayout llCourse, llEmpty;
    private ImageView ivPic;
    private TextView tvCourse;
    private RecyclerView mListView;
    private DownAdapter downAdapter;
    /**
     * Finished lessons first, as stored, then the ones this screen is downloading.
     */
    private List<DowningBean.Data> mRows = new ArrayList<DowningBean.Data>();
    /**
     * State text of the rows still downloading or failed; a row without one is finished.
     */
    private Map<DowningBean.Data, String> states = new HashMap<DowningBean.Data, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_down);
        initView();
        // The request runs only when the catalogue passed periodids; opened any other way, the
        // screen just lists the stored lessons.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("periodids"))) {
            llCourse.setVisibility(View.VISIBLE);
            Glide.with(this).load(getIntent().getStringExtra("pic")).error(R.mipmap.icon_nopic).centerCrop().into(ivPic);
            loadDown();
        }
    }

    private void initView() {
        back = findViewById(R.id.rl_back);
        llCourse = findViewById(R.id.ll_down_course);
        ivPic = findViewById(R.id.iv_down_pic);
        tvCourse = findViewById(R.id.tv_down_course);
        mListView = findViewById(R.id.rcv_down_list);
        llEmpty = findViewById(R.id.ll_empty);
        back.setOnClickListener(this);

        // Stored rows are read before the adapter is made, so they sit ahead of every row loadDown
        // appends; later additions reach the list only through notifyDataSetChanged.
        mRows.addAll(readDowns());
        mListView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        downAdapter = new DownAdapter(R.layout.item_down, mRows, getApplicationContext());
        mListView.setAdapter(downAdapter);
        showEmpty();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_back:
                onBackPressed();
                break;
        }
    }

    private void showEmpty() {
        // Called again after loadDown adds rows, so the empty layout hides as soon as any row
        // exists, stored or in progress.
        llEmpty.setVisibility(mRows.size() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 获取下载地址
     */
    private void loadDown() {
        // The same jsonid to ctype mapping as the course screen's play request.
        String ctype = "11";
        // For example, jsonid "5385" gives ctype "12" and "5386" gives "13"; any other value keeps
        // "11".
        switch (getIntent().getStringExtra("jsonid")) {
            case "5385":
                ctype = "12";
                break;
            case "5386":
                ctype = "13";
                break;
        }
        // The user's id, name and token are read from the stored settings, each with an empty
        // default.
        Map<String, String> params = HomeApi.getDown(getIntent().getStringExtra("periodids"), getIntent().getStringExtra("id"), ctype,
                SharedPreferencesUtils.getParam(getApplicationContext(), "userid", "").toString(),
                SharedPreferencesUtils.getParam(getApplicationContext(), "username", "").toString(),
                SharedPreferencesUtils.getParam(getApplicationContext(), "apptoken", "").toString());
        Http.getOkhttp().post().url(BaseApi.url).params(params).enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.e("下载", response.toString());
                DowningBean bean = JsonUtils.toBean(response.toString(), DowningBean.class);
                // Any msg from the server counts as an error even when data is present; a missing
                // or empty data list is reported the same way, and the toast shows the server's
                // msg when there is one.
                if (!TextUtils.isEmpty(bean.getMsg()) || bean.getData() == null || bean.getData().size() == 0) {
                    tvCourse.setText("没有可下载的视频");
                    ToastUtil.showToast(getApplicationContext(), TextUtils.isEmpty(bean.getMsg()) ? "没有可下载的视频" : bean.getMsg());
                    return;
                }
                // count covers only the lessons started now; for example, three returned with one
                // already listed shows "正在下载2个视频".
                int count = 0;
                for (int i = 0; i < bean.getData().size(); i++) {
                    DowningBean.Data item = bean.getData().get(i);
                    // A lesson already on the list is not fetched again.
                    if (findRow(item.getCourseid(), item.getPeriodid()) == null) {
                        mRows.add(item);
                        download(item);
                        count++;
                    }
                }
                tvCourse.setText(count == 0 ? "所选视频已在下载列表中" : "正在下载" + count + "个视频");
                downAdapter.notifyDataSetChanged();
                showEmpty();
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                ToastUtil.showToast(getApplicationContext(), R.string.result_error);
            }
        });
    }

    private DowningBean.Data findRow(String courseid, String periodid) {
        for (int i = 0; i < mRows.size(); i++) {
            DowningBean.Data row = mRows.get(i);
            if (TextUtils.equals(row.getCourseid(), courseid) && TextUtils.equals(row.getPeriodid(), periodid)) {
                return row;
            }
        }
        return null;
    }

    /**
     * Fetches the lesson's purl into files/down/<courseid>_<periodid><ext>, e.g. "12_301.mp4".
     * When done, purl becomes the file's path and the lesson is stored.
     */
    private void download(final DowningBean.Data item) {
        String url = item.getPurl();
        // Both id parts go through safeName, and the name is fixed per lesson, so a retry writes
        // to the same file; for example, courseid "12" and periodid "301" with an ".mp4" URL give
        // down/12_301.mp4.
        final File file = new File(new File(getFilesDir(), "down"),
                safeName(item.getCourseid()) + "_" + safeName(item.getPeriodid()) + extension(url));
        // The state is set before the request, so the row shows as unfinished at once and
        // saveDowns leaves it out until onFinish removes it.
        states.put(item, "等待下载");
        Http.getOkhttp().download()
                .url(url)
                .filePath(file.getPath())
                .tag(this)
                .enqueue(new DownloadResponseHandler() {
                    @Override
                    public void onStart(long totalBytes) {
                        states.put(item, "下载中");
                        downAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onProgress(long currentBytes, long totalBytes) {
                        // Without a length from the server no percentage can be given.
                        if (totalBytes > 0) {
                            // Multiplying before dividing keeps the percentage in long arithmetic
                            // and truncates it; for example, 5,000,000 of 20,000,000 bytes gives
                            // 25.
                            states.put(item, "下载中" + (int) (currentBytes * 100 / totalBytes) + "%");
                            downAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFinish(File downloadFile) {
                        Log.e("下载完成", downloadFile.getPath());
                        // From here on purl is the local file's path, which readDowns checks for
                        // and a tap on the row passes to LocalPlayerAc.
                        item.setPurl(downloadFile.getPath());
                        states.remove(item);
                        // saveDowns stores only rows without a state, so the state has to be
                        // removed first or this lesson would be left out.
                        saveDowns();
                        downAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(String error_msg) {
                        Log.e("下载失败", error_msg);
                        // The partial file is removed, so a retry begins with no leftover data at
                        // that path.
                        file.delete();
                        states.put(item, "下载失败");
                        downAdapter.notifyDataSetChanged();
                    }
                });
    }

    private static String safeName(String part) {
        // Keeps only letters, digits, '_' and '-'; null gives an empty part, and "1.2" becomes
        // "12".
        return part == null ? "" : part.replaceAll("[^0-9A-Za-z_-]", "");
    }

    /**
     * The extension of the URL's last path part, e.g. ".mp4"; ".mp4" when it has none.
     */
    private static String extension(String url) {
        String name = url == null ? null : Uri.parse(url).getLastPathSegment();
        // lastIndexOf > 0 rejects names that have no dot or only a leading one; for example,
        // ".../lesson.m3u8" gives ".m3u8", while "video" or ".cache" give ".mp4", as does any
        // extension longer than five characters.
        if (name != null && name.lastIndexOf('.') > 0) {
            String ext = name.substring(name.lastIndexOf('.'));
            if (ext.matches("\\.[0-9A-Za-z]{1,5}")) {
                return ext;
            }
        }
        return ".mp4";
    }

    /**
     * The stored lessons whose file is still there.
     */
    private List<DowningBean.Data> readDowns() {
        List<DowningBean.Data> downs = new ArrayList<DowningBean.Data>();
        String json = SharedPreferencesUtils.getParam(getApplicationContext(), "downlist", "").toString();
        if (!TextUtils.isEmpty(json)) {
            DowningBean stored = JsonUtils.toBean(json, DowningBean.class);
            if (stored.getData() != null) {
                for (int i = 0; i < stored.getData().size(); i++) {
                    DowningBean.Data item = stored.getData().get(i);
                    // Rows with no path, or whose file is gone, are dropped from the list here;
                    // they leave the setting only when the next saveDowns rewrites it.
                    if (item.getPurl() != null && new File(item.getPurl()).exists()) {
                        downs.add(item);
                    }
                }
            }
        }
        return downs;
    }

    private void saveDowns() {
        List<DowningBean.Data> done = new ArrayList<DowningBean.Data>();
        for (int i = 0; i < mRows.size(); i++) {
            // A row that is waiting, downloading or failed is not stored, so a download that has
            // not finished when the screen closes is not listed next time.
            if (!states.containsKey(mRows.get(i))) {
                done.add(mRows.get(i));
            }
        }
        DowningBean stored = new DowningBean();
        stored.setData(done);
        // The whole setting is replaced by the finished rows of mRows, and that includes the
        // stored rows read at start.
        SharedPreferencesUtils.setParam(getApplicationContext(), "downlist", JsonUtils.toJson(stored));
    }

    /**
     * 下载列表的Adapter
     */
    public class DownAdapter extends BaseQuickAdapter<DowningBean.Data, BaseViewHolder> {
        private Context context;

        public DownAdapter(@LayoutRes int layoutResId, @Nullable List<DowningBean.Data> data, Context context) {
            super(layoutResId, data);
            this.context = context;
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, final DowningBean.Data item) {
            // state is captured when the row is bound, so the tap acts on the state shown; every
            // notifyDataSetChanged rebinds the rows with fresh states.
            final String state = states.get(item);
            viewHolder.setText(R.id.tv_down_name, item.getPname());
            viewHolder.setText(R.id.tv_down_state, state == null ? "已下载" : state);
            LinearLayout llParent = viewHolder.getView(R.id.ll_parent);
            llParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (state == null) {
                        Intent intent = new Intent(DownActivity.this, LocalPlayerAc.class);
                        intent.putExtra("purl", item.getPurl());
                        startActivity(intent);
                    } else if (state.equals("下载失败")) {
                        download(item);
                        notifyDataSetChanged();
                    } else {
                        ToastUtil.showToast(getApplicationContext(), "正在下载，请稍候");
                    }
                }
            });
        }
    }
}
