/*
 * Shows a single production item that arrives as JSON in the "mdata" intent extra. onCreate parses
 * it back into a Production and fills the title, author, class name, date and avatar views from
 * it. The item's photo URLs are listed in a vertical RecyclerView through ProAdapter. The back row
 * returns through onBackPressed.
 */
package com.teltevan.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teltevan.base.BaseActivity;
import com.teltevan.bean.home.BeanProduction;
import com.teltevan.netschool.R;
import com.teltevan.utils.JsonUtils;

import java.util.List;

public class ProductionDetailActivity extends BaseActivity {


    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.textView1)
    TextView textView1;
    @BindView(R.id.rl_zhuanzai)
    RelativeLayout rlZhuanzai;
    @BindView(R.id.rl_shoucang)
    RelativeLayout rlShoucang;
    @BindView(R.id.relayout)
    RelativeLayout relayout;
    @BindView(R.id.tv_productiondetail_tittle)
    TextView tvProductiondetailTittle;
    @BindView(R.id.sd_productiondetail_userface)
    ImageView sdProductiondetailUserface;
    @BindView(R.id.tv_productiondetail_name)
    TextView tvProductiondetailName;
    @BindView(R.id.tv_productiondetail_classity)
    TextView tvProductiondetailClassity;
    @BindView(R.id.tv_productiondetail_day)
    TextView tvProductiondetailDay;
    @BindView(R.id.lv_productiondetail_pic)
    RecyclerView lvProductiondetailPic;
    BeanProduction.Production mData;

    ProAdapter proAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_production_detial);
        ButterKnife.bind(this);


        // The extra is required here: every view filled below reads from mData, which comes only
        // from this JSON.
        mData = JsonUtils.toBean(getIntent().getStringExtra("mdata"), BeanProduction.Production.class);
        tvProductiondetailTittle.setText(mData.getTitle());
        tvProductiondetailName.setText(mData.getAuthor());
        tvProductiondetailClassity.setText(mData.getClassname());
        tvProductiondetailDay.setText(mData.getAdddate());
        // The avatar is loaded at full size with no thumbnail step, unlike the photo rows.
        Glide.with(this).load(mData.getUserface()).into(sdProductiondetailUserface);
        lvProductiondetailPic.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // The item's photo list is the adapter's data, one URL string per row, in the order the
        // item holds them.
        proAdapter = new ProAdapter(R.layout.item_productiondetail_pic, mData.getPhoto(), getApplicationContext());
        lvProductiondetailPic.setAdapter(proAdapter);

        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The outer-class qualifier is needed because this method sits inside an anonymous
                // listener.
                ProductionDetailActivity.this.onBackPressed();
            }
        });


    }
    /**
     * Binds each photo URL string to the image view of one row.
     */
    private class ProAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        private Context context;

        public ProAdapter(@LayoutRes int layoutResId, @Nullable List<String> data, Context context) {
            super(layoutResId, data);
            this.context = context;
        }

        @Override
        protected void convert(final BaseViewHolder viewHolder, final String item) {
            // Each URL first shows a 10%-size thumbnail, then the full image.
            Glide.with(ProductionDetailActivity.this).load(item).thumbnail(0.1f).into((ImageView) viewHolder.getView(R.id.sd_item_productiondetail_pic));
        }
    }
}
