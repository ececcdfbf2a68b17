package com.braletec.ccs.ink.jot.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.provider.Settings;

import com.braletec.ccs.ink.ChaseInkApplication;
import com.braletec.ccs.ink.TestHost;
import com.braletec.ccs.ink.jot.service.JotService;
import com.braletec.ccs.ink.jot.service.exception.JotServiceException;
import com.braletec.ccs.ink.jot.util.GenUtil;
import com.braletec.ccs.ink.jot.util.PushNotificationMigratorHelper;
import com.braletec.ccs.ink.jot.vo.AOAlertSettings;
import com.braletec.ccs.ink.jot.vo.AccountDevice;
import com.braletec.ccs.ink.jot.vo.SpendingLimit;
import com.braletec.ccs.ink.jot.vo.Tag;
import com.braletec.ccs.ink.jot.vo.TagAllocation;
import com.braletec.ccs.ink.jot.vo.TagAllocationStringAmount;
import com.braletec.ccs.ink.jot.vo.TagStatusSummary;
import com.braletec.ccs.ink.jot.vo.TagSummary;
import com.braletec.ccs.ink.jot.vo.TagSummaryDetail;
import com.braletec.ccs.ink.jot.vo.TagTransactionRequest;
import com.braletec.ccs.ink.jot.vo.Transaction;
import com.braletec.ccs.ink.jot.vo.TransactionRequest;
import com.braletec.ccs.ink.upgrade.info.ForcedUpgradeResponseMessage;
import com.braletec.sig.android.domain.Account;
import com.braletec.standin.StandInServer;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Each job of the jot service, through JotServiceImpl, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class JotServiceImplTest {

    private StandInServer server;
    private ChaseInkApplication app;
    private JotService jot;

    @Before
    public void setUp() {
        server = TestHost.start();
        app = ChaseInkApplication.getCurrent();
        app.setUserLoginId("jotowner");
        Account owner = new Account();
        owner.setId("50001");
        app.setLoggedInAccount(owner);
        jot = JotServiceFactory.getJotService();
    }

    @Test
    public void tagsAreAddedUpdatedAndListedForTheBusiness() throws Exception {
        String name = "Café " + System.nanoTime();
        Tag requested = jot.addTag("50002", name, "0000");
        assertEquals("0000", requested.getTagStatus());

        requested.setTagStatus("0001");
        requested.setTagName(name + " approved");
        assertEquals(name + " approved", jot.updateTag(requested).getTagName());

        assertTrue(names(jot.getTags("50001", "0001", null)).contains(name + " approved"));
        assertTrue(jot.getTags("fresh" + System.nanoTime(), "-1", null).isEmpty());
    }

    @Test
    public void transactionsAreListedPerCardAndFoundById() throws Exception {
        List<Transaction> transactions = jot.getTransactions("50002");
        assertEquals(4, transactions.size());
        Transaction chevron = jot.getTransactionById("50002", "T2002");
        assertEquals("Chevron", chevron.getMerchantName());
        assertEquals(61.02, chevron.getAmount(), 0);
        assertTrue(jot.getTransactions("fresh" + System.nanoTime()).isEmpty());
    }

    @Test
    public void taggingAndSplittingSetTheAllocations() throws Exception {
        Tag meals = newTag("Meals");
        Tag lodging = newTag("Lodging");
        jot.tagTransaction(request("T1001", allocation(meals, "84.37")));
        assertEquals(List.of(meals.getTagId()), tagIds(jot.getTransactionById("50001", "T1001")));

        jot.splitTransaction(request("T1002", allocation(meals, "300"), allocation(lodging, "112.6")));
        assertEquals(List.of(meals.getTagId(), lodging.getTagId()), tagIds(jot.getTransactionById("50001", "T1002")));

        try {
            jot.splitTransaction(request("T1002", allocation(meals, "400"), allocation(lodging, "112.6")));
            fail("a split beyond the amount is refused");
        } catch (JotServiceException expected) {
            assertEquals(2, tagIds(jot.getTransactionById("50001", "T1002")).size());
        }
    }

    @Test
    public void quickTagTagsEachTransaction() throws Exception {
        Tag fuel = newTag("Fuel");
        jot.quickTagTransactions(new TagTransactionRequest[] {
                request("T1005", allocation(fuel, "46.2")), request("T1006", allocation(fuel, "52.75"))});
        assertEquals(List.of(fuel.getTagId()), tagIds(jot.getTransactionById("50001", "T1005")));
        assertEquals(List.of(fuel.getTagId()), tagIds(jot.getTransactionById("50001", "T1006")));
    }

    @Test
    public void summaryDetailAndPdfAreComputedFromTheAllocations() throws Exception {
        Tag rides = newTag("Rides");
        Tag other = newTag("Other");
        jot.tagTransaction(request("50002", "T2001", allocation(rides, "23.8")));
        jot.splitTransaction(request("50002", "T2002", allocation(rides, "40"), allocation(other, "21.02")));

        TransactionRequest report = new TransactionRequest();
        report.setAccountId("50001");
        report.setTagStatus("-1");
        TagSummary summary = find(jot.getTagSummary(report), rides.getTagName());
        assertEquals(63.8, summary.getAmount(), 0.001);
        assertEquals(2, summary.getNumberOfTransactions());

        report.setTagId(rides.getTagId());
        TagSummaryDetail detail = jot.getTagSummaryDetail(report);
        assertEquals(2, detail.getTransactions().size());
        assertEquals(63.8, detail.getSummary().getAmount(), 0.001);

        report.setTagId(0);
        try (PDDocument pdf = Loader.loadPDF(jot.getTagSummaryAsPDF(report))) {
            String text = new PDFTextStripper().getText(pdf);
            assertTrue(text, text.contains(rides.getTagName()) && text.contains("$63.80"));
        }
    }

    @Test
    public void spendingLimitIsSetAndAWrongAmountRefused() throws Exception {
        SpendingLimit limit = new SpendingLimit();
        limit.setAccountId("50001");
        limit.setSubAccountId("50002");
        limit.setAmount("1,250");
        assertTrue(jot.setSpendingLimit(limit).contains("1250.00"));
        limit.setAmount("2500");
        jot.setSpendingLimit(limit);

        limit.setAmount("lots");
        try {
            jot.setSpendingLimit(limit);
            fail("not an amount");
        } catch (JotServiceException expected) {
        }
    }

    @Test
    public void employeeAlertsAreReadAndUpdated() throws Exception {
        Map<String, AOAlertSettings> alerts = jot.getAOAlertSetttings();
        assertEquals(2, alerts.size());
        AOAlertSettings jordan = alerts.get("50002");
        String flipped = String.valueOf(!Boolean.parseBoolean(jordan.getAlertStatus()));
        jordan.setAlertStatus(flipped);
        assertTrue(jot.updateAOAlerts(new AOAlertSettings[] {jordan}));
        assertEquals(flipped, jot.getAOAlertSetttings().get("50002").getAlertStatus());
    }

    @Test
    public void devicesAreAddedOnceUpdatedAndRemoved() throws Exception {
        String androidId = "device" + System.nanoTime();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        PushNotificationMigratorHelper.notifyMiddlewareDeviceAdditionToCdmPushNotification("c2dm-1");
        PushNotificationMigratorHelper.notifyMiddlewareDeviceAdditionToCdmPushNotification("c2dm-1");
        int own = 0;
        for (AccountDevice device : PushNotificationMigratorHelper.getDevicesSetForCdmPns()) {
            own += androidId.equals(device.getDeviceId()) ? 1 : 0;
        }
        assertEquals(1, own);
        assertTrue(PushNotificationMigratorHelper.isUsingCdmPushNotificationsFromServer(app));

        try {
            PushNotificationMigratorHelper.notifyMiddlewareDeviceUpdateToGcmPushNotification("gcm-1", true);
            fail("a device not added can't be updated");
        } catch (JotServiceException expected) {
        }
        PushNotificationMigratorHelper.notifyMiddlewareDeviceAdditionToGcmPushNotification("gcm-1");
        PushNotificationMigratorHelper.notifyMiddlewareDeviceUpdateToGcmPushNotification("gcm-1", true);

        PushNotificationMigratorHelper.notifyMiddlewareDeviceRemovalFromCdmPushNotification("c2dm-1");
        assertFalse(PushNotificationMigratorHelper.isUsingCdmPushNotificationsFromServer(app));
    }

    @Test
    public void upgradeInfoIsTheServersStartupMessage() throws Exception {
        ForcedUpgradeResponseMessage message = jot.getAppUpgradeInfo(GenUtil.findAppVersionInfo());
        assertEquals(server.settings.getProperty("jot.upgrade.message.code"), String.valueOf(message.getMessageCode()));
        assertEquals(server.settings.getProperty("jot.upgrade.message.text"), message.getMessageText());
        assertNotEquals(0, message.getMessageCode());
    }

    private Tag newTag(String name) throws JotServiceException {
        return jot.addTag("50001", name + " " + System.nanoTime(), "0001");
    }

    private static TagAllocationStringAmount allocation(Tag tag, String amount) {
        return new TagAllocationStringAmount(tag, amount);
    }

    private static TagTransactionRequest request(String transactionId, TagAllocationStringAmount... allocations) {
        return request("50001", transactionId, allocations);
    }

    private static TagTransactionRequest request(String accountId, String transactionId,
            TagAllocationStringAmount... allocations) {
        TagTransactionRequest request = new TagTransactionRequest();
        request.setAccountId(accountId);
        request.setTransactionId(transactionId);
        request.setTagAllocations(allocations);
        return request;
    }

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

    private static TagSummary find(List<TagStatusSummary> report, String tagName) {
        for (TagStatusSummary status : report) {
            for (TagSummary summary : status.getTagSummary()) {
                if (summary.getTag().getTagName().equals(tagName)) {
                    return summary;
                }
            }
        }
        throw new AssertionError(tagName + " not in the report");
    }
}
