/*
 * Screen for composing and submitting a question: a required title with a live length counter,
 * optional text, a category, up to three gallery pictures and a points reward. The category comes
 * from a server-fetched list shown in a bottom popup and is kept in SharedPreferences under
 * "askclassid" and "askclassname". A picked picture takes the path onActivityResult, which stores
 * its file path, then onResume, which decodes it, adds it to the grid and keeps a Base64 copy. The
 * reward tiers are fixed, and a tier is chosen only if the score fetched from the server covers
 * it. On commit the input is checked, each picture is uploaded, and sendQa runs once every upload
 * has succeeded, passing the comma-joined URLs.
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
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.teltevan.api.BaseApi;
import com.teltevan.api.HomeApi;
import com.teltevan.base.BaseActivity;
import com.teltevan.bean.home.BeanKesion;
import com.teltevan.bean.home.BeanQaList;
import com.teltevan.bean.home.BeanSubject;
import com.teltevan.bean.home.Data;
import com.teltevan.bean.mine.BeanUser;
import com.teltevan.netschool.R;
import com.teltevan.ui.mine.LoginActivity;
import com.teltevan.utils.BitmapToBase64;
import com.teltevan.utils.CommonPopupWindow;
import com.teltevan.utils.CommonUtil;
import com.teltevan.utils.Http;
import com.teltevan.utils.JsonUtils;
import com.teltevan.utils.NewGridView;
import com.teltevan.utils.SharedPreferencesUtils;
import com.teltevan.utils.ToastUtil;
import com.tsy.sdk.myokhttp.builder.PostBuilder;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class QaAskActivity extends BaseActivity {

    private LinearLayout llParent;
    private RelativeLayout back;
    private TextView mCommit;
    private GridView mGv;
    private LinearLayout mType;
    private TextView myTypt;
    private EditText mMust;
    private TextView mNum;
    private EditText mChooseable;
    private ImageView mPic;
    private ImageView mKesion;
    private CommonPopupWindow mPopupWindow;
    private BeanSubject mData;
    /**
     * Grid rows, each a map with one "itemImage" Bitmap: the picked pictures in order, then one
     * add placeholder while there are fewer than three pictures. With three pictures there is no
     * placeholder.
     */
    private ArrayList<HashMap<String, Object>> imageItem;
    private SimpleAdapter simpleAdapter;
    private MyGAdapter myGadapter;
    private MysbAdapter mySbAdapter;
    private Bitmap bmp;
    /**
     * Request code shared by both picker launches and checked in onActivityResult.
     */
    private final int IMAGE_OPEN = 1;
    private String pathImage;
    /**
     * True once three pictures fill the grid and the placeholder is gone. It blocks further
     * picking and selects the removal branch in dialog.
     */
    private boolean isFour = false;
    private String bitmapToBase64 = "";
    private String upTitle = "";
    private String upContent = "";
    /**
     * Starts at "0" to match the tier that setData selects by default.
     */
    private String upReward = "0";
    private String upImageids = "";
    /**
     * Base64 strings of the picked pictures, at the same indices as their entries in imageItem, so
     * removals must touch both lists.
     */
    private List<String> upListimg = new ArrayList<>();
    /**
     * Upload bookkeeping for one commit: the total is fixed before the requests go out, and the
     * count rises once per successful response.
     */
    private int imageUploadTotal;
    private int imageUploadedCount;
    /**
     * URLs are appended as responses arrive, so their order follows completion, not the order the
     * pictures were picked.
     */
    private List<String> upImgUrl = new ArrayList<>();
    private View vPopBg;
    private LinearLayout llKesion;
    private TextView myKesion;
    /**
     * Set only in getscore's success callback, and read by the reward grid's click handler.
     */
    private BeanUser score;
    private NewGridView gvKesion;
    private KesionAdapter kAdapter;
    /**
     * The reward tiers. Each Data entry holds a tier value and a chosen flag, and exactly one flag
     * is true after setData and after every accepted tap.
     */
    private BeanKesion kesion;
    private Data data;

    /**
     * 用逗号连接列表中的字符串，列表为null时返回null
     * @param list
     * @return
     */
    public static String listToString(List<String> list) {
        // Joins items with commas and no spaces, e.g. ["a","b","c"] gives "a,b,c". An empty list
        // gives "", and a null list gives null.
        if (list == null) {
            return null;
        }
        StringBuilder result = new StringBuilder();

        boolean first = true;
        for (String idx : list) {
            // The first item gets no leading comma; every later item is preceded by one.
            if (first) {
                first = false;
            } else {
                result.append(",");
            }
            result.append(idx);
        }
        return result.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask);
        // Views must be bound before setData attaches listeners to them.
        intView();
        setData();
    }

    private void intView() {
        llParent = findViewById(R.id.ll_parent);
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
        mKesion.setOnClickListener(this);
    }

    private void setData() {
        mMust.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts characters as typed, shown as e.g. "37/100".
                int num = s.length();
                mNum.setText(""+num+"/100");
            }
        });

        kesion=new BeanKesion();
        // Point tiers offered as rewards, in ascending order; index 0 is the no-reward tier.
        String[] ke={"0","5","10","20","30","50","70","100"};
        for(int i=0;i<ke.length;i++) {
            data=new Data();
            data.setKesion(ke[i]);
            data.setIschoose(false);
            kesion.getData().add(data);
        }
        //默认选中第一个
        kesion.getData().get(0).setIschoose(true);
        kAdapter=new KesionAdapter(getApplicationContext());
        gvKesion.setAdapter(kAdapter);
        gvKesion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                //判断积分是否足以悬赏
                if(Integer.parseInt(score.getScore())>=Integer.parseInt(kesion.getData().get(arg2).getKesion())){
                    for(int i=0;i<kesion.getData().size();i++){
                        kesion.getData().get(i).setIschoose(false);
                    }
                    kesion.getData().get(arg2).setIschoose(true);
                    kAdapter.notifyDataSetChanged();
                    //设置积分悬赏
                    upReward=kesion.getData().get(arg2).getKesion();
                }else{
                    ToastUtil.showToast(getApplicationContext(),"积分不足");
                }

            }

        });

        // Starts empty; onResume adds the first picture and the placeholder, and only then
        // installs an adapter on mGv.
        imageItem = new ArrayList<>();

        mGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (imageItem.size() == 4) {
                    Toast.makeText(QaAskActivity.this, "图片数3张已满", Toast.LENGTH_SHORT).show();
                } else if ((position == imageItem.size() - 1) & !isFour) {
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, IMAGE_OPEN);
                } else {
                    dialog(position);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so a cancelled pick leaves pathImage unset.
        if (resultCode == -1) {
            if (requestCode == IMAGE_OPEN) {
                Uri uri = data.getData();
                // Resolves the content Uri to a file path through the MediaStore DATA column. A
                // Uri with no authority, or a null cursor, leaves pathImage unchanged.
                if (!TextUtils.isEmpty(uri.getAuthority())) {
                    Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                    if (null == cursor) {
                        return;
                    }
                    cursor.moveToFirst();
                    // The path is stored only here; the framework calls onResume after this
                    // callback, and that is where the picture is decoded and added.
                    pathImage = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    cursor.close();
                }
            }
        }
    }


    private void dialog(int position) {
        new AlertDialog.Builder(this)
                .setTitle("温馨提示")
                .setMessage("确认移除已添加图片吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Full grid (three pictures, no placeholder): drop the picture and its
                        // Base64 entry, then append a fresh placeholder and clear isFour so
                        // picking works again.
                        if (imageItem.size() == 3 & isFour) {
                            imageItem.remove(position);
                            upListimg.remove(position);
                            HashMap<String, Object> map = new HashMap<>();
                            bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.timg);
                            map.put("itemImage", bmp);
                            imageItem.add(map);
                            isFour = false;
                            simpleAdapter.notifyDataSetChanged();
                        } else if (imageItem.size() == 2) {
                            //只剩一张图片和添加项时全部清空
                            imageItem.removeAll(imageItem);
                            upListimg.removeAll(upListimg);
                            simpleAdapter.notifyDataSetChanged();
                        } else {
                            // Otherwise two pictures plus the placeholder; removing the tapped one
                            // leaves one picture and the placeholder. The position is a picture
                            // index, because placeholder taps open the picker instead.
                            imageItem.remove(position);
                            upListimg.remove(position);
                            simpleAdapter.notifyDataSetChanged();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setCancelable(false)
                .show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // pathImage is empty on an ordinary resume, so this block only acts right after a
        // successful pick.
        Bitmap addbmp = TextUtils.isEmpty(pathImage) ? null : BitmapFactory.decodeFile(pathImage);
        if (addbmp == null && !TextUtils.isEmpty(pathImage)) {
            ToastUtil.showToast(getApplicationContext(), "图片读取失败");
            // Clearing the path stops the same failed file from being retried on every later
            // resume.
            pathImage = null;
        }
        if (addbmp != null) {
            // Grid sizes before the add: 0 (first pick), 2 (one picture plus placeholder) or 3
            // (two plus placeholder). Only in the last two cases is a placeholder at the end, so
            // it is removed before the new picture is appended.
            if (imageItem.size() == 2 | imageItem.size() == 3) {
                //默认添加项应该在最后一张之前添加
                imageItem.remove(imageItem.size() - 1);
            }
            HashMap<String, Object> map = new HashMap<>();
            map.put("itemImage", addbmp);
            imageItem.add(map);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            addbmp.compress(Bitmap.CompressFormat.JPEG, 50, stream);
            // The Base64 copy appended here is the one sent by the upload requests on commit.
            bitmapToBase64 = BitmapToBase64.bitmapToBase64(addbmp);
            upListimg.add(bitmapToBase64);
            Log.e("???",""+bitmapToBase64);
            // After three picks the sizes go 0→2, 2→3 and 3→3. Only the third pick ends with three
            // pictures and no placeholder, so it is the only one that sets isFour.
            if (imageItem.size() < 3) {
                HashMap<String, Object> map1 = new HashMap<String, Object>();
                bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.timg);
                map1.put("itemImage", bmp);
                imageItem.add(map1);
                isFour = false;
            } else {
                isFour = true;
            }
            // The adapter is rebuilt on each pick and stored in simpleAdapter, which dialog then
            // notifies after removals.
            simpleAdapter = new SimpleAdapter(this, imageItem,
                    R.layout.griditem_addpic, new String[]{"itemImage"},
                    new int[]{R.id.imageView1});
            // SimpleAdapter has no default binding for a Bitmap in an ImageView, so this binder
            // sets it and returns true; returning false leaves other values to the default
            // binding.
            simpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
                @Override
                public boolean setViewValue(View view, Object data, String textRepresentation) {
                    if (view instanceof ImageView && data instanceof Bitmap) {
                        ImageView i = (ImageView) view;
                        i.setImageBitmap((Bitmap) data);
                        return true;
                    }
                    return false;
                }
            });
            mGv.setAdapter(simpleAdapter);
            simpleAdapter.notifyDataSetChanged();
            // Clearing the path makes later resumes skip this block until another pick.
            pathImage = null;
        }
        // Shows the saved category name, or the prompt when none is saved. Because this runs on
        // every resume, a category chosen earlier still shows when the screen reopens.
        if((SharedPreferencesUtils.getParam(getApplicationContext(),"askclassname","")).toString().equals("")) {
            myTypt.setText("选择分类");
        }else{
            myTypt.setText(SharedPreferencesUtils.getParam(getApplicationContext(),"askclassname","").toString());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_back:
                onBackPressed();
                break;
            case R.id.tv_ask_commit:
                upTitle = mMust.getText().toString();
                upContent = mChooseable.getText().toString();
                // Reads the category id from the same preference key that the popup's child grid
                // writes.
                if (isok((SharedPreferencesUtils.getParam(getApplicationContext(), "askclassid", ""))
                        .toString(), upTitle)) {
                    // Each picture gets its own asynchronous POST, and the requests run
                    // concurrently. sendQa is called only from the callback that brings the
                    // success count up to the total, so a failed or rejected upload means the
                    // question is not sent on this commit.
                    if (imageItem.size() > 0) {
                        imageUploadedCount = 0;
                        // The total is taken from upListimg, which holds only pictures, so the
                        // placeholder is not counted.
                        imageUploadTotal=upListimg.size();
                        upImgUrl = new ArrayList<>();
                        for (int i = 0; i < upListimg.size(); i++) {
                            Map<String, String> par = HomeApi.getUpPic(upListimg.get(i));
                            Http.getOkhttp().post().url(BaseApi.url)
                                    .params(par)
                                    .enqueue(new JsonResponseHandler() {
                                        @Override
                                        public void onSuccess(int statusCode, JSONObject response) {
                                            Log.e("上传",response.toString());
                                            BeanQaList data = JsonUtils.toBean(response.toString(), BeanQaList.class);
                                            // Success is detected by the text in the response
                                            // message, not by the status code.
                                            if (data.getMessage().contains("上传成功")) {
                                                upImgUrl.add(data.getUrl());
                                                imageUploadedCount++;
                                                // 所有图片都上传完成后再提交问答
                                                if (imageUploadedCount == imageUploadTotal) {
                                                    upImageids = listToString(upImgUrl);
                                                    sendQa();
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

                    } else {
                        // With no pictures, upImageids is set to "" and the question is sent
                        // directly.
                        upImageids = "";
                        sendQa();
                    }
                }
                break;
            case R.id.ll_ask_more:
                getSubject();
                break;
            case R.id.iv_ask_pic:
                // Same limit as the grid: when isFour is set, the picker is not opened.
                if (isFour) {
                    ToastUtil.showToast(getApplicationContext(), "限定三张");
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, IMAGE_OPEN);
                }
                break;
            case R.id.iv_ask_kesion:
               // The button toggles the reward panel: hiding it restores the plain icon, and
               // showing it always fetches a fresh score first.
               if(llKesion.isShown()) {
                   llKesion.setVisibility(View.GONE);
                   mKesion.setImageDrawable(getResources().getDrawable(R.mipmap.tiwenxs));
               }else {
                   getscore();
               }
                break;
            default:
                break;
        }
    }

    private void getscore() {
        // The score request carries the user id, username and app token saved in preferences.
        Http.getOkhttp().get().url(HomeApi.getScore((SharedPreferencesUtils.getParam(getApplicationContext(),"userid","")).toString(),
                (SharedPreferencesUtils.getParam(getApplicationContext(),"username","")).toString(),
                (SharedPreferencesUtils.getParam(getApplicationContext(),"apptoken","")).toString()))
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.e("悬赏分",response.toString());
                        score = JsonUtils.toBean(response.toString(), BeanUser.class);
                        myKesion.setText(score.getScore());
                        // Fades the panel in from fully transparent to opaque over 500 ms, then
                        // makes it visible and switches to the active icon.
                        AlphaAnimation disappearAnimation = new AlphaAnimation(0.0f, 1.0f);
                        disappearAnimation.setDuration(500);
                        llKesion.startAnimation(disappearAnimation);
                        llKesion.setVisibility(View.VISIBLE);
                        mKesion.setImageDrawable(getResources().getDrawable(R.mipmap.tiwenxsed));
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        ToastUtil.showToast(getApplicationContext(), R.string.result_error);
                    }
                });
    }

    private void getSubject() {

        Http.getOkhttp().get()
                .url(HomeApi.getSubject())
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        Log.e("subject",response.toString());
                        // The popup is built only after the category list has arrived, because
                        // MysbAdapter reads mData directly.
                        mData = JsonUtils.toBean(response.toString(), BeanSubject.class);
                        pop();
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        ToastUtil.showToast(getApplicationContext(), R.string.result_error);
                    }
                });
    }

    private void pop() {
        // Root is null, so the inflated view has no parent and can serve as popup content.
        View upView = LayoutInflater.from(this).inflate(R.layout.pop_ask_subject, null);
        ListView LeftLv = upView.findViewById(R.id.lv_pop_ask_list);
        TextView back = upView.findViewById(R.id.tv_pop_ask_cancle);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                mPopupWindow = null;
            }
        });
        mySbAdapter = new MysbAdapter(getApplicationContext());
        LeftLv.setAdapter(mySbAdapter);
        // Measuring the view first gives the popup an exact height to size itself to its content.
        CommonUtil.measureWidthAndHeight(upView);
        mPopupWindow = new CommonPopupWindow.Builder(this)
                .setView(upView)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, upView.getMeasuredHeight())
                .setBackGroundLevel(0.5f)
                .setAnimationStyle(R.style.AnimSlow)
                .create();
        // 设置从底部弹框进行适配的代码
        mPopupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        // The second setSoftInputMode call replaces the first mode.
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Slides in at the bottom of the root layout, with the background dimmed by the 0.5 level.
        mPopupWindow.showAtLocation(llParent, Gravity.BOTTOM, 0, 0);

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                    // Both the cancel button and the dismiss listener null the field, so a later
                    // pop() always builds a new window.
                    mPopupWindow = null;

            }
        });
    }

    /**
     * Checks in order: category chosen, title not blank after trimming, user logged in. The first
     * failure shows its toast and returns false; a missing user id also opens LoginActivity.
     */
    private boolean isok(String classid, String title) {
        if (TextUtils.isEmpty(classid)) {
            ToastUtil.showToast(getApplicationContext(), "请选择分类");
            return false;
        } else if (TextUtils.isEmpty(title.trim())) {
            ToastUtil.showToast(getApplicationContext(), "请输入问题");
            return false;
        } else if ((SharedPreferencesUtils.getParam(getApplicationContext(),"userid","").toString()).equals("")) {
            ToastUtil.showToast(getApplicationContext(), "请登入");
            startActivity(new Intent(getApplicationContext(),LoginActivity.class));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Sends the question as a POST to BaseApi.url with the action "ask", the saved category and
     * credentials, the reward, the text fields and upImageids. Success is judged by whether the
     * response text contains the success message.
     */
    private void sendQa() {
        String str = "ask";
        Map<String, String> params = HomeApi.getAskQuest(str,
                (SharedPreferencesUtils.getParam(getApplicationContext(), "askclassid", "")).toString(),
                upReward,
                upContent,
                upTitle,
                (SharedPreferencesUtils.getParam(getApplicationContext(), "username", "")).toString(),
                (SharedPreferencesUtils.getParam(getApplicationContext(), "userid", "")).toString(),
                (SharedPreferencesUtils.getParam(getApplicationContext(), "apptoken", "")).toString(),
                upImageids);
        ((PostBuilder)Http.getOkhttp().post()
                .url(BaseApi.url))
                .params(params)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int i, JSONObject jsonObject) {
                        Log.e("问答提交",jsonObject.toString());
                        if(jsonObject.toString().contains("问答提交成功")){
                            // Leaves the screen before the toast, which uses the application
                            // context so it still shows after the activity goes.
                            onBackPressed();
                            ToastUtil.showToast(getApplicationContext(),"问答提交成功");
                        }else {
                            ToastUtil.showToast(getApplicationContext(),"提交失败");
                        }
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        ToastUtil.showToast(getApplicationContext(),R.string.result_error);
                    }
                });
    }

    /**
     * Grid adapter for one top-level category's subcategories, showing each one's class name.
     */
    class MyGAdapter extends BaseAdapter {

        private BeanSubject.Data data;
        LayoutInflater mInflater;

        public MyGAdapter(Context context, BeanSubject.Data mdata) {
            mInflater = LayoutInflater.from(context);
            data = mdata;
        }

        @Override
        public int getCount() {
            return data.getData().size();
        }

        @Override
        public Object getItem(int position) {
            return data.getData().get(position);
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
                convertView = mInflater.inflate(R.layout.item_chocourse_gridview, null);
                holder.mTsub = convertView.findViewById(R.id.tv_chocourse_tsub);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.mTsub.setText(data.getData().get(position).getClassname());

            return convertView;
        }

    }

    /**
     * List adapter for the top-level categories in mData. Each row shows an icon and a name, plus
     * a grid of subcategories when there are any.
     */
    class MysbAdapter extends BaseAdapter {

        LayoutInflater mInflater;

        public MysbAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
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
                convertView = mInflater.inflate(R.layout.item_chocourse_listview, null);
                holder.vBg = convertView.findViewById(R.id.v_chocourse_bg);
                holder.mImg = convertView.findViewById(R.id.iv_chocourse_sign);
                holder.mOsub = convertView.findViewById(R.id.tv_chocourse_subject);
                holder.mGv = convertView.findViewById(R.id.gv_chocourse_newgri);
                holder.mgvgo = convertView.findViewById(R.id.gv_chocourse);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Only the first row shows the background marker. Both branches set visibility,
            // because recycled rows may carry the other state.
            if (position == 0) {
                holder.vBg.setVisibility(View.VISIBLE);
            } else {
                holder.vBg.setVisibility(View.INVISIBLE);
            }

            Uri uri = Uri.parse(mData.getData().get(position).getFirstimg());
            holder.mImg.setImageURI(uri);
            holder.mOsub.setText(mData.getData().get(position).getClassname());
            // This RecyclerView is hidden in every row of this popup.
            holder.mgvgo.setVisibility(View.GONE);
            // The subcategory grid appears only when the category has children; it gets a new
            // MyGAdapter each time the row is bound.
            if (mData.getData().get(position).getData().size() > 0) {
                holder.mGv.setVisibility(View.VISIBLE);
                myGadapter = new MyGAdapter(getApplicationContext(), mData.getData().get(position));
                holder.mGv.setAdapter(myGadapter);
            } else {
                holder.mGv.setVisibility(View.GONE);
            }

            holder.mGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                        long arg3) {
                    // The tapped child's name updates the label now, and its id and name are saved
                    // for the commit check and for onResume. Closing the popup then triggers the
                    // dismiss listener, which nulls mPopupWindow.
                    myTypt.setText(mData.getData().get(position).getData().get(arg2).getClassname());
                    //存储分类的id
                    SharedPreferencesUtils.setParam(getApplicationContext(),"askclassid",mData.getData().get(position).getData().get(arg2).getClassid());
                    SharedPreferencesUtils.setParam(getApplicationContext(),"askclassname",mData.getData().get(position).getData().get(arg2).getClassname());
                    mPopupWindow.dismiss();
                }

            });

            return convertView;
        }
    }

    /**
     * One holder type shared by all three adapters, each filling only the fields its row layout
     * has.
     */
    static class ViewHolder {
        public TextView mTsub;
        public TextView mOsub;
        public TextView mCancel;
        public ListView mListView;
        public ImageView mImg;
        public NewGridView mGv;
        public View vBg;
        public RecyclerView mgvgo;
    }

    /**
     * Grid adapter for the reward tiers in kesion, highlighting the entry whose chosen flag is
     * set.
     */
    class KesionAdapter extends BaseAdapter{

        LayoutInflater mInflater;

        public KesionAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return kesion.getData().size();
        }

        @Override
        public Object getItem(int position) {
            return kesion.getData().get(position);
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
                convertView = mInflater.inflate(R.layout.item_ask_kesion, null);
                holder.mTsub = convertView.findViewById(R.id.tv_ask_item_kesion);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // 设置背景
            holder.mTsub.setText(kesion.getData().get(position).getKesion());
            // The chosen tier gets the deep-blue shape with white text and the others the white
            // shape with black text. Both branches are needed because rows are recycled.
            if (kesion.getData().get(position).isIschoose()) {
                holder.mTsub.setBackground(getResources().getDrawable(R.drawable.shape_corner_blue_deep));
                holder.mTsub.setTextColor(getResources().getColor(com.lecloud.skin.R.color.white));
            } else {
                holder.mTsub.setBackground(getResources().getDrawable(R.drawable.shape_corner_white));
                holder.mTsub.setTextColor(getResources().getColor(com.lecloud.skin.R.color.black));
            }

            return convertView;
        }
    }
}
