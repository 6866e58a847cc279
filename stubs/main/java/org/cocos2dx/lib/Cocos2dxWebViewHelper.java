package org.cocos2dx.lib;

/**
 * Stand-in for the cocos2d-x engine's Cocos2dxWebViewHelper (not the engine): asks the game script
 * whether a web view may load a URL. The stand-in script lets every page load.
 */
public class Cocos2dxWebViewHelper {

    public static boolean _shouldStartLoading(int viewTag, String url) {
        return true;
    }
}
