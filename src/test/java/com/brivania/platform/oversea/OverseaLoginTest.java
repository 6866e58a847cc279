/*
 * Walks the oversea login flows end to end: guest, remembered-account, quick, history-page,
 * Google, Facebook, frozen-account and logout, each started through FYPlatformOversea or a page's
 * button. Server-side state is read and changed through the server's state map, so a test can
 * revoke tokens or freeze an account between steps. The callbacks list is never cleared, so a
 * second init after restartAndLogin adds to it, and next() is given the count before the awaited
 * callback to skip past earlier ones.
 */
package com.brivania.platform.oversea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.brivania.platform.oversea.bean.FYPOLoginCallbackInfo;
import com.brivania.platform.oversea.bean.FYPOLogoutCallbackInfo;
import com.brivania.platform.oversea.businiss.login.FYOveaseaLoginActivity;
import com.brivania.platform.oversea.businiss.login.FYOverseaHistoryActivity;
import com.brivania.platform.oversea.businiss.login.facebooklogin.FacebookActivity;
import com.brivania.platform.oversea.businiss.login.googleLogin.GoogleLoginActivity;
import com.brivania.platform.oversea.service.FYLocalDataService;
import com.facebook.AccessToken;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The login flows, through FYPlatformOversea and the pages' own buttons. */
public class OverseaLoginTest extends OverseaTestBase {

    /**
     * The server's live token map; the guest test shows each token maps to the account's unionId,
     * and clearing it makes the server refuse every remembered token.
     */
    @SuppressWarnings("unchecked")
    private Map<String, String> tokens() {
        return (Map<String, String>) server.state.get("oversea.tokens");
    }

    /** The game starts again: a new init, then login(). */
    private void restartAndLogin() throws Exception {
        newProcess();
        init();
        FYPlatformOversea.getInstance().login();
    }

    /**
     * Takes the intent the sign-in screen started, which receiveResult needs in order to match the
     * answer to that request.
     */
    private Intent signInIntent() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void guestLoginFromTheFirstPageIsRemembered() {
        init();
        FYPOLoginCallbackInfo info = guestLogin();

        assertEquals(0, info.getStatus());
        assertFalse(info.getOpenId().isEmpty());
        // The issued token is the key under which the server holds this unionId.
        assertEquals(info.getUnionId(), tokens().get(info.getToken()));
        // Type 0 marks a guest login from the first page; quick login sends 1.
        assertEquals("0", server.received("/passport/trial/login").get(0).param("type"));
        // The account is kept on the device for auto-login, which the next test relies on after
        // newProcess().
        assertTrue(FYLocalDataService.getInstance().isExistAutoLoginUser());
        assertEquals("guestLogin", FYLocalDataService.getInstance().getLoginType());
    }

    @Test
    public void aRememberedAccountLogsInAtOnceAndARefusedTokenFallsBackToTheHistoryPage() throws Exception {
        init();
        FYPOLoginCallbackInfo first = guestLogin();

        restartAndLogin();
        // The list already holds the first init and login, so from 2 waits for the login after the
        // second init; it must carry the same token.
        FYPOLoginCallbackInfo again = next(FYPOLoginCallbackInfo.class, 2);
        assertEquals(first.getToken(), again.getToken());
        // No screen was started: the remembered account logged in without a page.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        // Emptying the token map makes the server refuse the remembered token, so login falls back
        // to the history page with an expiry toast.
        tokens().clear();
        restartAndLogin();
        Activity history = open(FYOverseaHistoryActivity.class);
        assertEquals("history", history.getIntent().getStringExtra("msg"));
        assertEquals("Your login has expired. Please log in again.", lastToast());
    }

    @Test
    public void quickLoginUsesTheDeviceIdsOrOpensTheFirstPage() {
        // Turns quick login on in the config the server returns at init.
        server.state.put("oversea.enable_quick_login", 1);
        init();
        FYPlatformOversea.getInstance().login();
        // Before any ANDROID_ID is written, login() still opens the first page.
        assertEquals("firstPage", open(FYOveaseaLoginActivity.class).getIntent().getStringExtra("msg"));

        // With an ANDROID_ID on the device, the next login() logs in at once as a guest of type 1.
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        FYPlatformOversea.getInstance().login();
        assertEquals(0, next(FYPOLoginCallbackInfo.class, 1).getStatus());
        assertEquals("1", server.received("/passport/trial/login").get(0).param("type"));
        assertEquals("guestLogin", FYLocalDataService.getInstance().getLoginType());
    }

    @Test
    public void theHistoryPageLogsTheLastAccountInAndOtherLoginOpensTheFirstPage() {
        init();
        FYPOLoginCallbackInfo first = guestLogin();
        FYPlatformOversea.getInstance().switchAccount();
        Activity history = open(FYOverseaHistoryActivity.class);
        // The history page shows a logo background for the remembered account.
        assertTrue(view(history, "loginlogo").getBackground() != null);
        click(history, "historylogin");
        // historylogin signs the same account in again and closes the page.
        assertEquals(first.getOpenId(), next(FYPOLoginCallbackInfo.class, 2).getOpenId());
        assertTrue(history.isFinishing());

        FYPlatformOversea.getInstance().switchAccount();
        // otherlogin opens the first page marked historytwoPage, whose back button returns to the
        // history page.
        click(open(FYOverseaHistoryActivity.class), "otherlogin");
        Activity page = open(FYOveaseaLoginActivity.class);
        assertEquals("historytwoPage", page.getIntent().getStringExtra("msg"));
        click(page, "iv_back_relayout");
        open(FYOverseaHistoryActivity.class);
        // Init and two logins only: leaving through otherlogin and coming back adds no callback.
        assertEquals(3, callbacks.size());
    }

