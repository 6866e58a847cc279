package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.brivania.core.base.FYAPP;
import com.brivania.core.manager.FYCUrlService;
import com.brivania.core.utils.FYResUtils;
import com.obdavex.sandbox.platform.FYSandboxPlatform;
import com.obdavex.sandbox.platform.bean.FYSPBindCallbackInfo;
import com.obdavex.sandbox.platform.bean.FYSPLoginCallbackInfo;
import com.obdavex.sandbox.platform.bean.FYSPLogoutCallbackInfo;
import com.obdavex.sandbox.platform.bean.FYSPPayCallbackInfo;
import com.obdavex.sandbox.platform.bean.FYSPRealnameCallbackInfo;
import com.obdavex.sandbox.platform.listener.FYSandboxPlatformListener;

import java.util.Map;

import org.robolectric.Robolectric;

import standin.StandInServer;

/**
 * The sandbox platform as a game calls it. No combine container leads to it, so the game calls
 * FYSandboxPlatform itself: init with a listener that prints, then login. With nobody remembered
 * the login page opens; the run plays the player there (register through its link, then log in).
 */
public class SandboxStart {

    public static void main(String[] args) {
        RobolectricMain.runAndExit(SandboxStart.class, "run");
    }

    private final StringBuilder heard = new StringBuilder();

    public void run() throws Exception {
        StandInServer server = StandInServer.start();
        FYCUrlService.getInstance().setDevURLMap(Map.of("FYSP_PLATFORM_URL", server.url(""), "FY_LOG_TRACE_URL", server.url("/mt")));
        Robolectric.buildActivity(Activity.class).setup();

        FYSandboxPlatform.getInstance().doInit("1001", "sandboxkey1001", "1", "0", "3.3.49", new FYSandboxPlatformListener() {
            public void loginCallback(FYSPLoginCallbackInfo info) { print("loginCallback " + info.getParams()); }
            public void logoutCallback(FYSPLogoutCallbackInfo info) { print("logoutCallback " + info.getParams()); }
            public void payCallback(FYSPPayCallbackInfo info) { print("payCallback " + info.getParams()); }
            public void realnameCallback(FYSPRealnameCallbackInfo info) { print("realnameCallback " + info.getParams()); }
            public void bindCallBack(FYSPBindCallbackInfo info) { print("bindCallBack " + info.getParams()); }
        });
        idle(20);
        System.out.println("game: FYSandboxPlatform.login()");
        FYSandboxPlatform.getInstance().login();

        System.out.println("player: register player1 / password12 on the register page, then log in");
        play("FYSPLoginDialog", null, null, "register");
        play("FYSPRegisterDialog", "player1", "password12", "zoom_login");
        play("FYSPLoginDialog", "player1", "password12", "zoom_login");
        for (int i = 0; i < 100 && heard.length() == 0; i++) {
            idle(1);
        }
        server.stop();
        if (heard.indexOf("loginCallback") < 0) {
            throw new IllegalStateException("the game heard no login");
        }
    }

    private void print(String callback) {
        heard.append(callback);
        System.out.println("game heard: " + callback);
    }

    /** Waits for the page, fills its name and password fields, and taps the view. */
    private void play(String page, String name, String password, String tap) throws Exception {
        View view = null;
        for (int i = 0; i < 100 && view == null; i++) {
            idle(1);
            DialogFragment shown = (DialogFragment) FYAPP.getInstance().getTopActivity().getFragmentManager().findFragmentByTag(page);
            view = shown == null ? null : shown.getView();
        }
        if (name != null) {
            ((EditText) view.findViewById(FYResUtils.getId("et_username"))).setText(name);
            ((EditText) view.findViewById(FYResUtils.getId("et_password"))).setText(password);
        }
        view.findViewById(FYResUtils.getId(tap)).performClick();
        idle(20);
    }

    /** Lets the main looper run the answers of the stand-in server for a while. */
    private static void idle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
