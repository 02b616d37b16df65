package com.britelio.updater.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends the timeout checkbox's actions from the countdown dialog to its
 * timeoutCheckBox_actionPerformed.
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
		countdownDialog.timeoutCheckBox_actionPerformed(evt);
	}
}
