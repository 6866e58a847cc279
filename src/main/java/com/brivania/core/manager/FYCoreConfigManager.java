/*
 * A lazily created singleton that resolves the game's configuration strings. Each game and combine
 * getter first reads an FY_CONFIG_* key from FYStorageUtils. When that value is empty, it falls
 * back to the FYMetaDataUtils value under an FY_* key, using "" for null. The constructor runs
 * init(), which copies the resolved values into the public FY_* fields, so FYAPP must already hold
 * the Application when getInstance is first called. The setters write only to storage; the public
 * fields, and getGameExtra, getCombineExtra and getThemeColor, which read them, show a new value
 * only after init() runs again.
 */
package com.brivania.core.manager;

import android.app.Application;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYMetaDataUtils;
import com.brivania.core.utils.FYStorageUtils;
import com.brivania.core.utils.FYStringUtils;

import java.util.regex.Pattern;

import org.json.JSONObject;

public class FYCoreConfigManager {

    /**
     * 十六进制颜色匹配模式
     * 3 位或者 6 位
     * 以 # 开头
     */
    public static final String HexColorPattern = "^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{3})$";
    private static FYCoreConfigManager instance;
    // 游戏参数
    public String FY_GAME_COMPANYID = "";
    public String FY_GAME_APPID = "";
    public String FY_GAME_APPKEY = "";
    public String FY_GAME_ORIENTATION = "";
    public String FY_GAME_DEBUG = "";
    public String FY_GAME_CHANNELID = "";
    public String FY_GAME_EXTRA_JSON = "";
    public String FY_GAME_ENVIRONMENT = "";
    // 公用参数
    public String FYCore_COMBINE_EXTRA_JSON = "";
    public String FYCore_COMBINE_AD_TRACKING_JSON = "";


    /**
     * These private copies are written by a getter only when storage holds a value.
     * getGameEnvironment also writes gameEnvironment when it falls back.
     */
    private String combineExtraJson;

    private String companyId;
    private String gameAppId;
    private String gameAppKey;
    private String gameDebug;
    private String gameOrientation;
    private String gameChannelId;
    private String gameEnvironment;
    private String gameExtraJson;

    /**
     * This store is shared by the getters and setters, so a value written by a setter wins over
     * meta-data on the next read; getDebug uses a fresh FYStorageUtils instead.
     */
    private FYStorageUtils storage;


    private FYCoreConfigManager() {
        storage = new FYStorageUtils();
        init();
    }

    /**
     * Turns a null meta-data value into "", so callers never receive null from this path.
     */
    private String readMetaData(Application application, String key) {
        String value = FYMetaDataUtils.getMetaData(application, key);
        if (value == null) {
            value = "";
        }
        return value;
    }

    /**
     * Delegates unchanged, so the result matches readMetaDataOrEmpty.
     */
    private String readMetaDataFallback(Application application, String key) {
        return readMetaDataOrEmpty(application, key);
    }

    private String readMetaDataOrEmpty(Application application, String key) {
        String value = FYMetaDataUtils.getMetaData(application, key);
        if (value == null) {
            value = "";
        }
        return value;
    }

    public static FYCoreConfigManager getInstance() {
        if (instance == null) {
            instance = new FYCoreConfigManager();
        }
        return instance;
    }

    /**
     * <p>检查字符串是否是 # 开头的十六进制颜色格式，例如 #f1f1f1 或 #f3f</p>
     *
     * @param str String to check
     * @return <code>true</code> 如果字符串是一个 <code>Color</code>
     */
    public static boolean isColor(CharSequence str) {
        // For example, "#f3f" and "#f1f1f1" match, while "f1f1f1" (no #) and "#ffff" (four digits)
        // do not.
        return isMatch(HexColorPattern, str);
    }

    /**
     * <p>检查字符串是否满足正则表达式，空字符串返回 false</p>
     *
     * @param regex regular expression to be matched
     * @param str   String to check
     * @return <code>true</code> 如果字符串满足正则表达式
     */
    public static boolean isMatch(String regex, CharSequence str) {
        // Null or zero-length input returns false without running the regex. Pattern.matches needs
        // the whole sequence to match, so "x#fff" fails.
        if ((str != null && str.length() > 0)) {
            return Pattern.matches(regex, str);
        }
        return false;
    }

    /**
     * combine AD extra json
     * config key: FY_COMBINE_AD_TRACKING_JSON
     */
    public String getCombineADTrackingExtraJson(Application context) {
        return readMetaDataOrEmpty(context, "FY_COMBINE_AD_TRACKING_JSON");
    }

    /**
     * 从 combine extra json 中取指定字段
     *
     * @param key 字段名
     */
    public String getCombineExtra(String key) {
        // This reads the snapshot that init() stored, not storage, so setCombineExtraJson takes
        // effect here only after init() runs again.
        if (FYCore_COMBINE_EXTRA_JSON == null || "".equals(FYCore_COMBINE_EXTRA_JSON)) {
            return "";
        }
        // Text that does not parse gives null and then "". For example, {"theme_color":"#fff"}
        // with key theme_color gives "#fff", and a missing key gives "".
        JSONObject extra = FYJSONUtils.jsonToJSONObject(FYCore_COMBINE_EXTRA_JSON);
        if (extra == null) {
            return "";
        }
        return extra.optString(key, "");
    }

