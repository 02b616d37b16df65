package com.britelio.updater.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards actions to a handler inside TextViewerDialog.
 */
final class TextViewerActionListener implements ActionListener
{
  private TextViewerDialog configDialog;
  
  TextViewerActionListener(final TextViewerDialog a_configDialog)
  {
    configDialog = a_configDialog;
  }
  
  public final void actionPerformed(ActionEvent event)
  {
    // Only the event is passed on.
    TextViewerDialog.closeButtonActionPerformed(configDialog, event);
  }
}
