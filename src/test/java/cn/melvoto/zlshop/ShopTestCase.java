/*
 * Base class for the app's Robolectric tests. Each test starts a fresh ShopServer, collects
 * exceptions from the app's request threads, and resets the bottom-menu singleton. The app's
 * requests run on threads named TerminableThreadPool, while Robolectric runs the main looper only
 * when told to, so settle alternates idling that looper with checking for such threads. click,
 * logIn and the list helpers rely on settle to wait for a request and its UI update. failCalls and
 * holdCalls replace a server route to act out a dropped or a delayed call.
 */
package cn.melvoto.zlshop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import cn.melvoto.zlshop.activity.LoginActivity;
import cn.melvoto.zlshop.observer.bottommenu.BottomMenuClickSubject;

import stub.server.ShopServer;

/** Runs the app under Robolectric against the stub server, which each test finds in its seed state. */
@RunWith(ShopTestCase.Runner.class)
public abstract class ShopTestCase {

    /**
     * Robolectric, with the org.apache.http classes all taken from httpclient: android-all carries an older
     * SSLSocketFactory of its own, which httpclient's connection code cannot use for https.
     */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            // Leaving the package out of instrumentation makes the test class loader take those
            // classes from the test classpath rather than from Robolectric's android jar.
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .doNotAcquirePackage("org.apache.http.").build();
        }
    }

    /** What the app's request threads threw: on a device each of these crashes the app. */
    protected static final List<Throwable> workerCrashes = new CopyOnWriteArrayList<>();

    protected ShopServer server;

    @Before
    public void startServer() throws Exception {
        // A new server for each test, so each test starts from seed data.
        server = ShopServer.start();
        workerCrashes.clear();
        // The handler applies to every thread: all uncaught exceptions are printed, but only those
        // from TerminableThreadPool threads are recorded. It stays installed after the test.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            if (thread.getName().equals("TerminableThreadPool")) {
                workerCrashes.add(e);
            }
            e.printStackTrace();
        });
        // The bottom menu's click subject is the app's singleton (one main screen per process): each
        // test's MainActivity starts it afresh.
        Field subject = BottomMenuClickSubject.class.getDeclaredField("instance");
        subject.setAccessible(true);
        subject.set(null, null);
    }

    /** Makes the server drop each call of the path (as the app's url= gives it, without its first '/'), as a lost network does. */
    protected void failCalls(String path) {
        server.route(path, call -> {
            throw new IllegalStateException("connection lost");
        });
    }

    /** Holds each call of the path until the returned latch is counted down, then answers it as before. */
    protected CountDownLatch holdCalls(String path) {
        CountDownLatch release = new CountDownLatch(1);
        // The current handler is read before the route is replaced, so a held call still gets the
        // earlier answer; calling holdCalls twice on one path stacks two holds.
        ShopServer.Handler handler = server.handler(path);
        server.route(path, call -> {
            try {
                // Blocks the thread answering the call, not the test thread, until the test counts
                // the latch down.
                release.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return handler.handle(call);
        });
        return release;
    }

    /** Logs the seed user "demo" in through LoginActivity, as a user does. */
    protected static void logIn() {
        Activity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.etUserName, "demo");
        type(login, R.id.etUserPassword, "123456");
        // click settles, so the login request has finished and its result has reached the main
        // thread when logIn returns.
        click(login, R.id.btnLogin);
    }

    /** Waits for the background requests and runs what they hand to the main thread. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 20000;
        do {
            // Runs queued main-thread work first, which may itself start a new request.
            shadowOf(Looper.getMainLooper()).idle();
            if (!requestRunning()) {
                // A request thread may post its result and exit between the first idle and the
                // check, so the looper is idled again to run that result, and the check is
                // repeated in case that work started another request.
                shadowOf(Looper.getMainLooper()).idle();
                if (!requestRunning()) {
                    return;
                }
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
        // If requests are still running after 20 s, the test fails.
        throw new AssertionError("a request is still running");
    }

    /** Idles the main looper until the condition holds (work of the app's other threads), or 10 s. */
    protected static boolean await(BooleanSupplier condition) {
        // 2000 rounds with a 5 ms sleep give about 10 s; it returns false rather than throwing,
        // leaving the caller to decide.
        for (int i = 0; i < 2000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return false;
    }

    /** Thread groups list a thread from its start (getAllStackTraces leaves out one not yet running). */
    private static boolean requestRunning() {
        ThreadGroup root = Thread.currentThread().getThreadGroup();
        while (root.getParent() != null) {
            root = root.getParent();
        }
        // The 16 extra slots leave room for threads started between activeCount and enumerate,
        // which drops any that do not fit.
        Thread[] threads = new Thread[root.activeCount() + 16];
        int count = root.enumerate(threads, true);
        for (int i = 0; i < count; i++) {
            // Threads are matched by name alone, so any live thread with this name counts as a
            // running request.
            if (threads[i].isAlive() && threads[i].getName().equals("TerminableThreadPool")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the text directly, with no key events.
     */
    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // Settles so that any request the click starts has completed before the caller checks the
        // result.
        view.performClick();
        settle();
    }
}
