/*
 * Opens the sandbox dialogs and the page activity from whatever activity FYAPP reports on top, and
 * reports a successful payment to the game's listener. Every method is static, and each screen is
 * shown from the top activity at the time of the call.
 */
package com.obdavex.sandbox.platform.app;

import android.app.DialogFragment;
import android.content.Intent;

import com.obdavex.sandbox.platform.bean.FYSPPayCallbackInfo;
import com.obdavex.sandbox.platform.listener.FYSPListenerHolder;
import com.obdavex.sandbox.platform.page.FYSPLoginDialog;
import com.obdavex.sandbox.platform.page.FYSPPageActivity;
import com.obdavex.sandbox.platform.page.FYSPRegisterDialog;
import com.obdavex.sandbox.platform.service.LogService;
import com.brivania.core.base.FYAPP;

/** Opens the sandbox pages over the activity on top, and reports a paid order to the game. */
public class Navigater {

    public static void doRegister() {
        // A new dialog instance is built on every call and handed to show.
        show(new FYSPRegisterDialog());
    }

    public static void doSWLogin() {
        show(new FYSPLoginDialog());
    }

    public static void doPaySuccess() {
        FYSPPayCallbackInfo callbackInfo = new FYSPPayCallbackInfo();
        // Status 0 is the paid result that FYSPPayCallbackInfo documents.
        callbackInfo.setStatus(0);
        // The listener stays null until the game registers one; in that case neither the log nor
        // the callback happens, and the success is silently dropped.
        if (FYSPListenerHolder.getInstence().getListener() != null) {
            // The event is logged before the game's callback runs, so it is recorded even if the
            // game's handler throws.
            LogService.init().eventId("13002").desc("回调-payCallback成功")
                    .addJsonExtra("callbackInfo", callbackInfo.getParams()).report();
            FYSPListenerHolder.getInstence().getListener().payCallback(callbackInfo);
        }
    }

    /** Opens the host activity on a page: "portrait" (user centre) or "loginRealName" (with isForce). */
    public static void doOpenPage(String page, String isForce) {
        // The intent is built against the application context, but it is started from the top
        // activity, so no new-task flag is needed.
        Intent intent = new Intent(FYAPP.getInstance().getApplication(), FYSPPageActivity.class);
        intent.putExtra("page", page);
        intent.putExtra("isForce", isForce);
        FYAPP.getInstance().getTopActivity().startActivity(intent);
    }

    public static void show(DialogFragment page) {
        // The fragment tag is the dialog's simple class name, for example "FYSPLoginDialog".
        page.show(FYAPP.getInstance().getTopActivity().getFragmentManager(), page.getClass().getSimpleName());
    }
}
