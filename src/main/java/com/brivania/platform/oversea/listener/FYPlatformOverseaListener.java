/*
 * Callbacks the game passes to FYAction.doInit. FYAction calls fypoInitCallback when init ends and
 * fypoLogoutCallback from logout and userLogout. fypoLoginCallback and fypoBindCallback are not
 * called from FYAction itself.
 */
package com.brivania.platform.oversea.listener;

import com.brivania.platform.oversea.bean.FYPOBindCallbackInfo;
import com.brivania.platform.oversea.bean.FYPOInitCallbackInfo;
import com.brivania.platform.oversea.bean.FYPOLoginCallbackInfo;
import com.brivania.platform.oversea.bean.FYPOLogoutCallbackInfo;

public interface FYPlatformOverseaListener {

	void fypoInitCallback(FYPOInitCallbackInfo callbackInfo);

	void fypoLoginCallback(FYPOLoginCallbackInfo callbackInfo);

	void fypoLogoutCallback(FYPOLogoutCallbackInfo callbackInfo);

	void fypoBindCallback(FYPOBindCallbackInfo callbackInfo);
}
