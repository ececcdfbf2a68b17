/*
 * Groups a list of tag summaries under one tag status string, together with a tag count.
 */
package com.braletec.ccs.ink.jot.vo;

import java.io.Serializable;
import java.util.List;

public class TagStatusSummary implements Serializable
{
	private static final long serialVersionUID = -4327763237868078614L;
	
	private String 				tagStatus;
	private List< TagSummary > 	tagSummary;
	/**
	 * Stays 0 until set and is never computed from tagSummary, so callers keep it in step with the
	 * list's size.
	 */
	private int                 numberOfTags;
	
	public String getTagStatus()
	{
		return tagStatus;
	}
	public void setTagStatus( String tagStatus )
	{
		this.tagStatus = tagStatus;
	}
	public List< TagSummary > getTagSummary()
	{
		return tagSummary;
	}
	public void setTagSummary( List< TagSummary > tagSummary )
	{
		this.tagSummary = tagSummary;
	}
	public int getNumberOfTags() {
		return numberOfTags;
	}
	public void setNumberOfTags(int numberOfTags) {
		this.numberOfTags = numberOfTags;
	}
	
	
}
