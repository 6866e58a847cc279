/*
 * Callback with three events for the implementer: logout, exit and an untyped Map result.
 */
package com.brivania.platform.oversea.listener;

import java.util.Map;

public interface FYOPUserCenterActivityListener {

	void logout();

	void exit();

	void result(Map params);
}
