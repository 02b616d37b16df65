/*
 * Lets ConfigurationEditorJDialog take action events without implementing ActionListener itself:
 * each event object goes through untouched to one dialog method, whatever component fired it.
 */
package com.britelio.updater.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes action events on to ConfigurationEditorJDialog through mediumStopButtonActionPerformed.
 */
final class ConfigurationEditorMediumStopListener
implements ActionListener
{

    ConfigurationEditorMediumStopListener(ConfigurationEditorJDialog configurationeditorjdialog)
    {
        owner = configurationeditorjdialog;
    }

    public final void actionPerformed(ActionEvent actionevent)
    {
        owner.mediumStopButtonActionPerformed(actionevent);
    }

    /**
     * Set once in the constructor and never reassigned, so every event reaches the same dialog.
     */
    private ConfigurationEditorJDialog owner;
}
