/*
 * Shows the user's accounts in a single-choice list and, on Next, makes the checked one the
 * session's active account before moving on. getAccounts builds the display names and fills
 * accountArray in the same order, so the list position read in the Next handler indexes straight
 * into that array. The handler also moves a stored device-registration value to a new preference
 * key. It then opens SetupActivity for a first registration or HomeDashBoardActivity otherwise.
 */
package com.braletec.ccs.ink.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.braletec.ccs.ink.ChaseInkApplication;
import com.braletec.ccs.ink.Prefs;
import com.braletec.ccs.ink.R;
import com.braletec.ccs.ink.SetupActivity;
import com.braletec.ccs.ink.jot.util.GenUtil;
import com.braletec.ccs.ink.jot.util.PushNotificationMigratorHelper;
import com.braletec.sig.android.domain.Account;
import com.braletec.sig.android.domain.IAccount;

import java.util.ArrayList;
import java.util.List;

public class SelectAccountActivity extends SessionManagedActivity {
    /**
     * Starts at 0 so the first account is checked when the list is shown; it is overwritten with
     * the list's checked position on Next.
     */
    int mAccountSelectedPosition = 0;
    /**
     * Holds the accounts in the same order as the list items from getAccounts; it is filled in
     * onCreate before any tap can happen.
     */
    IAccount[] accountArray;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_account);
        ((TextView) findViewById(R.id.header_title)).setText(R.string.forgot_username_link_text_acct_select);
        final Button btnNext = (Button) findViewById(R.id.btnNext);
        final SharedPreferences preferences = Prefs.get(this);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final ListView accountList = (ListView) findViewById(R.id.account_list);
                mAccountSelectedPosition = accountList.getCheckedItemPosition();
                // Disabled at once and never re-enabled here, so further taps cannot repeat the
                // selection and launch.
                btnNext.setEnabled(false);
                // The same account is stored on the application object as logged-in, selected and
                // current, and its id as both the current and the owner account id.
                ChaseInkApplication.getCurrent().setLoggedInAccount(accountArray[mAccountSelectedPosition]);
                ChaseInkApplication.getCurrent().setCurrentAccountId(accountArray[mAccountSelectedPosition].getId());
                ChaseInkApplication.getCurrent().setSelectedAccount(accountArray[mAccountSelectedPosition]);
                ChaseInkApplication.getCurrent().setAccountOwnerAccountId(accountArray[mAccountSelectedPosition].getId());

                // Old-style key built from the login id, the hash code of the account id and the
                // suffix "deviceRegistered". When a value exists under it, the value is copied to
                // the key from PushNotificationMigratorHelper and the old entry is removed, so a
                // later run finds nothing to move.
                String uniqueNotificationState =  ChaseInkApplication.getCurrent().getUserLoginId() +
                        ChaseInkApplication.getCurrent().getLoggedInAccount().getId().hashCode()
                        + "deviceRegistered";
                String uniqueDeviceTokenKey = PushNotificationMigratorHelper.findHeuristicUniqueGcmDeviceRegistered();
                if(preferences.getString(uniqueNotificationState, null) != null ) {
                    SharedPreferences.Editor deviceTokenPrefsEditor = preferences.edit();
                    deviceTokenPrefsEditor.putString(uniqueDeviceTokenKey, preferences.getString(uniqueNotificationState, null));
                    deviceTokenPrefsEditor.commit();
                    deviceTokenPrefsEditor.remove(uniqueNotificationState);
                    deviceTokenPrefsEditor.commit();
                }


                // A device not registered before goes through SetupActivity with the
                // initial-registration extras, unless the caller set convertingToUsingGcm; both
                // routes ask for sub-accounts to be loaded.
                boolean convertingToUsingGcm = getIntent().getBooleanExtra("convertingToUsingGcm", false);
                Intent launchIntent;
                if(!isDeviceRegisteredBefore(SelectAccountActivity.this) && !convertingToUsingGcm)
                {
                    launchIntent = new Intent(SelectAccountActivity.this, SetupActivity.class);
                    launchIntent.putExtra("loadSubAccounts", true);
                    launchIntent.putExtra("InitialDeviceRegistration", true);
                    launchIntent.putExtra("HAS_CHECKED_FOR_FORCE_UPGRADE", true);
 
                }
                else{
                    launchIntent = new Intent(SelectAccountActivity.this, HomeDashBoardActivity.class);
                    launchIntent.putExtra("loadSubAccounts", true);
                }
                startActivity(launchIntent);
            }
        });

        String[] accountNames = getAccounts();
        final ListView accountList = (ListView) findViewById(R.id.account_list);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,
                R.layout.account_selection_listitem, accountNames);
        accountList.setAdapter(arrayAdapter);
        accountList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        accountList.setItemChecked(mAccountSelectedPosition, true);
    }

    public static boolean isDeviceRegisteredBefore(Context context)
    {
        return GenUtil.isDeviceRegisteredBefore(context);
    }

    /**
     * Walks the application's account list once, adding each masked name and storing the account
     * at the same index.
     */
    private String[] getAccounts() {
        ArrayList<String> accountNames = new ArrayList<String>();
        List<IAccount> accountList = ChaseInkApplication.getCurrent().getAccounts();
        accountArray = new Account[accountList.size()];
        int i = 0;
        for (IAccount account : accountList) {
            accountNames.add(account.getAccountNameNumberMask(false));
            accountArray[i] = account;
            i++;
        }
        String[] nameArray = new String[accountNames.size()];
        accountNames.toArray(nameArray);
        return nameArray;
    }

   /**
    * Overrides the parent's home navigation with no action on this screen.
    */
   @Override
   public void onJotHomeClick(View view) {
   }
}
