package com.braletec.ccs.ink.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.braletec.ccs.ink.R;
import com.braletec.ccs.ink.TestHost;
import com.braletec.ccs.ink.jot.service.JotService;
import com.braletec.ccs.ink.jot.service.impl.JotServiceFactory;
import com.braletec.ccs.ink.jot.vo.Tag;
import com.braletec.ccs.ink.jot.vo.Transaction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/**
 * The transaction and tag screens on the stand-in, signed in as the business owner. Each
 * test works on transactions no other test tags: the owner's card for quick tag, tag details and
 * reassign, the employee card 50003 for browsing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class TransactionsAndTagsTest {

    private Activity dashboard;
    private JotService jot;

    @Before
    public void setUp() throws Exception {
        TestHost.start();
        dashboard = Screens.dashboard();
        jot = JotServiceFactory.getJotService();
    }

    @Test
    public void allTaggedAndUntaggedListTheCardsTransactionsByTheirTagsAndARowOpensTagging() throws Exception {
        // The tag is allocated before any screen opens, so the Tagged tab loads with that row.
        Screens.tag("50003", "T3002", 378.4, Screens.newTag("Travel", "0001"));
        Screens.click(dashboard, R.string.dashboard_cards);
        Activity balances = Screens.tab(Screens.next(dashboard), MyCardsActivity.CARD_BALANCE_TAB);
        Screens.tapRow(Screens.list(balances), "Sam Rivera");
        Activity transactions = Screens.next(balances);

        // Each tab call opens a new activity from the tab's intent, so each list is loaded afresh.
        assertEquals(List.of("Amazon Marketplace", "United Airlines", "Marriott"), Screens.merchants(Screens.tab(transactions, "All")));
        assertEquals(List.of("United Airlines"), Screens.merchants(Screens.tab(transactions, "Tagged")));
        Activity untagged = Screens.tab(transactions, "Untagged");
        assertEquals(List.of("Amazon Marketplace", "Marriott"), Screens.merchants(untagged));

        Screens.tapRow(Screens.list(untagged), "Marriott");
        // The tag screen is only checked through its intent, not opened. Reading the intent takes
        // it off the untagged screen's queue.
        Intent tagging = Screens.started(untagged);
        assertEquals(TagActivity.class.getName(), tagging.getComponent().getClassName());
        assertEquals("T3003", ((Transaction) tagging.getSerializableExtra("key")).getTransactionId());
        assertEquals("Untagged", tagging.getStringExtra("currentTab"));
        // Coming back without tagging must leave the untagged list as it was.
        Screens.back(untagged);
        assertEquals(List.of("Amazon Marketplace", "Marriott"), Screens.merchants(untagged));
    }

    @Test
    public void searchFindsTheMerchantOrShowsNoResults() {
        Activity transactions = transactions();
        // clickMenuItem acts on the options menu item of this id.
        shadowOf(transactions).clickMenuItem(R.id.transactions_search);
        Activity search = Screens.next(transactions);

        Screens.type(search, R.id.search_txn_text, "shell");
        // The search filter works on another looper; settle lets it publish before the list is
        // read.
        Screens.settle();
        assertEquals(List.of("Shell Oil"), Screens.merchants(search));
        assertEquals(View.GONE, search.findViewById(R.id.search_txn_no_results).getVisibility());

        Screens.type(search, R.id.search_txn_text, "bakery");
        Screens.settle();
        // An unmatched search leaves the list empty and shows the no-results view.
        assertEquals(List.of(), Screens.merchants(search));
        assertTrue(search.findViewById(R.id.search_txn_no_results).isShown());
    }

    @Test
    public void quickTagTagsTheTickedTransactionsWithATagMadeOnTheWay() throws Exception {
        Activity all = Screens.tab(transactions(), "All");
        // what the Quick Tag menu of the transactions screen does to its tab
        ((AllTxnsActivity) all).setQuickTagMode(true);
        // Idled so that work the mode change posts has run before rows are looked up.
        TestHost.idle(0);
        for (String merchant : new String[] {"Hilton Hotels", "Staples"}) {
            Screens.row(Screens.list(all), merchant).findViewById(R.id.transaction_quick_tag_checkbox).performClick();
        }
        Screens.tap(all, R.id.transaction_list_multi_select_btn_tag);
        Activity select = Screens.next(all);
        // The header should mention the number of ticked transactions, which is 2.
        assertTrue(((TextView) select.findViewById(R.id.select_tag_header)).getText().toString().contains("2"));

        // The item of id 1 leads to the create-tag screen that next follows.
        shadowOf(select).clickMenuItem(1);
        Activity create = Screens.next(select);
        // nanoTime keeps the name unique per run, so the later duplicate check meets only this
        // test's tag.
        String supplies = "A Supplies " + System.nanoTime();
        Screens.type(create, R.id.CreateNewTagName, supplies);
        Screens.tap(create, R.id.CreateNewTagSaveButton);
        // Accepts the dialog that saving the new tag shows.
        confirm();
        // After confirming, next follows what the create screen started, which is a fresh select
        // screen that lists the new tag.
        select = Screens.next(create);
        Screens.row(Screens.list(select), supplies).findViewById(R.id.tag_checkbox).performClick();
        Screens.tap(select, R.id.select_tag_save);
        assertEquals(select.getString(R.string.select_tag_success_message), Screens.latestMessage());
        // the name is taken now
        shadowOf(select).clickMenuItem(1);
        Activity again = Screens.next(select);
        Screens.type(again, R.id.CreateNewTagName, supplies);
        // Typing a name that is already used disables save, so nothing is submitted.
        assertFalse(again.findViewById(R.id.CreateNewTagSaveButton).isEnabled());

        Transaction hilton = jot.getTransactionById("50001", "T1003");
        assertEquals(supplies, hilton.getTagAllocations().get(0).getTag().getTagName());
        // Both ticked transactions carry the same tag ids.
        assertEquals(Screens.tagIds(hilton), Screens.tagIds(jot.getTransactionById("50001", "T1004")));
        // T1004's allocation holds its whole amount, -25.0, compared with zero tolerance.
        assertEquals(-25.0, jot.getTransactionById("50001", "T1004").getTagAllocations().get(0).getAmount(), 0);

        Screens.tap(all, R.id.txn_multi_select_btn_cancel);
        // Cancel hides the multi-select panel.
        assertEquals(View.GONE, all.findViewById(R.id.txn_multi_select_panel).getVisibility());
    }

    @Test
    public void tagDetailsListTheTagsTransactionsAndOpenOne() throws Exception {
        Tag meals = Screens.newTag("Meals", "0001");
        // Allocates 31.4 to the tag. The details list shows this as $31.40.
        Screens.tag("50001", "T1007", 31.4, meals);
        Activity allTags = manageTags("All");
        Screens.tapRow(Screens.list(allTags), meals.getTagName());

        Activity details = Screens.next(allTags);
        assertEquals(meals.getTagName(), ((TextView) details.findViewById(R.id.tag_details_name)).getText().toString());
        assertEquals(List.of("Panera Bread"), Screens.merchants(details));
        assertEquals(List.of("$31.40"), Screens.shown(Screens.list(details), R.id.transaction_list_item_amount));

        Screens.tapRow(Screens.list(details), "Panera Bread");
        Intent tagging = Screens.started(details);
        assertEquals("T1007", ((Transaction) tagging.getSerializableExtra("key")).getTransactionId());
        // The intent marks that the tag screen comes from tag details and carries the tag as
        // selectedTag.
        assertTrue(tagging.getBooleanExtra("fromTagDetails", false));
        assertEquals(meals.getTagId(), ((Tag) tagging.getSerializableExtra("selectedTag")).getTagId());
    }

    @Test
    public void reassignMovesAPendingTagsTransactionsToThePickedTag() throws Exception {
        Tag requested = Screens.newTag("Requested", "0000");
        Screens.tag("50001", "T1008", 158.92, requested);
        // a reassign opened before the tag to move to is made
        Screens.next(quickAction("Pending", requested, "Reassign"));
        Tag tools = Screens.newTag("Tools", "0001");
        Activity pending = quickAction("Pending", requested, "Reassign");

        Activity reassign = Screens.next(pending);
        assertTrue(((TextView) reassign.findViewById(R.id.reassign_header)).getText().toString().contains(requested.getTagName()));
        Screens.row(Screens.list(reassign), tools.getTagName()).findViewById(R.id.tag_checkbox).performClick();
        Screens.tap(reassign, R.id.reassign_save);
        assertTrue(Screens.latestMessage().contains(tools.getTagName()));

        Transaction moved = jot.getTransactionById("50001", "T1008");
        assertEquals(List.of(tools.getTagId()), Screens.tagIds(moved));
        // Compared with a tolerance of 0.001, since 158.92 is not exact as a double.
        assertEquals(158.92, moved.getTagAllocations().get(0).getAmount(), 0.001);
    }

    @Test
    public void theOwnerApprovesOrRejectsARequestedTagAndDeactivatesAndActivatesATag() throws Exception {
        Tag approved = Screens.newTag("Approved", "0000");
        Tag rejected = Screens.newTag("Rejected", "0000");
        // Approve needs no confirmation, whereas reject, deactivate and activate each go through
        // confirm.
        quickAction("Pending", approved, "Approve");
        assertEquals("0001", status(approved));
        quickAction("Pending", rejected, "Reject");
        confirm();
        // a rejected tag is no longer listed
        assertNull(status(rejected));
        quickAction("Active", approved, "Deactivate");
        confirm();
        assertEquals("0002", status(approved));
        quickAction("Inactive", approved, "Activate");
        confirm();
        assertEquals("0001", status(approved));
    }

    /** Long-presses the tag's status on the tab of this status and picks the action; the tab. */
    private Activity quickAction(String tab, Tag tag, String action) {
        Activity tags = manageTags(tab);
        // The long press on the status view opens the popup of actions.
        Screens.row(Screens.list(tags), tag.getTagName()).findViewById(R.id.tag_info_status).performLongClick();
        // The popup is the latest one the application's shadow recorded, and the action is found
        // in it by its text.
        View actions = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Screens.find(actions, action).performClick();
        TestHost.idle(0);
        return tags;
    }

    private static void confirm() {
        // Throws a NullPointerException when no dialog has been shown.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.idle(0);
    }

    /** The tag's status among the tags of the owner's business, or null when it is not listed. */
    private String status(Tag tag) throws Exception {
        for (Tag held : jot.getTags("50001", "-1", null)) {
            if (held.getTagId() == tag.getTagId()) {
                return held.getTagStatus();
            }
        }
        // null when no held tag has this id, as for a rejected tag.
        return null;
    }

    private Activity transactions() {
        // Each call clicks the dashboard again and opens a new transactions screen.
        Screens.click(dashboard, R.string.dashboard_transactions);
        return Screens.next(dashboard);
    }

    private Activity manageTags(String tab) {
        Screens.click(dashboard, R.string.dashboard_tags);
        // Opens the tag management screen and then the tab of this name inside it.
        return Screens.tab(Screens.next(dashboard), tab);
    }
}