    /**
     * combine extra
     * config key: FY_COMBINE_EXTRA_JSON
     */
    public String getCombineExtraJson(Application context) {
        // A stored value takes precedence over meta-data and is also kept in combineExtraJson.
        String extra = storage.getString("FY_CONFIG_COMBINE_EXTRA_JSON");
        if (!FYStringUtils.isEmpty(extra)) {
            combineExtraJson = extra;
            return combineExtraJson;
        }
        return readMetaDataOrEmpty(context, "FY_COMBINE_EXTRA_JSON");
    }

    /**
     * Company ID
     * config key: FY_GAME_COMPANYID
     */
    public String getCompanyId(Application context) {
        String coid = storage.getString("FY_CONFIG_COMPANY_ID");
        if (!FYStringUtils.isEmpty(coid)) {
            companyId = coid;
            return companyId;
        }
        return readMetaDataOrEmpty(context, "FY_GAME_COMPANYID");
    }

    /**
     * 测试设备标记，未设置时返回 "0"
     */
    public String getDebug() {
        // Reads IS_DEBUG_DEVICE through a new FYStorageUtils rather than the shared storage, and
        // has no meta-data fallback; with nothing stored it returns "0".
        String debug = new FYStorageUtils().getString("IS_DEBUG_DEVICE");
        if (!FYStringUtils.isEmpty(debug)) {
            return debug;
        }
        return "0";
    }

    /**
     * 游戏 AppId
     * config key: FY_GAME_APPID
     */
    public String getGameAppId(Application context) {
        String appid = storage.getString("FY_CONFIG_GAME_APPID");
        if (!FYStringUtils.isEmpty(appid)) {
            gameAppId = appid;
            return gameAppId;
        }
        return readMetaDataOrEmpty(context, "FY_GAME_APPID");
    }

    /**
     * 游戏 AppKey
     * config key: FY_GAME_APPKEY
     */
    public String getGameAppKey(Application context) {
        // Follows the same pattern: a stored key is returned, otherwise readMetaData supplies the
        // meta-data value or "".
        String appkey = storage.getString("FY_CONFIG_GAME_APPKEY");
        if (!FYStringUtils.isEmpty(appkey)) {
            try {
                gameAppKey = appkey;
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }

            if (gameAppKey == null) {
                return "";
            }
            return gameAppKey;
        }
        return readMetaData(context, "FY_GAME_APPKEY");
    }

    /**
     * 游戏相关渠道 ID
     * config key: FY_GAME_CHANNELID
     */
    public String getGameChannelId(Application context) {
        String channelId = storage.getString("FY_CONFIG_GAME_CHANNELID");
        if (!FYStringUtils.isEmpty(channelId)) {
            gameChannelId = channelId;
            return gameChannelId;
        }
        return readMetaDataOrEmpty(context, "FY_GAME_CHANNELID");
    }

    /**
     * 游戏调试标记
     * config key: FY_GAME_DEBUG
     */
    public String getGameDebug(Application context) {
        String debug = storage.getString("FY_CONFIG_GAME_DEBUG");
        if (!FYStringUtils.isEmpty(debug)) {
            gameDebug = debug;
            return gameDebug;
        }
        return readMetaDataFallback(context, "FY_GAME_DEBUG");
    }

    /**
     * 游戏 http 环境，未配置时为 "pro"
     * config key: FY_GAME_ENVIRONMENT
     */
    public String getGameEnvironment(Application context) {
        String env = storage.getString("FY_CONFIG_GAME_ENVIRONMENT");
        if (!FYStringUtils.isEmpty(env)) {
            gameEnvironment = env;
            return gameEnvironment;
        }
        // For example, with nothing stored and no FY_GAME_ENVIRONMENT meta-data, the result is
        // "pro", so FYCUrlService.getURL and FYCoreUrlManager.coreUrl take the production branch.
        String environment = readMetaDataOrEmpty(context, "FY_GAME_ENVIRONMENT");
        if (FYStringUtils.isEmpty(environment)) {
            environment = "pro";
        }
        gameEnvironment = environment;
        return gameEnvironment;
    }

    /**
     * 从 game extra json 中取指定字段
     *
     * @param key 字段名
     */
    public String getGameExtra(String key) {
        String gameExtraJSON = FY_GAME_EXTRA_JSON;
        if (gameExtraJSON == null || "".equals(gameExtraJSON)) {
            return "";
        }
        JSONObject gameExtra = FYJSONUtils.jsonToJSONObject(gameExtraJSON);
        // Text that does not parse gives "", as in getCombineExtra.
        if (gameExtra == null) {
            return "";
        }
        return gameExtra.optString(key, "");
    }

    /**
     * game extra
     * config key: FY_GAME_EXTRA_JSON
     */
    public String getGameExtraJson(Application context) {
        String extra = storage.getString("FY_CONFIG_GAME_EXTRA_JSON");
        if (!FYStringUtils.isEmpty(extra)) {
            gameExtraJson = extra;
            return gameExtraJson;
        }
        return readMetaDataOrEmpty(context, "FY_GAME_EXTRA_JSON");
    }

