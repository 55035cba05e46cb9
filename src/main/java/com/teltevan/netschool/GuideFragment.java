/*
 * Shows one guide picture picked by an integer passed through the fragment's arguments. The static
 * factory stores the type under the key "type"; onCreateView reads it back, binds the ImageView
 * with ButterKnife and loads the matching drawable, and onDestroyView releases that binding.
 */
package com.teltevan.netschool;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

public class GuideFragment extends Fragment {


    @BindView(R.id.iv_img)
    ImageView ivImg;
    Unbinder unbinder;
    /**
     * Inflated layout, kept in a field so a later onCreateView on the same instance reuses it
     * instead of inflating again.
     */
    private View mView;
    private int mType;


    /**
     * Puts the type in the arguments Bundle rather than a field, so the value is still there when
     * the system recreates the fragment.
     */
    public static GuideFragment getGuideFragment(int type) {
        GuideFragment guideFragment = new GuideFragment();
        Bundle bd = new Bundle();
        bd.putInt("type", type);
        guideFragment.setArguments(bd);
        return guideFragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.fm_guide, null);
        }

        Bundle bd = getArguments();
        if (bd != null) {
            mType = bd.getInt("type");
        }
        // Binding must come before loadImg, because ivImg stays null until ButterKnife fills it
        // from mView.
        unbinder = ButterKnife.bind(this, mView);
        loadImg(mType);
        return mView;
    }


    private void loadImg(int type) {
        // A type other than 0, 1 or 2 matches no case, so no drawable is set on the image.
        switch (type) {
            case 0:
                ivImg.setImageDrawable(getResources().getDrawable(R.mipmap.guide0));
                break;
            case 1:
                ivImg.setImageDrawable(getResources().getDrawable(R.mipmap.guide1));
                break;
            case 2:
                ivImg.setImageDrawable(getResources().getDrawable(R.mipmap.guide2));
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
