package com.brivania.core.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A clickable span drawn without the link underline; the user gives onClick.
 */
public abstract class FYNoLineClickSpan extends ClickableSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        // super sets the link colour and underline first. Turning the underline off after it keeps
        // the colour.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
