/*
 * Forwards every action event it receives, unchanged, to ConfigurationEditorJDialog's
 * mediumPromptButtonActionPerformed, so the dialog handles the action without implementing
 * ActionListener itself.
 */
package com.britelio.updater.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ConfigurationEditorMediumPromptListener
implements ActionListener
{
    ConfigurationEditorMediumPromptListener(ConfigurationEditorJDialog configurationeditorjdialog)
    {
        owner = configurationeditorjdialog;
    }

    public final void actionPerformed(ActionEvent actionevent)
    {
        owner.mediumPromptButtonActionPerformed(actionevent);
    }

    private ConfigurationEditorJDialog owner;
}
