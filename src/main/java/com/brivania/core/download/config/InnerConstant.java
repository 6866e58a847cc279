/*
 * Groups the download module's internal constants. Request holds the dictate codes that
 * DownloadHelper attaches to start and pause requests. Db holds the table, database and column
 * names. Inner holds the Intent extra key that DownloadHelper uses to send queued requests to
 * DownloadService.
 */
package com.brivania.core.download.config;

public class InnerConstant {
    /**
     * 下载框架内部下载请求的指令
     */
    public static class Request {
        /** loading请求 */
        public static final int loading = 10;
        /** pause请求 */
        public static final int pause = 11;
    }

    /**
     * 数据库相关
     */
    public static class Db {
        /** 表名 */
        public static final String NAME_TABALE = "download_info";
        /** 数据库名 */
        public static final String NAME_DB = "download.Db";

        /**
         * These column names match the string keys that DbHolder writes into and reads from its
         * stored maps.
         */
        public static final String id = "id";
        public static final String downloadUrl = "downloadUrl";
        public static final String filePath = "filePath";
        public static final String size = "size";
        public static final String downloadLocation = "downloadLocation";
        public static final String downloadStatus = "downloadStatus";
    }

    public static class Inner {
        public static final String SERVICE_INTENT_EXTRA = "service_intent_extra";
    }
}
