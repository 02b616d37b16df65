/*
 * Passes each action event, together with the TextViewerDialog captured at construction, to the
 * static TextViewerDialog.closeButtonActionPerformed and does nothing else.
 */
package com.britelio.updater.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TextViewerActionListener implements ActionListener
{
  private TextViewerDialog viewer;
  
  TextViewerActionListener(final TextViewerDialog a_viewer)
  {
    viewer = a_viewer;
  }
  
  public final void actionPerformed(ActionEvent event)
  {
    TextViewerDialog.closeButtonActionPerformed(viewer, event);
  }
}
