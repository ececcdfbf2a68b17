/*
 * Opens each screen group of the app as the business owner, with every test starting from the
 * dashboard that setUp signs into. The jot service reads the server's state back after each
 * action, so the checks cover both what a screen shows and what it stored. Tests that change
 * shared records create their own tags or restore values in a finally block, because the server's
 * data outlives a single test. The helpers at the end chain navigation: cards, then a card's
 * transactions, then one transaction's tag screen. The 2000dp-tall screen lets list views lay out
 * every row, since a ListView only creates views for rows that fit.
 */
package com.braletec.ccs.ink.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.braletec.ccs.ink.C2DMReceiver;
import com.braletec.ccs.ink.ChaseInkApplication;
import com.braletec.ccs.ink.R;
import com.braletec.ccs.ink.TestHost;
import com.braletec.ccs.ink.jot.service.JotService;
import com.braletec.ccs.ink.jot.service.impl.JotServiceFactory;
import com.braletec.ccs.ink.jot.vo.SpendingLimit;
import com.braletec.ccs.ink.jot.vo.Tag;
import com.braletec.ccs.ink.jot.vo.TagAllocation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Each screen group opened with the extras its callers pass, signed in as the business
 * owner on the stand-in, and what it shows. The login and device code screens are LoginFlowTest's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ScreenGroupsTest {

    private ChaseInkApplication app;
    /**
     * This is the dashboard each test starts from; the spending limit test replaces it after
     * signing out.
     */
    private Activity dashboard;
    /**
     * Used to read and reset server data directly, without going through screens.
     */
    private JotService jot;

    @Before
    public void setUp() throws Exception {
        TestHost.start();
        app = (ChaseInkApplication) RuntimeEnvironment.getApplication();
        dashboard = Screens.dashboard();
        jot = JotServiceFactory.getJotService();
    }

    @Test
    public void dashboardButtonsOpenTheirScreens() {
        // Each pair is a dashboard label's string id and the activity its click must start. The
        // loop leaves started holding the last one, the help button's intent.
        Object[][] buttons = {{R.string.dashboard_cards, MyCardsActivity.class},
                {R.string.dashboard_transactions, TransactionDetailActivity.class},
                {R.string.dashboard_tags, ManageTagActivity.class}, {R.string.dashboard_my_account, MyAccountActivity.class},
                {R.string.dashboard_settings, SettingsActivity.class}, {R.string.dashboard_help, WebPageActivity.class}};
        Intent started = null;
        for (Object[] button : buttons) {
            Screens.click(dashboard, (Integer) button[0]);
            started = Screens.started(dashboard);
            assertEquals(((Class<?>) button[1]).getName(), started.getComponent().getClassName());
        }
        // Help, the last, is the owner's help page
        assertEquals(3, started.getIntExtra("URL", -1));
        assertEquals("Help", started.getStringExtra("title"));
    }

    @Test
    public void cardBalancesShowTheOwnersBalanceAndEachEmployeeCardsSpending() {
        Activity cards = cards();
        // The cards screen's header shows the balance tab's name.
        assertEquals(MyCardsActivity.CARD_BALANCE_TAB, text(cards, R.id.tvHeaderCardBalance));
        Activity balances = Screens.tab(cards, MyCardsActivity.CARD_BALANCE_TAB);
        assertTrue(text(balances, R.id.accountNameNumberMask).contains("Business Card"));
        assertEquals("$1,523.47", text(balances, R.id.mainAccountCurrentBalance));
        AdapterView<?> list = Screens.list(balances);
        // There are two rows, one per employee card, each showing that card's spending.
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(Screens.shown(list, R.id.fav_name_deposit).get(0).contains("Jordan Lee"));
        assertEquals(List.of("$640.25", "$212.80"), Screens.shown(list, R.id.fav_value_deposit));
    }

    @Test
    public void spendingLimitIsRefusedAboveTheCreditLimitAndSetWithinAndKept() throws Exception {
        Activity limits = Screens.tab(cards(), MyCardsActivity.SPENDING_LIMIT_TAB);
        assertEquals("$10,000.00", text(limits, R.id.creditLimitData));
        ListView list = ((ListActivity) limits).getListView();
        assertEquals(List.of("$2,500.00", "$1,500.00"), Screens.shown(list, R.id.fav_value_deposit_btn));

        // The row is found by cardholder name; its button shows that card's limit and edits it.
        Button jordan = (Button) Screens.row(list, "Jordan Lee").findViewById(R.id.fav_value_deposit_btn);
        // 20000 exceeds the 10,000.00 credit limit, so the refusal message names the credit limit.
        enterLimit(jordan, "20000");
        assertTrue(Screens.latestMessage().contains("$10,000.00"));
        // 1200 is within the limit. The follow-up dialog is closed with its negative button, after
        // which the button shows $1,200.00.
        enterLimit(jordan, "1200");
        assertEquals(limits.getString(R.string.spendingLimitTransitionMessageBodyInitial), Screens.latestMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestHost.idle(0);
        assertEquals("$1,200.00", jordan.getText().toString());
        // Signing out and in again shows the limit was stored on the server, not only on screen.
        try {
            // signed out, and in again on a fresh start
            Screens.click(dashboard, R.string.dashboard_log_out);
            dashboard = Screens.dashboard();
            limits = Screens.tab(cards(), MyCardsActivity.SPENDING_LIMIT_TAB);
            assertEquals(List.of("$1,200.00", "$1,500.00"), Screens.shown(((ListActivity) limits).getListView(), R.id.fav_value_deposit_btn));
        } finally {
            // Puts the card's limit back to 2500 whatever happened, since the first check above
            // expects "$2,500.00" for this card.
            SpendingLimit limit = new SpendingLimit();
            limit.setAccountId("50001");
            limit.setSubAccountId("50002");
            limit.setAmount("2500");
            jot.setSpendingLimit(limit);
        }
    }

    @Test
    public void notificationsShowEachEmployeeCardsAlertAndSaveAChange() throws Exception {
        // Reads the card's alert status from the server first, so the test works whether an
        // earlier run left it on or off. The save must then store the opposite as "true" or
        // "false".
        boolean sam = "true".equals(jot.getAOAlertSetttings().get("50003").getAlertStatus());
        Activity notifications = Screens.tab(cards(), MyCardsActivity.NOTIFICATIONS_TAB);
        ListView list = ((ListActivity) notifications).getListView();
        ToggleButton samToggle = (ToggleButton) Screens.row(list, "Sam Rivera").findViewById(R.id.AOtoggleButton);
        assertEquals(sam, samToggle.isChecked());

        samToggle.performClick();
        Screens.tap(notifications, R.id.ASCard_ButtonSave);
        assertEquals(String.valueOf(!sam), jot.getAOAlertSetttings().get("50003").getAlertStatus());

        // alerts on for this device go through push set-up, which reports back
        Screens.tap(notifications, R.id.ToggleButton);
        Activity setup = Screens.next(notifications);
        Screens.tap(setup, R.id.setup_enable);
        // The device toggle is checked only after set-up has reported back to this screen.
        assertTrue(((ToggleButton) notifications.findViewById(R.id.ToggleButton)).isChecked());
    }

    @Test
    public void myAccountShowsTheOwnersFigures() {
        Screens.click(dashboard, R.string.dashboard_my_account);
        Activity account = Screens.next(dashboard);
        assertEquals("Business Card", text(account, R.id.commonHeaderTitle));
        // The fifth figure is the sixth less the first: 10,000.00 - 1,523.47 = 8,476.53.
        assertEquals(List.of("$1,523.47", "01/10/2027", "$45.00", "$1,210.19", "$8,476.53", "$10,000.00"),
                List.of(text(account, R.id.val1Value), text(account, R.id.val2Value), text(account, R.id.val3Value),
                        text(account, R.id.val4Value), text(account, R.id.val5Value), text(account, R.id.val6Value)));
    }

    @Test
    public void transactionsShowTheChosenCardWithItsThreeTabs() {
        // transactionsOf goes through the card balance tab and taps the cardholder's row.
        Activity transactions = transactionsOf("Jordan Lee");
        assertTrue(text(transactions, R.id.transaction_account_info).contains("Jordan Lee"));
        assertEquals(List.of("Uber", "Chevron", "Starbucks", "Best Buy"), Screens.merchants(Screens.tab(transactions, "All")));
        // Each tab is its own activity and learns its kind from the txnType extra.
        assertEquals("Tagged", Screens.tab(transactions, "Tagged").getIntent().getStringExtra("txnType"));
        shadowOf(transactions).clickMenuItem(R.id.transactions_manage_cards);
        assertEquals(MyCardsActivity.class.getName(), Screens.started(transactions).getComponent().getClassName());
    }

    @Test
    public void tagScreenShowsTheTransactionAndSavesTheTagPicked() throws Exception {
        // The new tag is created with status "0001", which the edit screen shows as Active.
        Tag coffee = Screens.newTag("Coffee", "0001");
        Activity tagging = tagScreen("Jordan Lee", "Starbucks");
        assertEquals("Starbucks", text(tagging, R.id.merchantname));
        assertEquals("$12.45", text(tagging, R.id.transactionAmount));
        Screens.row(Screens.list(tagging), coffee.getTagName()).findViewById(R.id.checkbox).performClick();
        Screens.tap(tagging, R.id.singleButtonText);
        assertEquals("Your Updates are Successful", Screens.latestMessage());
        // T2003 on account 50002 is the transaction tapped above; its tag ids must be exactly the
        // one picked.
        assertEquals(List.of(coffee.getTagId()), Screens.tagIds(jot.getTransactionById("50002", "T2003")));
    }

    @Test
    public void splitShowsTheRemainderAndSavesTheAmountsPerTag() throws Exception {
        Tag computers = Screens.newTag("Computers", "0001");
        Tag cables = Screens.newTag("Cables", "0001");
        Activity tagging = tagScreen("Jordan Lee", "Best Buy");
        ListView tags = ((ListActivity) tagging).getListView();
        Screens.row(tags, computers.getTagName()).findViewById(R.id.checkbox).performClick();
        Screens.row(tags, cables.getTagName()).findViewById(R.id.checkbox).performClick();
        // With two tags picked, the split screen opens with the whole amount still unallocated.
        Screens.tap(tagging, R.id.multiselector_split_button);

        Activity split = Screens.next(tagging);
        assertEquals("Best Buy", text(split, R.id.TxtName));
        assertEquals("$349.99", text(split, R.id.RemainingAmount));
        ListView amounts = ((ListActivity) split).getListView();
        // 300 + 49.99 = 349.99, so the remainder drops from $349.99 to $0.00.
        enterAmount(Screens.row(amounts, computers.getTagName()), "300");
        enterAmount(Screens.row(amounts, cables.getTagName()), "49.99");
        assertEquals("$0.00", text(split, R.id.RemainingAmount));
        Screens.tap(split, R.id.BtnApply);
        // The stored allocations are collected by tag id so the comparison ignores their order.
        Map<Integer, Double> saved = new HashMap<Integer, Double>();
        for (TagAllocation allocation : jot.getTransactionById("50002", "T2004").getTagAllocations()) {
            saved.put(allocation.getTag().getTagId(), allocation.getAmount());
        }
        assertEquals(Map.of(computers.getTagId(), 300.0, cables.getTagId(), 49.99), saved);
    }

    @Test
    public void aReceiptPickedFromTheAlbumIsUploadedAndCanBeViewed() throws Exception {
        // Declared final so the anonymous cursor below can return its path.
        final File photo = photo();
        Activity tagging = tagScreen("Jordan Lee", "Chevron");
        Screens.tap(tagging, R.id.enterReceipt);
        // The receipt button opens a context menu, and the album item is chosen directly.
        tagging.onContextItemSelected(new RoboMenuItem(R.id.album));
        Intent album = Screens.started(tagging);
        Uri picked = Uri.parse("content://gallery/photos/7");
        // the gallery's record of the photo picked
        shadowOf(app.getContentResolver()).setCursor(picked, new BaseCursor() {
            // moveToFirst succeeds and every column returns the file path, so whichever column the
            // screen reads yields the photo.
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public String getString(int column) {
                return photo.getPath();
            }
        });
        // The album result carries the picked uri; the screen resolves it through the cursor above
        // and uploads that file.
        shadowOf(tagging).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));
        TestHost.idle(0);
        assertNotNull(jot.getTransactionById("50002", "T2002").getReceiptImageId());
        // The view receipt button is shown only once the upload has finished.
        assertTrue(tagging.findViewById(R.id.viewReceipt).isShown());
    }

    @Test
    public void viewReceiptShowsTheDownloadedReceiptAndDeletesIt() throws Exception {
        // viewReceipt uploads a receipt first, so the image and delete button have something to
        // act on.
        Activity receipt = viewReceipt("T1005");
        assertNotNull(((ImageView) receipt.findViewById(R.id.viewReceiptImage)).getDrawable());
        assertTrue(receipt.findViewById(R.id.viewDeleteButton).isShown());

        Screens.tap(receipt, R.id.viewDeleteButton);
        // Confirming the delete must clear the receipt id on the server and close the screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.idle(0);
        assertNull(jot.getTransactionById("50001", "T1005").getReceiptImageId());
        assertTrue(receipt.isFinishing());
    }

    @Test
    public void viewReceiptEmailsTheReceiptAndReplacesItWithAPhoto() throws Exception {
        Activity receipt = viewReceipt("T1006");
        Screens.tap(receipt, R.id.emailReceiptToButton);
        // The email button starts a chooser, so the send intent is read from its EXTRA_INTENT.
        Intent mail = Screens.started(receipt).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertNotNull(mail.getParcelableExtra(Intent.EXTRA_STREAM));

        // The old receipt id is kept to show that replacing uploads a new receipt under a
        // different id.
        String before = jot.getTransactionById("50001", "T1006").getReceiptImageId();
        Screens.tap(receipt, R.id.replaceReceiptImage);
        receipt.onContextItemSelected(new RoboMenuItem(R.id.context_menu_takeaphoto));
        Intent camera = Screens.started(receipt);
        Screens.takePhoto(camera);
        // The OK result carries no data intent, so the screen must find the photo without one.
        shadowOf(receipt).receiveResult(camera, Activity.RESULT_OK, null);
        TestHost.idle(0);
        assertNotEquals(before, jot.getTransactionById("50001", "T1006").getReceiptImageId());
    }

    @Test
    public void manageTagsListsEachTagWithItsTotalAndRequestDateByStatus() throws Exception {
        Tag rides = Screens.newTag("Rides", "0001");
        Tag requested = Screens.newTag("Requested", "0000");
        // Tagging 23.80 of T2001 gives the new tag a total of $23.80 across one transaction.
        Screens.tag("50002", "T2001", 23.8, rides);
        Screens.click(dashboard, R.string.dashboard_tags);
        Activity manage = Screens.next(dashboard);

        View active = Screens.row(Screens.list(Screens.tab(manage, "Active")), rides.getTagName());
        assertEquals("$23.80", text(active, R.id.tag_info_total));
        // One tagged transaction gives the count "1".
        assertEquals("1", text(active, R.id.tag_info_amount));
        View pending = Screens.row(Screens.list(Screens.tab(manage, "Pending")), requested.getTagName());
        assertTrue(text(pending, R.id.tag_info_date).startsWith("Requested on "));
        // the tab bar's art marks the tab chosen
        ((TabHost) manage.findViewById(android.R.id.tabhost)).setCurrentTabByTag("Pending");
        // Choosing the Pending tab must show the pending arrow drawable.
        assertEquals(R.drawable.arrow_pending, shadowOf(manage.findViewById(R.id.tabArrow).getBackground()).getCreatedFromResId());

        // the summary goes out as a PDF attachment
        Activity allTags = Screens.tab(manage, "All");
        shadowOf(allTags).clickMenuItem(R.id.refresh);
        Intent send = Screens.started(allTags);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri pdf = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The attachment is read from the images folder by the uri's last segment, and its first
        // four bytes must be the PDF header.
        byte[] sent = Files.readAllBytes(new File(app.getFilesDir(), "images/" + pdf.getLastPathSegment()).toPath());
        assertEquals("%PDF", new String(sent, 0, 4, StandardCharsets.US_ASCII));
    }

    @Test
    public void tagsAreCreatedAndRenamed() throws Exception {
        Screens.click(dashboard, R.string.dashboard_tags);
        Activity allTags = Screens.tab(Screens.next(dashboard), "All");
        shadowOf(allTags).clickMenuItem(R.id.install);
        Activity create = Screens.next(allTags);
        // nanoTime keeps the name unique on the server across runs.
        String created = "A Created " + System.nanoTime();
        Screens.type(create, R.id.CreateNewTagName, created);
        Screens.tap(create, R.id.CreateNewTagSaveButton);
        assertEquals(app.getString(R.string.createnewtagsuccess), Screens.latestMessage());
        // A tag the owner creates is active at once ("0001"), unlike a card user's request, which
        // starts at "0000".
        assertEquals("0001", Screens.tagNamed(created).getTagStatus());

        assertEquals("Active", text(editTag(Screens.tagNamed(created)), R.id.Status));
        // "0002" is shown as Inactive, just as "0001" is shown as Active above.
        assertEquals("Inactive", text(editTag(Screens.newTag("Retired", "0002")), R.id.Status));
        Tag requested = Screens.newTag("Requested", "0000");
        String renamed = requested.getTagName() + " renamed";
        Activity edit = editTag(requested);
        assertEquals("Pending", text(edit, R.id.Status));
        Screens.type(edit, R.id.newTagName, renamed);
        Screens.tap(edit, R.id.saveBtn);
        // Renaming keeps a pending tag pending.
        assertEquals("0000", Screens.tagNamed(renamed).getTagStatus());
    }

    @Test
    public void settingsShowTheVersionAndPushStateAndOpenThePrivacyPolicy() {
        Screens.click(dashboard, R.string.dashboard_settings);
        PreferenceActivity settings = (PreferenceActivity) Screens.next(dashboard);
        assertEquals("3.1", settings.findPreference("version").getSummary());
        // Push starts disabled. Tapping the row goes through set-up and the push service's answers
        // to enable it, and a second tap disables it again.
        assertEquals("Disabled", settings.findPreference("pushNotificationPref").getSummary());
        Screens.tapRow(settings.getListView(), app.getString(R.string.pref_push_title));
        Activity setup = Screens.next(settings);
        Screens.tap(setup, R.id.setup_enable);
        // The summary changes only after the receiver has handled what the push service answered.
        pushServiceAnswers();
        assertEquals("Enabled", settings.findPreference("pushNotificationPref").getSummary());
        Screens.tapRow(settings.getListView(), app.getString(R.string.pref_push_title));
        pushServiceAnswers();
        assertEquals("Disabled", settings.findPreference("pushNotificationPref").getSummary());
        // The preference stays enabled after turning push off, so push can be switched on again.
        assertTrue(settings.findPreference("pushNotificationPref").isEnabled());

        Screens.tapRow(settings.getListView(), app.getString(R.string.pref_privacy_title));
        Intent privacy = Screens.started(settings);
        assertEquals(WebPageActivity.class.getName(), privacy.getComponent().getClassName());
        // URL extra 0 selects the privacy policy page.
        assertEquals(0, privacy.getIntExtra("URL", -1));
    }

    @Test
    public void webPageShowsTheTitleAndLoadsTheOwnersHelpPage() throws Exception {
        Activity help = Screens.open(new Intent(app, WebPageActivity.class).putExtra("URL", 3).putExtra("title", "Help"));
        assertEquals("Help", text(help, R.id.webPageTitle));
        String url = shadowOf((WebView) help.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:18093/") && url.endsWith("/faq/qraoafaq.html"));
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        // The WebView's cookies are copied onto the request so the server answers as it would to
        // the screen.
        page.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(url));
        assertEquals(200, page.getResponseCode());
        assertTrue(new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("<h1>Help for account owners</h1>"));
    }

    @Test
    public void deviceCodeScreenOpensTheCodeEntryWhichRefusesAnEmptyField() {
        // The extras hold an empty contacts list and mark the upgrade check as done; the enter
        // button goes straight to code entry.
        Activity sendOrEnter = Screens.open(new Intent(app, DeviceCodeNotFoundActivity.class)
                .putExtra("otp_contacts", new ArrayList<Object>()).putExtra("HAS_CHECKED_FOR_FORCE_UPGRADE", true));
        Screens.tap(sendOrEnter, R.id.enter_id);
        Activity verify = Screens.next(sendOrEnter);
        assertTrue(verify instanceof DeviceCodeLoginActivity);
        Screens.type(verify, R.id.sprout_verify_dc, "secret");
        Screens.tap(verify, R.id.sprout_submit);
        // With the code id field left empty, the screen shows the no_funds_message string and
        // starts nothing.
        assertEquals(app.getString(R.string.no_funds_message), Screens.latestMessage());
        assertNull(shadowOf(verify).getNextStartedActivity());
    }

    /** The app's push receiver handles what the push service answered. */
    private void pushServiceAnswers() {
        TestHost.idle(0);
        // Runs each started service through the receiver, idling after each, until none is left,
        // since handling one answer may start another.
        for (Intent answer; (answer = shadowOf(app).getNextStartedService()) != null; ) {
            Robolectric.buildIntentService(C2DMReceiver.class, answer).create().handleIntent();
            TestHost.idle(0);
        }
    }

    /** The receipt screen of the owner's transaction, with a receipt uploaded for it. */
    private Activity viewReceipt(String transactionId) throws Exception {
        // Uploads as "album" on the owner's account 50001, then reads the transaction again so the
        // extra carries the new receipt id.
        ImageManager.uploadImage(photo().getPath(), "album", jot.getTransactionById("50001", transactionId), false);
        return Screens.open(new Intent(app, ViewReceiptActivity.class)
                .putExtra("RECEIPT_TRANSACTION", jot.getTransactionById("50001", transactionId)));
    }

    private File photo() throws Exception {
        // Each call overwrites the same file with a blank 60 by 80 PNG.
        File photo = new File(app.getFilesDir(), "receipt.png");
        ImageIO.write(new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB), "png", photo);
        return photo;
    }

    /** The rename screen, as a tag's long-press menu opens it. */
    private Activity editTag(Tag tag) {
        return Screens.open(new Intent(app, EditTagActivity.class).putExtra("selectedTag", tag).putExtra("currentTab", "All"));
    }

    private Activity cards() {
        // Each call clicks the dashboard button again, so every helper call opens a new cards
        // screen.
        Screens.click(dashboard, R.string.dashboard_cards);
        return Screens.next(dashboard);
    }

    private Activity transactionsOf(String card) {
        Activity balances = Screens.tab(cards(), MyCardsActivity.CARD_BALANCE_TAB);
        Screens.tapRow(Screens.list(balances), card);
        return Screens.next(balances);
    }

    private Activity tagScreen(String card, String merchant) {
        Activity all = Screens.tab(transactionsOf(card), "All");
        Screens.tapRow(Screens.list(all), merchant);
        return Screens.next(all);
    }

    /**
     * Clicks a card's limit button, types the amount into the dialog and confirms; idling lets the
     * save run before the caller checks the result.
     */
    private void enterLimit(Button card, String amount) {
        card.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.spending_limit_amount_dialog)).setText(amount);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.idle(0);
    }

    private static void enterAmount(View row, String amount) {
        EditText field = (EditText) row.findViewById(R.id.myaccounts_listview_item_text);
        field.setText(amount);
        // The Done action hands the typed amount to the screen, as a keyboard would, and idling
        // lets the remainder update.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        TestHost.idle(0);
    }

    private static String text(Activity screen, int id) {
        // Looking up through the window's decor view lets screens and list rows share one text
        // lookup.
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
