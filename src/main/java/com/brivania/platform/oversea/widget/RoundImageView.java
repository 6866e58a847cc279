/*
 * An ImageView subclass with only the context constructor and no drawing of its own.
 */
package com.brivania.platform.oversea.widget;

import android.content.Context;
import android.widget.ImageView;

/**
 * The login page's logo view.
 */
public class RoundImageView extends ImageView {

    public RoundImageView(Context context) {
        super(context);
    }
}
