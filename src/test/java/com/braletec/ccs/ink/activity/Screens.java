/*
 * Test helpers that drive the app's activities under Robolectric the way a user would. open builds
 * an activity from an intent and records its controller, next follows the intents a screen
 * started, and back replays the lifecycle of returning to a recorded screen. CONTROLLERS is the
 * state these share, so back works only on screens that open built. The finders (find, position,
 * row, shown) walk view trees and adapters by visible text, and the tap, click and type helpers
 * act on what they find. The remaining methods call the jot service directly to seed or read tags
 * and allocations.
 */
package com.braletec.ccs.ink.activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ExpandableListActivity;
import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TabHost;
import android.widget.TextView;

import com.braletec.ccs.ink.ChaseInkApplication;
import com.braletec.ccs.ink.R;
import com.braletec.ccs.ink.TestHost;
import com.braletec.ccs.ink.activity.tasks.LoadTagsTask;
import com.braletec.ccs.ink.activity.tasks.LoadTransactionsTask;
import com.braletec.ccs.ink.activity.tasks.TagManagementTask;
import com.braletec.ccs.ink.jot.service.impl.JotServiceFactory;
import com.braletec.ccs.ink.jot.vo.Tag;
import com.braletec.ccs.ink.jot.vo.TagAllocation;
import com.braletec.ccs.ink.jot.vo.TagAllocationStringAmount;
import com.braletec.ccs.ink.jot.vo.TagTransactionRequest;
import com.braletec.ccs.ink.jot.vo.Transaction;
import com.braletec.ccs.ink.upgrade.info.AppUpgradeInfoCheckerFragmentActivity;
import com.braletec.standin.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/** Drives the screens as the user does: opens the screen an intent names and follows the intents screens start. */
final class Screens {

    /**
     * Only static helpers; the class is never instantiated.
     */
    private Screens() {
    }

    /**
     * Every controller open builds, keyed by its activity, so back can drive that screen's
     * lifecycle later. Nothing in this class removes entries.
     */
    private static final Map<Activity, ActivityController<?>> CONTROLLERS = new HashMap<Activity, ActivityController<?>>();

    /** Builds and shows the screen the intent names, then runs what it posted. */
    static Activity open(Intent intent) {
        try {
            // The class is loaded from the component name the intent carries. An intent with no
            // component fails here with a NullPointerException, and a class that is not an
            // Activity makes asSubclass throw ClassCastException.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the activity through create, start, post-create, resume and visible,
            // so the screen is already showing when it is recorded.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            CONTROLLERS.put(controller.get(), controller);
            TestHost.idle(0);
            return controller.get();
        } catch (ClassNotFoundException e) {
            // A missing class becomes a test failure rather than a checked exception, so callers
            // need no throws clause for it.
            throw new AssertionError(e);
        }
    }

    /** The screen the activity started last; past the upgrade check and any screen that passed straight on. */
    static Activity next(Activity from) {
        // The loop skips screens that only forward: the upgrade checker always, and any other
        // screen that is already finishing and has started something. For example, if the started
        // screen is the upgrade checker and it starts the dashboard, the dashboard is returned. A
        // finishing screen that started nothing is returned as it is.
        Activity next = open(started(from));
        while (next instanceof AppUpgradeInfoCheckerFragmentActivity
                || next.isFinishing() && shadowOf(next).peekNextStartedActivity() != null) {
            next = open(started(next));
        }
        return next;
    }

    /** The user comes back to the screen from the one it started. */
    static void back(Activity to) {
        // Replays a screen being covered and shown again, in the order Android calls these. The
        // screen must have come from open, or CONTROLLERS.get returns null and this throws.
        CONTROLLERS.get(to).pause().stop().restart().start().resume();
        TestHost.idle(0);
    }

    /** The intent the activity started last. */
    static Intent started(Activity from) {
        // getNextStartedActivity takes the intent off the shadow's queue, so asking twice for the
        // same start fails the assertion. The peek in next leaves the intent in place.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        return intent;
    }

