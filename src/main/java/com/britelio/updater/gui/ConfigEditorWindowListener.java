/*
 * Forwards only the window-closing notification to ConfigurationEditorJDialog's formWindowClosing,
 * passing the event unchanged; other window events reach WindowAdapter's empty handlers and are
 * dropped.
 */
package com.britelio.updater.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ConfigEditorWindowListener extends WindowAdapter
{

    ConfigEditorWindowListener(ConfigurationEditorJDialog configurationeditorjdialog)
    {
    	super();
        owner = configurationeditorjdialog;
    }

    public final void windowClosing(WindowEvent windowevent)
    {
        owner.formWindowClosing(windowevent);
    }

    private ConfigurationEditorJDialog owner;
}
