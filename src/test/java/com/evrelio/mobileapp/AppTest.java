package com.evrelio.mobileapp;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evrelio.mobileapp.Utils.Api;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: a fresh stand-in server and empty preferences for each test, and a
 * way to wait on the main looper for the server's replies.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTest {

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        PreferenceManager.getDefaultSharedPreferences(context()).edit().clear().commit();
    }

    /**
     * Glide keeps its caches for the process: each test starts with none, as an app does. The
     * replies still on their way are taken first, so that none reaches the next test's looper and
     * loads an image into this test's screens through the Glide that is torn down.
     */
    @After
    public void tearDownGlide() {
        waitForReplies();
        Glide.tearDown();
    }

    /** Runs the main looper until no call to the app's server is on its way or unanswered. */
    protected static void waitForReplies() {
        ThreadPoolExecutor calls;
        try {
            Field executor = Api.class.getDeclaredField("executor");
            executor.setAccessible(true);
            calls = (ThreadPoolExecutor) executor.get(Api.getInstance());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        BooleanSupplier none = () -> calls.getActiveCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle();
        // Asked twice, a little apart: a call just handed to a thread is not counted yet.
        waitFor(() -> {
            if (!none.getAsBoolean()) {
                return false;
            }
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            return none.getAsBoolean();
        });
    }

    /** Takes the device off the network: the app's calls to its server then fail as they would. */
    protected static void offline() {
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Whether a progress dialog ("Please wait", "Loading") still shows. */
    protected static boolean progressShows() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds (the replies arrive on it), 10 s at most. */
    protected static void waitFor(BooleanSupplier condition) {
        waitFor(condition, Duration.ZERO);
    }

    /** The same, moving the looper's clock on by the step each time, for what waits on it. */
    protected static void waitFor(BooleanSupplier condition, Duration step) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(step);
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The texts of every TextView shown under the view. */
    protected static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    /** The list of the latest dialog that shows one: a prompt of the home may come up after it. */
    protected static ListView latestList() {
        ListView list = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && ((AlertDialog) dialog).getListView() != null) {
                list = ((AlertDialog) dialog).getListView();
            }
        }
        return list;
    }

    /** The row of the list that shows the text. */
    protected static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> shownTexts = texts(list.getChildAt(i));
            if (shownTexts.contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    protected static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }
}
