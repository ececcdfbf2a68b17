/*
 * Tracks how much of one transaction's amount the user has split across tags and renders one row
 * per tag with its allocated amount. Rows call addTagAllocation with an amount. splitTransaction
 * works out what would be left of the transaction after that change, and only a result of zero or
 * more is stored in tagAllocations. getView reads tagAllocations back to fill each row, and
 * setRemainingAmountText updates a TextView supplied at construction. Amounts are compared as
 * absolute values, so a negative transaction amount splits the same as a positive one.
 */
package com.braletec.ccs.ink.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braletec.ccs.ink.R;
import com.braletec.ccs.ink.jot.vo.SplitTransaction;
import com.braletec.ccs.ink.jot.vo.Tag;
import com.braletec.ccs.ink.jot.vo.TagAllocation;
import com.braletec.ccs.ink.jot.vo.Transaction;
import com.braletec.ccs.ink.view.SplitTagListItem;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public class SplitTagListAdapter extends BaseAdapter{

	private List<Tag> tags = new ArrayList<Tag>();
	
	private List<Tag> selectedTags = new ArrayList<Tag>();
	
	/**
	 * Allocations the user has entered; getUserEnteredAmount returns the amount of the first entry
	 * whose tag id matches.
	 */
	private HashSet<TagAllocation> tagAllocations = new HashSet<TagAllocation>();
	
	private TagAllocation[] currentAllocations = null;
	
	private Context context = null;
	
	private TextView remainingAmountView;
	
	private Transaction transaction;
	
	private LayoutInflater mInflater;
	
	// Always uses '.' as decimal separator so the formatted text can be parsed back with Double.valueOf
	private static final DecimalFormat currency = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US));
	
	public SplitTagListAdapter(Context context, List<Tag> tags, 
			TextView remainingAmountView, Transaction transaction) {
		
		this.context = context;
		this.tags = tags;
		this.transaction = transaction;
		this.remainingAmountView = remainingAmountView;
		this.mInflater = LayoutInflater.from(context);
		
	}

	public void setTags(List<Tag> tags) {
		this.tags = tags;
	}

	public TagAllocation[] getCurrentAllocations() {
		return currentAllocations;
	}

	public void setCurrentAllocations(TagAllocation[] currentAllocations) {
		this.currentAllocations = currentAllocations;
	}

	public HashSet<TagAllocation> getTagAllocations() {
		return tagAllocations;
	}

	public void setTagAllocations(HashSet<TagAllocation> tagAllocations) {
		this.tagAllocations = tagAllocations;
	}

	public List<Tag> getSelectedTags() {
		return selectedTags;
	}

	public void setSelectedTags(List<Tag> selectedTags) {
		this.selectedTags = selectedTags;
	}

	@Override
	public int getCount() {
		return tags.size();
	}

	@Override
	public Object getItem(int position) {
		return tags == null ? null : tags.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A new row is inflated on every call; convertView is not reused.
		SplitTagListItem stli = (SplitTagListItem) mInflater.inflate(R.layout.split_taglist_item, null);
		
	
		Tag tag = tags.get(position);
		double allocated = getUserEnteredAmount(tag.getTagId());
		// Stored amounts are shown as absolute values, and a tag with no allocation shows 0.0.
		if(allocated != 0) {
			stli.setTag(tag, Math.abs(allocated));
		} else {
			stli.setTag(tag, 0.0);
		}
		// Lets the row call back into addTagAllocation and setRemainingAmountText.
		stli.setListAdapter(this);
		
		return stli;
	}
	
	public void setRemainingAmountText(String amount) {
		
		// The caller supplies only the number; the dollar sign is added here.
		this.remainingAmountView.setText("$" + amount);
	}
	
	private double getUserEnteredAmount(int tagId) {
		if(tagAllocations != null) {
			for(TagAllocation tagAlloc : tagAllocations) {
				if(tagAlloc.getTag().getTagId() == tagId) {
					return tagAlloc.getAmount();
				}
			}
		}
		return 0.0;
	}
	
	public void forceReload() {
		notifyDataSetChanged();
	}

	public SplitTransaction addTagAllocation(SplitTagListItem stli, double amount) {
		// The allocation gets its own Tag copied from the row's tag, so later changes to it don't
		// touch the row's tag.
		TagAllocation tagAllocation = new TagAllocation();
		if(tagAllocation.getTag() == null) {
			tagAllocation.setTag(new Tag());
		}
		tagAllocation.getTag().setTagId(stli.getTag().getTagId());
		tagAllocation.getTag().setTagName(stli.getTag().getTagName());
		tagAllocation.getTag().setTagStatus(stli.getTag().getTagStatus());
		tagAllocation.setAmount(amount);
		SplitTransaction st = splitTransaction(tagAllocation);
		// A split that would exceed the transaction is still returned to the caller but not
		// stored; splitTransaction has already shown the error dialog for it.
		if(st.getRemainingAmount() >= 0.0) {
			// HashSet.add keeps an equal element that is already present, so that element is
			// removed first and the new amount is the one kept.
			if(tagAllocations.contains(tagAllocation)) {
				tagAllocations.remove(tagAllocation);
			}
			tagAllocations.add(tagAllocation);
		}
		return st;
	}
	
	/**
	 * Example: transaction -100.00, stored allocations tag 1 = 30 and tag 2 = 50, new tag 2 amount
	 * 60. Tag 1 is subtracted (100 - 30 = 70), tag 2 only sets oldAmount to 50, and the new amount
	 * gives 70 - 60 = 10 remaining.
	 */
	private SplitTransaction splitTransaction(final TagAllocation tagAllocation) {
		SplitTransaction newSplit = new SplitTransaction();
		double amountTemp = 0.0;
		amountTemp = Math.abs(transaction.getAmount());
		if(tagAllocations != null) {
			for(TagAllocation editTagAlloc : tagAllocations) {
				// The allocation for the same tag is skipped, because the new amount takes its
				// place.
				if(editTagAlloc.getTag().getTagId() != tagAllocation.getTag().getTagId()) {
					// Each step subtracts from the absolute value of the running total.
					amountTemp = Math.abs(amountTemp) - Math.abs(editTagAlloc.getAmount());
				} else {
					newSplit.setOldAmount(editTagAlloc.getAmount());
				}
			}
		}
		amountTemp = Math.abs(amountTemp) - Math.abs(tagAllocation.getAmount());
		// Formatting to two decimals and parsing back rounds the result, e.g. 10.004999 becomes
		// 10.0.
		Double remainingAmount = Double.valueOf(currency.format(amountTemp));
		remainingAmount = Double.valueOf(currency.format(remainingAmount));

		// Below zero the user sees an error, and the negative value is still returned so
		// addTagAllocation can reject it.
		if(remainingAmount < 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
			builder.setMessage(this.context.getResources().getString(R.string.error_split_amt_exceed_txn_amt))
			.setCancelable(false)
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
				}
			});
			AlertDialog alert = builder.create();
			alert.setTitle(this.context.getResources().getString(R.string.error_split_invalid_amt_title));
			alert.show();
		}
		newSplit.setRemainingAmount(remainingAmount);
		return newSplit;
	}
}
