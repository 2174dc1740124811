/*
 * Each test gets a random user id, so the server's per-user records start empty without resetting
 * the shared server. The helpers drive the UI on Robolectric's main looper. Replies from
 * background requests are waited for with await.
 */
package com.jalvivik.b2.port.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;

import com.jalvivik.b2.port.MainActivity;
import com.jalvivik.b2.port.R;
import com.jalvivik.b2.port.utils.Preferences;

import java.time.Duration;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStub;

/** Starts the backend stand-in and signs a new user in; each test then starts MainActivity. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static final String SUPPORT_NUMBER = "9123456780";
    /**
     * Shared by all test classes in the run, because BackendStub.start returns the first instance
     * it made.
     */
    static BackendStub backend;
    String user;
    MainActivity activity;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendStub.start(SUPPORT_NUMBER);
    }

    @Before
    public void signIn() {
        user = UUID.randomUUID().toString();
        // This must be stored before start, and the tests then find the server's records under
        // this id.
        store(Preferences.USER_ID, user);
    }

    static void store(String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString(key, value).commit();
    }

    void start() {
        // setupActivity drives create, start and resume, so screen() already holds the first
        // fragment when it returns, as MainActivityTest checks.
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @SuppressWarnings("unchecked")
    <T extends Fragment> T open(int button) {
        activity.findViewById(button).performClick();
        // The click only commits a transaction, and idling the main looper runs it, so screen()
        // returns the new fragment rather than the old one.
        shadowOf(Looper.getMainLooper()).idle();
        return (T) screen();
    }

    /** Clears the toasts and taps the view. */
    static void tap(View view) {
        // Resetting first means toast() reports only what this tap caused, so await(() -> toast()
        // != null) waits for a new toast and not an earlier one.
        ShadowToast.reset();
        view.performClick();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Lets the background requests and the main looper run until done holds. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 300 times. Each round sleeps 10 ms of real time for background threads and
        // advances the looper clock by 100 ms so posted callbacks and animations run. That allows
        // about 3 s of real time and 30 s of looper time before failing.
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("timed out", i < 300);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
