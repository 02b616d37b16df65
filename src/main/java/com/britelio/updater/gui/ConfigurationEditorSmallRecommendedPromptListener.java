/*
 * Lets ConfigurationEditorJDialog take action events without implementing ActionListener itself:
 * each event object goes through untouched to one dialog method, whatever component fired it.
 */
package com.britelio.updater.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes action events on to ConfigurationEditorJDialog through smallRecommendedPromptButtonActionPerformed.
 */
final class ConfigurationEditorSmallRecommendedPromptListener
implements ActionListener
{

    ConfigurationEditorSmallRecommendedPromptListener(ConfigurationEditorJDialog configurationeditorjdialog)
    {
        owner = configurationeditorjdialog;
    }

    public final void actionPerformed(ActionEvent actionevent)
    {
        owner.smallRecommendedPromptButtonActionPerformed(actionevent);
    }

    /**
     * Set once in the constructor and never reassigned, so every event reaches the same dialog.
     */
    private ConfigurationEditorJDialog owner;
}