    /** Signs the stand-in's business owner in on the login screen and leaves push set-up for later: the dashboard. */
    static Activity dashboard() throws Exception {
        StandInServer server = TestHost.start();
        // The user and password come from the settings of the server that TestHost.start returns.
        Activity setup = logIn(server.settings.getProperty("bank.user"), server.settings.getProperty("bank.password"));
        // After the skip, next follows whatever the setup screen started, past any forwarding
        // screens.
        tap(setup, R.id.setup_skip);
        return next(setup);
    }

    /** Signs the user in on the login screen of a fresh start, on a device the stand-in already knows: the screen it goes on to. */
    static Activity logIn(String user, String password) throws Exception {
        ChaseInkApplication app = (ChaseInkApplication) RuntimeEnvironment.getApplication();
        TestHost.signIn(app);
        // a fresh start of the app holds no transactions or tags yet
        LoadTransactionsTask.clearData();
        LoadTagsTask.clearData();
        TagManagementTask.clearData();
        freshFiles();
        // The login screen is opened with HAS_CHECKED_FOR_FORCE_UPGRADE set to true. next still
        // steps past an upgrade checker if one is started.
        Activity login = open(new Intent(app, LoginActivity.class).putExtra("HAS_CHECKED_FOR_FORCE_UPGRADE", true));
        type(login, R.id.login_user_id, user);
        type(login, R.id.login_password, password);
        tap(login, R.id.login_button);
        return next(login);
    }

    /** The user and password of the stand-in's other users (bank.users): 0 holds two business cards, 1 is a card user. */
    static String[] otherUser(int index) {
        // bank.users holds entries separated by ';', each as user:password. For example,
        // "u0:p0;u1:p1" with index 1 gives {"u1", "p1"}. An index past the last entry throws
        // ArrayIndexOutOfBoundsException.
        return TestHost.start().settings.getProperty("bank.users").split(";")[index].split(":");
    }

    /** The file provider keeps the files folder of the process it started in; each test has its own. */
    static void freshFiles() throws Exception {
        // Reads the support FileProvider's private static sCache by reflection. Clearing it makes
        // the next lookup build its roots again from the current context.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** What the camera app does with the intent: writes a photo to the file of the app's files folder it names. */
    static void takePhoto(Intent camera) throws Exception {
        // If the intent carries no EXTRA_OUTPUT, output is null and getLastPathSegment throws a
        // NullPointerException.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "images/" + output.getLastPathSegment());
        // A blank 60 by 80 RGB image encoded as PNG is enough to give the file content.
        ImageIO.write(new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB), "png", photo);
    }

    /** The content of a tab, opened with the intent its tab holds (a tab host under Robolectric starts none). */
    static Activity tab(Activity host, String tag) {
        TabHost tabs = (TabHost) host.findViewById(android.R.id.tabhost);
        // The spec is looked up by tag through the TabHost shadow, and its content intent goes
        // through open, so the tab's screen is also registered for back.
        return open(shadowOf(shadowOf(tabs).getSpecByTag(tag)).getContentAsIntent());
    }

    /** The list of a list screen. */
    static AdapterView<?> list(Activity screen) {
        // A screen that is neither an ExpandableListActivity nor a ListActivity fails with
        // ClassCastException.
        return screen instanceof ExpandableListActivity ? ((ExpandableListActivity) screen).getExpandableListView()
                : ((ListActivity) screen).getListView();
    }

    /** The merchants a transaction list shows, top to bottom. */
    static List<String> merchants(Activity screen) {
        return shown(list(screen), R.id.transaction_list_item_merchant);
    }

