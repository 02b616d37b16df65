/*
 * Closes ConfirmationDialog2 with result 0 on every action event it receives, ignoring the event's
 * source and details, so any component it listens on yields that result.
 */
package com.britelio.updater.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ConfirmationDialog2NoListener
implements ActionListener
{
    ConfirmationDialog2NoListener(ConfirmationDialog2 configurationdialog)
    {
        owner = configurationdialog;
    }

    public final void actionPerformed(ActionEvent actionevent)
    {
        owner.closeWithResult(0);
    }

    private ConfirmationDialog2 owner;
}
