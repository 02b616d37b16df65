/*
 * Forwards every action event unchanged to smallRecommendedSkipButtonActionPerformed on the
 * ConfigurationEditorJDialog passed to the constructor, keeping that dialog as its only state and
 * doing nothing else.
 */
package com.britelio.updater.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ConfigurationEditorSmallRecommendedSkipListener implements ActionListener
  {
  private ConfigurationEditorJDialog dialog;

  /** Constructor.
   */
  ConfigurationEditorSmallRecommendedSkipListener(final ConfigurationEditorJDialog a_dialog)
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
    this.dialog.smallRecommendedSkipButtonActionPerformed(event);
    }
  }
