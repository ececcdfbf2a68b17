/*
 * Only the title differs; the message, flow code and OK handling are inherited, so it takes the
 * same arguments.
 */
package com.braletec.ccs.ink.upgrade.action;

import android.os.Bundle;

/**
 * Tells the user that the service is under maintenance; OK lets the user go on. It is the
 * informational dialog with its own title.
 */
public class MaintenanceUpgradeDialogFragment extends InformationalUpgradeDialogFragment {

    /**
     * Used when the fragment is recreated; its arguments are restored with it.
     */
    public MaintenanceUpgradeDialogFragment() {
    }

    public MaintenanceUpgradeDialogFragment(Bundle args) {
        // Stores the arguments through the parent, where onCreateDialog reads them.
        super(args);
    }

    @Override
    String getTitle() {
        return "Maintenance";
    }
}
