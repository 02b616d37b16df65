package com.britelio.updater.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the configuration editor dialog
 *
 */
final class DialogActionListener implements ActionListener {
	private ConfigurationEditorJDialog dialog = null;


	/**
	 * Constructor for the DialogActionListener object
	 *
	 * @param dialog  ConfigurationEditorJDialog
	 */
	DialogActionListener(final ConfigurationEditorJDialog dialog) {
		this.dialog = dialog;
	}


	/**
	 * Passes the event on to the dialog
	 *
	 * @param ae  ActionEvent
	 */
	public final void actionPerformed(final ActionEvent ae) {
		// Only forwards the event, so all the action handling stays in
		// ConfigurationEditorJDialog.handleAction.
		dialog.handleAction(ae);
	}
}
