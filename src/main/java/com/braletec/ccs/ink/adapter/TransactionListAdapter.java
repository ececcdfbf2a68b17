package com.braletec.ccs.ink.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braletec.ccs.ink.R;
import com.braletec.ccs.ink.activity.tasks.LoadTransactionsTask;
import com.braletec.ccs.ink.jot.util.JotDateUtil;
import com.braletec.ccs.ink.jot.util.JotLog;
import com.braletec.ccs.ink.jot.vo.TagAllocation;
import com.braletec.ccs.ink.jot.vo.Transaction;
import com.braletec.ccs.ink.view.TransactionListItem;

import java.text.Collator;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * <p/>
 * The TransactionListAdapter is responsible for displaying an expandable list (ExpandableListView) of transaction items.  It sorts
 * transaction items into groups based on date.
 * </p>
 */
@SuppressWarnings("FeatureEnvy")
public class TransactionListAdapter extends BaseExpandableListAdapter implements Filterable {

    /*
  * Used by the constructor provide an initial list of Transactions to display
   */
    public static final int ALL_TXNS_DISPLAY = 0;
    /*
    * Used by the Constructor to display only transactions that have tags associated with them.
    */
    public static final int TAGGED_TXNS_DISPLAY = 1;
    /*
    * Used by the Constructor to display only transactions that do not have tags associated with them.
    */
    public static final int UNTAGGED_TXNS_DISPLAY = 2;

    /**
     * The amount text always gets at least one integer digit and exactly two decimals. For
     * example, 5 becomes "5.00", 0.5 becomes "0.50" and -12.3 becomes "-12.30", so the row shows
     * "$-12.30".
     */
    private static final DecimalFormat currencyDefaultFormat = new DecimalFormat("#0.00");

    /**
     * Null until the first filter run copies children into it. Later filter runs search this copy,
     * not the current children, until the children are rebuilt or replaced.
     */
    Map<String, ArrayList<Transaction>> mOriginalValues;

    /**
     * Transactions the user has selected. getChildView reads it on every bind, so a recycled row
     * shows the selection of the transaction it now holds.
     */
    private HashSet<Transaction> selectedTransactionSet = new HashSet<Transaction>();
    private Filter filter;
    /**
     * Display order of the date groups. filterTransactions appends in first-appearance order, and
     * publishResults re-sorts newest first.
     */
    List<String> groups = new ArrayList<String>();
    /**
     * getChild expects every name in groups to have a list here. getChildrenCount returns 0 for a
     * missing one instead.
     */
    Map<String, ArrayList<Transaction>> children = new HashMap<String, ArrayList<Transaction>>();
    private Context mContext;
    ExpandableListView mListView;
    private View mMultiSelectPanel;
    private int mFirstSelectedItemTop = 0;
    /**
     * Flat list position of the first selected row. It is -1 unless exactly one transaction is
     * selected.
     */
    private int mFirstSelectedItemPosition = -1;
    private int mFirstSelectedItemHeight = -1;
    /**
     * Guards the copies of the group map made in performFiltering.
     */
    final Object mLock = new Object();
    /**
     * When true, rows show checkboxes, children are not selectable and the multi-select panel is
     * shown.
     */
    private boolean quickTag;
    private boolean recWithInactiveTag;

    private LayoutInflater mInflater;
    private List<Transaction> transactions;
    TextView noResults;

    private Button btnTransactionSelected;

    /**
     * With the en-US locale and the "#0.00" pattern applied in getChildView, output has a '.'
     * separator and no grouping. That is what lets Float.parseFloat and Double.valueOf read it
     * back.
     */
    private NumberFormat currencyNf = NumberFormat.getNumberInstance(new Locale("en", "US"));


