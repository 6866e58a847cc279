package com.brivania.core.manager;

import com.brivania.core.utils.FYStorageUtils;
import com.brivania.core.utils.FYStringUtils;

/**
 * Values of this start of the game shared by the requests: the server's time to sign with
 * (seconds, from the Date of the server's answers), the start-up id and whether this is the game's first start on the device.
 */
public class FYServerConfigManager {

    private static final String FIRST_BOOT_KEY = "FY_CONFIG_FIRST_BOOT_DONE";

    private static FYServerConfigManager instance;

    /**
     * A new id in each process.
     */
    private final String startUpId = FYStringUtils.getRandomUUID();
    private final String fristBoot;
    private volatile long serverTimeOffset;

    private FYServerConfigManager() {
        FYStorageUtils storage = new FYStorageUtils();
        // The flag is written right after it is read, so only the first instance on a device
        // reports "1".
        fristBoot = storage.getBool(FIRST_BOOT_KEY) ? "0" : "1";
        storage.setBool(FIRST_BOOT_KEY, true);
    }

    public static synchronized FYServerConfigManager getInstance() {
        if (instance == null) {
            instance = new FYServerConfigManager();
        }
        return instance;
    }

    /** The server's clock in seconds: the device clock moved by what the last server answer told. */
    public String getServerTime() {
        // The offset is 0 until the first answer, so this is the device clock until then. For
        // example, a device at 1000000 ms and a server at 1005000 ms give an offset of 5000, and
        // later, at device time 1002000, this returns "1007".
        return String.valueOf((System.currentTimeMillis() + serverTimeOffset) / 1000);
    }

    /** Called with the Date of each server answer. */
    public void updateServerTime(long serverMillis) {
        serverTimeOffset = serverMillis - System.currentTimeMillis();
    }

    public String getStartUpId() {
        return startUpId;
    }

    /** "1" on the first start of the game on this device, else "0". */
    public String getFristBoot() {
        return fristBoot;
    }
}
