package com.braletec.sig.android.service;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.braletec.android.mobilecorelib.util.ApplicationInfo;
import com.braletec.android.mobilecorelib.util.properties.ApplicationProperties;
import com.braletec.sig.android.domain.Authentication;
import com.braletec.sig.android.domain.IProfile;
import com.braletec.sig.android.domain.Session;
import com.braletec.sig.android.util.ChaseException;
import com.braletec.sig.android.util.HttpUrlConnectionHelper;
import com.braletec.sig.android.util.JSONClient;
import com.braletec.sig.android.util.StringUtil;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * This class is responsible for establishing a customer session.
 */
public class LoginService extends JPService {

	/**
	 * Null when the two-argument constructor is used. It must be set before a credential login
	 * that authenticates successfully, because getCustomerProfile dereferences it.
	 */
	private ProfileService profileService;
	
	/**
	 * Creates a new LoginService.
	 * 
	 * @param context
	 *            the Android application's context
	 */
	public LoginService(Context context, ApplicationInfo appInfo) {
		super(context, appInfo);
	}

	/**
	 * Creates a new LoginService
	 * 
	 * @param context
	 *            the Android application's context
	 * @param profileService
	 *            the ProfileService instance to obtain the profile from if the
	 *            customer successfully logs on
	 */
	public LoginService(Context context, ApplicationInfo appInfo, ProfileService profileService) {
		this(context,appInfo);
		this.profileService = profileService;
	}

	/**
	 * Logs the user in.
	 * 
	 * @param userId
	 *            the customer's user ID
	 * @param password
	 *            the customer's password
	 * @param otp
	 *            passed on as the token code
	 * @return a GenericResponse that contains a description of the error if
	 *         the login was unsuccessful.
	 */
	public GenericResponse login(String userId, String password, String otp) {
		// The otp argument is passed on as tokenCode, not as otp. As a result auth_otp and
		// auth_otpreason are sent empty.
		return login(userId, password, null, null, otp, null, null); // uses the
																		// main
																		// login
																		// function

	}

	/**
	 * Logs the user in with a refresh token.
	 * 
	 * @param refreshToken
	 *            the customer's refresh token
	 * @return a GenericResponse that contains a description of the error if
	 *         the login was unsuccessful.
	 */
	public GenericResponse login(String refreshToken) {
		// Refresh-token path: no user ID or password is sent, and the stored session gets
		// authentication only, with no profile.
		return login(null, null, null, null, null, null, refreshToken);
	}

	/**
	 * Logs a customer in, and does the following if successful: -
	 * Obtains the customer's profile - Sets the customer's Session
	 * 
	 * @param userId
	 *            the customer's user ID
	 * @param password
	 *            the customer's password
	 * @param otp
	 *            the customer's one-time password
	 * @param otpPrefix
	 *            the one-time password prefix
	 * @return a GenericResponse that contains a description of the error if
	 *         the login was unsuccessful.
	 */
	public GenericResponse login(String userId, String password, String otp, String otpPrefix, String tokenCode, String nextTokenCode, String refreshToken) {
		// Never throws a ChaseException. Server failures become errors in the returned response,
		// and a session is stored on every path except a failed profile fetch.
		GenericResponse response = new GenericResponse();
		Authentication authentication = null;
		IProfile profile = null;

		try {
			authentication = authenticateCustomer(userId, password, otp, otpPrefix, tokenCode, nextTokenCode,  refreshToken);

			// A critical error adds the log-on-unavailable message but does not stop the method,
			// so a session is still stored afterwards.
			if (refreshToken == null) { // normal login. Must get profile
				if (authentication.getResponse().equals(CRITICAL_ERROR())) {
					response.addError(new ServiceError(getAppInfo().getLogOnUnavailableMessage(), true));
				}
			} else {
				if (response.hasErrors()) {
					return response;
				}
			}
		} catch (ChaseException e) {
			// Something went wrong talking to the server, log
			// and setup the error message.
			response.addGenericFatalError(e, e.getDescription(), getApplicationContext(), getAppInfo());
		}

		// An empty refresh token is treated like null here and in authenticateCustomer, so it
		// takes the credential path.
		if (!StringUtil.isNotNullOrEmpty(refreshToken)) {
			// Make sure the user doesn't have any accounts
			if (authentication != null && authentication.isSuccess()) {
				// Only fetched after successful authentication. Otherwise profile stays null and
				// the session below is built with a null profile and possibly null authentication.
				ProfileResponse profileServiceResponse = getCustomerProfile(authentication, true);

				// If there was a problem getting the profile, send back a
				// generic error response
				if (profileServiceResponse.hasErrors()) {
					response.setErrorMessages(profileServiceResponse.getErrorMessages());
					// Returns before setSession, so the session already held by the app info is
					// left as it was.
					return response;
				}

				profile = profileServiceResponse.getProfile();

				// The no-accounts error applies only when there is no agreement. The profile is
				// still stored in the session either way.
				if (profile.getAgreement() == null && profile.getAllAccountsForAllCustomers().size() < 1) {
					response.addError(new ServiceError(getAppInfo().getErrorNoAccountsMessage(), true));
				}
			}

			Session session = new Session(authentication, profile);

			// When there are agreements, load the second profile as well
			if (hasAgreementsToDisplay(profile)) {
				// The second fetch passes duringLogin false.
				session.setProfile2(getCustomerProfile(authentication, false).getProfile());
			}
			
			boolean customerHasAgreements = hasAgreementsToDisplay(profile);
			
			// The update-record message is shown exactly when the profile carries a non-null
			// agreement.
			session.setShouldShowUpdateRecordMessage(customerHasAgreements);

			getAppInfo().setSession(session);
		} else {
			// authentication is null here if authenticateCustomer threw.
			Session session = new Session();
			session.setAuthentication(authentication);

			getAppInfo().setSession(session);
		}

		return response;
	}

