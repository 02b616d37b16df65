package com.britelio.updater.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 *  Window listener that ignores close requests.
 */
final class ConfirmationWindowListener extends WindowAdapter
  {

  /**
   * The dialog reference is kept but never read.
   */
  private ConfirmationDialog3 dialog;

  /**
   *  Constructor for the ConfirmationWindowListener object
   *
   *  @param  a_dialog  The dialog being listened to.
   */
  ConfirmationWindowListener(final ConfirmationDialog3 a_dialog)
    {
    this.dialog = a_dialog;
    }

  /**
   *  windowClosing.
   *
   *  @param  event  Ignored.
   */
  @Override
  public final void windowClosing(WindowEvent event)
    {
    }
  }
