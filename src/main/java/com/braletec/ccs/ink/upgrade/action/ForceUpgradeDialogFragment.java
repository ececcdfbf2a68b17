/*
 * The listener is taken from the activity in onAttach, which runs before onCreateDialog, and the
 * arguments are read only when the dialog is built. The Update button first reports the flow code
 * and the positive click to that listener, then starts a VIEW intent on the store address. Missing
 * arguments are not checked: an absent flowCode reads as 0 and an absent message or upgradeUrl as
 * null.
 */
package com.braletec.ccs.ink.upgrade.action;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * The forced upgrade: a dialog that cannot be dismissed, whose only button opens the app's store
 * page. upgradeUrl is the store address that the app's package name completes.
 * The values come in the arguments (flowCode, message, upgradeUrl), so the fragment is rebuilt
 * with them when its activity is recreated. The activity must be a ForceUpgradeDialogListener.
 */
public class ForceUpgradeDialogFragment extends DialogFragment {
    /**
     * Set in onAttach and used only from the Update button's handler.
     */
    private ForceUpgradeDialogListener listener;

    /**
     * Used when the fragment is recreated; its arguments are restored with it.
     */
    public ForceUpgradeDialogFragment() {
    }

    public ForceUpgradeDialogFragment(Bundle args) {
        setArguments(args);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException when the activity does not implement the listener.
        listener = (ForceUpgradeDialogListener) activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();
        // The user cannot go on without upgrading.
        setCancelable(false);
        return new AlertDialog.Builder(getActivity())
                .setTitle("Update Required")
                .setMessage(args.getString("message"))
                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The flow code goes to the listener before the click, so it is known when
                        // the click is handled.
                        listener.setFlowCode(args.getInt("flowCode"));
                        listener.onDialogPositiveClick(ForceUpgradeDialogFragment.this);
                        // The package name is appended to upgradeUrl with nothing between them, so
                        // upgradeUrl must end where the package name belongs. The listener has
                        // already been told by now, even if no activity can open the address and
                        // startActivity throws.
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(args.getString("upgradeUrl") + getActivity().getPackageName())));
                    }
                })
                .create();
    }
}
