/*
 * A list row that shows a tag name with a dollar amount field for splitting a transaction across
 * tags. When the field gains or loses focus, or an editor action fires, the typed amount goes to
 * SplitTagListAdapter.addTagAllocation. A negative remaining amount restores the previous value;
 * otherwise the adapter's remaining-amount text is updated. An input filter keeps at most two
 * digits after the decimal point, and amounts are shown through one shared two-decimal format.
 */
package com.braletec.ccs.ink.view;

import android.content.Context;
import android.os.Build;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braletec.ccs.ink.R;
import com.braletec.ccs.ink.adapter.SplitTagListAdapter;
import com.braletec.ccs.ink.jot.util.GenConst;
import com.braletec.ccs.ink.jot.vo.SplitTransaction;
import com.braletec.ccs.ink.jot.vo.Tag;

import java.text.DecimalFormat;

public class SplitTagListItem extends LinearLayout implements
TextView.OnEditorActionListener, GenConst {

	private Tag tag;
	EditText splitValue;

	SplitTagListAdapter mAdapter;
	private TextView textView;
	private TextView dollarSymbol;
	private double splitAmount;
	/**
	 * Always two decimals and at least one integer digit: 5 prints as 5.00 and 0.5 as 0.50.
	 */
	static final DecimalFormat currency = new DecimalFormat("#0.00");
	Context context;

	public SplitTagListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public void setListAdapter(SplitTagListAdapter adapter) {
		this.mAdapter = adapter;
	}

	public double getSplitAmount() {
		return splitAmount;
	}

	public void setSplitAmount(double splitAmount) {
		this.splitAmount = splitAmount;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		textView = (TextView) findViewById(R.id.myaccounts_listview_item_line_one);
		dollarSymbol = (TextView) findViewById(R.id.myaccounts_listview_item_symbol);
		splitValue = (EditText) findViewById(R.id.myaccounts_listview_item_text);
		splitValue.setOnEditorActionListener(this);
		// Runs on both focus gain and focus loss, because hasFocus is not checked.
		splitValue.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				String str = splitValue.getText().toString();
				if (str == null || str.trim().equals("")) {
					str = "0";
				}
				// An empty field counts as 0, and the adapter returns the transaction state after
				// trying this amount.
				SplitTransaction txn = mAdapter.addTagAllocation(SplitTagListItem.this, Double.valueOf(str));
				// If the amount overdraws the transaction, the field is reset to the old amount
				// and the remaining text is left unchanged.
				if (txn.getRemainingAmount() < 0) {
					splitValue.setText(currency.format(txn.getOldAmount()));
				} else {
					// Reformatting is skipped on release 4.3 and for a zero entry. Otherwise 12.5
					// becomes 12.50 and the cursor moves to the end.
					if (!"4.3".equals(Build.VERSION.RELEASE)
							&& !str.equals("0")) {
						splitValue.setText(currency.format(Double.valueOf(str)));
						splitValue.setSelection(splitValue.getText().length());
					}
					mAdapter.setRemainingAmountText(currency.format(Math.abs(txn.getRemainingAmount())));
				}
			}
		});
		
		splitValue.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(splitValue, InputMethodManager.SHOW_IMPLICIT);
				// Returning false lets the EditText still process the touch for focus and cursor
				// placement.
				return false;
			}
		});
		
		InputFilter filterForTwoDecimalPlaces = new InputFilter() {
			private int digits = 2;

			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				// Deletions, which have an empty source, pass through unchanged.
				if (end - start == 0) {
					return source;
				}

				int dlen = dest.length();
				// Example: typing 4 at the end of 12.3 finds the dot at index 2, giving 4-3+1 = 2
				// digits after it, so the input is accepted. Typing 5 into 12.34 gives 3 digits,
				// so returning "" rejects it.
				for (int i = 0; i < dstart; i++) {
					if (dest.charAt(i) == '.') {
						return (dlen - (i + 1) + end - start > digits) ? ""
								: null;
					}
				}
				// Example: typing . alone at the start becomes 0. instead. Typing . at index 1 of
				// 1234 would leave 3 digits after it, so it is rejected, while index 2 leaves 2
				// digits and is accepted. Returning null keeps the input as typed.
				for (int i = start; i < end; ++i) {
					if (source.charAt(i) == '.') {
						if (end - start == 1 && dstart == 0 && dstart == 0) {
							return "0.";
						}
						if ((dlen - dend + (end - (i + 1))) > digits) {
							return "";
						} else {
							break;
						}
					}
				}
				return null;
			}
		};
		splitValue.setFilters(new InputFilter[] { filterForTwoDecimalPlaces });
	}

	/**
	 * Only positive amounts are written into the field, so zero leaves whatever text it holds; the
	 * amount is not stored in splitAmount.
	 */
	public void setTag(Tag newTag, Double splitAmount) {
		this.tag = newTag;
		textView.setText(newTag.getTagName());
		dollarSymbol.setVisibility(View.VISIBLE);
		splitValue.setVisibility(View.VISIBLE);

		if (splitAmount > 0) {
			splitValue.setText(currency.format(splitAmount));
		}
	}

	public Tag getTag() {
		return tag;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		String str = splitValue.getText().toString();
		if (str == null || str.trim().equals("")) {
			str = "0";
		}
		// This runs the same allocation as the focus change, but a valid amount is not reformatted
		// here.
		SplitTransaction txn = mAdapter.addTagAllocation(SplitTagListItem.this, Double.valueOf(str));
		if (txn.getRemainingAmount() < 0) {
			splitValue.setText(currency.format(txn.getOldAmount()));
		} else {
			mAdapter.setRemainingAmountText(currency.format(Math.abs(txn.getRemainingAmount())));
		}
		// Returns false so the action is not consumed and the default editor handling still runs.
		return false;
	}

}
