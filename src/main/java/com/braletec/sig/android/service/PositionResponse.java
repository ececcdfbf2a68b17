package com.braletec.sig.android.service;

import com.braletec.sig.android.domain.Position;
import com.braletec.sig.android.domain.PositionType;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class represents the response from the PositionService.
 */
public class PositionResponse extends JPResponse implements Serializable {

	/**
	 * Keep the value unchanged unless the serialized form changes incompatibly.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The list of accounts returned from the PositionService. If data was
	 * obtained successfully, this list will have only 1 entry.
	 */
	private List<PositionsAccount> accounts;
	
	/**
	 * The indicators footnotes url returned from the PositionService.
	 */	
	private String indicatorsFootnotesUrl;

	/**
	 * The article destination url returned from the PositionService.
	 */	
	private String articleDestinationUrl;
	
	/**
	 * Gets the list of positions accounts from the response.
	 * 
	 * @return the list of accounts.
	 */
	public List<PositionsAccount> getAccounts() {
		// Null until setAccounts is called.
		return accounts;
	}

	/**
	 * Sets the accounts response.
	 * 
	 * @param accounts
	 *            the accounts.
	 */
	public void setAccounts(List<PositionsAccount> accounts) {
		this.accounts = accounts;
	}

	/**
	 * Gets the positions for this response. From the backend, the positions are
	 * contained in a list of Accounts which in turn have a list of positions
	 * eaching having a PositionType. This method grabs the first account's
	 * positions and returns them, organized according to their type. If no
	 * positions are found, an empty map is returned.
	 * 
	 * @return the hashmap of positions, organized by type, or an empty map.
	 */
	public Map<PositionType, ? extends Set<Position>> getPositions() {
		// hasPositions checks every account, but only the first account's positions are returned.
		// PositionsService always stores exactly one account.
		return !hasPositions() ? Collections.<PositionType, Set<Position>> emptyMap() : accounts.get(0)
				.getSortedPositions();
	}

	/**
	 * Checks for the presence of positions grouped under any of the accounts
	 * 
	 * @return true if any of the accounts contain positions.
	 */
	public boolean hasPositions() {
		// A null list, or accounts whose positions are null or empty, gives false.
		if (accounts != null) {
			for (PositionsAccount act : accounts) {
				if (act.getPositions() != null && !act.getPositions().isEmpty()) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Get the indicators footnotes url from the response.
	 * 
	 * @return the indicators footnotes url.
	 */
	public String getIndicatorsFootnotesUrl() {
		return indicatorsFootnotesUrl;
	}

	/**
	 * Sets the indicators footnotes url response.
	 * 
	 * @param indicatorsFootnotesUrl
	 *            the indicators footnotes url.
	 */
	public void setIndicatorsFootnotesUrl(String indicatorsFootnotesUrl) {
		this.indicatorsFootnotesUrl = indicatorsFootnotesUrl;
	}

	/**
	 * Get the article destination url from the response.
	 * 
	 * @return the article destination url.
	 */
	public String getArticleDestinationUrl() {
		return articleDestinationUrl;
	}

	/**
	 * Sets the article destination url response.
	 * 
	 * @param articleDestinationUrl
	 *            the article destination url.
	 */
	public void setArticleDestinationUrl(String articleDestinationUrl) {
		this.articleDestinationUrl = articleDestinationUrl;
	}
}
