package com.britelio.updater.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes action events on to ProxyVerificationDialog through access$000.
 */
final class ProxyDialogActionListenerAlt implements ActionListener
{
    ProxyDialogActionListenerAlt(ProxyVerificationDialog proxydialog)
    {
    	super();
        owner = proxydialog;
    }

    public final void actionPerformed(ActionEvent actionevent)
    {
        // The owner and event are passed through unchanged.
        ProxyVerificationDialog.access$000(owner, actionevent);
    }

    private ProxyVerificationDialog owner;
}
