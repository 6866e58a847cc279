/*
 * Reports whether the device has a usable active network, and returns false at once when
 * ACCESS_NETWORK_STATE is not granted. On API 23 and above it reads the active network's
 * capabilities and accepts Wi-Fi, cellular, VPN or Ethernet transport. Below API 23 it uses the
 * older NetworkInfo connected flag. Any exception is logged and treated as no network, so callers
 * only ever get true or false.
 */
package com.brivania.gamereport2.network;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYPermissionUtils;

/**
 * 网络工具类
 */
public final class NetworkUtils {

    /**
     * 检查当前网络是否可用
     * 需要 ACCESS_NETWORK_STATE 权限
     */
    public static boolean isNetworkAvailable(Context context) {
        // The grant is checked first, so a missing permission gives false without ever reaching
        // the connectivity calls.
        if (!FYPermissionUtils.checkPermission(context, Manifest.permission.ACCESS_NETWORK_STATE))
            return false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    // 6.0以上
                    Network activeNetwork = connectivityManager.getActiveNetwork();
                    if (activeNetwork != null) {
                        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
                        if (networkCapabilities != null) {
                            // Only the transport type is tested, not whether the link is
                            // validated, so a Wi-Fi network with no internet access still counts
                            // as available.
                            return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                                    || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                                    || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
                                    || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET);
                        }
                    }
                } else {
                    // 6.0以下
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                    if (networkInfo != null) {
                        return networkInfo.isConnected();
                    }
                }
            }
        } catch (Exception e) {
            FYLog.d(e.getMessage());
        }
        // Reached when there is no manager, no active network, no capabilities or no NetworkInfo,
        // and after a caught exception.
        return false;
    }
}
