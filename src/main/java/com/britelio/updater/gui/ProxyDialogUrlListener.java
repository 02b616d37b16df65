/*
 * Lets ProxyVerificationDialog take action events without implementing ActionListener itself; the
 * event object goes through untouched, whatever component fired it.
 */
package com.britelio.updater.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes action events on to ProxyVerificationDialog through urlComboBox_actionPerformed.
 */
final class ProxyDialogUrlListener implements ActionListener
{
    ProxyDialogUrlListener(ProxyVerificationDialog proxydialog)
    {
    	super();
        owner = proxydialog;
    }

    public final void actionPerformed(ActionEvent actionevent)
    {
        owner.urlComboBox_actionPerformed(actionevent);
    }

    /**
     * Set once in the constructor and never reassigned, so every event reaches the same dialog.
     */
    private ProxyVerificationDialog owner;
}
