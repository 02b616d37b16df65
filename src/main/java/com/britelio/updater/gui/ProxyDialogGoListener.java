/*
 * Lets ProxyVerificationDialog take action events without implementing ActionListener itself; the
 * event object goes through untouched, whatever component fired it.
 */
package com.britelio.updater.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes action events on to ProxyVerificationDialog through goButton_actionPerformed.
 */
final class ProxyDialogGoListener
implements ActionListener
{
    ProxyDialogGoListener(ProxyVerificationDialog proxydialog)
    {
        owner = proxydialog;
    }

    public final void actionPerformed(ActionEvent actionevent)
    {
        owner.goButton_actionPerformed(actionevent);
    }

    /**
     * Set once in the constructor and never reassigned.
     */
    private ProxyVerificationDialog owner;
}
