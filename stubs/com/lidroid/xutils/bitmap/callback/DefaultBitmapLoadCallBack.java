/*
 * Stand-in for xUtils' DefaultBitmapLoadCallBack: puts a loaded bitmap into its ImageView.
 */
package com.lidroid.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

public class DefaultBitmapLoadCallBack<T extends View> {

    public void onLoadCompleted(T container, String uri, Bitmap bitmap) {
        if (container instanceof ImageView && bitmap != null) {
            ((ImageView) container).setImageBitmap(bitmap);
        }
    }
}
