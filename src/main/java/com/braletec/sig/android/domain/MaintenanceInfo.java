/*
 * Serializable holder pairing one announcement with a list of splash entries for blocked features;
 * every accessor reads or writes the field reference directly, with no copying or null checks.
 */
package com.braletec.sig.android.domain;

import java.io.Serializable;
import java.util.List;

public class MaintenanceInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private Announcement announcement;
	private List<SplashInfo> featuresBlocked;

	public Announcement getAnnouncement() {
		return this.announcement;
	}

	public void setAnnouncment(Announcement announcement) {
		this.announcement = announcement;
	}

	public List<SplashInfo> getfeaturesBlocked() {
		return this.featuresBlocked;		
	}

	public void setfeaturesBlocked(List<SplashInfo> featuresBlocked) {
		this.featuresBlocked = featuresBlocked;				
	}
	
	
}
