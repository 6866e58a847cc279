/*
 * Small string helpers for server messages and UI language. Two of them split a pipe-delimited
 * message and return its last or first segment. getLocalLanguage maps the application's current
 * locale to a language code.
 */
package com.brivania.platform.oversea.util;

import android.os.Build;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYStringUtils;

import java.util.Locale;

public class FYPStringUtils {
    //根据|分割，取最后一项
    public static String getMessage(String message) {
        if (FYStringUtils.isEmpty(message)) return "";
        // split drops trailing empty strings, so "a|b|" yields "b". For an input made only of
        // pipes, such as "||", the array is empty and the method returns an empty string.
        String[] split = message.split("\\|");
        if (split != null && split.length > 0) {
            return split[split.length - 1];
        }
        return "";
    }

    public static String getShowMessage(String message) {
        if (FYStringUtils.isEmpty(message)) return "";
        String[] split = message.split("\\|");
        if (split != null && split.length > 0) {
            return split[0];
        }
        return "";
    }


    public static String getLocalLanguage() {
        String language;
        Locale locale;
        //getLocales() 需要 API 24 及以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = FYAPP.getInstance().getApplication().getResources().getConfiguration().getLocales().get(0);//当前的语言环境
        } else {
            locale = FYAPP.getInstance().getApplication().getResources().getConfiguration().locale;//当前的语言环境
        }
        String country = locale.getCountry();
        language = locale.getLanguage();
        FYLog.d("国家码:" + country + "语系:" + language);
        //默认中文-简体  香港和台湾都是繁体
        if ("zh".equals(language)) {
            if ("CN".equals(country)) {
                language = "zh_CN";
            } else if ("HK".equals(country) || "TW".equals(country) || "MO".equals(country)) {
                language = "zh";
            } else {
                language = "en";
            }
        }
        return language;
    }

}
