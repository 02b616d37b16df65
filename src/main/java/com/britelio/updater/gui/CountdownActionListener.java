package com.britelio.updater.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends button actions from the countdown dialog to its buttonAction_actionPerformed, one handler
 * for both buttons.
 */
final class CountdownActionListener implements ActionListener {

	private ConfirmationDialog2 countdownDialog = null;

	/**
	 * Constructor.
	 */
	CountdownActionListener(ConfirmationDialog2 countdownDialog) {
		super();
		this.countdownDialog = countdownDialog;
	}

	/**
	 * ActionListener method implementation.
	 */
	public final void actionPerformed(ActionEvent evt) {
		countdownDialog.buttonAction_actionPerformed(evt);
	}
}
