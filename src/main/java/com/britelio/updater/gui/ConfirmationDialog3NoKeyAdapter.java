package com.britelio.updater.gui;

import com.txikisoft.lib.gui.GuiUtil;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 *  Closes the dialog with the "No" result when Enter is pressed.
 */
final class ConfirmationDialog3NoKeyAdapter extends KeyAdapter
  {

  /**
   * This adapter handles Enter itself and does not forward the event, so closing with "No" depends
   * only on stopCountdown and closeWithResult. It must not be null.
   */
  private ConfirmationDialog3 dialog;

  /**
   *  Constructor for the ConfirmationDialog3NoKeyAdapter object
   *
   *  @param  a_dialog  The dialog to close.
   */
  ConfirmationDialog3NoKeyAdapter(final ConfirmationDialog3 a_dialog)
    {
    this.dialog = a_dialog;
    }

  /**
   *  keyPressed.
   *
   *  @param  event  The key event.
   */
  @Override
  public final void keyPressed(KeyEvent event)
    {
    // Other keys are ignored, so focus moves and mnemonics pass through unchanged.
    if (GuiUtil.isEnterKeystroke(event))
      {
      // The countdown is stopped before closing so it cannot overwrite the "No" result.
      this.dialog.stopCountdown();
      // 0 is the "No" result that getResult reports.
      this.dialog.closeWithResult(0);
      }
    }
  }
