package example;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs one public no-arg instance method of a plain class (no @RunWith, no @Test) inside a
 * Robolectric sandbox, from an ordinary main(). JUnit is only the engine underneath: the runner's
 * method list is replaced by the named method, and the in-sandbox helper runner skips JUnit's
 * "No runnable methods" validation.
 */
public final class RobolectricMain {
  private RobolectricMain() {}

  /** Returns true when the method ran without throwing. */
  public static boolean run(Class<?> target, String methodName) throws Exception {
    // getMethod sees only public methods, inherited ones included, and with no parameter types it
    // finds only a no-arg one; otherwise NoSuchMethodException is thrown before any sandbox is
    // built.
    Method method = target.getMethod(methodName);
    RobolectricTestRunner runner =
        new RobolectricTestRunner(target) {
          @Override
          protected List<FrameworkMethod> computeTestMethods() {
            // This replaces JUnit's scan for @Test methods, which would find nothing on this
            // class; the named method is the only one run.
            return Collections.singletonList(new FrameworkMethod(method));
          }

          @Override
          protected RobolectricTestRunner.HelperTestRunner getHelperTestRunner(Class<?> bootstrapped)
              throws InitializationError {
            // The helper runner works on the class as loaded inside the sandbox, so its validation
            // needs turning off as well.
            return new RobolectricTestRunner.HelperTestRunner(bootstrapped) {
              @Override
              protected void collectInitializationErrors(List<Throwable> errors) {
                // the bootstrapped copy of the class has no @Test methods: that is intended
              }
            };
          }
        };
    // A failure in the method comes back in the Result, not as a thrown exception.
    Result result = new JUnitCore().run(Request.runner(runner));
    for (Failure f : result.getFailures()) {
      System.err.println(f.getTrace());
    }
    return result.wasSuccessful();
  }

  /**
   * Runs the method and ends the JVM. Robolectric's "SDK NN Main Thread" is a non-daemon thread
   * that never ends, so a main() that simply returns keeps the JVM (and exec:java, which joins
   * non-daemon threads) waiting forever.
   */
  public static void runAndExit(Class<?> target, String methodName) {
    int status = 1;
    try {
      // status stays 1 if run throws, so any exception ends the JVM with 1.
      status = run(target, methodName) ? 0 : 1;
    } catch (Throwable t) {
      t.printStackTrace();
    } finally {
      // Flushed before System.exit, which ends the JVM without waiting for anything.
      System.out.flush();
      System.err.flush();
      System.exit(status);
    }
  }
}
