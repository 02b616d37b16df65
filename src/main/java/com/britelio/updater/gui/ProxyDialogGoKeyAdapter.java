/*
 * Forwards only key presses to ProxyVerificationDialog's goButton_keyPressed; releases and typed
 * keys fall to KeyAdapter's empty handlers.
 */
package com.britelio.updater.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class ProxyDialogGoKeyAdapter extends KeyAdapter
{
    ProxyDialogGoKeyAdapter(ProxyVerificationDialog proxydialog)
    {
    	super();
        owner = proxydialog;
    }

    public final void keyPressed(KeyEvent keyevent)
    {
        owner.goButton_keyPressed(keyevent);
    }

    private ProxyVerificationDialog owner;
}
