/*
 * Calls the gateway for push alerts: alert accounts, paged history, badge reset, device token
 * registration, update, suspend and resume, and reading and modifying subscriptions. Each method
 * builds a Hashtable from getStandardParameters, adds its own keys, resolves an endpoint by name
 * with getGatewayServiceURL and posts it. Suspend and resume instead connect through JSONClient
 * and parse with fromJson. Exceptions inside the try blocks are caught and turned into a response
 * carrying a generic fatal error. The token stored by setRegistrationId is read by register,
 * updateRegistration, suspend and resume, so it has to be set before they run.
 */
package com.braletec.sig.android.service.alerts;

import android.content.Context;
import android.text.TextUtils;

import com.braletec.android.mobilecorelib.util.ApplicationInfo;
import com.braletec.sig.android.service.GenericResponse;
import com.braletec.sig.android.service.JPService;
import com.braletec.sig.android.util.JPLog;
import com.braletec.sig.android.util.JSONClient;
import com.braletec.sig.android.util.StringUtil;

import java.net.UnknownServiceException;
import java.util.Hashtable;

public class AlertsService extends JPService {
	
    public static final String ACCOUNT_ALERTS_FILTER = "ACCOUNT_ALERTS";
    public static final String CUSTOMER_ALERTS_FILTER = "CUSTOMER_ALERTS";
    public static final String ALL_ALERTS_FILTER = "ALL_ALERTS";
    private static final String ACCOUNT_ID = "accountId";
    private static final String PAGE = "page";
    private static final String ROWS = "rows";
    private static final String FILTER = "filter";
    private static final String DEVICE_TOKEN = "deviceToken";
    private static final String REPLACE_EXISTING_USERS = "replaceExistingUsers";
    private static final String DEVICE_TYPE = "deviceType";

	/**
	 * Device token sent as deviceToken by register, suspend and resume, and as oldToken by
	 * updateRegistration; updateRegistration does not replace it.
	 */
	private String registrationId;    

    /**
     * Page size sent as rows with every history request, as the string "25".
     */
    private static final int rowsPerPage = 25;

    /**
     * Sent as the string "true" under replaceExistingUsers when registering.
     */
    private final boolean replaceExistingUsers = true;
    
    /**
     * Sent as deviceType, as the string "5", only when getAlerts gets no account id.
     */
    private static final int devTypePushAndroid = 5;
    
    public AlertsService(final Context context, final ApplicationInfo appInfo)
    {
        super(context, appInfo);
    }
    
	public void setRegistrationId(String registrationId) 
	{
		this.registrationId = registrationId;
	}
    
    public AlertsAccountsServiceResponse getAccountsForAlertManagement() 
    {
        AlertsAccountsServiceResponse response = null;

        // Resolved before the try, so an exception from getGatewayServiceURL reaches the caller
        // instead of becoming an error response.
        String endpoint = this.getGatewayServiceURL("path_alerts_accounts");
        
        Hashtable<String, String> params = new Hashtable<String, String>();
        
        try 
        {
            params.putAll(getStandardParameters(getAppInfo()));
            
            response = post(getAppInfo(), endpoint, params, AlertsAccountsServiceResponse.class);
            
            // A null result from post is turned into an exception so it lands in the catch and the
            // caller gets an error response instead of null.
            if (response == null)
            {
                throw new UnknownServiceException();
            }
        } 
        catch (Exception ex) 
        {
            response = new AlertsAccountsServiceResponse();
            response.addGenericFatalError(ex, "Failed retrieving accounts for alerts", this.getApplicationContext(), getAppInfo());
        }

        return response;
    }
    
    public AlertsHistoryResponse getAlerts(String current, String filterType, String accountId) 
    {
        // Made first so its class can be handed to post and so the catch always has an object to
        // add the error to.
        AlertsHistoryResponse response = new AlertsHistoryResponse();

        try 
        {
            Hashtable<String, String> params = getStandardParameters(getAppInfo());
            
            params.put(ROWS, String.valueOf(rowsPerPage));
            // Hashtable rejects null values, so a null current or filterType throws
            // NullPointerException here, which the catch reports as a fatal error.
            params.put(PAGE, current);
            params.put(FILTER, filterType);
            // TextUtils.isEmpty treats null and "" alike: for example accountId null sends
            // deviceType=5 and no accountId, while accountId "42" sends accountId=42 and no
            // deviceType.
            if (!TextUtils.isEmpty(accountId))
            {
            	params.put(ACCOUNT_ID, accountId);
            }
            else
            {
            	params.put(DEVICE_TYPE, String.valueOf(devTypePushAndroid));
            }
            
            String endpoint = this.getGatewayServiceURL("path_alerts_history");            

            // response.getClass() is still AlertsHistoryResponse here, so post is asked for that
            // type and its result replaces the empty instance.
            response = post(getAppInfo(), endpoint, params, response.getClass());
        } 
        catch (Exception ex) 
        {
            response.addGenericFatalError(ex, "Failed retrieving alerts history", this.getApplicationContext(), getAppInfo());
        }

        return response;
    }
    
    public AlertsServiceResponse resetAlertsBadgeCount()
    {
        AlertsServiceResponse response = new AlertsServiceResponse();
        
        try
        {
            Hashtable<String, String> params = this.getStandardParameters(getAppInfo());
            
            String endpoint = this.getGatewayServiceURL("path_alerts_reset_badge_count");
            
            response = this.post(getAppInfo(), endpoint, params, response.getClass());
        }
        catch (Exception ex)
        {
            response.addGenericFatalError(ex, "Failed to reset alerts badge count", this.getApplicationContext(), getAppInfo());
        }
        
        return response;
    }
    
