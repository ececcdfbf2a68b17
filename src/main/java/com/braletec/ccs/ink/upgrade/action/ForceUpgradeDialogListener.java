/*
 * Implemented by the activity hosting the upgrade dialogs; each dialog button calls setFlowCode
 * before onDialogPositiveClick.
 */
package com.braletec.ccs.ink.upgrade.action;

import android.support.v4.app.DialogFragment;

/**
 * Told by the upgrade dialogs what the user chose, and by the upgrade check how to go on.
 */
public interface ForceUpgradeDialogListener {

    void setCanProceed(boolean canProceed);

    void setFlowCode(int flowCode);

    void onDialogPositiveClick(DialogFragment dialog);

    void onDialogNegativeClick(DialogFragment dialog);
}
