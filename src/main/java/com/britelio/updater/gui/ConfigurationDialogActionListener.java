package com.britelio.updater.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards actions to a handler inside TextViewerDialog.
 */
final class ConfigurationDialogActionListener implements ActionListener
{
  private TextViewerDialog configDialog;
  
  ConfigurationDialogActionListener(final TextViewerDialog a_configDialog)
  {
    configDialog = a_configDialog;
  }
  
  public final void actionPerformed(ActionEvent event)
  {
    // Only the event is passed on.
    TextViewerDialog.closeButtonActionPerformed(configDialog, event);
  }
}
