/*
 * Replacement for Banner's ImageLoader (com.youth.banner), written for this app: the Banner asks it
 * for one ImageView per page and has it display that page's item.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