    public AlertsServiceResponse register() 
    {
        // Stays null until post returns; only an exception gives a fresh response with the error
        // attached.
        AlertsServiceResponse response = null;

        try 
        {
            Hashtable<String, String> params = getStandardParameters(getAppInfo());
            // If setRegistrationId was never called, the null token makes Hashtable.put throw, and
            // register returns a fatal error response.
            params.put(DEVICE_TOKEN, this.registrationId);
            params.put(REPLACE_EXISTING_USERS, String.valueOf(replaceExistingUsers));
            
            String endpoint = this.getGatewayServiceURL("path_enroll_notifications");

            response = post(appInfo, endpoint, params, AlertsServiceResponse.class);
        } 
        catch (Exception ex) 
        {
        	response = new AlertsServiceResponse();
            response.addGenericFatalError(ex, "Failed registering notifications", this.getApplicationContext(), getAppInfo());
        }

        return response;
    }
    
    
    public GenericResponse updateRegistration(String newRegId) 
    {
    	GenericResponse response = new GenericResponse();
    	
    	String token = newRegId;
        
        try 
        {
        	Hashtable<String, String> params = getStandardParameters(getAppInfo());
        	// oldToken is the stored registrationId and newToken the argument; since the field is
        	// left unchanged, register, suspend and resume keep sending the old token until
        	// setRegistrationId is called again.
        	params.put("oldToken", registrationId);
        	params.put("newToken", token);
            
            String endpoint = this.getGatewayServiceURL("path_update_alerts_registration");

            response = post(appInfo, endpoint, params, GenericResponse.class);
        } 
        catch (Exception ex) 
        {
        	// Unlike the other methods, this one also logs the exception before building the error
        	// response.
        	JPLog.e("Unable to update registration token", ex);
        	response = new GenericResponse();
            response.addGenericFatalError(ex, "Failed updating registration ID with GWS", this.getApplicationContext(), getAppInfo());
        }

        return response;       	
    }
    
    public AlertsServiceResponse suspend()
    {
    	AlertsServiceResponse response = null;
        
        try 
        {
        	Hashtable<String, String> params = getStandardParameters(getAppInfo());
        	params.put(DEVICE_TOKEN, this.registrationId);
        	
        	String endpoint = this.getGatewayServiceURL("path_suspend_notifications");
            
            // Bypasses post: JSONClient.connect returns an object whose string form is parsed by
            // fromJson into AlertsServiceResponse.
            response = fromJson(JSONClient.connect(getAppInfo(), endpoint, params).toString(), AlertsServiceResponse.class);
        } 
        catch (Exception ex) 
        {
        	response = new AlertsServiceResponse();
            response.addGenericFatalError(ex, "Failed suspending notifications", this.getApplicationContext(), getAppInfo());
        }
        
        return response;
    }
    
    public AlertsServiceResponse resume()
    {
    	AlertsServiceResponse response = null;
    	
        try 
        {
        	Hashtable<String, String> params = getStandardParameters(getAppInfo());
            params.put(DEVICE_TOKEN, this.registrationId);
            
        	String endpoint = this.getGatewayServiceURL("path_resume_notifications");
        	
            // Same request shape as suspend, differing only in the endpoint name.
            response = fromJson(JSONClient.connect(getAppInfo(), endpoint, params).toString(), AlertsServiceResponse.class);
        } 
        catch (Exception ex) 
        {
        	response = new AlertsServiceResponse();
            response.addGenericFatalError(ex, "Failed resuming notifications", this.getApplicationContext(), getAppInfo());
        }
        
        return response;
    }
    
    public AlertSubscriptionResponse getAlertSubscription(String accountId)
    {
    	AlertSubscriptionResponse response = new AlertSubscriptionResponse();
    	
    	// Resolved outside the try, so a failure here is thrown to the caller rather than added to
    	// the response.
    	String endpoint = this.getGatewayServiceURL("path_alerts_subscription");
    	
    	try
    	{
    		Hashtable<String, String> params = this.getStandardParameters(getAppInfo());
    		// Without an account id only the standard parameters are sent.
    		if (!TextUtils.isEmpty(accountId))
    		{
    			params.put(ACCOUNT_ID, accountId);
    		}
    		
    		response = this.post(getAppInfo(), endpoint, params, AlertSubscriptionResponse.class);
    	}
    	catch (Exception ex)
    	{
    		response.addGenericFatalError(ex, "Couldn't get alert subscription", this.getApplicationContext(), getAppInfo());
    	}
    	
    	return response;
    }
    
    public AlertsServiceResponse modify(ModifyAlertsRequest request, String accountId) {
        
        String endpoint = this.getGatewayServiceURL("path_alerts_modify");
        AlertsServiceResponse response = new AlertsServiceResponse();
        
        try {
            Hashtable<String, String> params = getStandardParameters(getAppInfo());
            // The whole request object is turned into one string by toJson and sent as the single
            // jsonRequest parameter.
            params.put("jsonRequest",this.toJson(request));
            // The literal "accountId" matches ACCOUNT_ID; this argument is sent alongside any
            // accountId inside the JSON, and only when StringUtil.isNotNullOrEmpty accepts it.
            if (StringUtil.isNotNullOrEmpty(accountId)) { params.put("accountId", accountId);}
            response = this.post(getAppInfo(), endpoint, params, AlertsServiceResponse.class);  
            
        } catch (Exception e) {
            response.addGenericFatalError(e, "Could not modify alert", this.getApplicationContext(), getAppInfo());
        }
        
        return response;
    }
}
