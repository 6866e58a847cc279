package com.obdavex.sandbox.platform.page;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;

import com.obdavex.sandbox.platform.manager.FYSPUseCenterManagerLisenHoder;

/**
 * The see-through activity that hosts the pages which finish their activity when done: the
 * real-name page at login (extra "page" = "loginRealName", with "isForce") and the portrait user
 * centre, which switches to its real-name and bind pages and back through
 * FYSPUseCenterManagerLisenHoder.
 */
public class FYSPPageActivity extends Activity implements FYSPUseCenterManagerLisenHoder.UseCenterManagerListener {

    /**
     * The page on screen; showPage dismisses it before another takes its place.
     */
    private DialogFragment page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the first page is shown, so that page's switch requests reach this
        // activity.
        FYSPUseCenterManagerLisenHoder.getInstence().setListener(this);
        // Any "page" extra other than "loginRealName", or none at all, opens the portrait user
        // centre.
        DialogFragment first = new FYSPUserPortraitDialog();
        if ("loginRealName".equals(getIntent().getStringExtra("page"))) {
            Bundle args = new Bundle();
            // isForce is passed on as text; it is null when the intent carries no such extra.
            args.putString("isForce", getIntent().getStringExtra("isForce"));
            first = new FYSPLoginRealNameDialog();
            first.setArguments(args);
        }
        showPage(first);
    }

    @Override
    public void managerSwitchFragment(Bundle bundle) {
        // A bindType matching none of the three leaves the current page showing.
        String bindType = bundle.getString("bindType");
        if ("portraitRealName".equals(bindType)) {
            showPage(new FYSPUserRealNameDialog());
        } else if ("portraitBind".equals(bindType)) {
            showPage(new FYSPBindDialog());
        } else if ("RealBackPortraitCenter".equals(bindType)) {
            showPage(new FYSPUserPortraitDialog());
        }
    }

    private void showPage(DialogFragment next) {
        if (page != null) {
            // Unlike dismiss, this does not throw if the activity's state has already been saved.
            page.dismissAllowingStateLoss();
        }
        page = next;
        // Tagged with the page's class name, e.g. "FYSPBindDialog".
        page.show(getFragmentManager(), next.getClass().getSimpleName());
    }
}
