/*
 * Drives the quick pay recipient and transaction services as a signed-in user. Recipients are
 * found by exact name in the full recipient list. Activity items are found by memo, or by PENDING
 * status when no memo is given. Sending and requesting share one path: verify the transaction,
 * check the echoed amount and recipient, copy the formId from verify onto the same transaction,
 * then confirm. Memos carry System.nanoTime() so that each test's item can be told apart from
 * other items in the activity list. To-do counts are compared as deltas against a count taken
 * first, not as fixed numbers.
 */
package com.braletec.sig.android.service.quickpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.braletec.ccs.ink.ChaseInkApplication;
import com.braletec.ccs.ink.TestHost;
import com.braletec.sig.android.domain.Email;
import com.braletec.sig.android.domain.quickpay.QuickPayAcceptMoneyResponse;
import com.braletec.sig.android.domain.quickpay.QuickPayAcceptMoneyTransaction;
import com.braletec.sig.android.domain.quickpay.QuickPayActivityDetailResponse;
import com.braletec.sig.android.domain.quickpay.QuickPayActivityType;
import com.braletec.sig.android.domain.quickpay.QuickPayDeclineTransaction;
import com.braletec.sig.android.domain.quickpay.QuickPayPendingTransaction;
import com.braletec.sig.android.domain.quickpay.QuickPayRecipient;
import com.braletec.sig.android.domain.quickpay.QuickPaySendTransactionVerifyResponse;
import com.braletec.sig.android.domain.quickpay.QuickPayTodoListResponse;
import com.braletec.sig.android.domain.quickpay.QuickPayTransaction;
import com.braletec.sig.android.domain.quickpay.QuickPayTransactionActivityItem;
import com.braletec.sig.android.service.JPServiceRegistry;
import com.braletec.sig.android.service.ServiceRegistryBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.List;

