package com.britelio.updater.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes action events on to ConfirmationDialog2 through closeWithResult(1), the Enter of the e-mail field.
 */
final class ConfirmationDialog2EmailListener implements ActionListener
{
    ConfirmationDialog2EmailListener(ConfirmationDialog2 configurationdialog)
    {
    	super();
        owner = configurationdialog;
    }

    /**
     * The event is ignored; Enter in the e-mail field gives result 1, the same result the yes
     * listener reports.
     */
    public final void actionPerformed(ActionEvent actionevent)
    {
        // The owner and event are passed through unchanged.
        owner.closeWithResult(1);
    }

    private ConfirmationDialog2 owner;
}
