/*
 * Starts the app the way the launcher would, from the package's launch intent. It prints the class
 * of the screen reached and the text of every visible TextView in its window. The test asserts
 * nothing; the printed output is its result.
 */
package com.braletec.ccs.ink.activity;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braletec.ccs.ink.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start (README: mvn -q test -Dtest=AppStart): the stand-in server up, the manifest's
 * Application and launcher activity under Robolectric, and what the first screen shows printed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        TestHost.start();
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent's activity is opened first and Screens.next takes the one after it, so
        // the printed screen is the second activity.
        Activity first = Screens.next(Screens.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())));
        System.out.println(app.getClass().getSimpleName() + " started " + first.getClass().getSimpleName() + ", which shows:");
        print(first.getWindow().getDecorView());
    }

    /**
     * Walks the view tree depth first and skips any subtree that is not shown. A TextView with
     * empty text prints its hint in brackets, so an empty field hinted "Password" prints
     * "[Password]"; other views print nothing themselves.
     */
    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString() : "[" + text.getHint() + "]";
            System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
