package com.britelio.updater.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Forwards key presses to a handler inside ConfigurationEditorJDialog.
 */
final class ConfigurationEditorVerifyProxyKeyListener extends KeyAdapter
  {
  /**
   * Extending KeyAdapter leaves keyTyped and keyReleased with its empty bodies, so only keyPressed
   * needs overriding. The dialog must not be null.
   */
  private ConfigurationEditorJDialog dialog;

  /**
   *  Constructor for the ConfigurationEditorVerifyProxyKeyListener object
   *
   *  @param  a_dialog  The dialog to notify.
   */
  ConfigurationEditorVerifyProxyKeyListener(final ConfigurationEditorJDialog a_dialog)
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
    this.dialog.verifyProxyButtonKeyPressed(event);
    }
  }