    /**
     * Creates a new TransactionListAdapter for displaying a filtered set of Transaction records associated
     * with a Customer.  Filter selection indicates which set of Transactions should be displayed.  The filter
     * parameter takes on values TAGGED_TXNS_DISPLAY, UNTAGGED_TXNS_DISPLAY, or ALL_TXNS_DISPLAY, to filter
     * Transaction items that are associated with Tags, Transaction items that are NOT associated with Tags, or
     * alternatively, all Transaction items, respectively.
     *
     * @param context     the application context
     * @param filter      the filter indicating which Transactions to display, must be one of TAGGED_TXNS_DISPLAY,
     *                    UNTAGGED_TXNS_DISPLAY nor ALL_TXNS_DISPLAY
     * @param listView    the view displaying the adapter's list of items
     * @param multiSelectPanel  the view containing multi-select menu options
     * @param noResultsText the textview placeholder for no search results.
     */
    public TransactionListAdapter(Context context, int filter, ExpandableListView listView, View multiSelectPanel, TextView noResultsText) {
        mContext = context;
        mListView = listView;
        mMultiSelectPanel = multiSelectPanel;
        // The panel must contain the tag button. showMultiPanel enables and disables it without a
        // null check.
        btnTransactionSelected = (Button) mMultiSelectPanel.findViewById(R.id.transaction_list_multi_select_btn_tag);
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // groups and children start empty here, so this first filter run fills them from scratch.
        transactions = LoadTransactionsTask.getTransactions();
        filterTransactions(filter);
        noResults = noResultsText;
    }

