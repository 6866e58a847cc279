/*
 * Drives the oversea user centre through FYPlatformOversea.showUserCenter(), using the helpers
 * inherited from OverseaTestBase (init, guestLogin, open, view, click, clickDialog, await, next,
 * accounts, server). Each test except the first starts from userCentre, which logs in a guest and
 * waits until the page's user view is visible. The tests then press rows on the page and answer
 * the Google or Facebook screens through signIn. Results are read from the page's texts, from
 * callbacks taken with next, and from the server's state in accounts() and the "oversea.tokens"
 * map. The field account holds the current test's guest login; only userCentre sets it, so any
 * test that reads it calls userCentre first.
 */
package com.brivania.platform.oversea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brivania.core.base.FYAPP;
import com.brivania.platform.oversea.bean.FYPOBindCallbackInfo;
import com.brivania.platform.oversea.bean.FYPOLoginCallbackInfo;
import com.brivania.platform.oversea.bean.FYPOLogoutCallbackInfo;
import com.brivania.platform.oversea.businiss.login.facebooklogin.FacebookActivity;
import com.brivania.platform.oversea.businiss.login.googleLogin.GoogleLoginActivity;
import com.brivania.platform.oversea.businiss.usercenter.FYUserCenterActivity;
import com.brivania.platform.oversea.businiss.usercenter.FYUserCenterSwtichActivity;
import com.brivania.platform.oversea.manager.FYModelManager;
import com.brivania.platform.oversea.service.FYLocalDataService;
import com.facebook.AccessToken;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The user centre, opened through FYPlatformOversea.showUserCenter() as the container does. */
public class OverseaUserCenterTest extends OverseaTestBase {

    /**
     * Guest login made by userCentre; the tests compare its union id and token with what the
     * server and the login model hold after each action.
     */
    private FYPOLoginCallbackInfo account;

    /** A logged-in guest (bound to the Google id given, if any) opens the user centre. */
    private Activity userCentre(String google) {
        init();
        account = guestLogin();
        if (google != null) {
            // Writing a "google" entry into the server's account for this union id makes the guest
            // count as already bound before the page loads; the customer-service test passes an id
            // here before checking that logoutlayout is visible.
            accounts().get(account.getUnionId()).put("google", google);
        }
        FYPlatformOversea.getInstance().showUserCenter();
        Activity page = open(FYUserCenterActivity.class);
        // Tests read the page's texts only after userview has become visible.
        await(() -> view(page, "userview").getVisibility() == View.VISIBLE);
        return page;
    }

    private String text(Activity activity, String id) {
        // String.valueOf turns a null text into the string "null" rather than throwing.
        return String.valueOf(((TextView) view(activity, id)).getText());
    }

