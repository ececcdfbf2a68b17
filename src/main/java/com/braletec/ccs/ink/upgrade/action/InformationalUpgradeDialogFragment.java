/*
 * Built like the forced dialog, but the title comes from getTitle, which subclasses in this
 * package override, and the OK button only reports the flow code and then the positive click to
 * the activity. The dialog keeps the default cancelable setting, so back or an outside touch
 * closes it without calling the listener.
 */
package com.braletec.ccs.ink.upgrade.action;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Tells the user that a newer version is available; OK lets the user go on.
 * The values come in the arguments (flowCode, message), so the fragment is rebuilt
 * with them when its activity is recreated. The activity must be a ForceUpgradeDialogListener.
 */
public class InformationalUpgradeDialogFragment extends DialogFragment {
    /**
     * Set in onAttach and used only from the OK button's handler.
     */
    private ForceUpgradeDialogListener listener;

    /**
     * Used when the fragment is recreated; its arguments are restored with it.
     */
    public InformationalUpgradeDialogFragment() {
    }

    public InformationalUpgradeDialogFragment(Bundle args) {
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
        return new AlertDialog.Builder(getActivity())
                .setTitle(getTitle())
                .setMessage(args.getString("message"))
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // An absent flowCode argument reads as 0.
                        listener.setFlowCode(args.getInt("flowCode"));
                        listener.onDialogPositiveClick(InformationalUpgradeDialogFragment.this);
                    }
                })
                .create();
    }

    /**
     * Package-private, so only subclasses in this package can replace the title.
     */
    String getTitle() {
        return "Update Available";
    }
}
