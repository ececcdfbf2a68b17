/*
 * Binds a list of spending-limit rows, each showing an account name and a button with its current
 * limit, and lets the user edit a limit through a dialog. Tapping the button opens a ClickListener
 * dialog. Its OK writes the typed text into the row's item and calls setSpendingLimit, which
 * passes this adapter to SpendingLimitKludgeHelper. The two show methods then either redraw the
 * list on success or show an alert on error. Rows are SpendingListItemView objects with a
 * SpendingListItemViewHolder kept in their tag, so recycled rows skip the view lookups.
 */
package com.braletec.ccs.ink.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braletec.ccs.ink.ChaseInkApplication;
import com.braletec.ccs.ink.R;
import com.braletec.ccs.ink.jot.vo.SpendingLimit;
import com.braletec.ccs.ink.view.SpendingListItem;

import java.util.ArrayList;

public class SpendingLimitListAdapter extends ArrayAdapter<SpendingListItem> {
	Context context; 
	/**
	 * The same list handed to the superclass, so positions in getView line up with the adapter's
	 * count.
	 */
	private ArrayList<SpendingListItem> items;
	LayoutInflater inflater;

	public SpendingLimitListAdapter(Context context, int textViewResourceId,   
			ArrayList<SpendingListItem> objects) {
		super(context, textViewResourceId, objects);  
        this.context = context; 
        this.items = objects;  
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override  
	public View getView(int position, View convertView, ViewGroup parent) {
		SpendingListItem item = items.get(position);
		SpendingListItemView itemView;
	
		// A recycled row gets only its text and listener rebound; it keeps the layout inflated
		// from the style of the item it was first built for.
		if (convertView != null) {
			itemView = (SpendingListItemView) convertView;
			SpendingListItemViewHolder holder = (SpendingListItemViewHolder) itemView.getTag();
						
			holder.leftText.setText(item.getAccountNameText());
			holder.rightButton.setText(item.getSpendingLimitText());
            // A fresh listener on each bind, because the recycled button would otherwise keep
            // editing the item it showed before.
            ClickListener slcl = new ClickListener(item);
            holder.rightButton.setOnClickListener(slcl);
            
		} else {
			// The item's style gives the layout resource that is inflated into the new row.
			itemView = new SpendingListItemView(getContext(), item, inflater);

			// The layout is inflated into the RelativeLayout, so its root is the first child, and
			// the id lookups start from there.
			View itemContainer = itemView.getChildAt(0);

			SpendingListItemViewHolder holder = new SpendingListItemViewHolder();
			holder.leftText = (TextView) itemContainer.findViewById(R.id.leftText);
			holder.rightButton = (Button) itemContainer.findViewById(R.id.rightButton);
			itemView.setTag(holder);
			
			holder.leftText.setText(item.getAccountNameText());
			holder.rightButton.setText(item.getSpendingLimitText());
			holder.rightButton.setOnClickListener(new ClickListener(item));
		}
		return itemView;  
	} 		


	public void setSpendingLimit(String amount, SpendingListItem itemDetails) {
		// The helper receives this adapter so it can call back one of the two result methods
		// below.
		SpendingLimitKludgeHelper.setSpendingLimitSpendingLimitListAdapter(this, amount, itemDetails);
	}
	
	public void showSuccessFromTryingSetSpendingLimit(SpendingLimit spendingLimit){
		// The dialog's OK handler already stored the new text on the item, so a redraw is enough
		// to show it; the argument is not read.
		notifyDataSetChanged();
	}
	public void showErrorFromTryingSetSpendingLimit(){
		// Non-cancelable alert whose OK button only closes it; the item keeps the text that was
		// typed.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(context.getString(R.string.error_msg_setting_spending_limit))
		.setCancelable(false)
		.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		AlertDialog alert = builder.create();
		alert.setTitle(R.string.popup_title_generic_error);
		alert.show();
	}

	public class ClickListener implements View.OnClickListener {

		/**
		 * Item the dialog edits; its mask titles the dialog and its limit text is overwritten on
		 * OK.
		 */
		SpendingListItem itemDetails = null;
		
		public ClickListener(SpendingListItem itemDetails) {
			this.itemDetails = itemDetails;
		}

		@Override
		public void onClick(View v) {
			View form = inflater.inflate(R.layout.dialog_with_editfield, null);	
			// Final so the OK handler below can read the typed value when the dialog closes.
			final EditText text = (EditText) form.findViewById(R.id.popup_editable_text_view);
			
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setCancelable(false)
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					String amount = text.getText().toString();
					// The raw text is stored on the item before the request is made, so the row
					// shows it on the next redraw.
					itemDetails.setSpendingLimitText(amount);
					SpendingLimit spendingLimit = new SpendingLimit();
					spendingLimit.setAccountId(ChaseInkApplication.getCurrent().getLoggedInAccount().getId());
					spendingLimit.setAmount(amount);
					spendingLimit.setSubAccountId(itemDetails.getAccountId());
					setSpendingLimit(amount, itemDetails);
				}
			})
			.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}	
			});
			
			AlertDialog alert = builder.create();
			alert.setTitle(itemDetails.getMask());
			alert.setView(form);
			alert.show();
			
		}
	}

	/**
	 * Row view whose content is inflated from the item's style; with a null item nothing is
	 * inflated and details stays null.
	 */
	public class SpendingListItemView extends RelativeLayout {
		public SpendingListItem details;
		
		public SpendingListItemView(Context context,
				SpendingListItem text, LayoutInflater inflater) {
			super(context);
			if (text != null) {
				this.details = text;
				inflateFromResource(details.getStyle(), inflater);
			}
		}

		public SpendingListItem getDetails() {
			return details;
		}
		
		private void inflateFromResource(int resourceId, LayoutInflater inflater) {
			inflater.inflate(resourceId, this);
		}
	}

	/**
	 * Caches the two child views of a row so rebinding a recycled row needs no findViewById calls.
	 */
	public static class SpendingListItemViewHolder {
		public Button rightButton;
		public TextView leftText;
	}
}
