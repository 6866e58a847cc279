package example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brivania.core.manager.FYCUrlService;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.ObdavexAgent;
import org.robolectric.Robolectric;

import standin.StandInServer;

/**
 * The start: plays the host's part under Robolectric. It starts the stand-in server, points the SDK
 * at it (environment dev, the dev URL map), creates the game's activity, calls
 * ObdavexAgent.doInit("1.0.0") and prints what the engine receives (the engine's native side prints
 * each callback as "[engine] ...").
 */
public class Start {

    public static void main(String[] args) {
        RobolectricMain.runAndExit(Start.class, "run");
    }

    public void run() throws Exception {
        StandInServer server = StandInServer.start();
        // Set before the activity is created and doInit runs, so requests made during init already
        // go to the server started above.
        FYCUrlService.getInstance().setDevURLMap(server.devURLMap());
        System.out.println("stand-in server: " + server.url(""));

        // The engine prints on System.out; a copy of it tells when its callback has come.
        ByteArrayOutputStream engine = new ByteArrayOutputStream();
        PrintStream console = System.out;
        // Autoflush on, so each println reaches the copy as soon as it is written and the loop
        // below can see it.
        System.setOut(new PrintStream(new TeeStream(console, engine), true));

        Robolectric.buildActivity(AppActivity.class).setup();
        System.out.println("game: ObdavexAgent.doInit(\"1.0.0\")");
        ObdavexAgent.doInit("1.0.0");
        // At most 200 rounds of 50 ms, about 10 s. Each idle runs what has been posted to the main
        // looper, where the callback may be waiting.
        for (int i = 0; i < 200 && !engine.toString().contains("[engine] initCallback"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The console is restored and the server stopped before the check, so both happen on
        // failure too.
        System.setOut(console);
        server.stop();
        if (!engine.toString().contains("[engine] initCallback")) {
            throw new IllegalStateException("the engine received no initCallback");
        }
    }

    /** Writes to the console and keeps a copy. */
    private static class TeeStream extends java.io.OutputStream {
        private final PrintStream console;
        private final ByteArrayOutputStream copy;

        TeeStream(PrintStream console, ByteArrayOutputStream copy) {
            this.console = console;
            this.copy = copy;
        }

        /**
         * Synchronized so that bytes from threads writing at the same time reach the console and
         * the copy in the same order.
         */
        @Override
        public synchronized void write(int b) {
            console.write(b);
            copy.write(b);
        }

        @Override
        public synchronized void write(byte[] b, int off, int len) {
            console.write(b, off, len);
            copy.write(b, off, len);
        }
    }
}