    @Test
    public void backOnTheFirstPageIsACancel() {
        init();
        FYPlatformOversea.getInstance().login();
        Activity page = open(FYOveaseaLoginActivity.class);
        click(page, "iv_back_relayout");

        // Back on a page that login() opened ends it with 310202 and closes the page.
        assertEquals(310202, next(FYPOLoginCallbackInfo.class, 1).getStatus());
        assertTrue(page.isFinishing());
    }

    @Test
    public void googleLoginGivesTheAccountAndACancelledSignInOnlyToasts() {
        init();
        FYPlatformOversea.getInstance().login();
        Activity page = open(FYOveaseaLoginActivity.class);
        click(page, "gplogin");
        Activity google = open(GoogleLoginActivity.class);
        // A cancelled sign-in closes the Google screen and shows a toast, with no callback beyond
        // init's.
        shadowOf(google).receiveResult(signInIntent(), Activity.RESULT_CANCELED, null);
        await(() -> google.isFinishing() && "Authorization cancelled".equals(lastToast()));
        assertEquals(1, callbacks.size());

        click(page, "gplogin");
        Activity again = open(GoogleLoginActivity.class);
        // A successful result carries the auth code; the server stores it under the google key of
        // the account the login returns, and the first page closes too.
        shadowOf(again).receiveResult(signInIntent(), Activity.RESULT_OK,
                new Intent().putExtra(GoogleSignInAccount.EXTRA_SERVER_AUTH_CODE, "alice"));
        FYPOLoginCallbackInfo info = next(FYPOLoginCallbackInfo.class, 1);
        assertEquals(0, info.getStatus());
        assertEquals("alice", accounts().get(info.getUnionId()).get("google"));
        assertTrue(page.isFinishing());
        assertEquals("googleLogin", FYLocalDataService.getInstance().getLoginType());
    }

    @Test
    public void facebookLoginGivesTheAccountAndACancelledLoginOnlyToasts() {
        init();
        FYPlatformOversea.getInstance().login();
        Activity page = open(FYOveaseaLoginActivity.class);
        click(page, "fblogin");
        Activity facebook = open(FacebookActivity.class);
        // The same two outcomes for Facebook, where the token is kept under the facebook key and
        // the login type becomes fbLogin.
        shadowOf(facebook).receiveResult(signInIntent(), Activity.RESULT_CANCELED, null);
        await(() -> facebook.isFinishing() && "Authorization cancelled".equals(lastToast()));
        assertEquals(1, callbacks.size());

        click(page, "fblogin");
        Activity again = open(FacebookActivity.class);
        shadowOf(again).receiveResult(signInIntent(), Activity.RESULT_OK,
                new Intent().putExtra(AccessToken.EXTRA_TOKEN, "bob"));
        FYPOLoginCallbackInfo info = next(FYPOLoginCallbackInfo.class, 1);
        assertEquals(0, info.getStatus());
        assertEquals("bob", accounts().get(info.getUnionId()).get("facebook"));
        assertTrue(page.isFinishing());
        assertEquals("fbLogin", FYLocalDataService.getInstance().getLoginType());
    }

    @Test
    public void theRecoverDialogRestoresAFrozenAccountAndLogsItIn() throws Exception {
        init();
        FYPOLoginCallbackInfo first = guestLogin();
        // Setting the stored account's status to 3101611 makes the next auto-login show a dialog;
        // its msure button sets the status back to 0 and logs the same account in.
        accounts().get(first.getUnionId()).put("status", 3101611);

        restartAndLogin();
        clickDialog("msure");
        FYPOLoginCallbackInfo info = next(FYPOLoginCallbackInfo.class, 2);
        assertEquals(0, info.getStatus());
        assertEquals(first.getUnionId(), info.getUnionId());
        assertEquals(0, accounts().get(first.getUnionId()).get("status"));
    }

    @Test
    public void theExitDialogOfAFrozenAccountLogsTheUserOut() throws Exception {
        init();
        FYPOLoginCallbackInfo first = guestLogin();
        // With status 3101408, the dialog's msure button logs the user out instead, as the next
        // logout callback shows.
        accounts().get(first.getUnionId()).put("status", 3101408);

        restartAndLogin();
        clickDialog("msure");
        assertEquals(0, next(FYPOLogoutCallbackInfo.class, 2).getStatus());
    }

    @Test
    public void logoutTellsTheServerAndTheNextLoginSwitchesAccount() {
        init();
        FYPOLoginCallbackInfo first = guestLogin();
        FYPlatformOversea.getInstance().logout();

        assertEquals(0, next(FYPOLogoutCallbackInfo.class, 1).getStatus());
        // The logout callback comes at once, while the server call that drops the token finishes
        // later, hence the await.
        await(() -> !tokens().containsKey(first.getToken()));
        assertEquals(first.getToken(), server.received("/passport/user/logout").get(0).param("token"));
        FYPlatformOversea.getInstance().login();
        // With the account logged out, login() opens the history page rather than logging in
        // again.
        open(FYOverseaHistoryActivity.class);
    }
}
