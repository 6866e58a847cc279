/*
 * A lazily created singleton that holds one shared string-to-string HashMap reference; the getter
 * returns the map last passed to the setter, or null before any set.
 */
package com.brivania.core.manager;

import java.util.HashMap;

public class FYCDataManager {
    private static FYCDataManager instance;

    private HashMap<String,String> dataManagerMap ;

    private FYCDataManager(){
    }

    public static FYCDataManager getInstance(){
        if (instance == null){
            instance = new FYCDataManager();
        }
        return instance;
    }

    public HashMap<String, String> getDataManagerMap() {
        return dataManagerMap;
    }

    public void setDataManagerMap(HashMap<String, String> dataManagerMap) {
        this.dataManagerMap = dataManagerMap;
    }

}
