package com.britelio.updater.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Forwards the yes button's key presses to the countdown dialog's yesButton_keyPressed handler.
 */
final class ConfirmationDialog2YesKeyAdapter extends KeyAdapter {

	private ConfirmationDialog2 countdownDialog = null;

	/**
	 * Constructor.
	 */
	ConfirmationDialog2YesKeyAdapter(ConfirmationDialog2 countdownDialog) {
		super();
		this.countdownDialog = countdownDialog;
	}

	/**
	 * KeyListener method implementation.
	 */
	public final void keyPressed(KeyEvent evt) {
		countdownDialog.yesButton_keyPressed(evt);
	}
}
