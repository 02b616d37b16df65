/*
 * Forwards key presses from the component it listens on to TextViewerDialog's static
 * closeButtonKeyPressed with the stored dialog, where only Enter closes it.
 */
package com.britelio.updater.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class TextViewerKeyAdapter
extends KeyAdapter
{
    TextViewerKeyAdapter(final TextViewerDialog dialog)
    {
    	super();
        owner = dialog;
    }

    public final void keyPressed(final KeyEvent keyevent)
    {
        TextViewerDialog.closeButtonKeyPressed(owner, keyevent);
    }

    private TextViewerDialog owner;
}
