/*
 * Carries the data for one styled list row: its texts, an associated id, some flags, and a style
 * code that StylizedListItemView passes to LayoutInflater.inflate as the layout to inflate.
 * getItemViewType turns that same style code into a small index, and isSpacer tests for the spacer
 * style. Both read only the style field, so changing style after a view is built changes what they
 * report but not the layout already inflated.
 */
package com.braletec.ccs.ink.view;

public class StylizedListItemDetails
{

	public static final int STANDARD = 2130903094;
	
	
	/**
	 * Reads the public isSelectable field, which starts as true and can also be written directly,
	 * bypassing this accessor.
	 */
	public boolean isSelectable()
	{
		return isSelectable;
	}

	public void setSelectable( boolean isSelectable )
	{
		this.isSelectable = isSelectable;
	}

	public static final int STANDARD_WITH_SUB_TEXT = 2130903095;
	public static final int HEADER = 2130903088;
	public static final int HEADER_BOTTOM = 2130903089;
	public static final int FOOTER = 2130903085;
	public static final int FOOTER_WITH_SUB_TEXT = 2130903087;
	public static final int PAYMENT_FOOTER = 2130903086;
	public static final int PAYMENT = 2130903092;
	public static final int BUSINESS_HEADER = 2130903084;
	public static final int SPACER = 2130903093;
	public static final int HEADER_MIDDLE = 2130903090;
	public static final int HEADER_MIDDLE_HIGHLIGHTED = 2130903091;
	
	public static final int SPENDING_HEADER_MIDDLE = 2130903078;
	public static final int SPENDING_HEADER_MIDDLE_HIGHLIGHTED = 2130903079;
	
	/**
	 * Starts as STANDARD, so an item whose style is never set inflates the standard layout and
	 * reports view type 0.
	 */
	public int style = STANDARD;
	
	public String leftText;
	public String subText;	
	public String rightText;
	public String rowAssociatedId;
	public String rightButtonText;
	
	public int type;
	public boolean isOmni = false;
	public boolean showChevron;
	
	public boolean isSelectable = true;
	
	/**
	 * Returns the view type for this item's style, or -1 for an unknown style
	 */
	public int getItemViewType()
	{
		// Each known style maps to its own number from 0 to 14, and 10 is never produced. For
		// example, a FOOTER_WITH_SUB_TEXT item gets 12 and a SPACER item gets 4.
		int viewType = -1;
		
		switch( style )
		{
			case HEADER:
				viewType = 1;
				break;
			case HEADER_BOTTOM:
				viewType = 2;
				break;
			case FOOTER:
				viewType = 3;
				break;
			case SPACER:
				viewType = 4;
				break;
			case HEADER_MIDDLE:
				viewType = 5;
				break;
			case PAYMENT_FOOTER:
				viewType = 6;
				break;
			case BUSINESS_HEADER:
				viewType = 7;
				break;
			case STANDARD_WITH_SUB_TEXT:
				viewType = 8;
				break;
			case PAYMENT:
				viewType = 9;
				break;
			case HEADER_MIDDLE_HIGHLIGHTED:
				viewType = 11;
				break;
			case FOOTER_WITH_SUB_TEXT:
				viewType = 12;
				break;
			case SPENDING_HEADER_MIDDLE:
				viewType = 13;
				break;
			case SPENDING_HEADER_MIDDLE_HIGHLIGHTED:
				viewType = 14;
				break;
				
			case STANDARD:
				viewType = 0;
				break;
			default:
				viewType = -1;
				
		}
		
		return viewType;
	}

	public boolean isSpacer()
	{
		// True only for SPACER, which is the same case in which getItemViewType returns 4.
		return style == SPACER ? true : false;
	}
}
