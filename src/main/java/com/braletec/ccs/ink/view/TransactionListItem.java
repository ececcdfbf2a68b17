/*
 * A transaction list row that holds the transaction it shows, its id, account index, account id
 * and a selected flag, all set from outside through plain setters. bindViewInit attaches the
 * TransactionListAdapter and the batch flag, and it must run before any click arrives. onClick
 * reads the quick-tag checkbox under the clicked view and reports its checked state to that
 * adapter through updateSelected.
 */
package com.braletec.ccs.ink.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.braletec.ccs.ink.R;
import com.braletec.ccs.ink.adapter.TransactionListAdapter;
import com.braletec.ccs.ink.jot.vo.Transaction;

/**
 * This class is used to display list item for list of transactions
 */
public class TransactionListItem extends RelativeLayout implements View.OnClickListener{
    private static final float CHECKMARK_PAD = 10;
	/**
     * Selected
     */
    private boolean selected;
    
    public long getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(long transactionId) {
		this.transactionId = transactionId;
	}

	public long getAccountIndex() {
		return accountIndex;
	}

	public void setAccountIndex(long accountIndex) {
		this.accountIndex = accountIndex;
	}

	private TransactionListAdapter mAdapter;
    
    public boolean isSelected() {
		return selected;
	}

	/**
	 * Overrides View's selection methods without calling super, so the value lives only in this
	 * field and the view's own selected state is left as it is.
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	private long transactionId;
	
	private long accountIndex;
	
	private boolean mAllowBatch;
	
	private boolean mCachedViewPositions;
	
	private boolean mDownEvent;
	
	private int mCheckRight;

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	private String accountId;
    
    public Transaction getTransaction() {
		return transaction;
	}

	public void setTransaction(Transaction transaction) {
		this.transaction = transaction;
	}

	private Transaction transaction;
	
    /**
     * Constructor to initialize the list item
     */
    public TransactionListItem(Context context) {
        super(context);
    }

    /**
     * Constructor to initialize the list item
     */
    public TransactionListItem(Context context, AttributeSet attrs) {
        // LayoutInflater uses this two-argument form when the row comes from an XML layout. None
        // of the constructors sets the adapter, so bindViewInit is still needed before clicks.
        super(context, attrs);
    }

    /**
     * Constructor to initialize the list item
     */
    public TransactionListItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /*
     * Binds the adapter and the batch mode to this item
     */
    public void bindViewInit(TransactionListAdapter listAdapter, boolean allowBatch) {
        mAdapter = listAdapter;
        mAllowBatch = allowBatch;
        mCachedViewPositions = false;
    }

	@Override
	public void onClick(View v) {
		// The lookup runs inside v, the clicked view, so v must contain the checkbox. Otherwise
		// findViewById returns null and the isChecked call throws.
		CheckBox checkbox = (CheckBox)v.findViewById(R.id.transaction_quick_tag_checkbox);
		boolean isChecked = checkbox.isChecked();
		mAdapter.updateSelected(this, isChecked);
	}

}
