/*
 * Calls the gateway's agreement services: posts the acceptance of an agreement code, lists the
 * available agreements, and after an acceptance loads the login profile and stores it in the
 * session. Each call reports failure through errors on its returned response instead of throwing.
 * Acceptance and listing both send the standard parameters to a gateway path looked up by key.
 */
package com.braletec.sig.android.service.agreements;

import android.content.Context;

import com.braletec.android.mobilecorelib.util.ApplicationInfo;
import com.braletec.sig.android.domain.Agreement;
import com.braletec.sig.android.domain.ColsaAgreementsListResponse;
import com.braletec.sig.android.domain.IProfile;
import com.braletec.sig.android.domain.Session;
import com.braletec.sig.android.service.JPResponse;
import com.braletec.sig.android.service.JPService;
import com.braletec.sig.android.service.JPServiceRegistry;
import com.braletec.sig.android.service.ProfileResponse;
import com.braletec.sig.android.service.ServiceError;
import com.braletec.sig.android.util.JSONClient;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AgreementsService extends JPService
{
    public AgreementsService(Context context, ApplicationInfo appInfo)
    {
        super(context, appInfo);
    }

    public JPResponse acceptAgreement(String code)
    {
        // Created before the try so the catch block has a response to attach the error to; a
        // successful post replaces it with the response the post returns.
        JPResponse response = new JPResponse();

        try
        {
            Hashtable<String, String> params = getStandardParameters(getAppInfo());
            params.put("code", code);
            String urlPath = getGatewayServiceURL("path_agreement_accept");
            response = post(getAppInfo(), urlPath, params, response.getClass());
        }
        catch (Exception e)
        {
            response.addGenericFatalError(e, "Failed to accept agreement", getApplicationContext(), getAppInfo());
        }
        return response;
    }

    public ProfileResponse getAuthProfileAfterSuccessfulAcceptance(Session session)
    {
        // retrieve the full profile for the customer
        ProfileResponse authProfileResponse = new JPServiceRegistry().getProfileService(context, appInfo)
                .getProfileDuringLogin(true);

        IProfile authProfile = authProfileResponse.getProfile();
        // The profile is stored in the session even when the response carries errors, in which
        // case it may be null.
        session.setProfile(authProfile);

        // refresh customer profile while an agreement is still pending
        if (authProfile != null && authProfile.getAgreement() != null)
        {
            // While an agreement is still pending, a second, refreshed profile is fetched without
            // raising the flag passed as false and kept in the session's profile2 slot.
            session.setProfile2(session.refreshCustomerProfile(context, appInfo, false).getProfile());
        }

        // The no-accounts error is added only when the fetch had no errors, no agreement is
        // pending and the profile holds zero accounts across all customers.
        if (!authProfileResponse.hasErrors() && authProfile.getAgreement() == null &&
                authProfile.getAllAccountsForAllCustomers().size() < 1)
        {
            // do not allow users without accounts
            authProfileResponse.addError(new ServiceError(getAppInfo().getErrorNoAccountsMessage(), true));
        }

        return authProfileResponse;
    }

    public ColsaAgreementsListResponse getAgreements(boolean ignoreServicesErrorHandler)
    {
        ColsaAgreementsListResponse response = new ColsaAgreementsListResponse();
        List<Agreement> agreements = new ArrayList<Agreement>();

        try
        {
            Hashtable<String, String> params = getStandardParameters(getAppInfo());
            String urlPath = getGatewayServiceURL("path_agreement_list");

            JSONObject serverJSONResponse = JSONClient.connect(getAppInfo(),
                urlPath, params, ignoreServicesErrorHandler);

            // Server-reported errors are copied in first; the agreement list is parsed and set
            // only when there are none, so an error response carries no agreements.
            response.setErrorMessagesFromJSONArray(serverJSONResponse);
            if (!response.hasErrors())
            {
                JSONArray agreementsJSON = serverJSONResponse.optJSONArray("agreements");
                int nAgreements = agreementsJSON.length();
                for (int i = 0; i < nAgreements; i++)
                {
                    JSONObject agreementJSON = agreementsJSON.getJSONObject(i);
                    Agreement agreement = new Agreement();
                    // Only name and content URL are copied for each entry; a missing field becomes
                    // "" through optString.
                    agreement.setName(agreementJSON.optString("name"));
                    agreement.setContentUrl(agreementJSON.optString("contentURL"));
                    agreements.add(agreement);
                }

                response.setAgreements(agreements);
            }
        }
        catch (Exception e)
        {
            // Any failure, including while reading the list, discards the agreements built so far
            // and leaves only this fatal error on the response.
            response.addGenericFatalError(e, "Failed to retrieve agreement", getApplicationContext(), getAppInfo());
        }

        return response;
    }
}
