package com.britelio.updater.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Cancels the dialog's timeout as soon as a key is typed
 *
 */
final class DialogKeyTypedAdapter
extends KeyAdapter {
	private ConfirmationDialog2 dialog = null;


	/**
	 * Constructor for the DialogKeyTypedAdapter object
	 *
	 * @param dialog  ConfirmationDialog2
	 */
	DialogKeyTypedAdapter(final ConfirmationDialog2 dialog) {
		super();
		this.dialog = dialog;
	}


	/**
	 * Cancels the timeout
	 *
	 * @param ke  KeyEvent
	 */
	public final void keyTyped(final KeyEvent ke) {
		// Any typed character stops the countdown, so the dialog does not close while the user is
		// still entering an address.
		dialog.cancelTimeout();
	}
}
