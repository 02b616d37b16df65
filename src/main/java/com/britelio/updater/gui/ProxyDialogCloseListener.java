package com.britelio.updater.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event, unchanged, to ProxyVerificationDialog's
 * closeButton_actionPerformed, so the dialog handles it without implementing ActionListener
 * itself.
 */
final class ProxyDialogCloseListener
implements ActionListener
{
    ProxyDialogCloseListener(ProxyVerificationDialog proxydialog)
    {
        owner = proxydialog;
    }

    public final void actionPerformed(ActionEvent actionevent)
    {
        owner.closeButton_actionPerformed(actionevent);
    }

    private ProxyVerificationDialog owner;
}
