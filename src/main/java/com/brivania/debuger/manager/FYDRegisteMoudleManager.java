/*
 * Keeps the debugger's registry in one process-wide instance that holds four independent
 * collections. Callers fill each collection separately, so nothing ties a module's entry in one
 * collection to its entries in the others. Getters return the live collections, so a caller's
 * changes are seen by every later reader.
 */
package com.brivania.debuger.manager;

import com.brivania.debuger.model.FYDRegistModuleInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The modules registered with the debugger in this run: their names, their infos in order of
 * registration, each info by module, and each module's version.
 */
public class FYDRegisteMoudleManager {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static FYDRegisteMoudleManager instance;
    private ArrayList<String> moduleList = new ArrayList<>();
    private ArrayList<FYDRegistModuleInfo> moduleInfoArrayList = new ArrayList<>();
    private HashMap<String, FYDRegistModuleInfo> registModuleInfoMap = new HashMap<>();
    private HashMap<String, String> moduleVersionMap = new HashMap<>();

    public static FYDRegisteMoudleManager getInstance() {
        if (instance == null) {
            instance = new FYDRegisteMoudleManager();
        }
        return instance;
    }

    public ArrayList<String> getModuleList() {
        return moduleList;
    }

    /**
     * Replaces the whole list by reference instead of adding to it, unlike the info list and the
     * version map, which only grow.
     */
    public void setModuleList(ArrayList<String> moduleList) {
        this.moduleList = moduleList;
    }

    public ArrayList<FYDRegistModuleInfo> getModuleInfoArrayList() {
        return moduleInfoArrayList;
    }

    /**
     * Appends without checking for duplicates, so registering the same module twice lists it
     * twice.
     */
    public void setModuleInfoArrayListInfo(FYDRegistModuleInfo moduleInfo) {
        moduleInfoArrayList.add(moduleInfo);
    }

    public FYDRegistModuleInfo getRegistModuleInfo(String module) {
        return registModuleInfoMap.get(module);
    }

    /**
     * Keyed by module; a second registration under the same key replaces the first.
     */
    public void setRegistModuleInfo(String module, FYDRegistModuleInfo moduleInfo) {
        registModuleInfoMap.put(module, moduleInfo);
    }

    public HashMap<String, String> getModuleVersionMap() {
        return moduleVersionMap;
    }

    /**
     * Adds the given module versions to those registered before.
     */
    public void setModuleVersionMap(HashMap<String, String> map) {
        // putAll overwrites, so a version sent again for a module replaces the old one; a null map
        // throws NullPointerException.
        moduleVersionMap.putAll(map);
    }
}
