/*
 * Shows a plain ProgressBar in a title-less dialog with a transparent window, so only the spinner
 * appears.
 */
package com.brivania.platform.oversea.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A spinner shown over the page while a request runs; the user cannot dismiss it.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        // Back and taps outside the dialog both leave it open; it has to be dismissed in code.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, or Android refuses the window feature.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Clears the default dialog frame so only the spinner shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(new ProgressBar(getContext()));
    }
}
