/*
 * A single callback that receives an untyped Map of results.
 */
package com.brivania.platform.oversea.listener;

import java.util.Map;

public interface FYPOLoginActivityListener {
	void result(Map params);
}
