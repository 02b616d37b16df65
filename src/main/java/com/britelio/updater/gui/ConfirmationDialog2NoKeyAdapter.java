package com.britelio.updater.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Forwards the no button's key presses to the countdown dialog's noButton_keyPressed handler.
 */
final class ConfirmationDialog2NoKeyAdapter extends KeyAdapter {

	private ConfirmationDialog2 countdownDialog = null;

	/**
	 * Constructor.
	 */
	ConfirmationDialog2NoKeyAdapter(ConfirmationDialog2 countdownDialog) {
		super();
		this.countdownDialog = countdownDialog;
	}

	/**
	 * KeyListener method implementation.
	 */
	public final void keyPressed(KeyEvent evt) {
		countdownDialog.noButton_keyPressed(evt);
	}
}