    /** What the rows of a list show in the text views of this id, top to bottom. */
    static List<String> shown(AdapterView<?> list, int id) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The adapter builds every row fresh, with no recycled view. Off-screen rows therefore
            // count too, and the order follows adapter positions.
            View text = list.getAdapter().getView(i, null, list).findViewById(id);
            // Rows with no TextView of that id are skipped, so the result can be shorter than the
            // adapter count.
            if (text instanceof TextView) {
                texts.add(((TextView) text).getText().toString());
            }
        }
        return texts;
    }

    /** The row of a list that shows this text: the one on screen, else as the list makes it. */
    static View row(AdapterView<?> list, String text) {
        int position = position(list, text);
        // The child index is the adapter position minus the first visible position. If the row is
        // scrolled away, the child is null or shows other text, and the adapter builds a detached
        // view for it instead.
        View shown = list.getChildAt(position - list.getFirstVisiblePosition());
        return shown != null && find(shown, text) != null ? shown : list.getAdapter().getView(position, null, list);
    }

    /** Taps the row of a list that shows this text. */
    static void tapRow(AdapterView<?> list, String text) {
        int position = position(list, text);
        // The list's item listener gets the position and the adapter's item id, as it would from a
        // real tap. The row passed may be a detached view.
        list.performItemClick(row(list, text), position, list.getAdapter().getItemId(position));
        TestHost.idle(0);
    }

    private static int position(AdapterView<?> list, String text) {
        // Returns the first position whose fresh row contains the text, so with duplicates the
        // topmost wins. Matching is by substring: "Shell" also matches "Shell Oil".
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (find(list.getAdapter().getView(i, null, list), text) != null) {
                return i;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Lets the loopers of other threads (a list filter's) finish, then the main one. */
    static void settle() {
        // Other threads' loopers go first, so results they post to the main looper are waiting
        // when the main one idles.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper != Looper.getMainLooper()) {
                shadowOf(looper).idle();
            }
        }
        TestHost.idle(0);
    }

    /** Clicks the view showing this text. */
    static void click(Activity activity, int textId) {
        // The search covers the whole window from the decor view, and the first match in view-tree
        // order is clicked.
        View view = find(activity.getWindow().getDecorView(), activity.getString(textId));
        assertNotNull("no view shows " + activity.getString(textId), view);
        view.performClick();
        TestHost.idle(0);
    }

    /** Clicks the view of this id. */
    static void tap(Activity activity, int id) {
        // An id missing from the layout gives null and a NullPointerException.
        activity.findViewById(id).performClick();
        TestHost.idle(0);
    }

    /** Types the text into the field of this id. */
    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The message of the dialog shown last. */
    static String latestMessage() {
        // Throws a NullPointerException when no alert dialog has been shown.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** A new tag of the owner's business on the stand-in, named so that it heads the lists. */
    static Tag newTag(String name, String status) throws Exception {
        // The System.nanoTime suffix keeps names made in one run distinct. For example,
        // newTag("Meals", "0001") makes a tag named like "A Meals 123456789". The status is passed
        // through as given.
        return JotServiceFactory.getJotService().addTag("50001", "A " + name + " " + System.nanoTime(), status);
    }

    /** The tag of this name among the tags of the owner's business on the stand-in. */
    static Tag tagNamed(String name) throws Exception {
        for (Tag tag : JotServiceFactory.getJotService().getTags("50001", "-1", null)) {
            // The match is on exact name equality, and the first match is returned.
            if (tag.getTagName().equals(name)) {
                return tag;
            }
        }
        throw new AssertionError("the stand-in holds no tag " + name);
    }

    /** Gives the transaction's whole amount to the tag on the stand-in. */
    static void tag(String accountId, String transactionId, double amount, Tag tag) throws Exception {
        TagTransactionRequest request = new TagTransactionRequest();
        request.setAccountId(accountId);
        request.setTransactionId(transactionId);
        // The request amount and its single allocation use the same String.valueOf(amount). For
        // example, 378.4 becomes "378.4" in both, so one tag takes the whole amount.
        request.setAmount(String.valueOf(amount));
        request.setTagAllocations(new TagAllocationStringAmount[] {new TagAllocationStringAmount(tag, String.valueOf(amount))});
        JotServiceFactory.getJotService().tagTransaction(request);
    }

    /** The ids of the tags the transaction is allocated to, in their order. */
    static List<Integer> tagIds(Transaction transaction) {
        List<Integer> ids = new ArrayList<Integer>();
        for (TagAllocation allocation : transaction.getTagAllocations()) {
            ids.add(allocation.getTag().getTagId());
        }
        return ids;
    }

    /** The view that shows this text (as part of its text), among the shown ones. */
    static View find(View view, String text) {
        // A text view counts when its text contains the string and it is either shown or not
        // attached to a window. The second case lets detached views be found, such as rows the
        // adapter builds on request.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)
                && (view.isShown() || view.getWindowToken() == null)) {
            return view;
        }
        // Children are searched depth-first in index order, and the first match found ends the
        // search.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
