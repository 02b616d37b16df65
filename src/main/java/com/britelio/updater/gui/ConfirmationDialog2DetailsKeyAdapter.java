/*
 * Forwards only key presses to ConfirmationDialog2's detailsButton_keyPressed; key releases and
 * typed keys fall to KeyAdapter's empty handlers.
 */
package com.britelio.updater.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class ConfirmationDialog2DetailsKeyAdapter
extends KeyAdapter
{

    ConfirmationDialog2DetailsKeyAdapter(ConfirmationDialog2 configurationdialog)
    {
        owner = configurationdialog;
    }

    public final void keyPressed(KeyEvent keyevent)
    {
        owner.detailsButton_keyPressed(keyevent);
    }

    private ConfirmationDialog2 owner;
}
