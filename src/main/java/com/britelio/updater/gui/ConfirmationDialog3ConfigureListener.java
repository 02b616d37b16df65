/*
 * Ignores the event's contents: every action it receives, from whatever source, calls
 * openConfigurationEditor on the ConfirmationDialog3 stored at construction.
 */
package com.britelio.updater.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes action events on to ConfirmationDialog3 through openConfigurationEditor.
 */
final class ConfirmationDialog3ConfigureListener
implements ActionListener
{
    ConfirmationDialog3ConfigureListener(ConfirmationDialog3 dialog)
    {
        owner = dialog;
    }

    public final void actionPerformed(ActionEvent actionevent)
    {
        owner.openConfigurationEditor();
    }

    private ConfirmationDialog3 owner;
}
