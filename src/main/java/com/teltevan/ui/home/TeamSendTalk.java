/*
 * Activity for posting a topic: the user enters a title (with a live character count) and content,
 * picks up to three gallery images, and submits. Picked images are decoded on resume and shown in
 * a four-column grid. The grid ends with an add tile while fewer than three images are chosen, and
 * each image is also kept as a base64 string. On commit, each base64 image is posted separately;
 * once every upload reports success, the returned URLs are comma-joined and sent with the title,
 * the board id from the launching intent and stored user credentials. The image list, the upload
 * lists and isFour are shared state kept in step by onResume, the removal dialog and the grid
 * adapter.
 */
package com.teltevan.ui.home;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teltevan.api.BaseApi;
import com.teltevan.api.HomeApi;
import com.teltevan.base.BaseActivity;
import com.teltevan.bean.home.BeanQaList;
import com.teltevan.bean.home.BeanTeamClass;
import com.teltevan.bean.home.BeanTeamgroup;
import com.teltevan.bean.home.Data;
import com.teltevan.bean.mine.BeanUser;
import com.teltevan.netschool.R;
import com.teltevan.utils.BitmapToBase64;
import com.teltevan.utils.Http;
import com.teltevan.utils.JsonUtils;
import com.teltevan.utils.SharedPreferencesUtils;
import com.teltevan.utils.ToastUtil;
import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.builder.PostBuilder;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 发表话题
 */
public class TeamSendTalk extends BaseActivity implements View.OnClickListener {
    private RelativeLayout back;//返回
    private TextView mCommit;//确定
    private TextView myTypt;//话题分类
    private EditText mMust;//必选话题
    private TextView mNum;//字数
    private EditText mChooseable;//自选话题
    private RecyclerView mGv;//图片展示
    private LinearLayout mType;//话题分类按钮
    private ImageView mPic;//添加图片
    private ImageView mKesion;//课题
    private View vPopBg;//背景
    private LinearLayout llKesion;//课题布局

    private PopupWindow mPopupWindow;
    private BeanUser score;
    private Data data;
    private View contentView;//popupview

    private TextView myKesion;//课题
    private RecyclerView gvKesion;//点击课题

    private MysbAdapter mySbAdapter;
    private Bitmap bmp; //导入选图片图标
    /**
     * Grid items, each map holding a Bitmap under "itemImage": the picked images in pick order,
     * followed by the add-placeholder tile while fewer than three are picked.
     */
    private ArrayList<HashMap<String, Object>> imageItem;
    private RechargeListAd simpleAdapter;//适配器
    private BeanTeamClass mData;//团队分类name
    private final int IMAGE_OPEN = 1;//打开图片标记
    private String pathImage;//选择图片路径

    /**
     * Base64 strings of the picked images, at the same indexes as the real entries of imageItem;
     * these are what get uploaded on commit.
     */
    private List<String> upListimg = new ArrayList<>();
    private List<String> upImgUrl = new ArrayList<>();//上传图片后返回url
    /**
     * Set once a third image is picked, when the grid drops its placeholder; both pick paths
     * refuse or skip picking while it is true.
     */
    private boolean isFour = false;//默认可以选三张
    private String bitmapToBase64 = "";//base64后图片
    /**
     * Counts successful uploads of the current commit and is compared against uploadTotal to
     * decide when to submit.
     */
    private int uploadedCount;//上传图片次数
    private int uploadTotal;//上传图片总次数
    private String upTitle = "";//最新话题
    private String upContent = "";//choosecontent
    private String upReward = "0";//奖励
    private String upImageids = "";//最终上传图片链接
    /**
     * Shared client whose "sento" tag lets senTopic drop an earlier pending submit.
     */
    MyOkHttp sentoHttp = Http.getOkhttp();

