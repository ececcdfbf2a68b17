/*
 * Exercises the jot service returned by JotServiceFactory, against the server TestHost starts,
 * after setUp sets the login id and logged-in account on the application. Tests make their own
 * tags and device ids unique with System.nanoTime() suffixes, so repeated runs against the same
 * server don't collide. Results are always read back through the same service rather than kept
 * locally. The helpers build TagTransactionRequest objects and reduce tags and transactions to
 * name and id lists, so whole lists can be compared with assertEquals.
 */
package com.braletec.ccs.ink.jot.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.provider.Settings;

import com.braletec.ccs.ink.ChaseInkApplication;
import com.braletec.ccs.ink.TestHost;
import com.braletec.ccs.ink.jot.service.JotService;
import com.braletec.ccs.ink.jot.service.exception.JotServiceException;
import com.braletec.ccs.ink.jot.util.PushNotificationMigratorHelper;
import com.braletec.ccs.ink.jot.vo.AccountDevice;
import com.braletec.ccs.ink.jot.vo.Tag;
import com.braletec.ccs.ink.jot.vo.TagAllocation;
import com.braletec.ccs.ink.jot.vo.TagAllocationStringAmount;
import com.braletec.ccs.ink.jot.vo.TagTransactionRequest;
import com.braletec.ccs.ink.jot.vo.Transaction;
import com.braletec.sig.android.domain.Account;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Jobs of the jot service, through JotServiceImpl, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class JotServiceImplTest {

    private ChaseInkApplication app;
    private JotService jot;

    @Before
    public void setUp() {
        // The server is started before the factory is asked for a service that will call it.
        TestHost.start();
        app = ChaseInkApplication.getCurrent();
        // The login id and account id 50001 set here are the owner the service runs as; the
        // two-argument request() helper also defaults to 50001.
        app.setUserLoginId("jotowner");
        Account owner = new Account();
        owner.setId("50001");
        app.setLoggedInAccount(owner);
        jot = JotServiceFactory.getJotService();
    }

    @Test
    public void tagsAreAddedUpdatedAndListedForTheBusiness() throws Exception {
        String name = "Café " + System.nanoTime();
        // A tag added on account 50002 with status "0000" comes back with that status unchanged.
        Tag requested = jot.addTag("50002", name, "0000");
        assertEquals("0000", requested.getTagStatus());

        requested.setTagStatus("0001");
        requested.setTagName(name + " approved");
        assertEquals(name + " approved", jot.updateTag(requested).getTagName());

        // The tag was added under 50002 but is found when listing 50001 by the status it was
        // updated to, so listing is not limited to the card the tag was added on.
        assertTrue(names(jot.getTags("50001", "0001", null)).contains(name + " approved"));
        // An account id the server has never seen yields an empty list, not null or an exception.
        assertTrue(jot.getTags("fresh" + System.nanoTime(), "-1", null).isEmpty());
    }

    @Test
    public void transactionsAreListedPerCardAndFoundById() throws Exception {
        List<Transaction> transactions = jot.getTransactions("50002");
        // Card 50002 holds four transactions on the server, and T2002 is found among them by id.
        assertEquals(4, transactions.size());
        Transaction chevron = jot.getTransactionById("50002", "T2002");
        assertEquals("Chevron", chevron.getMerchantName());
        assertEquals(61.02, chevron.getAmount(), 0);
        // An unknown account again gives an empty list rather than an error.
        assertTrue(jot.getTransactions("fresh" + System.nanoTime()).isEmpty());
    }

    @Test
    public void taggingAndSplittingSetTheAllocations() throws Exception {
        Tag meals = newTag("Meals");
        Tag lodging = newTag("Lodging");
        // A request with one allocation tags T1001 with that single tag.
        jot.tagTransaction(request("T1001", allocation(meals, "84.37")));
        assertEquals(List.of(meals.getTagId()), tagIds(jot.getTransactionById("50001", "T1001")));

        // Two allocations totalling 300 + 112.6 = 412.6 are accepted, and the transaction lists
        // them in request order, which tagIds preserves.
        jot.splitTransaction(request("T1002", allocation(meals, "300"), allocation(lodging, "112.6")));
        assertEquals(List.of(meals.getTagId(), lodging.getTagId()), tagIds(jot.getTransactionById("50001", "T1002")));

        // Raising the first allocation to 400 makes 512.6, which is refused, so T1002's amount
        // lies between 412.6 and 512.6. The catch then checks that the earlier two-tag split
        // survived the failed call.
        try {
            jot.splitTransaction(request("T1002", allocation(meals, "400"), allocation(lodging, "112.6")));
            fail("a split beyond the amount is refused");
        } catch (JotServiceException expected) {
            assertEquals(2, tagIds(jot.getTransactionById("50001", "T1002")).size());
        }
    }

    @Test
    public void devicesAreAddedOnceUpdatedAndRemoved() throws Exception {
        String androidId = "device" + System.nanoTime();
        // Robolectric lets the test set ANDROID_ID, so each run registers a device id no earlier
        // run used.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        // The same registration is announced twice, yet exactly one entry for this device id must
        // be in the server's device set.
        PushNotificationMigratorHelper.notifyMiddlewareDeviceAdditionToCdmPushNotification("c2dm-1");
        PushNotificationMigratorHelper.notifyMiddlewareDeviceAdditionToCdmPushNotification("c2dm-1");
        int own = 0;
        for (AccountDevice device : PushNotificationMigratorHelper.getDevicesSetForCdmPns()) {
            own += androidId.equals(device.getDeviceId()) ? 1 : 0;
        }
        assertEquals(1, own);
        assertTrue(PushNotificationMigratorHelper.isUsingCdmPushNotificationsFromServer(app));

        // Updating to GCM before the GCM addition throws JotServiceException. After the addition
        // on the next line, the same update succeeds.
        try {
            PushNotificationMigratorHelper.notifyMiddlewareDeviceUpdateToGcmPushNotification("gcm-1", true);
            fail("a device not added can't be updated");
        } catch (JotServiceException expected) {
        }
        PushNotificationMigratorHelper.notifyMiddlewareDeviceAdditionToGcmPushNotification("gcm-1");
        PushNotificationMigratorHelper.notifyMiddlewareDeviceUpdateToGcmPushNotification("gcm-1", true);

        // Removing the CDM registration turns the server-side CDM flag for this app off.
        PushNotificationMigratorHelper.notifyMiddlewareDeviceRemovalFromCdmPushNotification("c2dm-1");
        assertFalse(PushNotificationMigratorHelper.isUsingCdmPushNotificationsFromServer(app));
    }

    /**
     * Tags for the allocation test go on account 50001 with status "0001" and a unique suffix.
     */
    private Tag newTag(String name) throws JotServiceException {
        return jot.addTag("50001", name + " " + System.nanoTime(), "0001");
    }

    private static TagAllocationStringAmount allocation(Tag tag, String amount) {
        return new TagAllocationStringAmount(tag, amount);
    }

    private static TagTransactionRequest request(String transactionId, TagAllocationStringAmount... allocations) {
        return request("50001", transactionId, allocations);
    }

    /**
     * The varargs array is handed to the request as is.
     */
    private static TagTransactionRequest request(String accountId, String transactionId,
            TagAllocationStringAmount... allocations) {
        TagTransactionRequest request = new TagTransactionRequest();
        request.setAccountId(accountId);
        request.setTransactionId(transactionId);
        request.setTagAllocations(allocations);
        return request;
    }

    /**
     * Keeps the order in which the transaction lists its allocations, so the equality checks also
     * check order.
     */
    private static List<Integer> tagIds(Transaction transaction) {
        List<Integer> ids = new ArrayList<Integer>();
        for (TagAllocation allocation : transaction.getTagAllocations()) {
            ids.add(allocation.getTag().getTagId());
        }
        return ids;
    }

    private static List<String> names(List<Tag> tags) {
        List<String> names = new ArrayList<String>();
        for (Tag tag : tags) {
            names.add(tag.getTagName());
        }
        return names;
    }
}
