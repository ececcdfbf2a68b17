package com.braletec.ccs.ink;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.braletec.standin.StandInServer;

import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

/** What a test that reaches the stand-in needs: the server up, AsyncTasks run at once, the main looper idled. */
public final class TestHost {

    private TestHost() {
    }

    /** Starts the stand-in server (once per run) and makes AsyncTasks run on the calling thread. Call it from @Before. */
    public static StandInServer start() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        return StandInServer.start();
    }

    /** Runs what is posted to the main looper, delayed posts up to ms from now included. */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
