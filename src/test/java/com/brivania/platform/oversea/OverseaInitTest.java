/*
 * Checks the oversea platform's init against the server, and the host activities of its screens,
 * using the game, server and callback list that OverseaTestBase sets up. A good init must fetch
 * the config with the game's app and channel ids. A failed init is reported and later retried from
 * the dialog that login() shows. Each NavigaterUtil entry point must start its host with the
 * page's key view showing.
 */
package com.brivania.platform.oversea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.brivania.platform.oversea.bean.FYPOInitCallbackInfo;
import com.brivania.platform.oversea.bean.FYPOLoginCallbackInfo;
import com.brivania.platform.oversea.businiss.login.FYOveaseaLoginActivity;
import com.brivania.platform.oversea.businiss.login.FYOverseaHistoryActivity;
import com.brivania.platform.oversea.businiss.usercenter.FYUserCenterActivity;
import com.brivania.platform.oversea.businiss.usercenter.FYUserCenterSwtichActivity;
import com.brivania.platform.oversea.manager.FYModelManager;
import com.brivania.platform.oversea.util.NavigaterUtil;

import org.junit.Test;

import standin.StandInServer;

/** Init (doInit as the container calls it) and the hosts of the platform's screens. */
public class OverseaInitTest extends OverseaTestBase {

    @Test
    public void initGetsTheServerConfigWithTheGamesSignedSettings() {
        init();

        // init() returns once any callback has arrived, which here is the init result at index 0.
        FYPOInitCallbackInfo info = (FYPOInitCallbackInfo) callbacks.get(0);
        assertEquals(0, info.getStatus());
        assertEquals("成功", info.getMessage());
        // The enable_google_login value from the config answer is kept in FYModelManager's init
        // model.
        assertEquals(1, FYModelManager.getInstance().getOnInitModel().getEnable_google_login());
        // The server records requests per path; the query carries the ids init() passed.
        StandInServer.Request request = server.received("/passport/config/get").get(0);
        assertEquals("GET", request.method);
        assertEquals("1001", request.param("app_id"));
        assertEquals("1", request.param("channel_id"));
    }

    @Test
    public void aFailedInitIsReportedAndLoginOffersTheRetryWhichInitsAgain() {
        // With the passport base at /down, init fails with 310101 and no request reaches the
        // config path.
        passportAt("/down");
        init();
        assertEquals(310101, ((FYPOInitCallbackInfo) callbacks.get(0)).getStatus());
        assertTrue(server.received("/passport/config/get").isEmpty());

        passportAt("/passport");
        // After the failed init, login() shows a dialog whose msure button runs init again and,
        // once that succeeds, opens the first page.
        FYPlatformOversea.getInstance().login();
        clickDialog("msure");

        Activity login = open(FYOveaseaLoginActivity.class);
        assertEquals("firstPage", login.getIntent().getStringExtra("msg"));
        // Exactly one config request, made by the retry.
        assertEquals(1, server.received("/passport/config/get").size());
    }

    @Test
    public void exitOnTheRetryDialogIsALoginFailure() {
        passportAt("/down");
        init();
        FYPlatformOversea.getInstance().login();
        // The mcancel button instead ends login with 310201, which is the callback after init's at
        // index 0.
        clickDialog("mcancel");

        assertEquals(310201, next(FYPOLoginCallbackInfo.class, 1).getStatus());
    }

    @Test
    public void eachScreenHostShowsItsPage() throws Exception {
        init();
        // Each NavigaterUtil call starts a host activity that open() then creates; the visible
        // button shows which page it hosts, and draw() writes a picture of it.
        NavigaterUtil.doOpenLogin("firstPage");
        Activity login = open(FYOveaseaLoginActivity.class);
        assertEquals(View.VISIBLE, view(login, "guestlogin").getVisibility());
        draw(login, "oversea-first-login");

        NavigaterUtil.doOpenSWLogin("");
        Activity history = open(FYOverseaHistoryActivity.class);
        assertEquals(View.VISIBLE, view(history, "historylogin").getVisibility());
        draw(history, "oversea-history-login");

        NavigaterUtil.doUserCenterSWLogin("");
        Activity switchPage = open(FYUserCenterSwtichActivity.class);
        assertEquals(View.VISIBLE, view(switchPage, "gplogin").getVisibility());
        draw(switchPage, "oversea-switch-account");

        NavigaterUtil.doOpenUserCenter("", "");
        Activity userCenter = open(FYUserCenterActivity.class);
        // the page shows once the server's answer to the account's detail has come back
        View userview = view(userCenter, "userview");
        await(() -> userview.getVisibility() == View.VISIBLE);
    }
}
