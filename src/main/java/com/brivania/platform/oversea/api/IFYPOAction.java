package com.brivania.platform.oversea.api;

import com.brivania.platform.oversea.bean.FYPOInitInfo;
import com.brivania.platform.oversea.listener.FYPlatformOverseaListener;

/**
 * The platform's public actions, implemented by FYPlatformOversea and by the FYAction it forwards
 * to.
 */
public interface IFYPOAction {

    /**
     * Only doInit takes a listener; every other action except isBind returns void.
     */
    void doInit(FYPOInitInfo initInfo, FYPlatformOverseaListener listener);

    void login();

    void switchAccount();

    void logout();

    void showUserCenter();

    boolean isBind();

    void bindAccount();

    void userLogout();
}
