package com.britelio.updater.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action to a handler inside ConfigurationEditorJDialog.
 */
final class ConfigurationEditorSystemProxyListener implements ActionListener
  {
  /**
   * Set once in the constructor; the dialog must not be null, because every action calls its
   * handler without a check.
   */
  private ConfigurationEditorJDialog dialog;

  /**
   *  Constructor for the ConfigurationEditorSystemProxyListener object
   *
   *  @param  a_dialog  The dialog to notify.
   */
  ConfigurationEditorSystemProxyListener(final ConfigurationEditorJDialog a_dialog)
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
    // All dialog state changes happen in that handler, not in this listener.
    this.dialog.systemProxyButtonActionPerformed(event);
    }
  }
