package com.brivania.debuger.model;

/**
 * A module's tab in the debugger (FYDLogService.loadMethodsFromModule).
 */
public class FYDebugerTabViewInfo {
}
