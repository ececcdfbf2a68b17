package com.braletec.ccs.ink.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * This view inflates the layout given by the style of its details, e.g.: <br />
 * <ul>
 * <li>{@link StylizedListItemDetails#STANDARD}</li>
 * <li>{@link StylizedListItemDetails#STANDARD_WITH_SUB_TEXT}</li>
 * <li>{@link StylizedListItemDetails#HEADER_BOTTOM}</li>
 * <li>{@link StylizedListItemDetails#HEADER}</li>
 * <li>{@link StylizedListItemDetails#SPACER}</li>
 * </ul>
 * */
public class StylizedListItemView extends RelativeLayout
{

	public StylizedListItemDetails details;

	public StylizedListItemView( Context context, StylizedListItemDetails details, LayoutInflater layoutInflater )
	{
		super( context );

		// With null details nothing is inflated and getDetails returns null.
		if( details != null )
		{
			this.details = details;
			inflateFromResource( details.style, layoutInflater );
		}
	}
	
	public StylizedListItemDetails getDetails()
	{
		return details;
	}	

	private void inflateFromResource( final int resId, LayoutInflater inflater )
	{
		// Passing this as root attaches the inflated layout as a child of this view, so style must
		// be a layout resource id.
		inflater.inflate( resId, this );
	}

	public static class StyledListItemViewHolder
	{
		public TextView leftText;
		public TextView subText;
		public TextView rightText;
		public ImageView chevron;
		public Button rightButton;
	}
}
