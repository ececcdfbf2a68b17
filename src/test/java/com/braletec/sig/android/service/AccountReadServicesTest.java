/*
 * Reads account data through the services of a JPServiceRegistry taken from
 * ServiceRegistryBuilder.getInstance() after FreshRegistry.reset(), with a session signed in by
 * TestHost.signIn. Each test asserts typed fields parsed from the server's answers: error lists
 * for unknown ids, paging flags, filters, a PDF, and the preview token's life across log-off. The
 * application object is passed as both arguments to every get...Service call.
 */
package com.braletec.sig.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.braletec.ccs.ink.ChaseInkApplication;
import com.braletec.ccs.ink.TestHost;
import com.braletec.sig.android.domain.AccountActivity;
import com.braletec.sig.android.domain.AccountRewardsDetail;
import com.braletec.sig.android.domain.AccountStatementViewResponse;
import com.braletec.sig.android.domain.CreditFacilityAccountDetail;
import com.braletec.sig.android.domain.ICustomer;
import com.braletec.sig.android.domain.InvestmentTransaction;
import com.braletec.sig.android.domain.PositionType;

import org.apache.pdfbox.Loader;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpCookie;
import java.util.Hashtable;
import java.util.List;

/** The account reads of the library (messages, activity, investments, rewards, statements, preview, credit facility, positions, team) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountReadServicesTest {

    private ChaseInkApplication app;
    private JPServiceRegistry registry;

    @Before
    public void setUp() throws Exception {
        TestHost.start();
        app = (ChaseInkApplication) RuntimeEnvironment.getApplication();
        FreshRegistry.reset();
        registry = ServiceRegistryBuilder.getInstance();
        TestHost.signIn(app);
    }

    @Test
    public void unreadMessageCountCountsTheUnreadMessages() {
        // The unread count comes back as a string, not a number.
        assertEquals("2", registry.getProfileService(app, app).getUnreadMessageCount().getUnreadCount());
    }

    @Test
    public void accountActivityPagesTheCardsTransactionsNewestFirst() {
        AccountActivityService service = registry.getAccountActivityService(app, app);
        // With a null second argument, all four transactions of card 50002 come back in one
        // answer, newest first, so isHasMore is false.
        AccountActivityResponse page = service.getAccountActivity("50002", null, false, false);
        assertEquals(4, page.getActivity().size());
        assertFalse(page.isHasMore());
        AccountActivity newest = page.getActivity().get(0);
        assertEquals("Best Buy", newest.getDescription());
        // Activity values are positional: index 0 holds the formatted date and index 2 the
        // formatted amount.
        assertEquals("1/23/2021", newest.getValues().get(0).value);
        assertEquals("$349.99", newest.getValues().get(2).value);

        // Passing "3" with the first flag true puts T2001, the oldest of the four, first.
        AccountActivity oldest = service.getAccountActivity("50002", "3", true, false).getActivity().get(0);
        assertEquals("T2001", oldest.getTransactionId());
    }

    @Test
    public void anAccountTheCustomerDoesNotHoldComesBackAsTheServersError() {
        // An account outside the customer's accounts throws nothing. The response carries the
        // server's ACCOUNT error, counts as fatal and has a null activity list.
        AccountActivityResponse response = registry.getAccountActivityService(app, app).getAccountActivity("99999", null, false, false);
        assertEquals("ACCOUNT", response.getErrors().get(0).getCode());
        assertEquals("No such account.", response.getErrors().get(0).getMessage());
        assertTrue(response.hasFatalErrors());
        assertNull(response.getActivity());
    }

    @Test
    public void investmentTransactionsFilterByTypeAndDaysBack() {
        InvestmentTransactionsService service = registry.getInvestmentTransactionsService(app, app);
        InvestmentTransactionsResponse all = service.getInvestmentTransactions("72001");
        assertEquals(4, all.getInvestmentTransactions().size());
        // The first filter type offered is Buys. Passing it back with "60" narrows the four
        // transactions to one, and the response echoes the filter value BUY.
        InvestmentTransaction.FilterType buys = all.getFilterTypes().get(0);
        assertEquals("Buys", buys.getName());

        InvestmentTransactionsResponse recentBuys = service.getInvestmentTransactions("72001", "60", buys);
        assertEquals("BUY", recentBuys.getFilterValue());
        assertEquals(1, recentBuys.getInvestmentTransactions().size());
        InvestmentTransaction buy = recentBuys.getInvestmentTransactions().get(0);
        assertEquals("INKS", buy.getSymbol());
        assertEquals(50, buy.getQuantity(), 0);
        // Amounts are BigDecimal with two decimals and negative for this buy: 50 shares at 41.20
        // give -2060.00.
        assertEquals("-2060.00", buy.getAmount().toPlainString());
        assertTrue(buy.isTrade());
    }

    @Test
    public void rewardsOfTheBusinessCardAndItsRedeemLink() {
        AccountRewardsDetailService service = registry.getAccountRewardsDetailService(app, app);
        AccountRewardsDetail rewards = service.getAccountRewardsDetail("50001").getAccountRewardsDetailList().get(0);
        // Balance and display format are strings. Card 50002's failure shows up as "failed" =
        // "true" in the value pairs rather than as an error.
        assertEquals("48250", rewards.getBalance());
        assertEquals("2", rewards.getDisplayFormat());
        assertEquals("true", service.getAccountRewardsDetail("50002").getAccountRewardsDetailList().get(0).getValuePairHash().get("failed"));

        // Only the prefix of the redeem URI is checked; the token value after it is not fixed by
        // the test.
        assertTrue(service.getAccountRewardsRedeemLink("50001").getReturnURI().startsWith("http://127.0.0.1:18093/svc/rewards_site?token="));
        // For card 50002 the redeem call returns a REWARDS error instead of a link.
        assertEquals("REWARDS", service.getAccountRewardsRedeemLink("50002").getErrors().get(0).getCode());
    }

    @Test
    public void statementViewIsThePdfOfTheStatementAsked() throws Exception {
        AccountStatementService service = registry.getAccountStatementService(app, app);
        Hashtable<String, String> list = new Hashtable<String, String>();
        list.put("accountId", "50001");
        // The statement list for 50001 succeeds before that list's document is asked for by docId.
        assertFalse(service.getAccountStatement(list).hasErrors());

        Hashtable<String, String> view = new Hashtable<String, String>();
        view.put("docId", "ST-50001-202612");
        AccountStatementViewResponse statement = service.getAccountStatementView(view);
        // The returned bytes are parsed with PDFBox, and the statement must have three pages.
        assertEquals(3, Loader.loadPDF(statement.getStatementResponsePdfContent()).getNumberOfPages());
    }

    @Test
    public void accountPreviewReadsBalancesAfterLogOffUntilItsTokenIsDisabled() {
        AccountPreviewService service = registry.getAccountPreviewService(app, app);
        // The preview token is obtained while signed in. The user id is read before logOut because
        // disableToken needs it afterwards.
        assertFalse(service.getToken("BALANCE").hasErrors());
        String user = app.getSession().getAuthentication().getUserId();
        registry.getLogOutService(app, app).logOut();

        // After log-off the profile is still readable through the preview token: four accounts,
        // the first with balance 1523.47.
        List<ICustomer> customers = service.getProfile().getCustomers();
        assertEquals(4, customers.get(0).getAccounts().size());
        assertEquals("1523.47", customers.get(0).getAccounts().get(0).getBalance().getValue());

        String token = null;
        // The token is taken from the accountPreviewToken cookie in the application's cookie
        // store; if several exist, the last one iterated wins.
        for (HttpCookie cookie : app.getCookieManager().getCookieStore().getCookies()) {
            if (cookie.getName().equals("accountPreviewToken")) {
                token = cookie.getValue();
            }
        }
        assertFalse(service.disableToken(token, user).hasErrors());
        // Once the token is disabled, the same profile read returns errors.
        assertTrue(service.getProfile().hasErrors());
    }

    @Test
    public void creditFacilityListsItsLoansByNumberWithWhatIsAvailable() {
        CreditFacilityAccountDetail facility = registry.getCreditFacilityAccountDetailService(app, app).getAccountDetail("73001").getDetails();
        // Limit and availability are preformatted strings; 250,000.00 minus 144,500.00 leaves
        // 105,500.00 not available.
        assertEquals("$250,000.00", facility.getCreditLimit());
        assertEquals("$144,500.00", facility.getAvailable());
        // Loan details are listed by number; the first loan's number is masked to its last digits.
        assertEquals("...987", facility.getLoanDetails().get(0).getLoanNumMask());
        assertEquals("$23,500.00", facility.getLoanDetails().get(0).getOustandingValue());
        assertEquals("1/15/2028", facility.getLoanDetails().get(0).getMaturityDate());
    }

    @Test
    public void positionsArePricedFromTheQuotes() {
        PositionResponse positions = registry.getPositionsService(app, app).getPositions("72001", true);
        // The account value is 16238.50 whether the second argument is true or false. Equity holds
        // two positions, the first valued at 8436.00.
        assertEquals("16238.50", positions.getAccounts().get(0).getAccountValue());
        assertEquals(2, positions.getPositions().get(PositionType.EQUITY).size());
        assertEquals("8436.00", positions.getPositions().get(PositionType.EQUITY).iterator().next().getValue().toPlainString());
        assertEquals("16238.50", registry.getPositionsService(app, app).getPositions("72001", false).getAccounts().get(0).getAccountValue());
    }

    @Test
    public void teamInfoNamesTheAdvisorsAndTheSupportTeam() {
        // Advisors come in server order: a named advisor first, then the support-team entry.
        TeamInfoResponse team = registry.getTeamInfoService(app, app).getTeamInfo();
        assertEquals("Ink Supply Co", team.getCompanyName());
        assertEquals("Dana R. Whitfield", team.getAdvisors().get(0).getDisplayName());
        assertFalse(team.getAdvisors().get(0).isSupportTeam());
        assertTrue(team.getAdvisors().get(1).isSupportTeam());
    }
}
