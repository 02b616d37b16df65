package com.britelio.updater.gui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Forwards the e-mail field's focus gains to the countdown dialog's emailField_focusGained handler.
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
		countdownDialog.emailField_focusGained(evt);
	}
}
