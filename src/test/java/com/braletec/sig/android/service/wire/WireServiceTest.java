/*
 * Exercises the wire service as a signed-in user. Every wire is sent from checking account 60011
 * to the first listed wire payee. As with transfers, a wire is committed with two add calls,
 * validate and then add without validation carrying the returned formId. Edits likewise validate
 * and then update with the new formId. Balances are read straight from MoveMoneyEndpoints.balance
 * rather than through a service, and each test compares the balance before and after.
 */
package com.braletec.sig.android.service.wire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.braletec.ccs.ink.ChaseInkApplication;
import com.braletec.ccs.ink.TestHost;
import com.braletec.sig.android.domain.Payee;
import com.braletec.sig.android.domain.WireTransaction;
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

import java.math.BigDecimal;

/** Wires to the customer's wire payees through the registry's wire service against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WireServiceTest {

    private static final String CHECKING = "60011";

    private ChaseInkApplication app;
    private WireService service;

    @Before
    public void setUp() throws Exception {
        TestHost.start();
        app = (ChaseInkApplication) RuntimeEnvironment.getApplication();
        TestHost.signIn(app);
        service = ServiceRegistryBuilder.getInstance().getNewWireService(app, app);
    }

    /** Validates a wire to the first payee, commits it with the formId, and gives it as the list shows it. */
    private WireTransaction commit(String amount) {
        WireTransaction wire = new WireTransaction();
        wire.setFromAccountId(CHECKING);
        // The payee comes from the service's own list, so at least one wire payee must exist; an
        // empty list throws here.
        wire.setPayeeId(service.getPayees().getPayees().get(0).getPayeeId());
        wire.setAmount(new Dollar(amount));
        wire.setDeliverByDate("20301015");
        wire.setRecipientMessage("Invoice 5521");
        wire.setBankMessage("");
        wire.setMemo("Paper stock");
        ServiceResponse validated = service.add(wire, RequestFlags.VALIDATE_SINGLE);
        assertFalse(validated.hasErrors());
        wire.setFormId(validated.getFormId());
        // Unlike the transfer helper, no status is checked here; the paymentId alone keys the
        // detail lookup.
        String paymentId = service.add(wire, RequestFlags.ADD_NO_VALIDATION).getPaymentId();
        return service.getDetail(paymentId, 0).getList().get(0);
    }

    @Test
    public void payeesListTheWirePayees() {
        Payee payee = service.getPayees().getPayees().get(0);
        assertEquals("Harbor Paper Mills", payee.getNickName());
        assertEquals("4410", payee.getAccountNumber());
        assertEquals("First Harbor Bank, ABA 021000089", payee.getBankInstructions());
        // Fetching one payee by id returns a list whose first entry must be that same payee.
        assertEquals(payee.getPayeeId(), service.getPayee(payee.getPayeeId()).getPayees().get(0).getPayeeId());
    }

    @Test
    public void aValidatedWireIsCommittedWithItsFormIdTakesTheAmountAndIsListed() {
        // Read before committing, so a balance of 10000.00 must drop to 7500.00 after the 2500.00
        // wire.
        BigDecimal checking = MoveMoneyEndpoints.balance(CHECKING);
        WireTransaction listed = commit("2500.00");

        assertEquals(checking.subtract(new BigDecimal("2500.00")), MoveMoneyEndpoints.balance(CHECKING));
        WireTransaction first = service.list(1).getList().get(0);
        assertEquals(listed.getTransactionId(), first.getTransactionId());
        assertEquals("Harbor Paper Mills", first.getPayeeNickName());
        assertEquals("Invoice 5521", first.getRecipientMessage());
        assertEquals("Scheduled", first.getStatus());
    }

    @Test
    public void anEditIsCommittedWithItsFormIdAndMovesTheDifference() {
        WireTransaction listed = commit("1000.00");
        // Read after the first commit, so raising 1000.00 to 1250.00 must take only the 250.00
        // difference.
        BigDecimal checking = MoveMoneyEndpoints.balance(CHECKING);

        listed.setAmount(new Dollar("1250.00"));
        listed.setMemo("Paper stock and freight");
        // The edited amount and memo are validated first, and the formId that validation returns
        // is set before the update.
        listed.setFormId(service.edit(listed, RequestFlags.VALIDATE_SINGLE).getFormId());
        assertFalse(service.edit(listed, RequestFlags.UPDATE_SINGLE).hasErrors());

        assertEquals(checking.subtract(new BigDecimal("250.00")), MoveMoneyEndpoints.balance(CHECKING));
        WireTransaction edited = service.getDetail(listed.getTransactionId(), 0).getList().get(0);
        assertEquals("1250.00", edited.getAmount().toPlainString());
        assertEquals("Paper stock and freight", edited.getMemo());
    }

    @Test
    public void aCancelGivesTheAmountBack() {
        WireTransaction listed = commit("300.00");
        BigDecimal checking = MoveMoneyEndpoints.balance(CHECKING);

        assertEquals("Cancelled", service.cancel(listed).getStatus());

        assertEquals(checking.add(new BigDecimal("300.00")), MoveMoneyEndpoints.balance(CHECKING));
        // After cancelling, the wire is no longer editable.
        assertFalse(service.getDetail(listed.getTransactionId(), 0).getList().get(0).isEditable());
    }

    @Test
    public void theAgreementIsFetched() {
        assertFalse(service.getWireAgreement().hasErrors());
    }
}
