package com.brivania.platform.oversea.businiss.login;

import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.oversea.base.BaseActivity;
import com.brivania.platform.oversea.businiss.login.history.HistoryLoginFragment;
import com.brivania.platform.oversea.listener.FYPOLoginActivityListener;
import com.brivania.platform.oversea.manager.FYOPHistoryActivityManager;

import java.util.Map;

/**
 * Hosts the history page (log in again with the last account); a login that ends elsewhere closes
 * this screen through FYOPHistoryActivityManager.
 */
public class FYOverseaHistoryActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return FYResUtils.getLayoutId("fy_oversea_activity");
    }

    @Override
    public void initData() {
        super.initData();
        // This is a different manager from the one the login screen uses, so a login can close
        // this screen and the login screen separately.
        FYOPHistoryActivityManager.getInstance().setListener(new FYPOLoginActivityListener() {
            @Override
            public void result(Map params) {
                finish();
            }
        });
        // No arguments are passed; the history page starts with no "type".
        getFragmentManager().beginTransaction().replace(FYResUtils.getId("content"), new HistoryLoginFragment()).commit();
    }
}
