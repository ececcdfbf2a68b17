package com.braletec.ccs.ink.jot.service.client;

/**
 * The two overloads differ only in the third parameter (Class or String), so passing a bare null
 * literal there is ambiguous and will not compile.
 */
public interface JotWebServiceClient {
	/**
	 * Submits a Web Service request.
	 * @param action - Web Service action being requested.
	 * @param jsonRequest - Web Service request in JSON format.
	 * @param responseClass - Expected response class.
	 * @param maxRetries - Maximum number of retries.
	 * @return Whatever is returned by the web service
	 */
	public Object submitAction(String action, String jsonRequest, Class responseClass, int maxRetries);

	/**
	 * Submits a Web Service request.
	 * @param action - Web Service action being requested.
	 * @param jsonRequest - Web Service request in JSON format.
	 * @param jsonResponse - Expected response in JSON format.
	 * @param maxRetries - Maximum number of retries.
	 * @return Whatever is returned by the web service
	 */
	public Object submitAction(String action, String jsonRequest, String jsonResponse, int maxRetries);

}
