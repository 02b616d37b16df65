package com.britelio.updater.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Forwards key presses to the countdown dialog's enterKeyEvent_keyPressed handler.
 */
final class CountdownEnterKeyAdapter extends KeyAdapter {

	private ConfirmationDialog2 countdownDialog = null;

	/**
	 * Constructor.
	 */
	CountdownEnterKeyAdapter(ConfirmationDialog2 countdownDialog) {
		super();
		this.countdownDialog = countdownDialog;
	}

	/**
	 * KeyListener method implementation.
	 */
	public final void keyPressed(KeyEvent evt) {
		countdownDialog.enterKeyEvent_keyPressed(evt);
	}
}
