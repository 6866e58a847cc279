package com.brivania.platform.oversea.widget;

import com.brivania.core.widget.FYSmallPoPDialog;

/**
 * The platform's small confirm dialog: the core FYSmallPoPDialog, answering through the
 * platform's own OnContinueCancelClick.
 */
public class FYOverseaSmallPoPDialog extends FYSmallPoPDialog {

    /**
     * Extends the core interface, so a platform listener goes wherever the core dialog expects its
     * own.
     */
    public interface OnContinueCancelClick extends FYSmallPoPDialog.OnContinueCancelClick {
    }

    private boolean ismSureClose;

    /**
     * Whether the sure button closes the dialog. It always does, as in the core dialog: the exit
     * dialog (no cancel button) must close after its sure.
     */
    public void setIsmSureClose(boolean ismSureClose) {
        this.ismSureClose = ismSureClose;
    }
}
