/*
 * Covers the registry's content-side services against the server TestHost starts: legal
 * agreements, the agreement list, disclosures, content by id, URL and path, merged lists,
 * holidays, splash blocking, forced update and ping. setUp builds the registry without signing in.
 * The disclosures, content, list, holiday, splash, update and ping tests therefore run with no
 * session, while the agreement tests call TestHost.signIn themselves. The server is kept as a
 * field so the ping test can read the call paths it recorded.
 */
package com.braletec.sig.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.braletec.ccs.ink.ChaseInkApplication;
import com.braletec.ccs.ink.TestHost;
import com.braletec.sig.android.domain.Agreement;
import com.braletec.sig.android.domain.ColsaAgreementsListResponse;
import com.braletec.sig.android.domain.Session;
import com.braletec.sig.android.service.agreements.AgreementsService;
import com.braletec.sig.android.service.content.ContentService;
import com.braletec.sig.android.service.disclosures.DisclosuresResponse;
import com.braletec.sig.android.service.holiday.HolidayService;
import com.braletec.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Agreements, disclosures, content, lists, holidays, splash, forced update and ping against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ContentServicesTest {

    private StandInServer server;
    private ChaseInkApplication app;
    private JPServiceRegistry registry;

    @Before
    public void setUp() throws Exception {
        server = TestHost.start();
        app = (ChaseInkApplication) RuntimeEnvironment.getApplication();
        FreshRegistry.reset();
        registry = ServiceRegistryBuilder.getInstance();
    }

    @Test
    public void legalAgreementRecordsWhatTheCustomerDid() throws Exception {
        TestHost.signIn(app);
        LegalAgreementService service = registry.getLegalAgreementService(app, app);
        // Updating with false records the agreement as VIEWED, and the details carry the ESIGN-BCC
        // code.
        assertFalse(service.updateCustomerAgreement(false, "BCC", true).hasErrors());
        LegalAgreementGetDetailsResponse viewed = service.getAgreementDetailsForCustomer("BCC");
        assertEquals("VIEWED", viewed.getStatus());
        assertEquals("ESIGN-BCC", viewed.getCode());

        // Updating with true accepts it and returns an agreement id made of that code, a dash and
        // a suffix.
        assertTrue(service.updateCustomerAgreement(true, "BCC", true).getAgreementId().startsWith("ESIGN-BCC-"));
        assertEquals("ACCEPTED", service.getAgreementDetailsForCustomer("BCC").getStatus());
    }

    @Test
    public void anAcceptedAgreementLeavesTheListAndTheProfileFollows() throws Exception {
        Session session = TestHost.signIn(app);
        AgreementsService service = registry.getAgreementsService(app, app);
        // Only agreements not yet accepted are listed, in server order, so accepting COLSA drops
        // the Online Service Agreement from the list.
        assertEquals(List.of("Online Service Agreement", "Electronic Communications Consent"), names(service.getAgreements(false)));

        assertFalse(service.acceptAgreement("COLSA").hasErrors());
        assertEquals(List.of("Electronic Communications Consent"), names(service.getAgreements(false)));
        // The profile call after acceptance updates the session passed in, whose profile then
        // lists a single account.
        assertFalse(service.getAuthProfileAfterSuccessfulAcceptance(session).hasErrors());
        assertEquals(1, session.getProfile().getAllAccountsForAllCustomers().size());
    }

    private static List<String> names(ColsaAgreementsListResponse response) {
        List<String> names = new ArrayList<String>();
        for (Agreement agreement : response.getAgreements()) {
            names.add(agreement.getName());
        }
        return names;
    }

    @Test
    public void disclosuresAreListed() {
        DisclosuresResponse disclosures = registry.getDisclosuresService(app, app).getDisclosures(true);
        assertEquals(2, disclosures.getDisclosures().size());
        assertEquals("Rates and fees", disclosures.getDisclosures().get(0).getDisclosureTitle());
    }

    @Test
    public void contentByIdByItsUrlAndByPath() throws Exception {
        ContentService service = registry.getContentService(app, app);
        assertFalse(service.getContent("wireAgreement.txt", false).hasErrors());
        // An unknown document id returns a CONTENT error rather than throwing.
        assertEquals("CONTENT", service.getContent("noSuchDocument").getErrors().get(0).getCode());

        // getUrlForContent returns a URL the test fetches directly; the page must be HTML
        // containing the agreement's heading.
        String page = new String(new URL(service.getUrlForContent("colsa", false, "html")).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(page.contains("<h1>Online Service Agreement</h1>"));
        // getContentForPath returns raw JSON text, so it is checked by substring.
        assertTrue(service.getContentForPath("path_content").contains("\"documentId\":\"wireAgreement.txt\""));
    }

    @Test
    public void listContentMergesTheListsAsked() {
        // Two list names merge into one response that answers both message and filter lookups. No
        // screen content was asked for, so it is null.
        ListContentResponse lists = registry.getListContentService(app, app).getList(true, "transferMessages", "receiptFilters");
        assertTrue(lists.findMessageByKey("XFER_CUTOFF").startsWith("Transfers made after 8 PM ET"));
        assertEquals("UNMATCHED", lists.findFilterKeyFromLabel("Not matched to a transaction"));
        assertNull(lists.getScreenContent());
    }

    @Test
    public void holidaysAreThoseOfTheDevicesYear() {
        // HolidayService is constructed directly, not through the registry.
        Calendar[] holidays = new HolidayService(app, app).getHolidays();
        // The expected date is the fourth Thursday of November in the device's current year. It
        // must sit at index 9 of the eleven holidays, and the year check fails if another year's
        // dates are returned.
        LocalDate thanksgiving = LocalDate.now().withMonth(11).with(TemporalAdjusters.dayOfWeekInMonth(4, DayOfWeek.THURSDAY));
        assertEquals(11, holidays.length);
        assertEquals(thanksgiving.getDayOfMonth(), holidays[9].get(Calendar.DAY_OF_MONTH));
        assertEquals(thanksgiving.getYear(), holidays[9].get(Calendar.YEAR));
    }

    @Test
    public void splashBlocksTheFeaturesTheServerNames() {
        // Wires are blocked with a message while bill pay stays open.
        SplashResponse splash = registry.getSplashService(app, app).splashCheck();
        assertTrue(splash.isWiresBlocked());
        assertEquals("Wires are not available on mobile right now.", splash.getWiresMessage());
        assertFalse(splash.isBillPayBlocked());
    }

    @Test
    public void forcedUpdateRecommendsTheNewerVersionFromTheAppsStore() {
        Bundle extras = registry.getForcedUpdateService(app, app).getUpgradeRequirements().getExtras();
        // An update is recommended but not required, and the OS is supported. Message and URL come
        // back as bundle extras under the service's constants.
        assertFalse(extras.getBoolean(ForcedUpdateService.EXTRA_UPDATE_REQUIRED));
        assertEquals("A new version is available.", extras.getString(ForcedUpdateService.EXTRA_UPDATE_MESSAGE));
        assertEquals("market://details?id=com.braletec.ccs.ink", extras.getString(ForcedUpdateService.EXTRA_UPDATE_URL));
        assertFalse(extras.getBoolean(ForcedUpdateService.EXTRA_OPERATING_SYSTEM_NOT_SUPPORTED));
    }

    @Test
    public void pingPostsToTheServiceItNames() {
        // The constructor takes a path key, and pingWithParameters calls the path it maps to. The
        // check reads the last call the server logged, /svc/holidays.
        new PingService(app, app, "path_holidays").pingWithParameters();
        List<String> calls = server.calls();
        assertEquals("/svc/holidays", calls.get(calls.size() - 1));
    }
}
