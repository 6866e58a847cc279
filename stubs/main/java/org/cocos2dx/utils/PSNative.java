package org.cocos2dx.utils;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYMetaDataUtils;

/**
 * Stand-in for the game's PSNative utility (not the game's): the channel the game was packed for,
 * read from the manifest's FY_GAME_CHANNELID.
 */
public class PSNative {

    public static String getChannelID() {
        return FYMetaDataUtils.getMetaData(FYAPP.getInstance(), "FY_GAME_CHANNELID");
    }
}
