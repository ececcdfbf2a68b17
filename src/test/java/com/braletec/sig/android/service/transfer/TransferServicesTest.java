/*
 * Exercises transfers between the signed-in user's own accounts. A transfer is committed with two
 * add calls: the first only validates, and the second adds without validation while carrying the
 * formId from the first. commit() then returns the transfer as the detail call lists it. Balances
 * are read back through the transfer options of the first funding account, so every balance check
 * depends on that account listing the other two as targets. Tests compare balances before and
 * after rather than against fixed values.
 */
package com.braletec.sig.android.service.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.braletec.ccs.ink.ChaseInkApplication;
import com.braletec.ccs.ink.TestHost;
import com.braletec.sig.android.domain.Recurrence;
import com.braletec.sig.android.domain.TransferAccountOption;
import com.braletec.sig.android.domain.TransferOption;
import com.braletec.sig.android.domain.TransferTransaction;
import com.braletec.sig.android.service.JPServiceRegistry;
import com.braletec.sig.android.service.ServiceRegistryBuilder;
import com.braletec.sig.android.service.movemoney.RequestFlags;
import com.braletec.sig.android.service.movemoney.ServiceResponse;
import com.braletec.sig.android.util.Dollar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.Hashtable;

/** Transfers between the customer's accounts through the registry's services against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TransferServicesTest {

    private static final String CHECKING = "60011";
    private static final String SAVINGS = "60012";
    private static final String CARD = "50001";
    /**
     * Deliver-by date in the compact yyyyMMdd form that StringUtil calls the GWO format.
     */
    private static final String DUE = "20301015";

    private ChaseInkApplication app;
    private JPServiceRegistry registry;

    @Before
    public void setUp() throws Exception {
        TestHost.start();
        app = (ChaseInkApplication) RuntimeEnvironment.getApplication();
        TestHost.signIn(app);
        registry = ServiceRegistryBuilder.getInstance();
    }

    /**
     * The service is asked of the registry on every use rather than kept in a field, so only what
     * the services store carries from call to call.
     */
    private TransferService service() {
        return registry.getTransferService(app, app);
    }

    private static TransferTransaction transfer(String from, String to, String amount) {
        TransferTransaction transfer = new TransferTransaction();
        transfer.setFromAccountId(from);
        transfer.setToAccountId(to);
        transfer.setAmount(new Dollar(amount));
        transfer.setDeliverByDate(DUE);
        transfer.setMemo("Card payment");
        return transfer;
    }

    /** Validates, commits with the formId, and gives the transfer as the list's detail shows it. */
    private TransferTransaction commit(TransferTransaction transfer) {
        // This add only validates; it returns the formId that the committing add below must carry.
        ServiceResponse validated = service().add(transfer, RequestFlags.VALIDATE_SINGLE);
        assertFalse(validated.hasErrors());
        transfer.setFormId(validated.getFormId());
        ServiceResponse done = service().add(transfer, RequestFlags.ADD_NO_VALIDATION);
        // A committed transfer reports status Scheduled; its paymentId keys the detail lookup,
        // whose first entry is returned.
        assertEquals("Scheduled", done.getStatus());
        return service().getDetail(done.getPaymentId(), 0).getList().get(0);
    }

    /** The balance the transfer options show: a deposit account's available balance, or what the card owes. */
    private BigDecimal balance(String accountId) {
        // Options of the first funding account, which is checking; its to-accounts are savings and
        // the card.
        TransferOption checking = registry.getTransferAccountOptionsService(app, app)
                .getTransferAccountOptions(new Hashtable<String, String>()).getTransferAccountOptions().get(0);
        // A matching target gives its own balance, which for the card is the amount owed. An id
        // that is not among the targets, including checking itself, falls through to the funding
        // account's balance.
        for (TransferAccountOption account : checking.getToAccounts()) {
            if (account.getId().equals(accountId)) {
                return account.getAvailableBalance().getAmount();
            }
        }
        return checking.getFromAccount().getAvailableBalance().getAmount();
    }

    @Test
    public void optionsPairEachDepositAccountWithTheAccountsItCanPay() {
        TransferOption checking = registry.getTransferAccountOptionsService(app, app)
                .getTransferAccountOptions(new Hashtable<String, String>()).getTransferAccountOptions().get(0);
        assertEquals("Operating Checking (6011)", checking.getFromAccount().getAccountNameNumberMask(false));
        // Checking can pay exactly two accounts: savings first, then the card.
        assertEquals(2, checking.getToAccounts().size());
        assertEquals(SAVINGS, checking.getToAccounts().get(0).getId());
        assertEquals("Business Card", checking.getToAccounts().get(1).getName());
    }

    @Test
    public void aValidatedTransferIsCommittedOnceWithItsFormIdMovesTheAmountAndIsListed() {
        BigDecimal checking = balance(CHECKING);
        BigDecimal owed = balance(CARD);
        TransferTransaction transfer = transfer(CHECKING, CARD, "120.50");
        TransferTransaction listed = commit(transfer);

        // Paying the card lowers both checking and what is owed: for example, 5000.00 and 800.00
        // become 4879.50 and 679.50.
        assertEquals(checking.subtract(new BigDecimal("120.50")), balance(CHECKING));
        assertEquals(owed.subtract(new BigDecimal("120.50")), balance(CARD));
        // list(1) must start with the newest transfer, the one just committed.
        TransferTransaction first = service().list(1).getList().get(0);
        assertEquals(listed.getTransactionId(), first.getTransactionId());
        assertEquals("Business Card", first.getToAccountNickname());
        assertEquals("120.50", first.getAmount().toPlainString());
        assertTrue(first.isOneTime());
        // Presenting the same formId again without validation is refused, so one formId commits at
        // most once.
        assertTrue(service().add(transfer, RequestFlags.ADD_NO_VALIDATION).hasErrors());
    }

    @Test
    public void anEditIsCommittedWithItsFormIdAndMovesTheDifference() {
        TransferTransaction listed = commit(transfer(CHECKING, SAVINGS, "200.00"));
        // The balance is read after the first commit, so only the edit is measured: cutting 200.00
        // to 150.00 returns 50.00 to checking.
        BigDecimal checking = balance(CHECKING);

        listed.setAmount(new Dollar("150.00"));
        // An edit takes the same two steps as an add: validate to get a fresh formId, then update
        // carrying it.
        listed.setFormId(service().edit(listed, RequestFlags.VALIDATE_SINGLE).getFormId());
        assertFalse(service().edit(listed, RequestFlags.UPDATE_SINGLE).hasErrors());

        assertEquals(checking.add(new BigDecimal("50.00")), balance(CHECKING));
        assertEquals("150.00", service().getDetail(listed.getTransactionId(), 0).getList().get(0).getAmount().toPlainString());
    }

    @Test
    public void aCancelGivesTheAmountBack() {
        TransferTransaction listed = commit(transfer(CHECKING, SAVINGS, "75.00"));
        BigDecimal checking = balance(CHECKING);

        assertEquals("Cancelled", service().cancel(listed).getStatus());

        // The cancelled 75.00 returns to checking, and the listed transfer stops being
        // cancellable.
        assertEquals(checking.add(new BigDecimal("75.00")), balance(CHECKING));
        assertFalse(service().getDetail(listed.getTransactionId(), 0).getList().get(0).isCancellable());
    }

    @Test
    public void detailShowsTheTransferItsIdNames() {
        TransferTransaction listed = commit(transfer(SAVINGS, CARD, "60.00"));
        Hashtable<String, String> parameters = new Hashtable<String, String>();
        // The activity service looks the transfer up by its id under the key paymentId.
        parameters.put("paymentId", listed.getTransactionId());

        TransferActivityDetailsResponse detail = registry.getTransferActivityService(app, app).getTransferDetails(parameters);
        assertEquals("Business Card", detail.getToAccount().getNickname());
        assertEquals(SAVINGS, detail.getFundingAccount().getId());
        assertEquals("Card payment", detail.getMemo());
        assertEquals(DUE, detail.getDeliveryByDate());
        assertTrue(detail.isCancellable());
        assertFalse(detail.isRepeating());
    }

    @Test
    public void editReferenceOffersTheFundingAccountsAndDates() {
        TransferTransaction listed = commit(transfer(CHECKING, CARD, "40.00"));
        Hashtable<String, String> parameters = new Hashtable<String, String>();
        parameters.put("paymentId", listed.getTransactionId());
        // The edit reference is asked for with both the id and the paymentToken of the listed
        // transfer.
        parameters.put("paymentToken", listed.getPaymentToken());

        TransferEditReferenceResponse reference = registry.getTransferAccountOptionsService(app, app).getTransferEditReference(parameters);
        // The reference gives ids as numbers, so the string ids are parsed to long before they are
        // compared.
        assertEquals(Long.parseLong(listed.getTransactionId()), reference.getId());
        assertEquals(Long.parseLong(CHECKING), reference.getDefaultFundingAccountId());
        assertEquals(2, reference.getFundingAccounts().size());
        assertEquals("40.00", reference.getAmount().getValue());
        assertEquals(DUE, reference.getDeliveryByDate());
        assertEquals(30, reference.getDefaultAvailableDates().size());
    }

    @Test
    public void availableDatesAnswerForTheTransfersModel() {
        TransferTransaction listed = commit(transfer(CHECKING, SAVINGS, "10.00"));
        Recurrence monthly = new Recurrence();
        // The recurrence reuses the committed transfer's payment model id; the test checks only
        // that no errors come back.
        monthly.setId(listed.getPaymentModelId());
        monthly.setFrequency("MONTHLY");
        monthly.setSubFrequency1("15");
        monthly.setOpenEnded(false);
        monthly.setRemainingPayments("6");

        assertFalse(registry.getAvailableDatesService(app, app).getTransferDates(monthly, SAVINGS).hasErrors());
    }

    @Test
    public void anAmountAboveTheBalanceComesBackAsTheServicesError() {
        // One more than the available balance: for example, 4879.50 gives 4880.50.
        String tooMuch = balance(CHECKING).add(BigDecimal.ONE).toPlainString();

        ServiceResponse refused = service().add(transfer(CHECKING, CARD, tooMuch), RequestFlags.VALIDATE_SINGLE);
        // The overdraw surfaces at validation as a fatal error coded AMOUNT, with no formId
        // returned, so the second add could not be made.
        assertTrue(refused.hasFatalErrors());
        assertEquals("AMOUNT", refused.getErrors().get(0).getCode());
        assertNull(refused.getFormId());
    }
}
