/*
 * Shows a summary for one account in six label/value rows; the labels and detail keys depend on
 * whether the user owns the account. onCreate picks the account, with owners preferring the
 * control account, then fills each row through helpers. The helpers look keys up in the account's
 * detail map and format them as amounts, dates or Y flags, showing "--" for a missing or empty
 * value.
 */
package com.braletec.ccs.ink.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.braletec.ccs.ink.ChaseInkApplication;
import com.braletec.ccs.ink.LoginHelper;
import com.braletec.ccs.ink.R;
import com.braletec.sig.android.domain.IAccount;
import com.braletec.sig.android.util.Dollar;
import com.braletec.sig.android.util.StringUtil;

import java.util.HashMap;

public class MyAccountActivity extends SessionManagedActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!LoginHelper.redirectUserToLoginScreen(this)) {
            setContentView(R.layout.my_account);
            // Owners see the control account when one exists, otherwise the logged-in account;
            // other users always see the logged-in account.
            if (ChaseInkApplication.getCurrent().isAccountOwner()) {
                if (ChaseInkApplication.getCurrent().getControlAccount() != null)
                    account = ChaseInkApplication.getCurrent().getControlAccount();
                else
                    account = ChaseInkApplication.getCurrent().getLoggedInAccount();
            } else
                account = ChaseInkApplication.getCurrent().getLoggedInAccount();
            TextView title = (TextView) findViewById(R.id.commonHeaderTitle);
            title.setText((account != null) ? account.getNickname() : "");

            TextView val1Label = (TextView) findViewById(R.id.val1Label);
            TextView val1Value = (TextView) findViewById(R.id.val1Value);
            TextView val2Label = (TextView) findViewById(R.id.val2Label);
            TextView val2Value = (TextView) findViewById(R.id.val2Value);
            TextView val3Label = (TextView) findViewById(R.id.val3Label);
            TextView val3Value = (TextView) findViewById(R.id.val3Value);
            TextView val4Label = (TextView) findViewById(R.id.val4Label);
            TextView val4Value = (TextView) findViewById(R.id.val4Value);
            TextView val5Label = (TextView) findViewById(R.id.val5Label);
            TextView val5Value = (TextView) findViewById(R.id.val5Value);
            TextView val6Label = (TextView) findViewById(R.id.val6Label);
            TextView val6Value = (TextView) findViewById(R.id.val6Value);

            if (ChaseInkApplication.getCurrent().isAccountOwner()) {
                val1Label.setText(R.string.val1LabelOwner);
                val1Value.setText(getAmountDetail("current"));
                val2Label.setText(R.string.val2LabelOwner);
                val2Value.setText(getDateDetail("nextPaymentDate"));
                val3Label.setText(R.string.val3LabelOwner);
                val3Value.setText(getAmountDetail("nextPaymentAmount"));
                val4Label.setText(R.string.val4LabelOwner);
                val4Value.setText(getAmountDetail("lastStmtBalance"));
                // Owner rows 5 and 6 are filled only for types other than "SCC" and "SFC"; for
                // those two types the rows keep what the layout defines.
                if (!(account.getType().equals("SCC") || account.getType().equals("SFC"))) {
                    val5Label.setText(R.string.val5LabelOwner);
                    val5Value.setText(getAmountDetail("available"));
                    val6Label.setText(R.string.val6LabelOwner);
                    val6Value.setText(getAmountDetail("creditLimit"));
                }
            } else {
                val1Label.setText(R.string.val1LabelUser);
                val1Value.setText(getAmountDetail("cashAdvanceBalance"));
                val2Label.setText(R.string.val2LabelUser);
                val3Label.setText(R.string.val3LabelUser);
                // The flag switches rows 2 and 3 between card-level keys and account-level keys,
                // while their labels stay the same.
                if (getBooleanDetail("cashAdvanceLimitFlag")) {
                    val2Value.setText(getAmountDetail("cardCashAdvanceLimit"));
                    val3Value.setText(getAmountDetail("cardCashAdvanceAvailable"));
                } else {
                    val2Value.setText(getAmountDetail("cashAdvanceLimit"));
                    val3Value.setText(getAmountDetail("cashAdvanceAvailable"));
                }
                val4Label.setText(R.string.val4LabelUser);
                val4Value.setText(getAmountDetail("spendingBalance"));
                val5Label.setText(R.string.val5LabelUser);
                val5Value.setText(getAmountDetail("spendingLimit"));
                val6Label.setText(R.string.val6LabelUser);
                val6Value.setText(getAmountDetail("spendingLimitAvailable"));
            }
        }
    }

    /**
     * Returns null when the map is null, lacks the key, or maps it to null.
     */
    private String getKeyValueOrNullIfDoesNotExist(final String key) {
        HashMap<String, String> detailValues = account.getDetailValues();
        if (detailValues != null) {
            if (detailValues.containsKey(key))
                return detailValues.get(key);
        }
        return null;
    }

    /**
     * Null or empty gives "--"; any other value goes through StringUtil.formatDate.
     */
    private String getDateDetail(final String key) {
        String detail = getKeyValueOrNullIfDoesNotExist(key);
        return StringUtil.isNullOrEmpty(detail) ? "--" : StringUtil.formatDate(detail);
    }

    /**
     * Null or empty gives "--"; any other raw string is parsed by Dollar and shown through
     * formatted().
     */
    private String getAmountDetail(final String key) {
        String detail = getKeyValueOrNullIfDoesNotExist(key);
        return StringUtil.isNullOrEmpty(detail) ? "--" : new Dollar(detail).formatted();
    }

    /**
     * True only for "Y" after trimming and uppercasing, so " y " counts, while "YES" or a missing
     * key does not.
     */
    private boolean getBooleanDetail(final String key) {
        String detail = getKeyValueOrNullIfDoesNotExist(key);
        return (detail != null && detail.trim().toUpperCase().equals("Y"));
    }
    /**
     * Set in onCreate before any helper runs, and read by every helper.
     */
    private IAccount account;
}