	/**
	 * Checks to see if the profile has agreements that we need to display.
	 */
	private boolean hasAgreementsToDisplay(IProfile profile) {
		// a non-null agreement means that there is something to display
		return (profile != null && profile.getAgreement() != null);
	}

	/**
	 * Compared with the server's "response" field using case-sensitive equals.
	 */
	private String CRITICAL_ERROR() {
		return "criticalerror";
	}

	/**
	 * Gets the customer's profile from the ProfileService.
	 * 
	 * @param authentication
	 *            the customer's Authentication object
	 * @return a ProfileResponse that will contain the customer's profile
	 *         if successfully obtained
	 */
	private ProfileResponse getCustomerProfile(Authentication authentication, boolean duringLogin) {
		// Only the duringLogin flag reaches the profile service.
		return profileService.getProfileDuringLogin(duringLogin);
	}

	/**
	 * This is the heart of the login code.
	 */
	private Authentication authenticateCustomer(String userId, String password, String otp, String otpPrefix, String tokenCode, String nextTokenCode, String refreshToken) throws ChaseException {		
		// Builds the form parameters, clears session cookies, posts, and parses the reply. Every
		// failure, including JSON parse errors, is rethrown as a fatal ChaseException.
		String response = null;
		String smToken = null;
		boolean newsToken = false;
		String spid = null;
		// current and previous token codes
		String[] tokenCodes = new String[2];

		try {
			ApplicationProperties props = ApplicationProperties.getInstance(getApplicationContext());
			ApplicationInfo appInfo = getAppInfo();
			// Environment-specific auth host followed by the authentication path.
			String url = props.getEnvironmentConfigValue(appInfo, "auth") + getServiceURL("path_authentication");
			
			// setup the parameters
			Hashtable<String, String> params = getStandardParameters(getAppInfo());

			String lang = appInfo.getISO3Locale();
			// DEVOS is always "Android", and the same ISO3 locale is sent as both DEVLOCALE and
			// LANGUAGE.
			params.put(
					"auth_mobile_mis",
					String.format(
							"DEVMAKE=%s&DEVID=%s&DEVOS=%s&DEVMODELVER=%s&DEVOSVER=%s&DEVMODEL=%s&DEVAPPINSTALL=%s&DEVAPPVER=%s&DEVLOCALE=%s&LANGUAGE=%s",
							Build.BRAND, appInfo.getOrGenerateNativeId(),
							"Android", Build.PRODUCT, Build.VERSION.RELEASE,
							Build.MODEL, StringUtil.formatDateIntoUglyGWOFormat(appInfo
									.getAppInstallDate()), appInfo
									.getAppVersion(), lang, lang));
			params.put("LOB", "RBGLogon");
			params.put("Referer", "https://www.bank.example");
			
			if (StringUtil.isNotNullOrEmpty(refreshToken)) {
				params.put("auth_contextId", "loginWithRefreshToken");
				params.put("auth_refreshtokenId", refreshToken);
			} else {
				params.put("auth_contextId", "login");
			}
			
			String envName = this.getAppInfo().getEnvironment();
			// envName must be non-null. For example, "QF1" gives cookie name "adtoken_qf1"; other
			// environments use plain "adtoken".
			if (envName.startsWith("QF") || envName.startsWith("IST")) {
				params.put("auth_deviceCookie", String.format("adtoken_%s", envName.toLowerCase()));
			} else {
				params.put("auth_deviceCookie", "adtoken");
			}
			
			
			String authDeviceId = this.getAppInfo().getAuthDeviceId();
			// A device ID saved from an earlier reply takes precedence over the cookie value.
			if (StringUtil.isNotNullOrEmpty(authDeviceId)) {   // use saved device ID when available
				params.put("auth_deviceId", authDeviceId);
			} else {
				getAdtokenValueFromCookie(params);             // otherwise take the device ID from the adtoken cookie
			}
			
			if (StringUtil.isNotNullOrEmpty(tokenCode)) {
				params.put("auth_tokencode", tokenCode);
			}
			
			if (StringUtil.isNotNullOrEmpty(nextTokenCode)) {
				params.put("auth_nexttokencode", nextTokenCode);
			}
			
			params.put("auth_deviceSignature", buildDeviceSignatureJSONString(getAppInfo().getOrGenerateNativeId()));

			params.put("auth_externalData", "LOB=RBGLogon");
			// A null otp sends an empty otp and an empty reason. Any non-null otp, even "", sends
			// reason "2".
			params.put("auth_otp", (otp == null) ? "" : otp);
			params.put("auth_otpprefix", (otpPrefix == null) ? "" : otpPrefix);
			params.put("auth_otpreason", (otp == null) ? "" : "2");
			
			// Credentials are sent only without a refresh token. Both are lowercased, and null
			// becomes "".
			if (!StringUtil.isNotNullOrEmpty(refreshToken)) {
				params.put("auth_userId", (userId != null) ? userId.toLowerCase() : "");
				params.put("auth_passwd", (password != null) ? password.toLowerCase() : "");
			}
			
			params.put("auth_siteId", getAppInfo().getChannelId());
			params.put("type", "json");

			// Clear any existing session cookies for login.
			new HttpUrlConnectionHelper(getAppInfo()).clearSessionCookies();

			JSONObject json = JSONClient.connect(getAppInfo(), url, params);

			// "response" and "newstoken" are required, and a missing key fails the login.
			// Boolean.valueOf yields true only for "true", ignoring case.
			response = json.getString("response");
			smToken = json.optString("smtoken");
			newsToken = Boolean.valueOf(json.getString("newstoken"));
			String deviceId = json.optString("deviceId");
			if (StringUtil.isNotNullOrEmpty(deviceId)) {
				// Persisted so that later logins send it as auth_deviceId.
				saveDeviceIdToPreferences(deviceId);
			}

			if (json.has("spid")) {
				spid = json.getString("spid");
			}

			// Recorded only after the reply parsed without error.
			tokenCodes[0] = tokenCode;
			tokenCodes[1] = nextTokenCode;

		} catch (ChaseException e) {
			// Keeps the inner exception and replaces the outer message.
			throw new ChaseException(ChaseException.SEVERITY_FATAL, e.getInnerException(), "Login service failure.");
		} catch (Exception e) {
			throw new ChaseException(ChaseException.SEVERITY_FATAL, e, "Login service failure.");
		}

		return new Authentication(userId, response, smToken, newsToken, spid, tokenCodes);
	}
	
	
	/**
	 * Every "%s" is replaced by accountId. A null ID makes String.replace throw
	 * NullPointerException.
	 */
	private String buildDeviceSignatureJSONString(String accountId) {
		String dsjson = "{ \"navigator\": {},"+
						"\"plugins\": [{ \"name\": \"MOBID\", \"version\": \"%s\" } ],"+
						" \"screen\": {}, "+
						" \"extra\": {}}";	
		return dsjson.replace("%s", accountId);
	}

	
	private void saveDeviceIdToPreferences(String deviceId) {
		Application context = this.getAppInfo().getApplication();
		// Mode 0 is a private preferences file, and commit writes synchronously.
		SharedPreferences.Editor e = 
				context.getSharedPreferences("application.preferences", 0).edit();
		e.putString("authDeviceId", deviceId);
		e.commit();
	}
	
	
	/**
	 * Every cookie whose name starts with "adtoken", including "adtoken_qf1", overwrites
	 * auth_deviceId, so the last match wins. With no match the parameter stays unset.
	 */
	private void getAdtokenValueFromCookie(Hashtable<String, String> params) {
		CookieManager cm = this.getAppInfo().getCookieManager();
		CookieStore cookieStore = cm.getCookieStore();
		List<HttpCookie> cookies = cookieStore.getCookies();
		Iterator<HttpCookie> iter = cookies.iterator();
		while (iter.hasNext()) {
			HttpCookie cookie = iter.next();
			String name = cookie.getName(); // key
			if (name.startsWith("adtoken")) {
				params.put("auth_deviceId", cookie.getValue()); // value
			}
		}
	}

	/**
	 * Logs a customer in
	 * 
	 * @param userId
	 *            the customer's username
	 * @param password
	 *            the customer's password
	 * @param otpPrefix
	 *            the prefix for the OTP
	 */
	public GenericResponse login(String userId, String password, String otp, String otpPrefix, String tokenCode) {
		// Sends no next token code and no refresh token.
		return login(userId, password, otp, otpPrefix, tokenCode, null, null);
	}

}
