package com.braletec.sig.android.service;

import com.braletec.sig.android.domain.IProfile;

/**
 * This class passes the parsed JSON response from a ProfileService call.
 */
public class ProfileResponse extends JPResponse {

	/**
	 * Null until setProfile is called.
	 */
	IProfile profile;

	/**
	 * Gets the profile.
	 * 
	 * @return the profile.
	 */
	public IProfile getProfile() {
		return profile;
	}

	/**
	 * Sets the profile to the given profile.
	 * 
	 * @param profile
	 *            the profile to set.
	 */
	public void setProfile(IProfile profile) {
		this.profile = profile;
	}

}
