/*
 * Robolectric tests of the market services: quotes, look-up, headlines, watch list, market reports
 * and chart download. setUp starts the server, resets and rebuilds the registry, then signs in.
 * Every service is therefore obtained from a registry tied to this test's signed-in application.
 * The server handle is kept so a test can inspect which paths it was asked for.
 */
package com.braletec.sig.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.braletec.ccs.ink.ChaseInkApplication;
import com.braletec.ccs.ink.TestHost;
import com.braletec.sig.android.domain.ImageDownloadResponse;
import com.braletec.sig.android.domain.Quote;
import com.braletec.sig.android.domain.QuoteResponse;
import com.braletec.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Quotes, symbol look-up, headlines, the watch list, eye on the market and chart images against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MarketServicesTest {

    private StandInServer server;
    private ChaseInkApplication app;
    private JPServiceRegistry registry;

    @Before
    public void setUp() throws Exception {
        // TestHost.start() returns the server, which is kept for the calls() check in the chart
        // test.
        server = TestHost.start();
        app = (ChaseInkApplication) RuntimeEnvironment.getApplication();
        FreshRegistry.reset();
        registry = ServiceRegistryBuilder.getInstance();
        // Sign-in comes last so the registry already exists. The watch list and report calls then
        // run for a signed-in customer.
        TestHost.signIn(app);
    }

    @Test
    public void quoteGivesTheGainForTheWholeQuantityAndLookUpFindsByName() {
        // The second argument is passed to getQuote as a string. With it the quote reports a gain
        // of 4.60 and direction UP.
        Quote quote = registry.getQuoteService(app, app).getQuote("INKS", "10.75").getFirstQuote();
        assertEquals("42.18", quote.getLast().toPlainString());
        assertEquals("4.60", quote.getGainLossToday().toPlainString());
        assertEquals("UP", quote.getChangeDirection());

        // Look-up is by a name fragment, and here exactly one quote, PAPR, matches "paper".
        QuoteResponse found = registry.getQuoteService(app, app).lookUp("paper");
        assertEquals(1, found.getQuotes().size());
        assertEquals("PAPR", found.getFirstQuote().getTickerSymbol());
    }

    @Test
    public void headlinesForAnIndexSymbolReachTheServerAsTyped() {
        QuoteNewsService service = registry.getHeadlinesService(app, app);
        assertFalse(service.getHeadlines().hasErrors());
        // The caret in "^DJI" is sent as typed and gives no errors. The unknown symbol "ZZZZ"
        // comes back with the error code "NEWS".
        assertFalse(service.getHeadlinesForSymbol("^DJI").hasErrors());
        assertEquals("NEWS", service.getHeadlinesForSymbol("ZZZZ").getErrors().get(0).getCode());
    }

    @Test
    public void watchListAnswersTheSignedInCustomer() {
        assertFalse(registry.getWatchListService(app, app).getQuotesWatchList().hasErrors());
    }

    @Test
    public void eyeOnTheMarketListsTheReportsNewestFirstAndFailsSignedOff() {
        List<EyeOnTheMarketReport> reports = registry.getEyeOnTheMarketService(app, app).getReports().getReports();
        assertEquals(2, reports.size());
        assertEquals("20270104", reports.get(0).getDay());
        assertEquals("The outlook for 2027", reports.get(0).getDescription());
        assertTrue(reports.get(0).getUrl().endsWith("documentId=eom-2027-01"));

        // The log-out goes through the same registry. The next getReports call therefore runs
        // without a session and must report errors.
        registry.getLogOutService(app, app).logOut();
        assertTrue(registry.getEyeOnTheMarketService(app, app).getReports().hasErrors());
    }

    /** The chart is served on the stand-in's http host; the library's GET only goes out pinned over https. */
    @Test
    public void chartDownloadIsRefusedByThePinnedGet() {
        // The quote is taken here with a null second argument, only to read the URL of its one-day
        // chart.
        String chart = registry.getQuoteService(app, app).getQuote("INKS", null).getFirstQuote().getOneDayChart().getUrl();
        ImageDownloadResponse image = registry.getImageDownloadService(app, app).download(chart, true, JPService.getChartHeaders());
        assertTrue(image.hasConnectionError());
        assertNull(image.getBitmap());
        // calls() lists the paths the server received. The chart path being absent shows the
        // request never reached the server.
        assertFalse(server.calls().contains("/svc/chart"));
    }
}
