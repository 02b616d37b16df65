package com.britelio.updater.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes the timeout checkbox action to the owner's timeoutCheckBox_actionPerformed.
 */
final class ConfirmationDialog3TimeoutListener implements ActionListener {

	/**
	 * Must be a non-null owner; _owner is used without a check on every checkbox action.
	 */
	private ConfirmationDialog3 _owner = null;

	/**
	 * Listener constructor
	 */
	ConfirmationDialog3TimeoutListener(ConfirmationDialog3 owner) {
		super();
		_owner = owner;
	}

	/**
	 * Listen for events
	 */
	public final void actionPerformed(ActionEvent evt) {
		_owner.timeoutCheckBox_actionPerformed(evt);
	}
}
