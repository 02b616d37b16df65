package com.britelio.updater.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes the yes button action to the owner's yesButton_actionPerformed.
 */
final class ConfirmationDialog3YesListener implements ActionListener {

	/**
	 * Set once by the constructor; a null owner fails with a NullPointerException on the first
	 * action, not here.
	 */
	private ConfirmationDialog3 _owner = null;

	/**
	 * Listener constructor
	 */
	ConfirmationDialog3YesListener(ConfirmationDialog3 owner) {
		super();
		_owner = owner;
	}

	/**
	 * Listen for events
	 */
	public final void actionPerformed(ActionEvent evt) {
		_owner.yesButton_actionPerformed(evt);
	}
}
