/*
 * Exercises the quick deposit service end to end as a signed-in user. setUp starts the test host,
 * signs in, and then takes the service from the registry. A deposit goes through start, then
 * verify with front and back images, then commit, in that order. The item sequence number that
 * verify returns is copied onto the deposit before commit. The account balance is read before the
 * deposit and checked afterwards twice: in the commit response and by listing the accounts again.
 */
package com.braletec.sig.android.service.quickdeposit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.braletec.ccs.ink.ChaseInkApplication;
import com.braletec.ccs.ink.TestHost;
import com.braletec.sig.android.domain.QuickDeposit;
import com.braletec.sig.android.domain.QuickDepositAccount;
import com.braletec.sig.android.service.ServiceRegistryBuilder;
import com.braletec.sig.android.util.Dollar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;

import javax.imageio.ImageIO;

/** A check deposited through the registry's quick deposit service against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class QuickDepositServiceTest {

    private QuickDepositService service;

    @Before
    public void setUp() throws Exception {
        TestHost.start();
        ChaseInkApplication app = (ChaseInkApplication) RuntimeEnvironment.getApplication();
        TestHost.signIn(app);
        service = ServiceRegistryBuilder.getInstance().getQuickDepositService(app, app);
    }

    /** A picture of one side of a check, as the camera screen hands it over. */
    private static byte[] checkSide() throws Exception {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A blank 640x280 RGB image encoded as real JPEG bytes; the test asserts nothing about
        // what the picture shows.
        ImageIO.write(new BufferedImage(640, 280, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        return jpeg.toByteArray();
    }

    private QuickDepositAccount checking() {
        QuickDepositAccountsResponse accounts = service.getAccounts();
        assertFalse(accounts.hasErrors());
        // The first listed account is taken as the checking account; an empty list would throw
        // IndexOutOfBoundsException here rather than fail an assertion.
        return accounts.getAccounts().get(0);
    }

    @Test
    public void depositVerifiedWithItsImagesAndCommittedRaisesTheBalance() throws Exception {
        QuickDepositAccount checking = checking();
        assertEquals("Business Checking", checking.getNickname());
        assertTrue(checking.getAuthorization().isAuthorized());
        BigDecimal before = checking.getAvailableBalance().getAmount();

        QuickDeposit deposit = new QuickDeposit();
        deposit.setDepositToAccount(checking);
        deposit.setAmount(new Dollar("125.40"));
        // Start must approve the account and amount before any images are attached.
        assertTrue(service.startTransaction(deposit).isApprovedForDeposit());
        deposit.setCheckImageFront(checkSide());
        deposit.setCheckImageBack(checkSide());
        QuickDepositVerifyResponse verified = service.verifyTransaction(deposit);
        assertTrue(verified.isSuccess());
        assertEquals(new BigDecimal("125.40"), verified.getReadAmount().getAmount());
        // The sequence number verify assigned is carried onto the deposit so that commit refers to
        // the same verified item.
        deposit.setItemSequenceNumber(verified.getItemSequenceNumber());

        QuickDepositCompleteResponse committed = service.commitTransaction(deposit, null, null, null);
        assertFalse(committed.hasErrors());
        // Example: a balance of 1000.00 before must read 1125.40 both here and in a fresh
        // getAccounts call below, so the commit has to be stored, not just echoed in its response.
        assertEquals(before.add(new BigDecimal("125.40")), committed.getAvailableBalance().getAmount());
        assertEquals(before.add(new BigDecimal("125.40")), checking().getAvailableBalance().getAmount());
    }

    @Test
    public void aCardTakesNoDeposit() {
        QuickDepositAccount card = new QuickDepositAccount();
        // A bare account with only an id set; start must refuse it for the account while raising
        // no amount error.
        card.setId("50001");
        QuickDeposit deposit = new QuickDeposit();
        deposit.setDepositToAccount(card);
        deposit.setAmount(new Dollar("80.00"));
        QuickDepositStartResponse started = service.startTransaction(deposit);
        assertFalse(started.isApprovedForDeposit());
        assertTrue(started.hasErrorWithDepositAccount());
        assertFalse(started.hasErrorWithAmount());
    }
}
