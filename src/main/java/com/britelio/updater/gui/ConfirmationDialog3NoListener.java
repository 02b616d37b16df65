/*
 * Forwards every action event, unchanged, to ConfirmationDialog3's noButton_actionPerformed, so
 * the dialog handles it without implementing ActionListener itself.
 */
package com.britelio.updater.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ConfirmationDialog3NoListener
implements ActionListener
{
    ConfirmationDialog3NoListener(ConfirmationDialog3 dialog)
    {
        owner = dialog;
    }

    public final void actionPerformed(ActionEvent actionevent)
    {
        owner.noButton_actionPerformed(actionevent);
    }

    private ConfirmationDialog3 owner;
}
