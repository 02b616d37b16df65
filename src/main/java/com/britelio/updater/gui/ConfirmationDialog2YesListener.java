package com.britelio.updater.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards actions to a handler inside ConfirmationDialog2.
 */
final class ConfirmationDialog2YesListener implements ActionListener
  {
  /**
   * Result 1 matches the e-mail field's Enter, so pressing yes and pressing Enter there end the
   * dialog the same way.
   */
  private ConfirmationDialog2 dialog;

  /**
   *  Constructor for the ConfirmationDialog2YesListener object
   *
   *  @param  a_dialog  The dialog to notify.
   */
  ConfirmationDialog2YesListener(final ConfirmationDialog2 a_dialog)
    {
    this.dialog = a_dialog;
    }

  /**
   *  actionPerformed.
   *
   *  @param  event  The action event.
   */
  public final void actionPerformed(ActionEvent event)
    {
    // Only the event is passed on; this listener keeps no state of its own.
    this.dialog.closeWithResult(1);
    }
  }
