/*
 * Holds a single game version string, set and read back as given, with no checks.
 */
package com.brivania.debuger.model;

public class FYDRegistGameVersionInfo {
    private String gameVersion;

    public String getGameVersion() {
        return gameVersion;
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }
}
