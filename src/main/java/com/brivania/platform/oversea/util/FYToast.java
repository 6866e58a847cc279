/*
 * Shows a custom centered toast on the top activity, inflated from a layout resource. isFastClick
 * throttles it, so calls that come within two seconds of the last shown toast are dropped. The dp
 * helpers convert the toast's small vertical offset using the display density.
 */
package com.brivania.platform.oversea.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYDisplayUtil;
import com.brivania.core.utils.FYResUtils;

public class FYToast {
    public static void show(String message) {
        if (isFastClick()) {
            return;
        }
        //加载布局文件
        LayoutInflater inflater = FYAPP.getInstance().getTopActivity().getLayoutInflater();
        View layout = inflater.inflate(FYResUtils.getLayoutId("fybase_oversea_toast_view"), null);

        //找到TextView控件
        TextView fyBaseShowErrorMsg = layout.findViewById(FYResUtils.getId("fyBaseShowErrorMsg"));
        //为控件设置属性
        fyBaseShowErrorMsg.setText(message);

        Toast toast = new Toast(FYAPP.getInstance().getTopActivity());
        // The y offset is 4 dp; at density 2.0, dpToPxInt gives (int)(8 + 0.5) = 8 px.
        toast.setGravity(Gravity.CENTER | Gravity.CENTER_HORIZONTAL, 0, dpToPxInt(FYAPP.getInstance().getTopActivity(), 4));
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    public static float dpToPx(Context context, float dp) {
        // A null context yields -1 instead of throwing; dpToPxInt turns that into (int)(-0.5),
        // which is 0.
        if (context == null) return -1;

        float density = FYDisplayUtil.getDensity(context);
        return dp * density;
    }

    public static int dpToPxInt(Context context, float dp) {

        return (int) (dpToPx(context, dp) + 0.5f);
    }

    private static long lastClickTime;

    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // Only a positive gap under 2000 ms counts as fast. lastClickTime changes only when a call
        // passes, so calls spaced 1.5 s apart show a toast on every other call.
        if (timeD > 0 && timeD < 2000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

}