    /**
     * Creates a new TransactionListAdapter without loading any Transactions.
     *
     * @param context          the application context
     * @param filter           not used
     * @param listView         the view displaying the adapter's list of items
     * @param multiSelectPanel the view containing multi-select menu options
     * @param quickTag         not used
     */
    public TransactionListAdapter(Context context, int filter, ExpandableListView listView, View multiSelectPanel, boolean quickTag) {
        // This constructor leaves transactions, btnTransactionSelected and noResults null. Data
        // arrives through setTransactionsByDateList and setGroups.
        mContext = context;
        mListView = listView;
        mMultiSelectPanel = multiSelectPanel;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public List<Transaction> getTransactions() {
        return transactions;
    }

    public void setTransactions(List<Transaction> transactions) {
        this.transactions = transactions;
    }

    /**
     * Refreshes the Transaction list based on the filter selected.  The filter parameter takes on values
     * TAGGED_TXNS_DISPLAY, UNTAGGED_TXNS_DISPLAY, or ALL_TXNS_DISPLAY, to filter Transaction items that are
     * associated with Tags, Transaction items that are NOT associated with Tags, or alternatively, all Transaction
     * items, respectively.
     *
     * @param filter the filter indicating which Transactions to display, must be one of TAGGED_TXNS_DISPLAY,
     *               UNTAGGED_TXNS_DISPLAY nor ALL_TXNS_DISPLAY
     */
    public void filterTransactions(int filter) {
        // Rebuilds groups and children from the transactions. Tagged means a non-null, non-empty
        // allocation list, and untagged is exactly the rest. An unknown filter value shows nothing.
        groups.clear();
        children.clear();
        mOriginalValues = null;
        List<Transaction> onScreenTransactions;
        switch (filter) {
            case TransactionListAdapter.TAGGED_TXNS_DISPLAY:
                onScreenTransactions = new ArrayList<Transaction>();
                if (transactions != null)
                    for (Transaction transaction : transactions) {
                        if (transaction.getTagAllocations() != null &&
                                transaction.getTagAllocations().size() > 0)
                            onScreenTransactions.add(transaction);
                    }
                break;
            case TransactionListAdapter.UNTAGGED_TXNS_DISPLAY:
                onScreenTransactions = new ArrayList<Transaction>();
                if (transactions != null)
                    for (Transaction transaction : transactions) {
                        if (transaction.getTagAllocations() == null ||
                                transaction.getTagAllocations().size() <= 0)
                            onScreenTransactions.add(transaction);
                    }
                break;
            case TransactionListAdapter.ALL_TXNS_DISPLAY:
                // The list is used as is, so it is null when no transactions were loaded. The null
                // check below covers that.
                onScreenTransactions = transactions;
                break;
            default:
                onScreenTransactions = new ArrayList<Transaction>();
                break;
        }

        // Group the transactions by transaction date
        if (null != onScreenTransactions) {
            for (Transaction onScreenTransaction : onScreenTransactions) {
                String transactionDate = onScreenTransaction.getTransactionDate();
                // Groups keep the order in which their dates first appear in the list. They are
                // not sorted here.
                if
                        (!groups.contains(transactionDate)) {
                    groups.add(transactionDate);
                }
                if (children.containsKey(transactionDate)) {
                    children.get(transactionDate).add(onScreenTransaction);

                } else {
                    ArrayList<Transaction> childList = new ArrayList<Transaction>();
                    childList.add(onScreenTransaction);
                    children.put(transactionDate, childList);
                }
            }
        }
    }

    /**
     * Refreshes the onscreen transactions list based on the filter selected.  The filter parameter takes on values
     * TAGGED_TXNS_DISPLAY, UNTAGGED_TXNS_DISPLAY, or ALL_TXNS_DISPLAY, to filter Transaction items that are
     * associated with Tags, Transaction items that are NOT associated with Tags, or alternatively, all Transaction
     * items, respectively.
     */
    public void refreshDisplay(int filter) {
        // Grouping runs before the notify so the list redraws with the new groups.
        filterTransactions(filter);
        this.notifyDataSetChanged();
    }


    /**
     * Sets the transactions to be displayed, as a mapping of String "Transaction day" to ArrayList<Transaction>
     *
     * @param transactionsList the transactions to display, keyed by transaction day
     */
    public void setTransactionsByDateList(HashMap<String, ArrayList<Transaction>> transactionsList) {
        // Replaces the map outright. The caller must keep groups consistent with its keys.
        children = transactionsList;
        mOriginalValues = null;
    }

    /**
     * Sets the group names (transaction days).
     *
     * @param selectedGroups List of group
     */
    public void setGroups(ArrayList<String> selectedGroups) {
        groups = selectedGroups;
    }

    public List<String> getGroups() {
        return groups;
    }

    public Map<String, ArrayList<Transaction>> getChildren() {
        return children;
    }

    public HashSet<Transaction> getSelectedSet() {
        return selectedTransactionSet;
    }

    /**
     * <p>Sets the Quick Tag mode for the transactions adapter.  Quick Tag mode indicates whether Quick Tagging is active
     * or not.  When active, Quick Tag mode displays checkboxes adjacent to each Transaction row item, to enable the
     * user to select a set of Transaction items to be tagged.
     * </p>
     *
     * @param quickTagValue true indicates that Quick Tag mode is active, false indicates that quick tagging is not
     */
    public void setQuickTagMode(boolean quickTagValue) {
        quickTag = quickTagValue;
        this.notifyDataSetChanged();
    }


    public Object getChild(int groupPosition, int childPosition) {

        // A group name with no list in children throws here.
        String groupName = groups.get(groupPosition);
        return children.get(groupName).get(childPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        // IDs are plain positions within the group.
        return childPosition;
    }

    public int getChildrenCount(int groupPosition) {
        String group = groups.get(groupPosition);
        return null != children.get(group) ? children.get(group).size() : 0;
    }

    /**
     * Creates a plain left-aligned, vertically centered TextView row.
     *
     * @return the new TextView
     */
    public TextView getGenericView() {
        // Height and padding are raw pixels.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 45);
        TextView textView = new TextView(mContext);
        textView.setLayoutParams(layoutParams);
        // 19 is Gravity.LEFT (3) combined with Gravity.CENTER_VERTICAL (16).
        textView.setGravity(19);
        textView.setPadding(5, 0, 0, 0);
        return textView;
    }

    /**
     * Sorts the given strings in place using the default locale's collation order.
     *
     * @param values the strings to sort
     */
    public static void sortArray(String[] values) {
        // Exchange sort in place, O(n²). Empty and single-element arrays come back unchanged. For
        // example, ["Travel", "Meals"] becomes ["Meals", "Travel"]. Case and accent order follow
        // the default locale.
        Collator collator = Collator.getInstance();
        if (values.length != 1) {
            for (int i = 0; i < values.length; i++) {
                for (int j = i + 1; j < values.length; j++) {
                    if (collator.compare(values[i], values[j]) > 0) {
                        String temp = values[i];
                        values[i] = values[j];
                        values[j] = temp;
                    }
                }
            }
        }
    }

    /**
     * Provides the view to be used for the child transaction List items
     *
     * @param groupPosition the parent group position of the transaction
     * @param childPosition the position of the transaction within its group
     * @param isLastChild   indicates whether this is the last child in its group
     * @param view          the view, potentially created from a prior call to getChildView
     * @param viewGroup     the view containing the list of items
     * @return view the List item laid out according to it's corresponding resource layout
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View view, ViewGroup viewGroup) {
        recWithInactiveTag = false;
        // Reapplies the pattern to the shared instance on every bind before using it for sign
        // tests and remainder text.
        DecimalFormat df = (DecimalFormat) currencyNf;
        df.applyPattern("#0.00");
        TransactionListItem layout;
        Transaction transaction = (Transaction) getChild(groupPosition, childPosition);

        // A recycled row keeps the state of its previous transaction, so every view property below
        // is set on both paths.
        if (view == null) {
            layout = (TransactionListItem) mInflater.inflate(R.layout.transaction_list_item, null);
        } else {
            layout = (TransactionListItem) view;
        }
        layout.bindViewInit(this, true);
        layout.setAccountId(transaction.getAccountId());
        layout.setSelected(selectedTransactionSet.contains(transaction));
        layout.setTransaction(transaction);
        TextView title = (TextView) layout.findViewById(R.id.transaction_list_item_merchant);
        title.setText(transaction.getMerchantName());
        TextView txnAmount = (TextView) layout.findViewById(R.id.transaction_list_item_amount);
        txnAmount.setText("$" + currencyDefaultFormat.format(transaction.getAmount()));
        // The sign is tested on the value rounded to two decimals. An amount like -0.004 formats
        // to a zero value, is not below 0.0f, and stays black.
        if (0.0f > Float.parseFloat(df.format(transaction.getAmount()))) {
            JotLog.d("JOTamount", df.format(transaction.getAmount()));
            txnAmount.setTextColor(Color.RED);
        } else {
            txnAmount.setTextColor(Color.BLACK);
        }
        TextView category = (TextView) layout.findViewById(R.id.transaction_list_item_category);
        TextView inverseCategory = (TextView) layout.findViewById(R.id.transaction_list_item_inverse_category);
        TextView count = (TextView) layout.findViewById(R.id.transaction_list_tags_count);
        CheckBox quickTagList = (CheckBox) layout.findViewById(R.id.transaction_quick_tag_checkbox);
        ImageView recieptImg = (ImageView) layout.findViewById(R.id.transaction_receipt_image_icon);
        // A blank or null receipt id hides the icon. An id starting with "FAIL" shows the failure
        // icon, and one equal to the transaction id, ignoring case, shows the ok icon. Any other
        // non-blank id makes the icon visible without setting an image here.
        if (null != transaction.getReceiptImageId() &&
                transaction.getReceiptImageId().trim().length() != 0) {
            if (transaction.getReceiptImageId().startsWith("FAIL")) {
                recieptImg.setImageResource(R.drawable.failure);
            } else if (transaction.getReceiptImageId().equalsIgnoreCase(transaction.getTransactionId())) {
                recieptImg.setImageResource(R.drawable.ok);
            }
            recieptImg.setVisibility(View.VISIBLE);
        } else {
            recieptImg.setVisibility(View.INVISIBLE);
        }


        StringBuilder categories;
        String categoryArr[];
        // Taking the absolute value and restoring the sign leaves the amount unchanged. For
        // example, -25.00 gives 25.00 and then -25.00.
        double remainingAmount = Math.abs(transaction.getAmount());
        if (transaction.getAmount() < 0.0) {
            remainingAmount = -1.0 * remainingAmount;
        }

        // Each allocated amount is subtracted from the transaction amount. For example, 100.00
        // with allocations of 60.00 and 25.00 leaves 15.00, shown as "$15.00".
        if (transaction.getTagAllocations() != null &&
                transaction.getTagAllocations().size() > 0) {
            categories = new StringBuilder();
            Iterator<TagAllocation> typeIterator = transaction.getTagAllocations().iterator();
            TagAllocation tag;
            int index = 0;
            while (typeIterator.hasNext()) {
                tag = typeIterator.next();
                // Names are joined with ';' and split again below, so a tag name containing ';'
                // becomes separate entries.
                categories.append(tag.getTag().getTagName());
                if (((index + 1) < transaction.getTagAllocations().size())) {
                    categories.append(";");
                }
                remainingAmount = remainingAmount - tag.getAmount();
                index++;
            }
            // Sorted names are re-joined with " | ". For example, "Travel;Meals" is shown as
            // "Meals | Travel".
            categoryArr = categories.toString().split(";");
            if (null != categoryArr) {
                sortArray(categoryArr);
                categories = new StringBuilder();
                for (int i = 0; i < categoryArr.length; i++) {
                    categories.append(categoryArr[i]);
                    if (i < categoryArr.length - 1) {
                        categories.append(" | ");
                    }
                }
            } else {
                categories = new StringBuilder("");
            }
            category.setText(categories.toString());
            count.setBackgroundResource(R.drawable.transaction_list_multicount);
            // The comparison uses the remainder rounded to two decimals, so residue such as 1e-15
            // from double subtraction counts as fully allocated and shows blank.
            if (Double.valueOf(df.format(remainingAmount)) != 0.0) {
                inverseCategory.setText("$" + df.format(remainingAmount));
            } else {
                inverseCategory.setText(" ");
            }
        } else {
            count.setBackgroundResource(R.drawable.transaction_list_counter);
            category.setText(" ");
            inverseCategory.setText(" ");
        }
        // The count is shown only for two or more allocations. A single allocation gets the
        // multicount background with blank text.
        if (transaction.getTagAllocations() != null &&
                transaction.getTagAllocations().size() > 1) {
            count.setText(transaction.getTagAllocations().size() + "");
        } else {
            count.setText(" ");
        }
        title.setTypeface(Typeface.DEFAULT_BOLD);
        txnAmount.setTypeface(Typeface.DEFAULT_BOLD);

        // Looks for any allocation whose tag status equals "0002". Tags or statuses that are null
        // are skipped.
        if (transaction.getTagAllocations() != null &&
                transaction.getTagAllocations().size() > 0) {
            Iterator<TagAllocation> tagIterator = transaction.getTagAllocations().iterator();
            TagAllocation tagAllocation;
            while (tagIterator.hasNext()) {
                tagAllocation = tagIterator.next();
                if (tagAllocation.getTag() != null
                        && tagAllocation.getTag().getTagStatus() != null
                        && tagAllocation.getTag().getTagStatus().
                        equals("0002")) {
                    recWithInactiveTag = true;
                    break;
                }
            }
        }
        // Resets the checkbox and the right-aligned layout on every bind. A recycled row may still
        // carry the quick-tag layout, which places both amounts left of the checkbox.
        quickTagList.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams txnAmountLayoutParams = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        txnAmountLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        txnAmount.setLayoutParams(txnAmountLayoutParams);
        RelativeLayout.LayoutParams inverseCategoryParams = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        inverseCategoryParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        inverseCategoryParams.addRule(RelativeLayout.BELOW, R.id.transaction_list_item_amount);
        inverseCategoryParams.addRule(RelativeLayout.ALIGN_BOTTOM);
        inverseCategory.setLayoutParams(inverseCategoryParams);
        // The checkbox mirrors the selected set, and its clicks go to the row view.
        if (quickTag) {
            if (this.selectedTransactionSet.contains(transaction)) {
                quickTagList.setChecked(true);
            } else {
                quickTagList.setChecked(false);
            }
            quickTagList.setOnClickListener(layout);
            quickTagList.setVisibility(View.VISIBLE);

            // This local shadows the field of the same name, so this scan does not change the
            // field.
            boolean recWithInactiveTag = false;

            if (transaction.getTagAllocations() != null &&
                    transaction.getTagAllocations().size() > 0) {
                Iterator<TagAllocation> tagIterator = transaction.getTagAllocations().iterator();
                TagAllocation tagAllocation;
                while (tagIterator.hasNext()) {
                    tagAllocation = tagIterator.next();
                    if (tagAllocation.getTag() != null
                            && tagAllocation.getTag().getTagStatus() != null
                            && tagAllocation.getTag().getTagStatus().
                            equals("0002")) {
                        recWithInactiveTag = true;
                        break;
                    }
                }
            }

            // A transaction with any "0002"-status tag cannot be checked in quick tag mode.
            if (recWithInactiveTag) {
                quickTagList.setEnabled(false);
            } else {
                quickTagList.setEnabled(true);
            }

            // Moves both amounts left of the now visible checkbox so they do not overlap it.
            RelativeLayout.LayoutParams txnAmountLayoutParams1 = new RelativeLayout.LayoutParams
                    (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            txnAmountLayoutParams1.addRule(RelativeLayout.LEFT_OF, R.id.transaction_quick_tag_checkbox);
            txnAmount.setLayoutParams(txnAmountLayoutParams1);
            RelativeLayout.LayoutParams inverseCategoryParams1 = new RelativeLayout.LayoutParams
                    (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            inverseCategoryParams1.addRule(RelativeLayout.LEFT_OF, R.id.transaction_quick_tag_checkbox);
            inverseCategoryParams1.addRule(RelativeLayout.BELOW, R.id.transaction_list_item_amount);
            inverseCategoryParams1.addRule(RelativeLayout.ALIGN_BOTTOM);
            inverseCategory.setLayoutParams(inverseCategoryParams1);
        } else
        {
            // GONE instead of INVISIBLE, so the checkbox takes no space outside quick tag mode.
            quickTagList.setVisibility(View.GONE);
        }
        return layout;
    }

    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    public int getGroupCount() {
        return groups.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Provides the view to be used for the parent group header of Transaction child List items.  Each group member
     * denotes a date on which a set of transactions were performed.  This parent group name will be associated with
     * the child transaction List items.
     *
     * @param groupPosition the group position
     * @param isExpanded    indicates whether the list items underneath this group are expanded.
     * @param view          the view, potentially created from a prior call to getGroupView
     * @param viewGroup     the view containing the list of items
     * @return view the List item laid out according to it's corresponding resource layout
     */

    public View getGroupView(int groupPosition, boolean isExpanded,
                             View view, ViewGroup viewGroup) {

        // Only inflated when there is no view to reuse. The styling below is reapplied on every
        // call.
        if (view == null) {
            view = mInflater.inflate(R.layout.transaction_list_group_item, null);
        }
        TextView textView = (TextView) view.findViewById(R.id.list_group_textview);
        textView.setTextColor(Color.parseColor("#EEEEEE"));
        textView.setShadowLayer(1, 1, 1, Color.parseColor("#444444"));
        textView.setTextScaleX(1.2f);
        textView.setTextSize(14);
        if (textView != null) {
            // Group keys are stored in JotDateUtil.YYYYMMDD form and shown in MONTH_DAY_YEAR form.
            textView.setText(JotDateUtil.format(getGroup(groupPosition).toString(), JotDateUtil.YYYYMMDD, JotDateUtil.MONTH_DAY_YEAR));
        }
        return view;
    }

    public void clearSelectedTransactionSet() {
        selectedTransactionSet.clear();
    }

    /**
     * Indicates whether the child and group method implementations return stable IDs.
     *
     * @return true if stable ids are returned.
     */
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Indicates whether the child at the specified position can be selected.  The child will be selected as long as the
     * list is not in Quick Tag modes.
     *
     * @param groupPosition the position of the group that contains the child
     * @param childPosition the position of the child within the group
     * @return true if this child can be selected, false otherwise
     */
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // In quick tag mode, rows cannot be selected, and selection changes come through the
        // checkboxes.
        if (quickTag)
            return false;
        return true;
    }

    /**
     * Updates whether the list item has been selected or not.  A set of selected transactions is tracked, and updated
     * as user browses through the list of transactions.
     *
     * @param row        the transaction view being updated
     * @param isSelected the selected state of the transaction record
     */
    public void updateSelected(TransactionListItem row, boolean isSelected) {
        // Updates the set first, because the size checks below depend on the updated set.
        if (isSelected) {
            selectedTransactionSet.add(row.getTransaction());
        } else {
            selectedTransactionSet.remove(row.getTransaction());
        }
      /* Track first selected item position and height */
        if (selectedTransactionSet.size() == 1 && isSelected) {
            mFirstSelectedItemPosition = mListView.getPositionForView(row);
            // Stores the row's bottom edge, not its top.
            mFirstSelectedItemTop = row.getBottom();
            mFirstSelectedItemHeight = row.getHeight();
        } else {
            mFirstSelectedItemPosition = -1;
        }
        showMultiPanel(selectedTransactionSet.size() > 0);
    }

    /**
     * Shows the multi select panel in quick tag mode and enables its tag button as requested.
     *
     * @param anySelected Param for enabling or disabling multiselect tag button
     */
    public void showMultiPanel(boolean anySelected) {
        /* Show the multi select option panel only in quick tag mode */
        mMultiSelectPanel.setVisibility(quickTag ? View.VISIBLE : View.GONE);
        /* Tag button is enabled only when something is selected */
        btnTransactionSelected.setEnabled(anySelected);
    }

    /**
     * Gets a filter that can be used to constrain data with a filtering pattern.
     *
     * @return filter
     */
    public android.widget.Filter getFilter() {
        // Created once and reused for all later filter calls.
        if (filter == null) {
            filter = new TransactionFilter(this);
        }
        return filter;
    }

    /**
     * The TransactionFilter class provides functionality for "retaining" a list of Transaction records that
     * match the given filtering criteria.  It is used by the TransactionListAdapter to filter a list of
     * Transactions
     */
    class TransactionFilter extends android.widget.Filter {

        final TransactionListAdapter adapter;

        /**
         * Constructs a TransactionFilter associated with a TransactionListAdapter
         *
         * @param adapter the TransactionListAdapter associated with this TransactionFilter
         */
        TransactionFilter(TransactionListAdapter adapter) {
            super();
            this.adapter = adapter;
        }

        /**
         * Invoked in a worker thread to filter the data according to the constraint.
         *
         * @param constraint A CharSequence containing a pattern used for filtering.
         * @return fresults  the set of <FilterResults> that are matched by the search
         */
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults fresults = new FilterResults();

            // The copy is shallow: the snapshot shares the same transaction lists as children did.
            if (adapter.mOriginalValues == null) {
                synchronized (adapter.mLock) {
                    adapter.mOriginalValues = new HashMap<String, ArrayList<Transaction>>(adapter.children);
                }
            }

            // An empty constraint restores every group in the snapshot. count is the number of
            // groups, not transactions.
            if (constraint == null || constraint.length() == 0) {
                synchronized (adapter.mLock) {
                    Map<String, ArrayList<Transaction>> list = new HashMap<String, ArrayList<Transaction>>(adapter.mOriginalValues);
                    fresults.values = list;
                    fresults.count = list.size();
                }
            } else {
                // Lowercasing uses the default locale, and a transaction matches when its
                // lowercased merchant name contains the constraint. For example, "cof" matches
                // "Blue Coffee Bar".
                String prefixString = constraint.toString().toLowerCase();
                Map<String, ArrayList<Transaction>> values = adapter.mOriginalValues;
                int count = values.keySet().size();
                Map<String, ArrayList<Transaction>> newValues = new HashMap<String, ArrayList<Transaction>>(count);

                for (String group : values.keySet()) {
                    ArrayList<Transaction> value = values.get(group);
                    ArrayList<Transaction> newArr = new ArrayList<Transaction>();
                    count = value.size();
                    for (int i = 0; i < count; i++) {
                        Transaction transactionItem = value.get(i);
                        String[] words;
                        String temp;
                        temp = transactionItem.getMerchantName().toLowerCase();
                        if (temp.contains(prefixString)) {
                            newArr.add(transactionItem);
                            continue;
                        } else {
                            words = temp.split(" ");
                            for (String word : words) {
                                if (word.startsWith(prefixString)) {
                                    newArr.add(transactionItem);
                                    break;
                                }
                            }
                        }
                    }
                    // Groups with no matching transactions are left out entirely, so they
                    // disappear from the list.
                    if (newArr.size() > 0) {
                        newValues.put(group, newArr);
                    }
                }
                fresults.values = newValues;
                fresults.count = newValues.size();
            }

            return fresults;
        }

        public class GroupNameComparator implements Comparator {
            final TransactionFilter filter;


            GroupNameComparator(TransactionFilter filter) {
                this.filter = filter;
            }

            public int compare(Object obj1, Object obj2) {
                String objStr1 = (String) obj1;
                String objStr2 = (String) obj2;
                Date objDate1 = JotDateUtil.parse(objStr1, JotDateUtil.YYYYMMDD);
                Date objDate2 = JotDateUtil.parse(objStr2, JotDateUtil.YYYYMMDD);
                // Arguments are reversed so the newest date sorts first.
                final int i = objDate2.compareTo(objDate1);
                return i;
            }

        }

        /**
         * Invoked in the UI thread to publish the filtering results in the user interface.
         *
         * @param constraint The constraint used to filter the data.
         * @param results    the set of objects in the current result list.
         */
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // Group names are rebuilt from the map's keys, whose HashMap order is arbitrary, and
            // then sorted by date.
            adapter.children = (Map<String, ArrayList<Transaction>>) results.values;
            List<String> listTemp = new ArrayList<String>();
            for (String o : adapter.children.keySet()) {
                listTemp.add(o);
            }
            adapter.groups = listTemp;
            java.util.Collections.sort(adapter.groups, new GroupNameComparator(this));

            // count is the number of groups. Zero shows the no-results text. In both cases every
            // remaining group is expanded.
            if (results.count > 0) {
                adapter.notifyDataSetChanged();
                for (int i = 0; i < adapter.getGroupCount(); i++)
                    adapter.mListView.expandGroup(i);
                adapter.noResults.setVisibility(View.GONE);
            } else {
                adapter.notifyDataSetInvalidated();
                for (int i = 0; i < adapter.getGroupCount(); i++)
                    adapter.mListView.expandGroup(i);
                adapter.noResults.setVisibility(View.VISIBLE);

            }
        }
    }

}
