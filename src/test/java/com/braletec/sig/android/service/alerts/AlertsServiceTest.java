/*
 * Robolectric tests of the alerts service. setUp starts TestHost and signs in, then takes the
 * alerts service from the registry ServiceRegistryBuilder holds. The subscription test reads a
 * subscription, changes its threshold, sends it back and reads again. The history test pages by
 * filter. The push test registers a token, moves the registration to a second token, and then
 * suspends and resumes under that token.
 */
package com.braletec.sig.android.service.alerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.braletec.ccs.ink.ChaseInkApplication;
import com.braletec.ccs.ink.TestHost;
import com.braletec.sig.android.service.ServiceRegistryBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** Alert subscriptions, history and push registration through the registry's alerts service against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AlertsServiceTest {

    private AlertsService service;

    @Before
    public void setUp() throws Exception {
        TestHost.start();
        ChaseInkApplication app = (ChaseInkApplication) RuntimeEnvironment.getApplication();
        TestHost.signIn(app);
        // The registry is taken as ServiceRegistryBuilder holds it, with no reset first.
        service = ServiceRegistryBuilder.getInstance().getAlertsService(app, app);
    }

    @Test
    public void modifiedSubscriptionIsWhatTheNextReadReturns() {
        assertFalse(service.getAccountsForAlertManagement().hasErrors());
        // The first subscription for account 50001 is BALANCE_ABOVE. The same object is changed
        // and sent back in the request below.
        ModifyAlertsRequest$ModifiedSubscription balanceAbove = service.getAlertSubscription("50001").getSubscriptions().get(0);
        assertEquals("BALANCE_ABOVE", balanceAbove.getSubscriptionTypeId());

        balanceAbove.getThreshold().setValue("2750");
        ModifyAlertsRequest request = new ModifyAlertsRequest();
        request.setAccountId("50001");
        request.setSubscriptions(Collections.singletonList(balanceAbove));
        assertFalse(service.modify(request, "50001").hasErrors());

        // The threshold was sent as "2750" and reads back with two decimals, as "2750.00".
        assertEquals("2750.00", service.getAlertSubscription("50001").getSubscriptions().get(0).getThreshold().getValue());
        // A null account id gives the customer-level subscriptions, whose first one is
        // PASSWORD_CHANGED.
        assertEquals("PASSWORD_CHANGED", service.getAlertSubscription(null).getSubscriptions().get(0).getSubscriptionTypeId());
    }

    @Test
    public void historyIsReadAPageAtATimeByFilter() {
        // Page "1" of customer alerts needs no account id, while the account filter further down
        // takes account 50001 and returns two items.
        AlertsHistoryResponse$AlertsPage customer = service.getAlerts("1", AlertsService.CUSTOMER_ALERTS_FILTER, null).getAlertsPage();
        assertEquals(1, customer.getPageItems().size());
        assertEquals("Your password was changed.", customer.getPageItems().get(0).getMessage());
        assertEquals("20210105", customer.getPageItems().get(0).getDate());
        assertFalse(customer.isMore());
        assertEquals(2, service.getAlerts("1", AlertsService.ACCOUNT_ALERTS_FILTER, "50001").getAlertsPage().getPageItems().size());
        assertFalse(service.resetAlertsBadgeCount().hasErrors());
    }

    @Test
    public void aDeviceRegisteredUnderANewTokenIsSuspendedAndResumed() {
        service.setRegistrationId("push-token-A");
        assertFalse(service.register().hasErrors());
        // updateRegistration sends the new token. The local id is then set to the same token so
        // that suspend and resume run under it.
        assertFalse(service.updateRegistration("push-token-B").hasErrors());
        service.setRegistrationId("push-token-B");
        assertFalse(service.suspend().hasErrors());
        assertFalse(service.resume().hasErrors());
    }
}
