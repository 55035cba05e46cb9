/*
 * Shows a local document in a TbsReaderView. onCreate binds the layout and adds a new reader view
 * that fills rl_parent. displayFile then opens the file named by the "path" intent extra, using
 * the "type" extra as its format. The activity itself serves as the reader's callback, and
 * onDestroy stops the reader view.
 */
package com.teltevan.ui.course;

import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltevan.base.BaseActivity;
import com.teltevan.netschool.R;
import com.tencent.smtt.sdk.TbsReaderView;

public class LocalWebviewAc extends BaseActivity implements TbsReaderView.ReaderCallback {
  @BindView(R.id.iv_back)
  ImageView ivBack;
  @BindView(R.id.iv_search)
  ImageView ivSearch;
  @BindView(R.id.textView1)
  TextView textView1;
  @BindView(R.id.relayout)
  RelativeLayout relayout;
  @BindView(R.id.rl_parent)
  RelativeLayout rootRl;
  TbsReaderView mTbsReaderView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ac_local_webview);
    ButterKnife.bind(this);
    mTbsReaderView = new TbsReaderView(this,this);
    rootRl.addView(mTbsReaderView, new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT));
    displayFile();
  }

  @OnClick(R.id.iv_back)
  public void onViewClicked() {
    onBackPressed();
  }

  @Override
  public void onCallBackAction(Integer action, Object data, Object extra) {

  }
  private void displayFile() {
    Log.e("down",getIntent().getStringExtra("path"));
    Bundle bundle = new Bundle();
    // The reader receives the file path plus a tempPath directory built under external storage.
    bundle.putString("filePath", getIntent().getStringExtra("path"));
    bundle.putString("tempPath", Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "腾讯文件TBS");
    // openFile runs only when preOpen accepts the type; if it returns false the reader view stays
    // empty and no message is shown.
    boolean result = mTbsReaderView.preOpen(getIntent().getStringExtra("type"), false);
    if (result) {
      mTbsReaderView.openFile(bundle);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    mTbsReaderView.onStop();
  }
}
