package com.brivania.debuger.model;

/**
 * A module version sent through FYDebugger.sendVersion: the same record as a registered version.
 */
public class FYDebugerVersionInfo extends FYDRegistVersionInfo {
}
