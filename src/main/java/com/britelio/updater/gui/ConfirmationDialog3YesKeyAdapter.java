/*
 * Only key presses reach the dialog; key releases and typed keys fall to KeyAdapter's empty
 * handlers and are dropped.
 */
package com.britelio.updater.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Passes key presses on to ConfirmationDialog3 through yesButton_keyPressed.
 */
final class ConfirmationDialog3YesKeyAdapter
extends KeyAdapter
{
    ConfirmationDialog3YesKeyAdapter(ConfirmationDialog3 dialog)
    {
    	super();
        owner = dialog;
    }

    public final void keyPressed(KeyEvent keyevent)
    {
        owner.yesButton_keyPressed(keyevent);
    }

    /**
     * Set once in the constructor and never reassigned, so every key press reaches the same
     * dialog.
     */
    private ConfirmationDialog3 owner;
}
