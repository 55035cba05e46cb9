/*
 * Banner image loader that loads each path with Glide, center-cropped with a 10% thumbnail. When
 * built with a BeanHome, a cache signature from the date of one lbdata entry is added, so a
 * changed date makes Glide fetch the image again instead of reusing its cache.
 */
package com.teltevan.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.teltevan.bean.home.BeanHome;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    BeanHome mdata = null;

    public GlideImageLoader() {}

    public GlideImageLoader(BeanHome bdata){
        this.mdata = bdata;
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        if (null != imageView) {
            if (mdata != null) {
                // The two fixed paths use entries 0 and 1 and any other path uses entry 2, so
                // lbdata needs at least three entries.
                if (path.equals("http://img.example/sysimg/app/1.jpg")){
                    Glide.with(context).load(path).
                            signature(new StringSignature(mdata.getLbdata().get(0).getDate())).
                            centerCrop().thumbnail(0.1f).into(imageView);
                }else if (path.equals("http://img.example/sysimg/app/2.jpg")){
                    Glide.with(context).load(path).
                            signature(new StringSignature(mdata.getLbdata().get(1).getDate())).
                            centerCrop().thumbnail(0.1f).into(imageView);
                }else{
                    Glide.with(context).load(path).
                            signature(new StringSignature(mdata.getLbdata().get(2).getDate())).
                            centerCrop().thumbnail(0.1f).into(imageView);
                }

            }else{
                Glide.with(context).load(path).
                        centerCrop().thumbnail(0.1f).into(imageView);
            }
        }
    }
}
