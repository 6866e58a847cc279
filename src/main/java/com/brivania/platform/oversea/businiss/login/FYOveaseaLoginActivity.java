package com.brivania.platform.oversea.businiss.login;

import android.os.Bundle;

import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.oversea.base.BaseActivity;
import com.brivania.platform.oversea.businiss.login.firstlogin.FirstLoginFragment;
import com.brivania.platform.oversea.listener.FYPOLoginActivityListener;
import com.brivania.platform.oversea.manager.FYOPLoginActivityManager;

import java.util.Map;

/**
 * Hosts the first login page. The page is told where it was opened from (the "msg" extra) as its
 * "type" argument; a Google or Facebook login that ends closes this screen through
 * FYOPLoginActivityManager.
 */
public class FYOveaseaLoginActivity extends BaseActivity {

    /**
     * The login and history screens both use this same layout, so both put their page into the
     * same "content" container.
     */
    @Override
    public int getLayoutId() {
        return FYResUtils.getLayoutId("fy_oversea_activity");
    }

    @Override
    public void initData() {
        super.initData();
        // A Google or Facebook login that ends calls this listener, for example through
        // FacebookActivity's closeLoginPages, and the screen then closes.
        FYOPLoginActivityManager.getInstance().setListener(new FYPOLoginActivityListener() {
            @Override
            public void result(Map params) {
                finish();
            }
        });
        Bundle bundle = new Bundle();
        // Without a "msg" extra the page gets a null "type".
        bundle.putString("type", getIntent().getStringExtra("msg"));
        FirstLoginFragment fragment = new FirstLoginFragment();
        fragment.setArguments(bundle);
        // replace leaves one page in "content", even if initData runs again.
        getFragmentManager().beginTransaction().replace(FYResUtils.getId("content"), fragment).commit();
    }
}