    /**
     * 游戏的横竖屏方向
     * config key: FY_GAME_ORIENTATION
     */
    public String getGameOrientation(Application context) {
        String orientation = storage.getString("FY_CONFIG_GAME_ORIENTATION");
        if (!FYStringUtils.isEmpty(orientation)) {
            gameOrientation = orientation;
            return gameOrientation;
        }
        return readMetaDataOrEmpty(context, "FY_GAME_ORIENTATION");
    }

    /**
     * platform activity:
     * config key: FY_PLATFORM_ACTIVITY
     */
    public String getPlatformActivity(Application context) {
        return readMetaDataOrEmpty(context, "FY_PLATFORM_ACTIVITY");
    }

    /**
     * 平台开屏时间
     * config key: FY_PLATFORM_SPLASH_TIME
     */
    public String getPlatformSplashTime(Application context) {
        return readMetaDataOrEmpty(context, "FY_PLATFORM_SPLASH_TIME");
    }

    /**
     * 主题色，取 combine extra json 中的 theme_color，无效时使用默认色
     *
     * @return theme_color
     */
    public String getThemeColor() {
        // A missing key or unparseable combine JSON gives "", which isColor rejects, so the
        // default "#1D67FA" is used.
        String theme_color = getCombineExtra("theme_color");
        if (!isColor(theme_color)) {
            theme_color = "#1D67FA";
        }
        return theme_color;
    }

    /**
     * Until this finishes, the public fields keep their initial "", so getGameExtra and
     * getCombineExtra return "" during that time.
     */
    public void init() {
        Application appContext = FYAPP.getInstance().getApplication();

        FY_GAME_COMPANYID = getCompanyId(appContext);
        FY_GAME_APPID = getGameAppId(appContext);
        FY_GAME_APPKEY = getGameAppKey(appContext);
        FY_GAME_ORIENTATION = getGameOrientation(appContext);
        FY_GAME_DEBUG = getGameDebug(appContext);
        FY_GAME_CHANNELID = getGameChannelId(appContext);
        FY_GAME_EXTRA_JSON = getGameExtraJson(appContext);

        FYCore_COMBINE_EXTRA_JSON = getCombineExtraJson(appContext);
        FYCore_COMBINE_AD_TRACKING_JSON = getCombineADTrackingExtraJson(appContext);
        // Sets the environment last; it also refreshes the private gameEnvironment copy.
        FY_GAME_ENVIRONMENT = getGameEnvironment(appContext);
    }

    public void setCombineExtraJson(String extra) {
        // Passes the value through FYStringUtils.clearNull before storing it. A value that
        // FYStringUtils.isEmpty rejects makes getCombineExtraJson fall back to meta-data.
        extra = FYStringUtils.clearNull(extra);
        // 写入 SDK 本地存储
        storage.setString("FY_CONFIG_COMBINE_EXTRA_JSON", extra);
    }

    public void setCompanyId(String companyId) {
        companyId = FYStringUtils.clearNull(companyId);
        // 写入 SDK 本地存储
        storage.setString("FY_CONFIG_COMPANY_ID", companyId);
    }

    public void setGameAppId(String appId) {
        appId = FYStringUtils.clearNull(appId);
        // 写入 SDK 本地存储
        storage.setString("FY_CONFIG_GAME_APPID", appId);
    }

    public void setGameAppKey(String appKey) {
        appKey = FYStringUtils.clearNull(appKey);
        // 写入 SDK 本地存储
        storage.setString("FY_CONFIG_GAME_APPKEY", appKey);
    }

    public void setGameChannelId(String channelId) {
        channelId = FYStringUtils.clearNull(channelId);
        // 写入 SDK 本地存储
        storage.setString("FY_CONFIG_GAME_CHANNELID", channelId);
    }

    public void setGameDebug(String debug) {
        debug = FYStringUtils.clearNull(debug);
        // 写入 SDK 本地存储
        storage.setString("FY_CONFIG_GAME_DEBUG", debug);
    }

    public void setGameEnvironment(String gameEnvironment) {
        // The field receives the argument before clearNull, while storage receives the cleared
        // value. getGameEnvironment reads storage first, so its result comes from storage.
        this.gameEnvironment = gameEnvironment;
        gameEnvironment = FYStringUtils.clearNull(gameEnvironment);
        // 写入 SDK 本地存储
        storage.setString("FY_CONFIG_GAME_ENVIRONMENT", gameEnvironment);
    }

    public void setGameExtraJson(String extra) {
        extra = FYStringUtils.clearNull(extra);
        // 写入 SDK 本地存储
        storage.setString("FY_CONFIG_GAME_EXTRA_JSON", extra);
    }

    public void setGameOrientation(String orientation) {
        orientation = FYStringUtils.clearNull(orientation);
        // 写入 SDK 本地存储
        storage.setString("FY_CONFIG_GAME_ORIENTATION", orientation);
    }
}
