package com.britelio.updater.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes action events on to ConfigurationEditorJDialog through access$1600.
 */
final class ConfigEditorActionListenerD
implements ActionListener
{

    ConfigEditorActionListenerD(ConfigurationEditorJDialog configurationeditorjdialog)
    {
        owner = configurationeditorjdialog;
    }

    public final void actionPerformed(ActionEvent actionevent)
    {
        // The owner and event are passed through unchanged.
        ConfigurationEditorJDialog.access$1600(owner, actionevent);
    }

    private ConfigurationEditorJDialog owner;
}
