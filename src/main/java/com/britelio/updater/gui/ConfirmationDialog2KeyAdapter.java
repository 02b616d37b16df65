package com.britelio.updater.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Passes key presses on to the ConfirmationDialog2 it was created for.
 */
final class ConfirmationDialog2KeyAdapter
extends KeyAdapter
{

    ConfirmationDialog2KeyAdapter(ConfirmationDialog2 configurationdialog)
    {
        owner = configurationdialog;
    }

    public final void keyPressed(KeyEvent keyevent)
    {
        // Only key presses are passed on; releases and typed keys are ignored.
        owner.detailsButton_keyPressed(keyevent);
    }

    private ConfirmationDialog2 owner;
}
