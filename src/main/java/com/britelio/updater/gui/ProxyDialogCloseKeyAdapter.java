package com.britelio.updater.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Forwards key presses to a handler inside ProxyVerificationDialog.
 */
final class ProxyDialogCloseKeyAdapter extends KeyAdapter
  {
  /**
   * Never reassigned after construction; a null dialog throws a NullPointerException on the first
   * key press, not when it is passed in.
   */
  private ProxyVerificationDialog dialog;

  /**
   *  Constructor for the ProxyDialogCloseKeyAdapter object
   *
   *  @param  a_dialog  The dialog to notify.
   */
  ProxyDialogCloseKeyAdapter(final ProxyVerificationDialog a_dialog)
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
    // Only key presses are forwarded; key releases and typed keys are ignored.
    this.dialog.closeButton_keyPressed(event);
    }
  }