    /**
     * Joins with commas and no trailing separator, e.g. ["a","b","c"] gives "a,b,c"; an empty list
     * gives an empty string and null gives null.
     */
    public static String listToString(List<String> list) {
        if (list == null) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        boolean first = true;

        //第一个前面不拼接","
        for (String string : list) {
            if (first) {
                first = false;
            } else {
                result.append(",");
            }
            result.append(string);
        }

        return result.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sendtalk);
        // Views must be bound before setData attaches the watcher to mMust.
        intView();
        setData();
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back://返回
                onBackPressed();
                break;
            case R.id.tv_ask_commit://提交
                upTitle = mMust.getText().toString();
                upContent = mChooseable.getText().toString();
                // Only the title is checked; a blank or whitespace-only title stops the commit
                // here.
                if (isok(SharedPreferencesUtils.getParam(getApplicationContext(), "bbsclass", "").toString(), upReward, upTitle,
                        upContent, upImageids)) {
                    // imageItem is empty before any pick and after the dialog clears everything,
                    // so in that case the topic is sent at once without uploads.
                    if (imageItem.size() > 0) {
                        uploadedCount = 0;
                        uploadTotal = upListimg.size();
                        // A fresh list per commit, so a repeated commit does not reuse URLs from
                        // an earlier attempt.
                        upImgUrl = new ArrayList<>();
                        for (int i = 0; i < upListimg.size(); i++) {
                            // One request per base64 image; the requests run concurrently and
                            // their callbacks may arrive in any order.
                            Map<String, String> par = HomeApi.getUpPic(upListimg.get(i));
                            PostBuilder post = Http.getOkhttp().post().url(BaseApi.url);
                            post.params(par).enqueue(new JsonResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode, JSONObject response) {
                                    Log.e("提交话题", response.toString());
                                    BeanQaList data = JsonUtils.toBean(response.toString(), BeanQaList.class);
                                    // Success is recognised by this substring in the server
                                    // message. Any other message is shown and not counted, so if
                                    // one image fails the count never reaches the total and this
                                    // commit sends no topic.
                                    if (data.getMessage().indexOf("上传成功") != -1) {
                                        upImgUrl.add(data.getUrl());
                                        uploadedCount++;
                                        // Whichever callback comes last submits, once every
                                        // upload has succeeded; URLs are joined in completion
                                        // order, not pick order.
                                        if (uploadedCount == uploadTotal) {

                                            //提交信息
                                            upImageids = listToString(upImgUrl);
                                            senTopic();
                                        }
                                    } else {
                                        ToastUtil.showToast(getApplicationContext(), data.getMessage());
                                    }
                                }

                                @Override
                                public void onFailure(int statusCode, String error_msg) {
                                    ToastUtil.showToast(getApplicationContext(), R.string.result_error);
                                }
                            });
                        }
                    } else {//提交信息
                        senTopic();
                    }
                }
                break;
            case R.id.iv_ask_pic://添加图片
                //三张限制
                if (isFour) {
                    ToastUtil.showToast(getApplicationContext(), "限定三张");
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // The result arrives in onActivityResult, which only records the path; onResume,
                // which runs afterwards, adds the image to the grid.
                startActivityForResult(intent, IMAGE_OPEN);
                break;
        }
    }


    /**
     * 控件初始化以及控件属性设置
     */
    private void intView() {
        back = findViewById(R.id.rl_back);
        mCommit = findViewById(R.id.tv_ask_commit);
        myTypt = findViewById(R.id.tv_ask_mytype);

        mMust = findViewById(R.id.et_ask_must);
        mNum = findViewById(R.id.tv_ask_num);
        mChooseable = findViewById(R.id.et_ask_choosable);
        mGv = findViewById(R.id.gv_ask_pic);

        mType = findViewById(R.id.ll_ask_more);
        mPic = findViewById(R.id.iv_ask_pic);

        mKesion = findViewById(R.id.iv_ask_kesion);
        vPopBg = findViewById(R.id.v_pop_bg);
        llKesion = findViewById(R.id.ll_ask_kesion);
        myKesion = findViewById(R.id.tv_ask_kesion);
        gvKesion = findViewById(R.id.gv_ask_kesion);

        back.setOnClickListener(this);
        mCommit.setOnClickListener(this);
        mType.setOnClickListener(this);
        mPic.setOnClickListener(this);
    }

    /**
     * 设置数据
     */
    private void setData() {
        //话题
        mMust.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int num = s.length();
                // Shows the current length against 100; the length is not limited here.
                mNum.setText(num + "/100");
            }
        });
        // Must exist before the first onResume, which runs after onCreate and reads its size.
        imageItem = new ArrayList<HashMap<String, Object>>();

    }


    /**
     * 提交话题
     */
    private void senTopic() {
        Log.e("发表话题数", "" + upTitle);
        // The board id comes from the launching intent; the token and user fields come from shared
        // preferences with an empty default.
        Map<String, String> params = HomeApi.sendTopic(getIntent().getStringExtra("boardid"),
                upTitle,
                upImageids,
                SharedPreferencesUtils.getParam(getApplicationContext(), "apptoken", "").toString(),
                SharedPreferencesUtils.getParam(getApplicationContext(), "userid", "").toString(),
                SharedPreferencesUtils.getParam(getApplicationContext(),"username","").toString());
        // Cancelling by tag drops an earlier pending submit before a new one is queued when commit
        // is tapped repeatedly.
        sentoHttp.cancel("sento");
        PostBuilder post = (PostBuilder) sentoHttp.post().url(BaseApi.url);
        post.params(params).tag("sento").enqueue(new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.e("发表话题", response.toString());
                BeanTeamgroup mdata = JsonUtils.toBean(response.toString(), BeanTeamgroup.class);
                // Only an exact message match closes the screen; the toast below shows the server
                // message in every case.
                if(mdata.getMsg().equals("话题发表成功")){
                    onBackPressed();
                }
                ToastUtil.showToast(getApplicationContext(), mdata.getMsg());
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                ToastUtil.showToast(getApplicationContext(), R.string.result_error);
            }
        });
    }

    /**
     * 移除提示
     */
    private void dialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(TeamSendTalk.this)
                .setTitle("温馨提示")
                .setMessage("确认移除已添加图片吗？")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Full grid of three images with no placeholder: the chosen image is
                        // removed and the placeholder appended again, so the size goes 3 → 2 → 3
                        // and picking is allowed again.
                        if ((imageItem.size() == 3) & isFour) {
                            imageItem.remove(position);
                            upListimg.remove(position);
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.timg);
                            map.put("itemImage", bmp);
                            imageItem.add(map);
                            isFour = false;
                            simpleAdapter.notifyDataSetChanged();
                        } else if (imageItem.size() == 2) {//当图片没超过3张也没满的时候
                            imageItem.removeAll(imageItem);
                            upListimg.removeAll(upListimg);
                            simpleAdapter.notifyDataSetChanged();
                        } else {
                            imageItem.remove(position);
                            upListimg.remove(position);
                            simpleAdapter.notifyDataSetChanged();
                        }
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setCancelable(false);
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so a cancelled pick leaves pathImage unchanged.
        if (resultCode == -1) {//只是接收图路径    还没显示到控件上
            if (requestCode == IMAGE_OPEN) {//点击图片的时候
                Uri selectedImage = data.getData();
                // Only URIs with an authority are resolved to a file path through the DATA column.
                if (!TextUtils.isEmpty(selectedImage.getAuthority())) {
                    Cursor cursor = getContentResolver().query(selectedImage, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                    if (null == cursor) {
                        return;
                    }
                    // The cursor is moved to its first row before the path is read from it.
                    cursor.moveToFirst();
                    pathImage = cursor.getString(cursor.getColumnIndex("_data"));
                    cursor.close();
                }
            }
        }
    }

    /**
     * onresume 控件显示图片
     */
    @Override
    protected void onResume() {
        super.onResume();
        // pathImage is set only by a fresh pick and is cleared below, so other resumes only
        // refresh the class label.
        if (!TextUtils.isEmpty(pathImage)) {//当图片路径不为空
            // A size of 2 or 3 here means the last entry is the placeholder, which is removed so
            // the new image goes before it. E.g. with one image plus placeholder, the size goes 2
            // → 1, the new image makes 2 and a new placeholder makes 3.
            if ((imageItem.size() == 2) | (imageItem.size() == 3)) {//当图片没超过3张也没满的时候
                int last = imageItem.size() - 1;
                imageItem.remove(last);
            }
            HashMap<String, Object> map = new HashMap<String, Object>();
            Bitmap addbmp = BitmapFactory.decodeFile(pathImage);
            map.put("itemImage", addbmp);
            imageItem.add(map);

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            addbmp.compress(Bitmap.CompressFormat.JPEG, 50, stream);
            // The base64 string is built from the decoded bitmap and appended in the same order as
            // its grid entry.
            bitmapToBase64 = BitmapToBase64.bitmapToBase64(addbmp);
            //上传listImg
            upListimg.add(bitmapToBase64);
            Log.e("???", "" + bitmapToBase64);
            // Fewer than three entries means fewer than three images, so the add tile is appended;
            // at three images isFour is set instead and no tile is added.
            if (imageItem.size() < 3) {
                HashMap<String, Object> map1 = new HashMap<String, Object>();
                bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.timg);
                map1.put("itemImage", bmp);
                imageItem.add(map1);
                isFour = false;
            } else {
                isFour = true;
            }
            // A new adapter is created on each pick over the same imageItem list, which the
            // removal dialog later changes in place.
            simpleAdapter = new RechargeListAd(R.layout.griditem_addpic, imageItem, getApplicationContext());
            mGv.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
            mGv.setAdapter(simpleAdapter);
            simpleAdapter.notifyDataSetChanged();
            pathImage = null;
        }
        // The class label comes from the launching intent and is set again on each resume.
        myTypt.setText(getIntent().getStringExtra("classname"));
    }

    /**
     * 话题判断
     */
    private boolean isok(String classid, String reward, String title, String content, String imageids) {
        if (TextUtils.isEmpty(title.trim())) {
            ToastUtil.showToast(getApplicationContext(), "请输入问题");
            return false;
        }
        return true;
    }

    /**
     * gridview listview适配器
     */
    class MysbAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public MysbAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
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

            ViewHolder holder = null;
            // Rows are recycled: a new view stores its holder as its tag, and a reused view reads
            // the holder back.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_pop_teams_list, null);
                holder.name = convertView.findViewById(R.id.tv_teams_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.name.setText(mData.getData().get(position).getClassname());
            return convertView;
        }
    }

    static class ViewHolder {
        public TextView name;
    }


    /**
     * Binds each imageItem entry's bitmap into a grid cell and sends taps either to the image
     * picker or to the removal dialog.
     */
    public class RechargeListAd extends BaseQuickAdapter<HashMap<String, Object>, BaseViewHolder> {
        private Context context;

        public RechargeListAd(@LayoutRes int layoutResId, @Nullable ArrayList<HashMap<String, Object>> data, Context context) {
            super(layoutResId, data);
            this.context = context;
        }

        @Override
        protected void convert(final BaseViewHolder viewHolder, HashMap<String, Object> item) {
            ImageView pic = viewHolder.getView(R.id.imageView1);
            pic.setImageBitmap((Bitmap) item.get("itemImage"));
            pic.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (imageItem.size() == 4) {
                        Toast.makeText(TeamSendTalk.this, "图片数3张已满", Toast.LENGTH_SHORT).show();
                    } else if ((viewHolder.getAdapterPosition() == imageItem.size() - 1) & !isFour) {

                        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, IMAGE_OPEN);

                    } else {
                        dialog(viewHolder.getAdapterPosition());
                    }
                }
            });

        }

    }


}
