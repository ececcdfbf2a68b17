/*
 * Shows one row per sub-account of the set account, each with a masked name and number and a
 * toggle tied to that sub-account's entry in aoAlerts, keyed by account id. Rows are inflated once
 * and reused through ViewHolder. On every bind the toggle's checked state comes from the map and a
 * new click listener is attached. A click writes "true" or "false" into the same map entry and
 * sets MyCardsActivity.unSavedSettings, so the map holds the pending choices. setAccount must be
 * called before the list asks for its count.
 */
package com.braletec.ccs.ink.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.braletec.ccs.ink.R;
import com.braletec.ccs.ink.activity.MyCardsActivity;
import com.braletec.ccs.ink.jot.util.JotLog;
import com.braletec.ccs.ink.jot.vo.AOAlertSettings;
import com.braletec.ccs.ink.jot.vo.InkAccountDetail;
import com.braletec.sig.android.domain.Account;
import com.braletec.sig.android.domain.IAccount;

import java.util.Map;

public class AOCardsItemsListAdapter extends BaseAdapter {

    private IAccount account;
    private LayoutInflater infalInflater;
    private Context context;
    private Map<String, InkAccountDetail> accountDetailList;
    /**
     * Package-private so AOAlertListner can read and update it directly; keys are sub-account ids.
     */
    Map<String, AOAlertSettings> aoAlerts;
    /**
     * Only stored and returned here; nothing in this adapter reads it while drawing rows.
     */
    private boolean aoNotification;

	
	public boolean isAoNotification() {
		return aoNotification;
	}
	public void setAoNotification(boolean aoNotification) {
		this.aoNotification = aoNotification;
	}
	public Map<String, AOAlertSettings> getAoAlerts() {
		return aoAlerts;
	}
	public void setAoAlerts(Map<String, AOAlertSettings> aoAlerts) {
		this.aoAlerts = aoAlerts;
	}
	public AOCardsItemsListAdapter(Context context) {
        this.context = context;
        infalInflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }


    
	public Map<String, InkAccountDetail> getAccountDetailList() {
		return accountDetailList;
	}
	public void setAccountDetailList(Map<String, InkAccountDetail> accountDetailList) {
		this.accountDetailList = accountDetailList;
	}
	public IAccount getAccount() {
		return account;
	}
	public void setAccount(IAccount account) {
		this.account = account;
	}
	@Override
    public int getCount() {
        // One row per sub-account, so account must already be set when the list first asks for the
        // count.
        return account.getSubAccounts().size();
    }

    @Override
    public Object getItem(int position) {
        return account.getSubAccounts().get(position);
    }


    @Override
    public long getItemId(int position) {
        // The row position doubles as its id.
        return position;
    }

    static class ViewHolder {
        TextView nameNumberMask;
        ToggleButton togglebutton;
    }

    @SuppressWarnings("unused")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;

