package com.britelio.updater.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes action events on to ProxyVerificationDialog through access$100.
 */
final class ProxyDialogActionListenerB
implements ActionListener
{
    ProxyDialogActionListenerB(ProxyVerificationDialog proxydialog)
    {
        owner = proxydialog;
    }

    public final void actionPerformed(ActionEvent actionevent)
    {
        // The owner and event are passed through unchanged.
        ProxyVerificationDialog.access$100(owner, actionevent);
    }

    private ProxyVerificationDialog owner;
}
