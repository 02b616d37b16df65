package com.britelio.updater.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes action events on to ConfirmationDialog2 through access$000 rather than access$600.
 */
final class ConfirmationDialog2AltActionListener implements ActionListener
{
    ConfirmationDialog2AltActionListener(ConfirmationDialog2 configurationdialog)
    {
    	super();
        owner = configurationdialog;
    }

    public final void actionPerformed(ActionEvent actionevent)
    {
        // The owner and event are passed through unchanged.
        ConfirmationDialog2.access$000(owner, actionevent);
    }

    private ConfirmationDialog2 owner;
}
