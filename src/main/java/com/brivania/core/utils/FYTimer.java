package com.brivania.core.utils;

/** A timer field type; FYAction declares one and calls none of it. */
public class FYTimer {
}