/** Quick pay recipients, money sent, requested and received, through the registry's services against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class QuickPayServicesTest {

    private QuickPayManageRecipientService recipients;
    private QuickPayTransactionService quickPay;

    @Before
    public void setUp() throws Exception {
        TestHost.start();
        ChaseInkApplication app = (ChaseInkApplication) RuntimeEnvironment.getApplication();
        TestHost.signIn(app);
        JPServiceRegistry registry = ServiceRegistryBuilder.getInstance();
        recipients = registry.getQuickPayManageRecipientService(app, app);
        quickPay = registry.getQuickPayTransactionService(app, app);
    }

    private QuickPayRecipient recipient(String name) {
        // Linear scan by exact name that returns the first match; it returns null when no
        // recipient has the name, which the delete test relies on to prove removal.
        for (QuickPayRecipient recipient : recipients.getRecipientList().getRecipients()) {
            if (recipient.getName().equals(name)) {
                return recipient;
            }
        }
        return null;
    }

    /** The item listed with this memo (or, memo null, the first pending one). */
    private QuickPayTransactionActivityItem listed(QuickPayActivityType type, boolean pending, String memo) {
        // Only page 0 of the activity is searched, so an item on a later page is never found. With
        // memo null the match is on status PENDING; otherwise it is on the exact memo, whatever
        // the status.
        for (QuickPayTransactionActivityItem item : quickPay.getQuickPayActivity(type, 0, pending).getTransactions()) {
            if (memo == null ? "PENDING".equals(item.getStatusValue()) : memo.equals(item.getMessageValue())) {
                return item;
            }
        }
        return null;
    }

    /** Verify, then confirm the verified form, as the send and request screens do. */
    private void sendOrRequest(String to, String amount, String memo, boolean request) {
        QuickPayTransaction transaction = new QuickPayTransaction();
        transaction.setRecipient(recipient(to));
        transaction.setAmount(amount);
        transaction.setMessage(memo);
        transaction.setRequest(request);
        // A request draws from no account, so the account id is null; a send pays from account
        // 60001.
        transaction.setAccountId(request ? null : "60001");
        transaction.setSendOnDate(new Date());
        QuickPaySendTransactionVerifyResponse verified = quickPay.sendQuickPayTransactionVerify(transaction);
        assertFalse(verified.hasErrors());
        assertEquals(amount, verified.getAmount());
        assertEquals(to, verified.getRecipient().getName());
        // Confirm reuses the verified transaction object, so every field except the new formId is
        // exactly what verify accepted.
        transaction.setFormId(verified.getFormId());
        assertFalse(quickPay.sendQuickPayTransactionConfirm(transaction).hasErrors());
    }

    @Test
    public void recipientAddedIsListedEditedAndDeleted() {
        QuickPayRecipient dana = new QuickPayRecipient();
        dana.setName("Dana Whitfield");
        dana.setNickname("Dana");
        dana.addEmail(new Email("dana@signshop.example", true, null));
        dana.setMobileNumber("(212) 555-0123");
        assertFalse(recipients.addRecipient(dana).hasErrors());

        QuickPayRecipient listed = recipient("Dana Whitfield");
        assertEquals("Dana", listed.getNickname());
        assertEquals("dana@signshop.example", listed.getEmail());
        // The number is entered formatted and read back as digits only: (212) 555-0123 becomes
        // 2125550123.
        assertEquals("2125550123", listed.getMobileNumber());

        listed.setNickname("Dana W.");
        assertFalse(recipients.editRecipient(listed).hasErrors());
        // Passing a recipient id narrows the list to exactly that one recipient.
        List<QuickPayRecipient> one = recipients.getRecipientList(listed.getRecipientId()).getRecipients();
        assertEquals(1, one.size());
        assertEquals("Dana W.", one.get(0).getNickname());

        assertFalse(recipients.deleteRecipient(one.get(0)).hasErrors());
        // After deletion the name scan falls through and returns null.
        assertNull(recipient("Dana Whitfield"));
    }

    @Test
    public void moneySentIsPendingUntilCancelled() {
        // getTransactionStart for a send (false) lists the pay-from accounts; the first must be
        // the account name later shown on the pending item.
        assertEquals("Business Checking (...6001)", quickPay.getTransactionStart(false, null, null).getPayFromAccounts().get(0).getDisplayName());
        // The nanoTime suffix makes the memo unique, so listed() finds this send and not an
        // earlier one with the same text.
        String memo = "Toner cartridges " + System.nanoTime();
        sendOrRequest("Casey Morgan", "62.50", memo, false);

        // A null type with pending true searches the pending list; the memo picks out this send.
        QuickPayTransactionActivityItem pending = listed(null, true, memo);
        assertEquals("62.50", pending.getAmountValue());
        assertEquals("Business Checking (...6001)", pending.getAccountNameValue());
        QuickPayActivityDetailResponse detail = quickPay.getQuickPayActivityDetails(pending.getTransactionValue(), QuickPayActivityType.MoneySent, null);
        assertEquals(memo, detail.getMemo());
        assertTrue(detail.isCancellable());
        // The reference request is keyed by the detail's id under transactionId.
        QuickPayReferenceRequest reference = new QuickPayReferenceRequest();
        reference.getRequestParameters().put("transactionId", detail.getId());
        assertFalse(quickPay.getReferenceDetails(true, reference).hasErrors());

        // Cancel takes the detail response, not the list item; the cancelled transaction reports
        // the recipient's nickname, Casey, rather than the full name.
        QuickPayPendingTransaction cancelled = quickPay.cancelQuickPayPendingTransaction(detail, true).getPendingTransaction();
        assertEquals("CANCELLED", cancelled.getStatus());
        assertEquals("Casey", cancelled.getRecipient().getNickname());
        // Once cancelled, the item leaves the pending list but stays in the MoneySent history with
        // status CANCELLED.
        assertNull(listed(null, true, memo));
        assertEquals("CANCELLED", listed(QuickPayActivityType.MoneySent, false, memo).getStatusValue());
    }

    @Test
    public void moneyRequestedIsAToDo() {
        assertFalse(quickPay.getTodoReference().hasErrors());
        // Baseline count of page-0 to-do items, so the check below is a delta: for example, 3
        // before must become 4 after the request.
        int todo = quickPay.getTodoList(0).getTodoItems().size();
        String memo = "Booth share " + System.nanoTime();
        sendOrRequest("Riley Chen", "18.00", memo, true);

        QuickPayTodoListResponse todoList = quickPay.getTodoList(0);
        assertEquals(todo + 1, todoList.getTodoItems().size());
        assertTrue(todoList.canRequestMoney());
        QuickPayTransactionActivityItem requested = listed(QuickPayActivityType.RequestSent, false, memo);
        assertEquals("PENDING", requested.getStatusValue());
        assertEquals("Riley", requested.getNicknameValue());
        // The detail list is queried with the string "false" as its third argument, whereas the
        // detail call above passed null.
        assertEquals("18.00", quickPay.getQuickPayActivityDetailList(requested.getTransactionValue(), QuickPayActivityType.RequestSent, "false")
                .getTransactionDetails().getAmountValue());
    }

    @Test
    public void moneyReceivedIsAcceptedAndARequestReceivedDeclined() {
        int todo = quickPay.getTodoList(0).getTodoItems().size();
        // With memo null this takes the first PENDING money-received item already in the data; if
        // none is pending, received is null and the next line throws NullPointerException.
        QuickPayTransactionActivityItem received = listed(QuickPayActivityType.MoneyReceived, false, null);
        QuickPayAcceptMoneyTransaction accept = new QuickPayAcceptMoneyTransaction();
        accept.setTransactionId(received.getTransactionValue());
        // Accepting needs the item's token as well as its id.
        accept.setToken(received.getToken().getValue());
        QuickPayAcceptMoneyResponse accepted = quickPay.sendQuickPayTransactionAcceptMoney(accept);
        assertTrue(accepted.isSuccess());
        assertEquals("ACCEPTED", accepted.getTransactionDetails().getStatusValue());

        QuickPayTransactionActivityItem asked = listed(QuickPayActivityType.RequestReceived, false, null);
        QuickPayDeclineTransaction decline = new QuickPayDeclineTransaction();
        decline.setTransactionId(asked.getTransactionValue());
        // The decline type is sent as the enum constant's name string, RequestReceived.
        decline.setType(QuickPayActivityType.RequestReceived.name());
        decline.setDeclineReason("Paid in cash at the fair");
        decline.setToken(asked.getToken().getValue());
        assertFalse(quickPay.sendTransactionDeclineVerify(decline).hasErrors());

        // Looked up again by the original memo, because once declined the item is no longer
        // PENDING and a null-memo search would miss it.
        QuickPayTransactionActivityItem declined = listed(QuickPayActivityType.RequestReceived, false, asked.getMessageValue());
        assertEquals("DECLINED", declined.getStatusValue());
        assertEquals("Paid in cash at the fair", declined.getDeclineReason().getValue());
        // The accepted payment and the declined request both leave the to-do list, so it must
        // shrink by two: for example, 5 becomes 3.
        assertEquals(todo - 2, quickPay.getTodoList(0).getTodoItems().size());
    }
}
