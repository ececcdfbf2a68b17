package com.braletec.ccs.ink.activity.tasks;

import com.braletec.ccs.ink.ChaseInkApplication;
import com.braletec.ccs.ink.jot.service.JotService;
import com.braletec.ccs.ink.jot.service.exception.JotServiceException;
import com.braletec.ccs.ink.jot.service.impl.JotServiceFactory;
import com.braletec.ccs.ink.jot.util.JotLog;
import com.braletec.ccs.ink.jot.util.TagNameComparator;
import com.braletec.ccs.ink.jot.vo.Tag;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Helper class to Load an Union List of all Tags from the service.
 */
public class LoadTagsTask {

	/**
	 * Static cache shared by all callers. A null list makes getTags load on demand; an empty list
	 * does not.
	 */
	private static List<Tag> tagList;
	private static boolean errorOnLoad;

	public static boolean isErrorOnLoad() {
		return errorOnLoad;
	}

	public static void clearData() {
		tagList = null;
	}

	/**
	 * Load all tags available for the given user.
	 * 
	 */
	public static void load() {

		JotService jotService = JotServiceFactory.getJotService();
		ChaseInkApplication application = ChaseInkApplication.getCurrent();
		// Needs a logged-in account. load(String) instead passes no account id and searches by the
		// given tag text.
		String accountId = application.getLoggedInAccount().getId();
		try {
			errorOnLoad = false;
			List<Tag> originList = jotService.getTags(accountId, "-1", null);
			tagList = new ArrayList<Tag>();

			synchronized (LoadTagsTask.class) {

				if (originList != null && originList.size() > 0) {
					for (Tag tag : originList) {
						// Tags with status "0003" or "0002" are left out, and the rest are sorted
						// by TagNameComparator.
						if (!(tag).getTagStatus().equals("0003")
								&& !(tag).getTagStatus().equals("0002")) {
							tagList.add(tag);
						}
					}
				}
				if (tagList != null && tagList.size() > 0) {
					Collections.sort(tagList, new TagNameComparator()); // Sorting the list based on TagName
				}
			}
		} catch (JotServiceException pe) {
			// On failure tagList keeps what it held before, because getTags threw before the new
			// list was assigned.
			errorOnLoad = true;
			JotLog.d("JotServiceException", pe.getMessage());
		}
	}

	/**
	 * Load tags matching the key word provided by user, and this will load the
	 * list of keywords from service for which conditions are matching.
	 * 
	 * @param tagSelectedByUser
	 */
	public static void load(String tagSelectedByUser) {

		JotService jotService = JotServiceFactory.getJotService();

		try {
			errorOnLoad = false;
			List<Tag> originList = jotService.getTags(null, "-1", tagSelectedByUser);
			tagList = new ArrayList<Tag>();

			if (originList != null && originList.size() > 0) {
				for (Tag tag : originList) {
					if (!(tag).getTagStatus().equals("0003")
							&& !(tag).getTagStatus().equals("0002")) {
						tagList.add(tag);
					}
				}
			}

			if (tagList != null && tagList.size() > 0) {
				Collections.sort(tagList, new TagNameComparator());
			}
		} catch (JotServiceException pe) {
			errorOnLoad = true;
			JotLog.d("JotServiceException", pe.getMessage());
		}
	}

	/**
	 * Clears all loaded data and reloads it.
	 */
	public static void reload() {
		// The list is set empty before loading, so after a failed load getTags still sees a
		// non-null list and won't retry.
		tagList = new ArrayList<Tag>();
		load();
	}

	/**
	 * You should use this method to get all tags for the logged in Customer.
	 * 
	 * @return a List<Tag> of all Customer's Tag
	 */
	public static List<Tag> getTags() {
		if (tagList == null) {
			reload();
		}
		return tagList;
	}

	/**
	 * Cleans up the instance data.
	 */
	public static void clear() {
		// clearData nulls the list, so the next getTags reloads. This method instead leaves an
		// empty list, which getTags returns as is.
		tagList = new ArrayList<Tag>();
	}
}
