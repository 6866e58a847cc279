/*
 * Collects debugger log entries in memory, records module registrations, answers language and
 * version lookups from the cache, and reports cached module versions to a remote log service. It
 * is reached through a lazily created single instance, and its constructor sets up the remote log
 * target for the current environment. addLog keeps two views of the same entries: one flat list in
 * arrival order and one per-key list with the newest entry first. clearArrayAllList drops both
 * views together. registerModule pushes each module into FYDRegisteMoudleManager, and
 * reportVersionToSLS later reads that manager's module list to choose which cached modules to
 * report.
 */
package com.brivania.debuger.service;

import com.brivania.core.manager.FYCUrlService;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.manager.FYServerConfigManager;
import com.brivania.core.trace.FYAliyuLogModel;
import com.brivania.core.trace.FYAliyunLogService;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.utils.FYTimeUtils;
import com.brivania.debuger.localdata.FYDCacheService;
import com.brivania.debuger.manager.FYDRegisteMoudleManager;
import com.brivania.debuger.model.FYDRegistModuleInfo;
import com.brivania.debuger.model.FYDRegistVersionInfo;
import com.brivania.debuger.model.FYDebugerTabViewInfo;
import com.brivania.debuger.model.FYDebuggerLogInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FYDLogService {

    private static FYDLogService instance;
    private FYAliyunLogService   mDeAliyunLogService;
    /**
     * Scratch reference that addLog reuses to hold the per-key list it is updating; it carries no
     * meaning between calls.
     */
    private ArrayList            arrayList    = new ArrayList<FYDebuggerLogInfo>();
    private ArrayList arrayAllList = new ArrayList<FYDebuggerLogInfo>();
    /**
     * Maps a "module-method" key to that pair's entries, newest first.
     */
    private HashMap<String,ArrayList> arrayListHashMap = new HashMap();
    private FYAliyuLogModel mFYAliyuLogModel;

    /**
     * Names of the modules passed to registerModule, in call order; registering the same module
     * again appends its name again.
     */
    private ArrayList<String> moduleNames    = new ArrayList<String>();

    public ArrayList getArrayAllList() {
        return arrayAllList;
    }

    /**
     * Replaces both collections with new empty ones instead of clearing them, so a list or map
     * obtained earlier from the getters keeps its old entries.
     */
    public void clearArrayAllList(){
        arrayAllList=new ArrayList<FYDebuggerLogInfo>();
        arrayListHashMap=new HashMap();
    }

    public HashMap<String,ArrayList> getArrayListHashMap() {
        return arrayListHashMap;
    }

    /**
     * Holds only the most recently registered module; each registerModule call overwrites it.
     */
    private FYDRegistModuleInfo   moduleInfo = new FYDRegistModuleInfo();

    private FYDLogService() {
        FYAliyuLogModel model = new FYAliyuLogModel();
        // Any environment other than "dev" or "sit", including null, falls through to the last
        // branch's project and directory.
        String env = FYCUrlService.getInstance().getEnvironmentType();
        model.setEndpoint("https://cn-shanghai.log.aliyuncs.com");
        if("dev".equals(env)){
            model.setProject("sit-feishu-develop-tracker");
            model.setDirectryName("FYDVersionLogDev");
        }else if("sit".equals(env)){
            model.setProject("sit-feishu-develop-tracker");
            model.setDirectryName("FYDVersionLogSit");
        }else{
            model.setProject("feishu-develop-tracker");
            model.setDirectryName("FYDVersionLog");
        }

        model.setLogStore("mobile_track");
        model.setAccessKeyId("YOUR_ACCESS_KEY_ID");
        model.setAccessKeySecret("YOUR_ACCESS_KEY_SECRET");
        model.setTopic("sdk_version");
        // The service is registered once here, so every later report from reportVersionToSLS goes
        // to this environment's target.
        mDeAliyunLogService = new FYAliyunLogService();
        mDeAliyunLogService.registerAliyunLog(model);
    }


    /**
     * Created on the first call and reused afterwards, so the constructor reads the environment
     * only once.
     */
    public static FYDLogService getInstance() {
        if (instance == null) {
            instance = new FYDLogService();
        }
        return instance;
    }

    /**
     * 注册模块
     *
     * @param module
     */
    public void registerModule(FYDRegistModuleInfo module) {
        if (module == null) {
            return;
        }

        moduleInfo = module;
        // A fresh map holding only this module's name-to-version pair is handed over on every
        // call.
        HashMap<String, String> moduleVersionMap = new HashMap<String, String>();
        moduleVersionMap.put(module.getModule(), module.getVersion());

        FYDRegisteMoudleManager.getInstance().setModuleVersionMap(moduleVersionMap);
        FYDRegisteMoudleManager.getInstance().setRegistModuleInfo(module.getModule(), module);
        FYDRegisteMoudleManager.getInstance().setModuleInfoArrayListInfo(module);
        moduleNames.add(module.getModule());
        // The same growing list object is passed each time, so the manager receives every module
        // registered so far.
        FYDRegisteMoudleManager.getInstance().setModuleList(moduleNames);
    }


    public void addLog(FYDebuggerLogInfo info) {
        if (info == null) {
            return;
        }
        // An entry without a time is stamped with the current date; an existing time is kept.
        if (FYStringUtils.isEmpty(info.getTime())) {
            info.setTime(FYTimeUtils.getDate());
        }
        // Example: module "pay" and method "login" give the key "pay-login"; a null module or
        // method appears as the text "null" in the key.
        String key=info.getModule() + "-" + info.getMethod();
        FYLog.d(key);
        arrayList = arrayListHashMap.get(key);
        // The flat list takes every entry at its end, oldest first, while the per-key list below
        // inserts it at index 0, newest first.
        arrayAllList.add(info);
        if(arrayList!=null){
            arrayList.add(0,info);
            arrayListHashMap.put(key,arrayList);
        }else{
            // The first entry for this key starts a new list.
            arrayList = new ArrayList<FYDebuggerLogInfo>();
            arrayList.add(info);
            arrayListHashMap.put(key,arrayList);
        }
    }

    /**
     * Returns a new single-entry map from the module to the given tab info; nothing is stored or
     * looked up.
     */
    public HashMap<String, FYDebugerTabViewInfo> loadMethodsFromModule(String module, FYDebugerTabViewInfo tabViewInfo) {
        HashMap<String, FYDebugerTabViewInfo> tempHashMap = new HashMap<String, FYDebugerTabViewInfo>();
        tempHashMap.put(module, tabViewInfo);
        return tempHashMap;
    }

    public String loadBridgingLanguage(String module) {
        // Reads the live module info, while loadBridgingStorageLanguage reads the stored one; a
        // missing record or an empty language falls through to the default below.
        FYDRegistVersionInfo version = FYDCacheService.getInstance().loadModuleInfo(module);
        if(version != null && !FYStringUtils.isEmpty(version.getLanguage())) {
            return version.getLanguage();
        }
        // The live and the stored language both fall back to "Android(Java)".
        return "Android(Java)";
    }

    /**
     * 已存储的模块语言
     * @param module
     * @return
     */
    public String loadBridgingStorageLanguage(String module) {
        FYDRegistVersionInfo version = FYDCacheService.getInstance().loadStorgeModuleInfo(module);
        if(version != null && !FYStringUtils.isEmpty(version.getLanguage())) {
            return version.getLanguage();
        }
        return "Android(Java)";
    }

    /**
     * 已存储的模块版本号
     * @param module
     * @return
     */
    public String loadBridgingStorageVersion(String module) {
        FYDRegistVersionInfo version = FYDCacheService.getInstance().loadStorgeModuleInfo(module);
        if(version != null && !FYStringUtils.isEmpty(version.getVerSion())) {
            return version.getVerSion();
        }
        // Returns an empty string when there is no stored record or its version is empty.
        return "";
    }

    /**
     * 模块版本号
     * @param module
     * @return
     */
    public String loadBridgingMoudleVersion(String module) {
        FYDRegistVersionInfo version = FYDCacheService.getInstance().loadModuleInfo(module);
        if(version != null && !FYStringUtils.isEmpty(version.getVerSion())) {
            return version.getVerSion();
        }
        return "";
    }

    /**
     * 上报模块版本信息到SLS
     */
    public void reportVersionToSLS() {
        // The cache service decides whether a report is due; when it says no, nothing is built or
        // sent and the cache is not updated.
        if (!FYDCacheService.getInstance().isNeedReport()) {
            return;
        }
        ArrayList<String> registeredModules=FYDRegisteMoudleManager.getInstance().getModuleList();
        Map mapCache = FYDCacheService.getInstance().loadAllModulesInfo();
        HashMap moduleVersions =new HashMap<>();
        HashMap reportParams =new HashMap<>();
        JSONObject modulesJSON =new JSONObject(mapCache);
        // Only modules that are both registered and present under the cached module key are
        // reported; the others are skipped without notice.
        for(int i=0;i<registeredModules.size();i++){
            JSONObject cachedModules=modulesJSON.optJSONObject(FYDCacheService.FY_MODULE_CACHEKEY);
            if(cachedModules!=null){
                String key=registeredModules.get(i);
                JSONObject moduleInfo=cachedModules.optJSONObject(registeredModules.get(i));
                if(moduleInfo!=null){
                    String language=moduleInfo.optString("language");
                    String version=moduleInfo.optString("version");
                    // Each value joins language and version with a comma: language "Java" and
                    // version "1.2.0" give "Java,1.2.0". optString returns "" for an absent field,
                    // so a missing part shows up empty.
                    moduleVersions.put(key,language+","+version);
                }
            }
        }
        reportParams.putAll(moduleVersions);
        // These fixed keys are written after the module entries, so they replace any module entry
        // that has the same name.
        reportParams.put("app_id", FYCoreConfigManager.getInstance().FY_GAME_APPID);
        reportParams.put("channel_id", FYCoreConfigManager.getInstance().FY_GAME_CHANNELID);
        reportParams.put("os", "1");//1为Android
        reportParams.put("time", FYServerConfigManager.getInstance().getServerTime());
        mDeAliyunLogService.addLog(reportParams, true);
        // The cache update runs only after the log has been handed to the service, and the early
        // return skips it.
        FYDCacheService.getInstance().updateCacheModuleInfo();
    }

}
