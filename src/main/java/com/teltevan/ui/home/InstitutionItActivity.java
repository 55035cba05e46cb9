/*
 * Shows one institution's profile. An institution object passed in the "data" extra is read once
 * in onCreate and copied into the bound views. Two flags toggle badge views, and the star score
 * picks a star image through setStar. The back arrow, wired by ButterKnife, closes the screen.
 */
package com.teltevan.ui.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.teltevan.base.BaseActivity;
import com.teltevan.bean.home.BeanInsData;
import com.teltevan.netschool.R;

public class InstitutionItActivity extends BaseActivity {

    @BindView(R.id.sd_intro_pic)
    ImageView mPic;
    @BindView(R.id.tv_intro_name)
    TextView mName;
    @BindView(R.id.tv_intro_fan)
    TextView mFan;
    @BindView(R.id.v_verified1)
    View vVerified1;
    @BindView(R.id.v_license1)
    View vLicense1;
    @BindView(R.id.tv_reputation)
    TextView mReputation;
    @BindView(R.id.iv_masonry)
    ImageView mMasonry;
    @BindView(R.id.tv_integral)
    TextView mIntegral;
    @BindView(R.id.tv_grade)
    TextView mGrade;
    @BindView(R.id.tv_time)
    TextView mTime;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_address)
    TextView mAddress;
    @BindView(R.id.tv_intro)
    TextView mIntro;

    private BeanInsData mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.institution_introduce);
        ButterKnife.bind(this);
        // The "data" extra is cast to BeanInsData. The caller must pass one, since every following
        // line reads from it.
        mData = (BeanInsData) getIntent().getSerializableExtra("data");
        // error() shows icon_nopic when the logo fails to load.
        Glide.with(this).load(mData.getLogo()).error(R.mipmap.icon_nopic).centerCrop().into(mPic);
        mName.setText(mData.getCompanyname());
        mFan.setText(mData.getStudenttotal() + "个粉丝");

        // The badge is shown only for the exact string "YES"; any other value hides it with GONE,
        // so it takes no space.
        if(mData.getRz().equals("YES")){
            vVerified1.setVisibility(View.VISIBLE);
        }else {
            vVerified1.setVisibility(View.GONE);
        }
        // Same rule for the second badge, driven by zg.
        if(mData.getZg().equals("YES")){
            vLicense1.setVisibility(View.VISIBLE);
        }else {
            vLicense1.setVisibility(View.GONE);
        }
        mReputation.setText(mData.getGoodpraise());
        mIntegral.setText(mData.getCreditscore());
        mGrade.setText(mData.getStarpf());
        mTime.setText(mData.getAdddate());
        tvName.setText(mData.getContactman());
        mAddress.setText(mData.getAddress());
        mIntro.setText(mData.getIntroduce());
        // starpf is shown as text and also parsed to pick the star image; an empty or non-numeric
        // one leaves the image as the layout has it.
        if (mData.getStarpf().matches("\\d+")) {
            setStar(Integer.parseInt(mData.getStarpf()));
        }

    }

    /**
     * star is used directly as the index, so 0 shows carrie_1 and 4 shows carrie_5. The array has
     * twenty entries, indices 0 to 19.
     */
    private void setStar(int star) {
        int img[] = {R.mipmap.carrie_1, R.mipmap.carrie_2, R.mipmap.carrie_3, R.mipmap.carrie_4,
                R.mipmap.carrie_5, R.mipmap.carrie_6, R.mipmap.carrie_7, R.mipmap.carrie_8,
                R.mipmap.carrie_9, R.mipmap.carrie_10, R.mipmap.carrie_11, R.mipmap.carrie_12,
                R.mipmap.carrie_13, R.mipmap.carrie_14, R.mipmap.carrie_15, R.mipmap.carrie_16,
                R.mipmap.carrie_17, R.mipmap.carrie_18, R.mipmap.carrie_19, R.mipmap.carrie_20};
        mMasonry.setImageDrawable(getResources().getDrawable(img[star]));
    }


    /**
     * Tied to the back arrow, it acts like the system back key.
     */
    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        onBackPressed();
    }
}
