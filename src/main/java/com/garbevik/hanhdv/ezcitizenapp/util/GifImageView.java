/*
 * A plain ImageView with only the constructor that XML layout inflation calls; it adds no
 * behaviour.
 */
package com.garbevik.hanhdv.ezcitizenapp.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
