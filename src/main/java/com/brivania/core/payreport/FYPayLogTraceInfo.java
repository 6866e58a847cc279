package com.brivania.core.payreport;

import com.brivania.core.trace.FYLogTraceInfo;

/** A log-trace record of the pay chain. */
public class FYPayLogTraceInfo extends FYLogTraceInfo {
}
