/*
 * Gives payment responses a fixed cancel message: when the status equals CANCEL (-2), getMessage
 * returns that text instead of the stored message.
 */
package com.brivania.pay.google.model;

import com.brivania.core.model.FYResponse;

public class FYPayResponse extends FYResponse {
    public static final int CANCEL = -2;

    @Override
    public String getMessage() {
        int status = super.getStatus();
        switch (status) {
            case CANCEL:
                return "取消";
            default:
                return super.getMessage();
        }
    }
}
