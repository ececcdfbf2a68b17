/*
 * Robolectric tests of bill pay payees and payments, with both services taken from the registry
 * after sign-in. Adds and edits are two-step: a validating call returns a formId, and a second
 * call with that formId commits. The pay helper does this for a payment to the payee nicknamed
 * "Electric" and returns the payment as getDetail shows it. Tests then edit, cancel or inspect it
 * and compare the checking balance from MoveMoneyEndpoints before and after.
 */
package com.braletec.sig.android.service.billpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.braletec.ccs.ink.ChaseInkApplication;
import com.braletec.ccs.ink.TestHost;
import com.braletec.sig.android.domain.BillPayVerifyPayeeInfo;
import com.braletec.sig.android.domain.MerchantPayee;
import com.braletec.sig.android.domain.Payee;
import com.braletec.sig.android.domain.Payment;
import com.braletec.sig.android.domain.PaymentDetails;
import com.braletec.sig.android.domain.Recurrence;
import com.braletec.sig.android.domain.State;
import com.braletec.sig.android.service.JPServiceRegistry;
import com.braletec.sig.android.service.ServiceRegistryBuilder;
import com.braletec.sig.android.service.movemoney.RequestFlags;
import com.braletec.sig.android.service.movemoney.ServiceResponse;
import com.braletec.sig.android.util.Dollar;
import com.braletec.standin.MoveMoneyEndpoints;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;

