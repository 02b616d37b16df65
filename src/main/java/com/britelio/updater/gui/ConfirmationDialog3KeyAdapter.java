package com.britelio.updater.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Passes key presses on to ConfirmationDialog3 through access$200.
 */
final class ConfirmationDialog3KeyAdapter
extends KeyAdapter
{
    ConfirmationDialog3KeyAdapter(ConfirmationDialog3 confirmationdialog2)
    {
    	super();
        owner = confirmationdialog2;
    }

    public final void keyPressed(KeyEvent keyevent)
    {
        // Only key presses are passed on; releases and typed keys are ignored.
        ConfirmationDialog3.access$200(owner, keyevent);
    }

    private ConfirmationDialog3 owner;
}
