/*
 * Reads what a calling app would use: a statement list, the quote watch list, headlines for a
 * symbol and a content document. The registry comes from ServiceRegistryBuilder.getInstance(app)
 * after FreshRegistry.reset(), and the session is signed in by TestHost.signIn before any read.
 * Each check confirms the typed fields carry the server's data.
 */
package com.braletec.sig.android.service;

import static org.junit.Assert.assertEquals;

import com.braletec.ccs.ink.ChaseInkApplication;
import com.braletec.ccs.ink.TestHost;
import com.braletec.sig.android.domain.Quote;
import com.braletec.sig.android.domain.StatementDetails;
import com.braletec.sig.android.service.content.ContentResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Hashtable;

/** A calling app's reads (the README's example): the typed answers carry the stand-in's data. The alert history's entries are read in AlertsServiceTest. */
@RunWith(RobolectricTestRunner.class)
public class CallerReadsTest {

    private ChaseInkApplication app;
    private JPServiceRegistry registry;

    @Before
    public void setUp() throws Exception {
        TestHost.start();
        app = (ChaseInkApplication) RuntimeEnvironment.getApplication();
        FreshRegistry.reset();
        registry = ServiceRegistryBuilder.getInstance(app);
        TestHost.signIn(app);
    }

    @Test
    public void typedAnswersCarryTheStandInsData() {
        Hashtable<String, String> request = new Hashtable<String, String>();
        request.put("accountId", "50001");
        // The first statement of 50001 has the docId that AccountReadServicesTest opens as a
        // three-page PDF. Its label and page count come as display strings.
        StatementDetails statement = registry.getAccountStatementService(app, app).getAccountStatement(request).getStatements().get(0);
        assertEquals("ST-50001-202612", statement.getDocId());
        assertEquals("December 2026", statement.getDisplayLabel());
        assertEquals("3 pages", statement.getNumPagesLabel());

        Quote quote = registry.getWatchListService(app, app).getQuotesWatchList().getQuotes().get(0);
        assertEquals("INKS", quote.getTickerSymbol());
        // Prices are BigDecimal, and toPlainString keeps both decimals for the string comparison.
        assertEquals("42.18", quote.getLast().toPlainString());

        QuoteNewsResponse.Headline headline = registry.getHeadlinesService(app, app).getHeadlinesForSymbol("^DJI").getHeadlines().get(0);
        assertEquals("Blue chips edge higher on retail sales", headline.getTitle());
        // Headline dates come as compact digit strings, not parsed dates.
        assertEquals("20270104", headline.getDate());

        // The document id is the file name the content is stored under, and title and body come
        // back as plain strings.
        ContentResponse document = registry.getContentService(app, app).getContent("wireAgreement.txt", false);
        assertEquals("Wire transfer agreement", document.getTitle());
        assertEquals("Wires sent after 5 PM ET are processed the next business day. A wire cannot be recalled once sent.", document.getContent());
    }
}
