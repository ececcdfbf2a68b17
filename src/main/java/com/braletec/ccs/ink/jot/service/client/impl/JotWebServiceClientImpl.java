/*
 * Sends a JSON body as a form-urlencoded HTTP request through the HttpUtil singleton, and turns
 * the reply into a typed object. The class-typed submitAction keeps the reply unchanged when it
 * already matches the requested class, and turns "[]" or "{}" into an empty array or a new
 * instance. Any other reply is parsed as the requested class, then Response, then ResponseGrande,
 * then a forced-upgrade message, and the first that parses is kept. The string-typed overload
 * returns the raw reply.
 */
package com.braletec.ccs.ink.jot.service.client.impl;

import com.braletec.ccs.ink.jot.service.client.JotWebServiceClient;
import com.braletec.ccs.ink.jot.util.HttpUtil;
import com.braletec.ccs.ink.jot.util.JSONClient;
import com.braletec.ccs.ink.jot.util.JotLog;
import com.braletec.ccs.ink.jot.vo.Response;
import com.braletec.ccs.ink.jot.vo.ResponseGrande;
import com.braletec.ccs.ink.upgrade.info.ForcedUpgradeResponseMessage;

import java.lang.reflect.Array;

import org.json.JSONException;
import org.json.JSONObject;

public class JotWebServiceClientImpl implements JotWebServiceClient {

	private static final String URL_ENCODED_CONTENT_TYPE = "application/x-www-form-urlencoded";

	@Override
	public Object submitAction(final String url, final String json, final Class responseObj, int Timeout) {

		JotLog.d("JOTsubmitAction", "request url=" + url);

		JotLog.d("JOTsubmitAction", "request json=" + json);
		Object object2 = HttpUtil.getInstance().connect(url, json, URL_ENCODED_CONTENT_TYPE,Timeout);
		JotLog.d("JOTsubmitAction", "" + object2);
		// A reply that is already an instance of the requested class is returned as is, with no
		// parsing.
		if (!responseObj.isInstance(object2)) {
			// An empty JSON array or object yields an empty array for an array class, else a
			// default-constructed instance, rather than a parse attempt.
			if (!"[]".equals(object2) && !"{}".equals(object2)) {
				// This is matched by simple name, not by class identity, so such replies skip the
				// fallback chain entirely.
				if (responseObj.getSimpleName().equals("ForcedUpgradeResponseMessage")) {
					Object forcedUpgradeResponse = forcedUpgradeRespose(object2.toString());
					object2 = forcedUpgradeResponse;
				} else {
					// Fall back through the known response shapes until one parses
					try {
						object2 = JSONClient.buildObjectFromJson(object2.toString(), responseObj);
					} catch (Exception e) {
						try {
							object2 = JSONClient
									.buildObjectFromJson(object2.toString(), Response.class);
						} catch (Exception e1) {
							try {
								object2 = JSONClient.buildObjectFromJson(object2.toString(),
										ResponseGrande.class);
							} catch (Exception e2) {
								try {
									// This is the last resort. forcedUpgradeRespose catches
									// JSONException itself and returns null, so object2 can end up
									// null here.
									object2 = forcedUpgradeRespose(object2.toString());
								} catch (Exception e3) {
									JotLog.d("Exception", e.getMessage());
								}
							}
						}
					}
				}
			} else {
				try {
					// Create new instance of object; an empty array for an array class
					object2 = responseObj.isArray() ? Array.newInstance(responseObj.getComponentType(), 0) : responseObj.newInstance();
				} catch (IllegalAccessException illegalAccessException) {
					// On IllegalAccessException, object2 keeps the raw reply.
					JotLog.e("Error with backend call", illegalAccessException.getLocalizedMessage());
				} catch (InstantiationException instantiationException) {
					// InstantiationException, for example for an interface or abstract class,
					// yields null.
					object2 = null;
					JotLog.e("Error with backend call", instantiationException.getLocalizedMessage());
				}
			}
		}
		return object2;
	}

	@Override
	public Object submitAction(final String url, final String json, final String s1, int Timeout) {
		JotLog.d("JOTsubmitAction", "request url=" + url);

		JotLog.d("JOTsubmitAction", "request json=" + json);
		// The extra string goes straight to HttpUtil, and the reply is returned without any type
		// checking or parsing.
		return HttpUtil.getInstance().connect(url, json, URL_ENCODED_CONTENT_TYPE, s1,Timeout);
	}

	public Object forcedUpgradeRespose(final String s1) {
		ForcedUpgradeResponseMessage forcedUpgradeResponseMessage = null;
		try {
			JSONObject forcedUpgradeJSON = new JSONObject(s1);
			// The code is read as text and then parsed, so "12" becomes 12.
			int msgCode = Integer.parseInt(forcedUpgradeJSON.getString("message-code"));
			String msgText = forcedUpgradeJSON.getString("message-text");
			forcedUpgradeResponseMessage = new ForcedUpgradeResponseMessage(msgCode, msgText);
		} catch (JSONException e) {
			JotLog.d("Exception", e.getMessage());
		}
		return forcedUpgradeResponseMessage;
	}
}