        // The checked state and click listener are bound when a row is inflated, and bound again
        // for the shown sub-account when a row is recycled.
        if (convertView == null) {
            view = infalInflater.inflate(R.layout.aocardswidget, null);
            viewHolder = new ViewHolder();
            viewHolder.nameNumberMask = (TextView) view.findViewById(R.id.accounts_list_item_row_name);
            viewHolder.togglebutton = (ToggleButton)view.findViewById(R.id.AOtoggleButton);
            
            // Items are cast to Account, so every sub-account must be an Account instance.
            Account subAccount = (Account) getItem(position);

            view.setEnabled(true);

            viewHolder.togglebutton.setEnabled(true);
            
            // Without a map, or without an entry for this sub-account, a newly inflated toggle
            // keeps its layout default.
            if (aoAlerts != null && aoAlerts.get(subAccount.getId()) != null) {
                AOAlertSettings aoalrtSettings = aoAlerts.get(((Account) getItem(position)).getId());
                
                // Only a case-insensitive "true" checks the toggle; any other status, including
                // null, leaves it unchecked.
                viewHolder.togglebutton.setChecked("true".equalsIgnoreCase(aoalrtSettings.getAlertStatus()));
                
                JotLog.d("JOTListUpdate",""+ viewHolder.togglebutton.isChecked() + aoalrtSettings.getAlertStatus() +":"+ aoalrtSettings.getAccountId());
       
                
            }

            viewHolder.togglebutton.setOnClickListener(new AOAlertListner(this, subAccount,viewHolder.togglebutton));

            // The holder is stored on the view so a recycled row can reach its widgets without
            // another findViewById.
            view.setTag(viewHolder);
            
        } else {
            view = convertView;
            viewHolder = (ViewHolder) convertView.getTag();
            Account subAccount = (Account) getItem(position);
            if (aoAlerts != null && aoAlerts.get(subAccount.getId()) != null) {
                viewHolder.togglebutton.setChecked("true".equalsIgnoreCase(aoAlerts.get(subAccount.getId()).getAlertStatus()));
            }
            // A fresh listener replaces the old one so a click updates the sub-account this row
            // now shows, not the one it first displayed.
            viewHolder.togglebutton.setOnClickListener(new AOAlertListner(this, subAccount, viewHolder.togglebutton));

        }


        // Text, typeface and visibility are applied to both new and recycled rows.
        Account subAccount = (Account) getItem(position);


        viewHolder.nameNumberMask.setText(subAccount.getAccountNameNumberMask(false));
        viewHolder.nameNumberMask.setTypeface(Typeface.DEFAULT,Typeface.NORMAL);



        viewHolder.togglebutton.setVisibility(View.VISIBLE);

        return view;
    }
    
    /**
     * Bound to one sub-account per row binding; it changes that sub-account's alert status in the
     * adapter's shared map.
     */
    public static class AOAlertListner implements View.OnClickListener {
        private final AOCardsItemsListAdapter adapter;
        private Account account;
		private ToggleButton togglebutton;
     
        public AOAlertListner(AOCardsItemsListAdapter adapter, Account account,ToggleButton togglebutton)
        {
            this.adapter = adapter;
            this.account = account;
            this.togglebutton = togglebutton;
            
        }
        
        @Override
        public void onClick(View v) {       
            
            // With no map set, a click only changes the toggle on screen; nothing is recorded and
            // unSavedSettings stays as it was.
            if (adapter.aoAlerts != null) {
                MyCardsActivity.unSavedSettings = true;
                // A ToggleButton flips its checked state before calling onClick, so this reads the
                // state the user just chose.
                if(((ToggleButton)v).isChecked()){
                	AOAlertSettings aoalrtSettings = adapter.aoAlerts.get(account.getId());
					aoalrtSettings.setAlertStatus("true");
					// The same settings object is stored back under the same id, so the map keeps
					// its size.
					adapter.aoAlerts.put(account.getId(), aoalrtSettings);
                }
                else{
                	AOAlertSettings aoalrtSettings = adapter.aoAlerts.get(account.getId());
					aoalrtSettings.setAlertStatus("false");
					adapter.aoAlerts.put(account.getId(), aoalrtSettings);
                }
            }
        
        }
        
        /**
         * Applies the same update as onClick, taking the toggle from the view argument.
         */
        public void onToggleClicked(View view) {
            
            
            if (adapter.aoAlerts != null) {
                MyCardsActivity.unSavedSettings = true;
                if(((ToggleButton)view).isChecked()){
                	AOAlertSettings aoalrtSettings = adapter.aoAlerts.get(account.getId());
					aoalrtSettings.setAlertStatus("true");
					adapter.aoAlerts.put(account.getId(), aoalrtSettings);
                }
                else{
                	AOAlertSettings aoalrtSettings = adapter.aoAlerts.get(account.getId());
					aoalrtSettings.setAlertStatus("false");
					adapter.aoAlerts.put(account.getId(), aoalrtSettings);
                }
            }
        
        }

    }

}
