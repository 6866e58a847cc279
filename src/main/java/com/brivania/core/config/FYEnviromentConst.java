/*
 * Names the three environment identifiers: development, integration testing and production.
 */
package com.brivania.core.config;

public class FYEnviromentConst {

    public static final String FY_ENVIRONMENT_DEV = "dev";  // 研发配置
    public static final String FY_ENVIRONMENT_SIT = "sit";  // 联调配置
    public static final String FY_ENVIRONMENT_PRO = "pro";  // 正式配置
}
