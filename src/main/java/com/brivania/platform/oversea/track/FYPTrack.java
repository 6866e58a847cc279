/*
 * Groups string constants for tracking: two log levels and a set of event ids, each id's value
 * equal to the digits in its name. The private constructor keeps the class from being
 * instantiated, so the constants are only read statically.
 */
package com.brivania.platform.oversea.track;

public class FYPTrack {
    public final static String LevelDebug = "1";
    public final static String LevelError = "2";

    /**
     * The ids are not contiguous: 41008 and 41011 have no constant here, and NavigaterUtil passes
     * "41011" as a literal.
     */
    public final static String Id41001= "41001";
    public final static String Id41002 = "41002";
    public final static String Id41003 = "41003";
    public final static String Id41004 = "41004";
    public final static String Id41005 = "41005";
    public final static String Id41006 = "41006";
    public final static String Id41007 = "41007";
    public final static String Id41009 = "41009";
    public final static String Id41010 = "41010";
    public final static String Id41012 = "41012";
    public final static String Id41013= "41013";
    public final static String Id41014 = "41014";
    public final static String Id41015 = "41015";
    public final static String Id41016 = "41016";
    public final static String Id41017 = "41017";
    public final static String Id41018 = "41018";
    public final static String Id41019 = "41019";
    public final static String Id41020 = "41020";
    public final static String Id41021 = "41021";






    private FYPTrack() {
    }
}
