/*
 * Window listener for the countdown dialog whose windowClosing does nothing, so closing the window
 * calls no method on the stored dialog.
 */
package com.britelio.updater.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class CountdownWindowAdapter extends WindowAdapter {

	private ConfirmationDialog2 countdownDialog = null;

	/**
	 * Constructor.
	 */
	CountdownWindowAdapter(ConfirmationDialog2 countdownDialog) {
		super();
		this.countdownDialog = countdownDialog;
	}

	/**
	 * WindowAdapter method implementation.
	 */
	public final void windowClosing(WindowEvent evt) {
		// Nothing to do.
	}
}