    /** Answers the Google (or Facebook) screen that was just started with the given account. */
    private void signIn(Class<? extends Activity> type, String extra, String id) {
        // open gives the sign-in screen that was started; the next intent started from the
        // application is taken as the request that screen is waiting on.
        Activity screen = open(type);
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Replying RESULT_OK with the id under the given extra lets the screen carry on as after a
        // successful provider sign-in.
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra(extra, id));
    }

    @Test
    public void theUserCentreShowsTheAccountOrToastsWithoutALogin() throws Exception {
        init();
        FYPlatformOversea.getInstance().showUserCenter();
        assertEquals("Please log in before opening the user centre.", lastToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        Activity page = userCentre(null);
        String username = String.valueOf(accounts().get(account.getUnionId()).get("username"));
        // A guest's info text is its server username followed by "(Guest)"; after a Google bind
        // the suffix is gone.
        assertEquals("ID：" + username + " (Guest)", text(page, "usercenter_info_text"));
        assertEquals("Bind", text(page, "googlebindtext"));
        assertEquals("Bind", text(page, "facebooktext"));
        assertEquals("3.3.49", text(page, "textversion1"));
        draw(page, "oversea-user-centre");
    }

    @Test
    public void bindGoogleThenUnbindItAfterTheConfirm() {
        Activity page = userCentre(null);
        click(page, "googlelayout");
        signIn(GoogleLoginActivity.class, GoogleSignInAccount.EXTRA_SERVER_AUTH_CODE, "carol");
        assertEquals(0, next(FYPOBindCallbackInfo.class, 2).getStatus());
        await(() -> "user carol".equals(text(page, "googlebindtext")));
        assertEquals("ID：" + accounts().get(account.getUnionId()).get("username"), text(page, "usercenter_info_text"));

        click(page, "googlelayout");
        // Pressing a bound row asks for confirmation; "msure" confirms the unbind, after which the
        // server account no longer holds a "google" entry.
        clickDialog("msure");
        await(() -> "Bind".equals(text(page, "googlebindtext")));
        assertNull(accounts().get(account.getUnionId()).get("google"));
    }

    @Test
    public void bindFacebookAndABindTheServerRefusesReportsTheFailure() {
        Activity page = userCentre(null);
        click(page, "facebooklayout");
        signIn(FacebookActivity.class, AccessToken.EXTRA_TOKEN, "dave");
        assertEquals(0, next(FYPOBindCallbackInfo.class, 2).getStatus());
        await(() -> "user dave".equals(text(page, "facebooktext")));

        // A second server account already holds the Google id "taken", so binding that same id to
        // the guest is refused with status -1 and the row keeps offering "Bind".
        Map<String, Object> other = new HashMap<>();
        other.put("google", "taken");
        accounts().put("u999999", other);
        click(page, "googlelayout");
        signIn(GoogleLoginActivity.class, GoogleSignInAccount.EXTRA_SERVER_AUTH_CODE, "taken");
        assertEquals(-1, next(FYPOBindCallbackInfo.class, 3).getStatus());
        assertEquals("Bind", text(page, "googlebindtext"));
    }

    @Test
    public void signingOutOtherDevicesGivesANewTokenAndRefusesTheOldOne() throws Exception {
        Activity page = userCentre(null);
        click(page, "setloginlayout");
        draw(page, "oversea-reset-token");
        click(page, "resettokenbtn");

        // The reset is answered by the server, so the test waits until the login model's token
        // differs from the guest login's token.
        await(() -> !account.getToken().equals(FYModelManager.getInstance().getLoginModel().getToken()));
        String token = FYModelManager.getInstance().getLoginModel().getToken();
        assertTrue(FYLocalDataService.getInstance().loadAllUsers().contains(token));
        assertEquals("Other devices have been signed out.", lastToast());
        await(() -> view(page, "switchAccout") != null);
        // The server's token map now sends the new token to the same union id, and the old token
        // is no longer in it.
        assertEquals(account.getUnionId(), tokensOf(token));
        assertNull(tokensOf(account.getToken()));
    }

    private Object tokensOf(String token) {
        // "oversea.tokens" maps each token the server accepts to its union id, so an unknown token
        // gives null.
        return ((Map<?, ?>) server.state.get("oversea.tokens")).get(token);
    }

    @Test
    public void switchingAccountFromTheUserCentreLogsOutThenInAndTheNextLoginAnswersAtOnce() {
        Activity page = userCentre(null);
        click(page, "switchAccout");
        Activity switchPage = open(FYUserCenterSwtichActivity.class);
        click(switchPage, "gplogin");
        signIn(GoogleLoginActivity.class, GoogleSignInAccount.EXTRA_SERVER_AUTH_CODE, "erin");
        clickDialog("msure");

        // Confirming the switch first reports a logout and closes the switch page; the next
        // login() then answers for a new account whose Google id is the one just signed in.
        assertEquals(0, next(FYPOLogoutCallbackInfo.class, 2).getStatus());
        await(switchPage::isFinishing);
        FYPlatformOversea.getInstance().login();
        FYPOLoginCallbackInfo login = next(FYPOLoginCallbackInfo.class, 3);
        assertNotEquals(account.getUnionId(), login.getUnionId());
        assertEquals("erin", accounts().get(login.getUnionId()).get("google"));
    }

    @Test
    public void customerServiceCopiesTheAddressAndCloseReturnsToTheGame() {
        Activity page = userCentre("frank");
        assertEquals(View.VISIBLE, view(page, "logoutlayout").getVisibility());
        click(page, "logoutlayout");
        clickDialog("msure");

        // The customer-service row copies an address to the game's clipboard and shows a "Copied"
        // toast.
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("support@service.example", String.valueOf(clipboard.getPrimaryClip().getItemAt(0).getText()));
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
        click(page, "iv_close");
        // Closing the user centre leaves the game activity on top again.
        await(() -> FYAPP.getInstance().getTopActivity() == game);
    }
}
