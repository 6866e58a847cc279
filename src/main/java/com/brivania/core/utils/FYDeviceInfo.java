/*
 * Gathers device identifiers and build facts for the SDK. Most lookups catch their own failure and
 * give an empty string instead. The UUID is the one value the SDK makes itself, and it is kept in
 * FYStorageUtils.
 */
package com.brivania.core.utils;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.brivania.core.base.FYAPP;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/** The device's identifiers; each is "" when the device does not give it. */
public class FYDeviceInfo {

    private static final String DEVICE_UUID_KEY = "FY_DEVICE_UUID";

    /** A UUID made on the first call and kept across restarts. */
    public static synchronized String getDeviceUUID() {
        // The method is static synchronized, so two first calls at once cannot each make and store
        // a different UUID.
        FYStorageUtils storage = new FYStorageUtils();
        String uuid = storage.getString(DEVICE_UUID_KEY);
        // FYStorageUtils.getString gives "" for a missing key, so the first call on a device lands
        // here.
        if (FYStringUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            storage.setString(DEVICE_UUID_KEY, uuid);
        }
        return uuid;
    }

    public static String getAndroidID() {
        try {
            Application app = FYAPP.getInstance().getApplication();
            return FYStringUtils.clearNull(Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (Exception e) {
            return "";
        }
    }

    /** The device's DRM (Widevine) id as md5, for devices without an Android id. */
    public static String getDMID() {
        android.media.MediaDrm drm = null;
        try {
            drm = new android.media.MediaDrm(new UUID(0xEDEF8BA979D64ACEL, 0xA3C827DCD51D21EDL));
            byte[] id = drm.getPropertyByteArray(android.media.MediaDrm.PROPERTY_DEVICE_UNIQUE_ID);
            // The raw id bytes are Base64-encoded without line breaks before hashing, so the
            // result is 32 hex characters, or "" if hashing fails.
            return FYMD5Utils.md5(android.util.Base64.encodeToString(id, android.util.Base64.NO_WRAP));
        } catch (Throwable e) {
            return "";
        } finally {
            // Once the object exists, release runs on every path, including after a failed
            // property read.
            if (drm != null) {
                drm.release();
            }
        }
    }

    public static String getMacAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                // Only an interface named wlan0 that has a hardware address counts, and the first
                // such interface is returned.
                if (!"wlan0".equalsIgnoreCase(nif.getName()) || mac == null) {
                    continue;
                }
                StringBuilder text = new StringBuilder();
                for (byte b : mac) {
                    // Each byte is masked to 0..255, written as two uppercase hex digits and
                    // joined by colons: bytes 0x0A and 0xFF give 0A:FF.
                    text.append(text.length() > 0 ? ":" : "").append(String.format("%02X", b & 0xff));
                }
                return text.toString();
            }
        } catch (Exception e) {
            FYLog.d("getMacAddress:" + e);
        }
        return "";
    }

    public static String getIMEI() {
        try {
            TelephonyManager tm = (TelephonyManager) FYAPP.getInstance().getApplication()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // A null service or a refused call throws inside the try and gives "".
            return FYStringUtils.clearNull(tm.getDeviceId());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDeviceModel() {
        return FYStringUtils.clearNull(Build.MODEL);
    }

    public static String getOSVersion() {
        return FYStringUtils.clearNull(Build.VERSION.RELEASE);
    }
}