/** Bill pay payees and payments through the registry's bill pay services against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BillPayServicesTest {

    /**
     * Funding account id used for every payment, and the key whose balance MoveMoneyEndpoints
     * reports.
     */
    private static final String CHECKING = "60011";
    /**
     * Deliver-by date in yyyyMMdd form. Validating a payment due on it gives the process date
     * 20301010, five days earlier.
     */
    private static final String DUE = "20301015";

    private ChaseInkApplication app;
    private BillPayService payments;
    private BillPayPayeeService payees;

    @Before
    public void setUp() throws Exception {
        TestHost.start();
        app = (ChaseInkApplication) RuntimeEnvironment.getApplication();
        TestHost.signIn(app);
        JPServiceRegistry registry = ServiceRegistryBuilder.getInstance();
        payments = registry.getBillPayService(app, app);
        payees = registry.getBillPayPayeeService(app, app);
    }

    /**
     * Fetches the payee list again on every call and matches the nickname exactly. It returns null
     * when nothing matches, which the delete test relies on.
     */
    private Payee payee(String nickName) {
        for (Payee payee : payees.getPayeesList().getPayees()) {
            if (payee.getNickName().equals(nickName)) {
                return payee;
            }
        }
        return null;
    }

    /** Validates a payment to the electric company, commits it with the formId, and gives it as the list shows it. */
    private Payment pay(String amount) {
        Payment payment = new Payment();
        payment.setPayee(payee("Electric"));
        payment.setFromAccountId(CHECKING);
        payment.setAmount(new Dollar(amount));
        payment.setDeliverByDate(DUE);
        payment.setMemo("January bill");
        // VALIDATE_SINGLE checks the payment and returns a formId and process date. The formId is
        // then set on the payment before the ADD_NO_VALIDATION call commits it.
        ServiceResponse validated = payments.add(payment, RequestFlags.VALIDATE_SINGLE);
        assertEquals("20301010", validated.getProcessDate());
        assertEquals("Electric", validated.getBillPayPayee().getNickname());
        payment.setFormId(validated.getFormId());
        ServiceResponse paid = payments.add(payment, RequestFlags.ADD_NO_VALIDATION);
        assertEquals("Scheduled", paid.getStatus());
        // The new payment is read back through getDetail, so callers get the transaction id and
        // payment token that later edits and cancels use.
        return payments.getDetail(paid.getPaymentId(), 0).getList().get(0);
    }

    @Test
    public void payeesListThePayeesAndFundingAccounts() {
        GetPayeesResponse list = payees.getPayeesList();
        Payee electric = payee("Electric");
        assertEquals("Metro Electric", electric.getName());
        assertEquals(State.OH, electric.getAddress().getState());
        assertEquals("0127", electric.getAccountNumberMask());
        assertEquals("Operating Checking", list.getFundingAccounts().get(0).getNickname());
    }

    @Test
    public void aMerchantFoundBySearchIsValidatedThenAdded() {
        // The search takes a name fragment, a postal code and a null third argument.
        BillPayPayeeSearchResponse found = payments.performPayeeSearch("water", "43219", null);
        MerchantPayee water = found.getMerchantPayees().get(0);
        assertEquals("Lakeside Water", water.getName());
        assertEquals(State.OH, water.getState());

        BillPayVerifyPayeeInfo info = new BillPayVerifyPayeeInfo();
        info.setMerchantPayee(water);
        info.setPayeeNickName("Water");
        info.setAccountNumber("WTR-88120");
        // The payee is marked as from the merchant directory because it came from the search
        // above.
        info.setFromMerchantDirectory(true);
        BillPayPayeeAddResponse validated = payments.validatePayeeAdd(new BillPayPayeeAddValidationRequest(info));
        assertFalse(payments.addPayee(water.getOptionId(), validated.getFormId()).hasErrors());

        Payee added = payee("Water");
        assertEquals("9 Reservoir Rd", added.getAddress().getAddressLine1());
        // The mask is the last four characters of "WTR-88120", which gives "8120".
        assertEquals("8120", added.getAccountNumberMask());
        // A second add with the same formId is refused, so a formId commits only once.
        assertTrue(payments.addPayee(water.getOptionId(), validated.getFormId()).hasErrors());
    }

    @Test
    public void aBillImageFindsItsMerchant() throws Exception {
        // The bill's fields are written as key=value lines, the text the image search reads.
        byte[] text = "name=Lakeside Waste Services\namountDue=84.20\ndueDate=20301101\naccountNumber=LW-4471\npostalCode=43219\nstate=OH"
                .getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // This is a minimal JPEG. FF D8 starts the image, and FF FE opens a comment segment whose
        // two-byte length includes those two bytes, hence text.length + 2. The high byte is 0, so
        // the text must stay under 254 bytes. FF D9 below ends the image.
        jpeg.write(new byte[] {(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xfe, 0, (byte) (text.length + 2)});
        jpeg.write(text);
        jpeg.write(new byte[] {(byte) 0xff, (byte) 0xd9});

        BillPayPayeeSearchResponse read = payees.performPayeeImageSearch(jpeg.toByteArray());
        assertEquals("84.20", read.getCapturedData().getAmountDue());
        assertEquals("LW-4471", read.getCapturedData().getAccountNumber());
        assertEquals(State.OH, read.getCapturedData().getState());
        assertEquals("400 Depot Ave", read.getMerchantPayees().get(0).getAddressLine1());
    }

    @Test
    public void aPayeeIsAddedEditedAndDeleted() {
        Payee payee = new Payee();
        payee.setName("Ridge Print Supply");
        payee.setNickName("Ink supplier");
        payee.setAccountNumber("RP-100200");
        payee.getAddress().setAddressLine1("12 Ridge Rd");
        payee.getAddress().setCity("Dayton");
        payee.getAddress().setState(State.OH);
        payee.getAddress().setPostalCode("45402-1234");
        payee.getAddress().setPhoneNumber("(937) 555-0110");
        BillPayPayeeAddResponse validated = payees.validatePayeeAdd(payee);
        // The payee is committed by its name with the validation formId and ADD_NO_VALIDATION.
        assertFalse(payees.addPayee(payee.getName(), validated.getFormId(), RequestFlags.ADD_NO_VALIDATION).hasErrors());

        Payee added = payee("Ink supplier");
        added.setNickName("Toner");
        // The edit is validated on the payee as listed, with only its nickname changed. It then
        // commits with that formId and the listed payee's token.
        BillPayPayeeEditResponse edit = payees.validatePayeeEdit(added);
        assertEquals("Active", edit.getStatus());
        assertFalse(payees.editPayee(edit.getFormId(), added.getToken(), RequestFlags.UPDATE_SINGLE).hasErrors());
        // The postal code was given as "45402-1234" and reads back as "454021234", without the
        // hyphen.
        assertEquals("454021234", payee("Toner").getAddress().getPostalCode());

        // Delete needs both the payee id and the token from the listed payee.
        assertFalse(payees.deletePayee(added.getPayeeId(), added.getToken()).hasErrors());
        assertNull(payee("Toner"));
    }

    @Test
    public void aValidatedPaymentIsCommittedWithItsFormIdTakesTheAmountAndIsListed() {
        // The balance is read before paying. The payment takes its 96.40 off at once, so the new
        // balance is the old one minus 96.40.
        BigDecimal checking = MoveMoneyEndpoints.balance(CHECKING);
        Payment listed = pay("96.40");

        assertEquals(checking.subtract(new BigDecimal("96.40")), MoveMoneyEndpoints.balance(CHECKING));
        Payment first = payments.list(1).getList().get(0);
        assertEquals(listed.getTransactionId(), first.getTransactionId());
        assertEquals("Electric", first.getBillPayPayee().getNickname());
        assertEquals("96.40", first.getAmount().toPlainString());
        // The payee service's list(1) also shows the payment, with paymentId equal to the
        // transaction id.
        assertEquals(listed.getTransactionId(), payees.list(1).getList().get(0).getPaymentId());
    }

    @Test
    public void activityDetailShowsThePayment() {
        Payment listed = pay("51.00");

        BillPayActivityDetailResponse detail = payments.getBillPayActivityDetails("MERCHANT", listed.getTransactionId());
        // parseDetails is called before the amount, deliver-by date, memo and funding account are
        // read.
        detail.parseDetails();
        assertEquals("51.00", detail.getAmount().toPlainString());
        assertEquals(DUE, detail.getDeliverBy());
        assertEquals("January bill", detail.getMemo());
        assertEquals("Operating Checking", detail.getFrom().getNickname());
        assertTrue(detail.isCancellable());
    }

    @Test
    public void anEditIsCommittedWithItsFormIdAndMovesTheDifference() {
        Payment listed = pay("80.00");
        // The balance is read after the 80.00 payment. Raising it to 92.00 should take only the
        // difference: 92.00 - 80.00 = 12.00.
        BigDecimal checking = MoveMoneyEndpoints.balance(CHECKING);

        listed.setAmount(new Dollar("92.00"));
        // Edits follow the same two steps. The formId from VALIDATE_SINGLE is set on the payment
        // before UPDATE_SINGLE commits.
        listed.setFormId(payments.edit(listed, RequestFlags.VALIDATE_SINGLE).getFormId());
        assertFalse(payments.edit(listed, RequestFlags.UPDATE_SINGLE).hasErrors());

        assertEquals(checking.subtract(new BigDecimal("12.00")), MoveMoneyEndpoints.balance(CHECKING));
        assertEquals("92.00", payments.getDetail(listed.getTransactionId(), 0).getList().get(0).getAmount().toPlainString());
    }

    @Test
    public void theEditReferenceIsValidatedAndCommittedWithItsFormId() {
        Payment listed = pay("33.00");

        // The edit reference is fetched with a null second argument and "MERCHANT" and "false" as
        // strings. It carries the amount, funding account, id and token that the commit needs.
        BillPayEditReferenceResponse reference = payments.getEditReferenceDetail(listed.getTransactionId(), null, "MERCHANT", "false");
        assertEquals("33.00", reference.getAmount().toPlainString());
        assertEquals(CHECKING, reference.getFundingAccountId());
        BillPayEditResponse validated = payments.validatePaymentEdit(reference);
        assertEquals(DUE, validated.getDueDate());
        // The commit takes the formId from validation plus the reference's id and token.
        BillPayEditResponse edited = payments.editPayment(validated.getFormId(), "MERCHANT", false, reference.getId(), reference.getToken());
        assertEquals(BillPayEditResponse.SUCCESS_STATUS, edited.getStatus());
    }

    @Test
    public void aCancelGivesTheAmountBack() {
        Payment listed = pay("45.00");
        // The balance is read after paying, so the cancel should add exactly 45.00 back.
        BigDecimal checking = MoveMoneyEndpoints.balance(CHECKING);
        PaymentDetails details = new PaymentDetails();
        details.setPaymentId(listed.getTransactionId());
        details.setToken(listed.getPaymentToken());

        assertEquals("Cancelled", payments.cancelPayment(details, "MERCHANT", false).getStatus());

        assertEquals(checking.add(new BigDecimal("45.00")), MoveMoneyEndpoints.balance(CHECKING));
        // A payment once cancelled is no longer cancellable.
        assertFalse(payments.getDetail(listed.getTransactionId(), 0).getList().get(0).isCancellable());
    }

    @Test
    public void availableDatesGiveTheSendDateForTheDueDate() {
        // A one-time recurrence has an empty first sub-frequency and is not open-ended.
        Recurrence once = new Recurrence();
        once.setFrequency("ONE_TIME");
        once.setSubFrequency1("");
        once.setOpenEnded(false);

        // For a due date of DUE, the process date comes back as 20301010, the same date the
        // payment validation in pay gives.
        BillPayEditReferenceResponse dates = payments.getAvailableDates(once, "MERCHANT", "20301001", DUE);
        assertEquals(DUE, dates.getDueDate());
        assertEquals("20301010", dates.getProcessDate());
    }
}
