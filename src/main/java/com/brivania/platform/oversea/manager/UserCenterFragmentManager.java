/*
 * Swaps the user-center screen between the main fragment and the reset-login-token fragment inside
 * the "content" container of the activity currently on top. A fragment is reused while this
 * manager keeps it, and switching drops the reference to the other one, so returning to that page
 * builds a new instance. A from value other than the two handled here changes nothing.
 */
package com.brivania.platform.oversea.manager;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.oversea.businiss.usercenter.main.FirstUserCenterFragment;
import com.brivania.platform.oversea.businiss.usercenter.setlogintoken.ResetLoginTokenFragment;

public class UserCenterFragmentManager {
    private FirstUserCenterFragment firstUserCenterFragment;
    private ResetLoginTokenFragment loginTokenFragment;
    private static UserCenterFragmentManager instance;

    private UserCenterFragmentManager() {
    }

    public static UserCenterFragmentManager getInstance() {
        if (instance == null) {
            instance = new UserCenterFragmentManager();
        }
        return instance;
    }

    public void switchPage(String from, String type) {
        if ("unloginToken".equals(from)) {
            if (loginTokenFragment == null) {
                loginTokenFragment = new ResetLoginTokenFragment();
            }
            // commitAllowingStateLoss lets the replacement go through even after the activity has
            // saved its state, though the change may then be lost if that state is restored. The
            // top activity must be the one that holds the content container.
            FYAPP.getInstance().getTopActivity().getFragmentManager().beginTransaction().replace(FYResUtils.getId("content"), loginTokenFragment).commitAllowingStateLoss();
            firstUserCenterFragment = null;
        } else if ("resettokenback".equals(from)) {
            if (firstUserCenterFragment == null) {
                firstUserCenterFragment = new FirstUserCenterFragment();
            }
            FYAPP.getInstance().getTopActivity().getFragmentManager().beginTransaction().replace(FYResUtils.getId("content"), firstUserCenterFragment).commitAllowingStateLoss();
            loginTokenFragment = null;
        }
    }
}
