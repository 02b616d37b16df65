package com.britelio.updater.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Forwards key presses to the countdown dialog's keyEvent_keyPressed for its own key handling.
 */
final class CountdownKeyAdapter extends KeyAdapter {

	private ConfirmationDialog2 countdownDialog = null;

	/**
	 * Constructor.
	 */
	CountdownKeyAdapter(ConfirmationDialog2 countdownDialog) {
		super();
		this.countdownDialog = countdownDialog;
	}

	/**
	 * KeyListener method implementation.
	 */
	public final void keyPressed(KeyEvent evt) {
		countdownDialog.keyEvent_keyPressed(evt);
	}
}
