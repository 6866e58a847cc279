/*
 * Opens the user centre by putting its first page into the shared "content" container when the
 * screen initialises.
 */
package com.brivania.platform.oversea.businiss.usercenter;

import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.oversea.base.BaseActivity;
import com.brivania.platform.oversea.businiss.usercenter.main.FirstUserCenterFragment;

/**
 * Hosts the user centre; its pages take turns in the "content" container (UserCenterFragmentManager).
 */
public class FYUserCenterActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return FYResUtils.getLayoutId("fy_oversea_activity");
    }

    @Override
    public void initData() {
        super.initData();
        // replace, not add, so any page already in the container is swapped out.
        getFragmentManager().beginTransaction().replace(FYResUtils.getId("content"), new FirstUserCenterFragment()).commit();
    }
}
