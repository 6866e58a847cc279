/*
 * Holds process-wide module, game-version and health-monitor state behind a lazily created
 * singleton. Module registrations go into in-memory maps through updateModuleInfo and are written
 * to storage only when updateCacheModuleInfo is called. loadModuleInfo reads the in-memory copy
 * and loadStorgeModuleInfo reads the stored copy; both maps are wrapped under FY_MODULE_CACHEKEY,
 * so they are parsed the same way. isNeedReport compares bridge-reported module versions with
 * stored ones, and the health settings keep a duration string and an open flag in storage.
 */
package com.brivania.debuger.localdata;

import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYStorageUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.debuger.manager.FYDRegisteMoudleManager;
import com.brivania.debuger.model.FYDHealthCacheModel;
import com.brivania.debuger.model.FYDRegistGameVersionInfo;
import com.brivania.debuger.model.FYDRegistVersionInfo;
import com.brivania.debuger.service.FYDLogService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FYDCacheService {

    private FYStorageUtils mStorageUtils = new FYStorageUtils();
    private static FYDCacheService instance;
    /**
     * Maps a module name to its registration params.
     */
    private Map modulesRegisterMap = new HashMap();
    /**
     * Holds the single entry FY_MODULE_CACHEKEY pointing at modulesRegisterMap, matching the shape
     * of mStorageModulesMap.
     */
    private Map modulesMap = new HashMap();
    /**
     * Stored module map wrapped under FY_MODULE_CACHEKEY, refreshed on each
     * loadModuleInfoFromCache call.
     */
    private Map mStorageModulesMap = new HashMap();
    public static final String FY_MODULE_CACHEKEY = "FY_MODULE_CACHEKEY";
    public static final String FY_NATIVE_MODULE_CACHEKEY = "FY_NATIVE_MODULE_CACHEKEY";
    public static final String FY_DHEALTH_TIME_CACHEKEY = "FY_DHEALTH_TIME_CACHEKEY";
    public static final String FY_DHEALTH_TIME_OPEN_CACHEKEY = "FY_DHEALTH_OPEN_TIME_CACHEKEY";
    private String gameVerSion;
    private FYDCacheService(){

    }

    public static FYDCacheService getInstance(){
        if(instance == null){
            instance = new FYDCacheService();
        }
        return instance;
    }

    /**
     * 注册游戏版本
     * 只能注册一次
     * @param gameVersionInfo
     */
    public void registGameVersion(FYDRegistGameVersionInfo gameVersionInfo){
        // The first non-empty version wins: if "1.0" is registered and then "2.0", the stored
        // value stays "1.0"; a null info is ignored.
        if(gameVersionInfo != null && FYStringUtils.isEmpty(gameVerSion)){
            this.gameVerSion = gameVersionInfo.getGameVersion();
        }
    }

    public String loadGameVersion(){
        return FYStringUtils.clearNull(gameVerSion);
    }

    public Map loadModuleInfoFromCache() {
        // The same map instance is always returned; if storage holds nothing, its earlier content
        // is kept, and it stays empty if nothing was ever stored.
        Map modulesHashMap = mStorageUtils.getMap(FY_MODULE_CACHEKEY);
        if(modulesHashMap != null){
            Map storedMap = new HashMap();
            storedMap.put(FY_MODULE_CACHEKEY,modulesHashMap);
            mStorageModulesMap.putAll(storedMap);
        }
        return mStorageModulesMap;
    }

    public FYDRegistVersionInfo loadStorgeModuleInfo(String key) {

        Map dataMap = loadModuleInfoFromCache();
        if(dataMap == null){
            return null;
        }
        // org.json turns nested Maps into JSONObjects, so for {FY_MODULE_CACHEKEY: {pay: {version:
        // "1.2", language: "java"}}} and key "pay" the result has version "1.2" and language
        // "java"; a missing field yields "".
        JSONObject json = new JSONObject(dataMap);
        JSONObject modulesInfo = json.optJSONObject(FY_MODULE_CACHEKEY);

        if(modulesInfo == null){
            return null;
        }
        JSONObject dataInfo = modulesInfo.optJSONObject(key);
        if(dataInfo == null){
            return null;
        }
        FYDRegistVersionInfo moduleInfo = new FYDRegistVersionInfo();
        String version = dataInfo.optString("version");
        String language = dataInfo.optString("language");
        moduleInfo.setLanguage(language);
        moduleInfo.setVerSion(version);
        moduleInfo.setModule(key);
        return moduleInfo;
    }

    public FYDRegistVersionInfo loadModuleInfo(String key) {
        Map dataMap = loadAllModulesInfo();
        if(dataMap == null){
            return null;
        }
        // Same parsing as loadStorgeModuleInfo, but over in-memory registrations; it logs when
        // nothing has been registered.
        JSONObject json = new JSONObject(dataMap);
        JSONObject modulesInfo = json.optJSONObject(FY_MODULE_CACHEKEY);
        if(modulesInfo == null){
            FYLog.d("dataInfo: null");
            return null;
        }
        JSONObject dataInfo = modulesInfo.optJSONObject(key);
        if(dataInfo == null){
            return null;
        }
        FYDRegistVersionInfo moduleInfo = new FYDRegistVersionInfo();
        String version = dataInfo.optString("version");
        String language = dataInfo.optString("language");
        moduleInfo.setLanguage(language);
        moduleInfo.setVerSion(version);
        moduleInfo.setModule(key);
        return moduleInfo;
    }

    public Map loadAllModulesInfo() {
        return modulesMap;
    }

    public void updateHealthModuleInfo(FYDHealthCacheModel healthModel) {
        FYLog.d("存储持久话时间："+healthModel.getDuration());
        // The duration is stored as a string, exactly as the model gives it.
        mStorageUtils.setString(FY_DHEALTH_TIME_CACHEKEY,healthModel.getDuration());
        mStorageUtils.setBool(FY_DHEALTH_TIME_OPEN_CACHEKEY,healthModel.isOpen());
    }

    public void closeHealthModuleInfo() {
        // Closing keeps the stored duration, or writes "3600" when none is stored, and always sets
        // the open flag to false.
        String time = mStorageUtils.getString(FY_DHEALTH_TIME_CACHEKEY);
        FYLog.d("关闭读取持久话时间："+time);
        if(FYStringUtils.isEmpty(time)){
            FYLog.d("如果读取读取持久话时间为空："+time);
            time = "3600";
        }
        mStorageUtils.setString(FY_DHEALTH_TIME_CACHEKEY,time);
        mStorageUtils.setBool(FY_DHEALTH_TIME_OPEN_CACHEKEY,false);
    }

    public FYDHealthCacheModel getHealthModuleInfo() {
        FYDHealthCacheModel healthModel = new FYDHealthCacheModel();
        String time =   mStorageUtils.getString(FY_DHEALTH_TIME_CACHEKEY);
        FYLog.d("读取持久话时间："+time);
        if(FYStringUtils.isEmpty(time)){
            healthModel.setDuration("");
        }else {
            healthModel.setDuration(time);
        }
        healthModel.setOpen(mStorageUtils.getBool(FY_DHEALTH_TIME_OPEN_CACHEKEY));
        return healthModel;
    }

    public void updateModuleInfo(FYDRegistVersionInfo registVersionInfo) {
        // Entries with an empty module name are ignored; registering the same name again
        // overwrites its params, and re-putting modulesMap just stores the same inner map again.
        if(!FYStringUtils.isEmpty(registVersionInfo.getModule())) {
            modulesRegisterMap.put(registVersionInfo.getModule(), registVersionInfo.getParams());
            modulesMap.put(FY_MODULE_CACHEKEY, modulesRegisterMap);
        }
    }

    public void updateCacheModuleInfo() {
        if(modulesMap != null){
            // Only the inner module map is persisted, under the same key that
            // loadModuleInfoFromCache reads.
            Map moduleInfo = (Map) modulesMap.get(FY_MODULE_CACHEKEY);
            mStorageUtils.setMap(FY_MODULE_CACHEKEY,moduleInfo);
        }

    }

    /**
     * Returns true when nothing is stored and false when no bridge modules exist. Otherwise it
     * returns true at the first module whose bridge language or version differs from the stored
     * value: a stored "1.0" against a bridge "1.1" gives true.
     */
    public boolean isNeedReport() {
        Map nativeModules = loadModuleInfoFromCache();
        if(nativeModules == null || nativeModules.size() == 0){
            return true;
        }
        ArrayList<String>  bridgeDatas = FYDRegisteMoudleManager.getInstance().getModuleList();
        if(bridgeDatas == null || bridgeDatas.size() == 0){
            return false;
        }

        for(int i = 0;i < bridgeDatas.size();i++) {
            String bridgeLanguage = FYDLogService.getInstance().loadBridgingLanguage(bridgeDatas.get(i));
            String bridgeVersion = FYDLogService.getInstance().loadBridgingMoudleVersion(bridgeDatas.get(i));
            String nativeLanguage = FYDLogService.getInstance().loadBridgingStorageLanguage(bridgeDatas.get(i));
            String nativeVersion = FYDLogService.getInstance().loadBridgingStorageVersion(bridgeDatas.get(i));
            if(!bridgeLanguage.equals(nativeLanguage) || !bridgeVersion.equals(nativeVersion)){
                return true;
            }
        }
        return false;
    }

    public boolean isOpenHealth() {
        FYDHealthCacheModel healthModel = FYDCacheService.getInstance().getHealthModuleInfo();
        // In game-debug mode ("1") the stored open flag decides; otherwise it is honoured only
        // when storage marks this as a debug device with "1", and false is returned in every other
        // case.
        if( "1".equals(FYCoreConfigManager.getInstance().FY_GAME_DEBUG)){
            return healthModel.isOpen();
        }else {
            if("1".equals(mStorageUtils.getString("IS_DEBUG_DEVICE"))){
                return healthModel.isOpen();
            }else {
                return false;
            }
        }
    }
}
