package com.brivania.platform.oversea.businiss.usercenter;

import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.oversea.base.BaseActivity;
import com.brivania.platform.oversea.businiss.usercenter.swtichAccount.FYSwitchAccountFragment;
import com.brivania.platform.oversea.listener.FYPOLoginActivityListener;
import com.brivania.platform.oversea.manager.FYOPLoginActivityManager;

import java.util.Map;

/**
 * Hosts the user centre's switch-account page; the Google or Facebook login it starts closes this
 * screen through FYOPLoginActivityManager once it logs in.
 */
public class FYUserCenterSwtichActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return FYResUtils.getLayoutId("fy_oversea_activity");
    }

    @Override
    public void initData() {
        super.initData();
        // Shares FYOPLoginActivityManager with the login screen, so a login that ends closes this
        // screen the same way.
        FYOPLoginActivityManager.getInstance().setListener(new FYPOLoginActivityListener() {
            @Override
            public void result(Map params) {
                finish();
            }
        });
        // The switch-account page starts with no arguments.
        getFragmentManager().beginTransaction().replace(FYResUtils.getId("content"), new FYSwitchAccountFragment()).commit();
    }
}
