package com.britelio.updater.gui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Forwards focus gains to the countdown dialog's focusEvent_focusGained handler.
 */
final class CountdownFocusAdapter extends FocusAdapter {

	private ConfirmationDialog2 countdownDialog = null;

	/**
	 * Constructor.
	 */
	CountdownFocusAdapter(ConfirmationDialog2 countdownDialog) {
		super();
		this.countdownDialog = countdownDialog;
	}

	/**
	 * FocusAdapter method implementation.
	 */
	public final void focusGained(FocusEvent evt) {
		countdownDialog.focusEvent_focusGained(evt);
	}
}
