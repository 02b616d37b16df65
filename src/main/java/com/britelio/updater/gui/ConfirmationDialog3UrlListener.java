package com.britelio.updater.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes the URL button action to the owner's urlButton_actionPerformed.
 */
final class ConfirmationDialog3UrlListener implements ActionListener {

	/**
	 * Set once by the constructor; a null owner fails with a NullPointerException on the first
	 * action, not here.
	 */
	private ConfirmationDialog3 _owner = null;

	/**
	 * Listener constructor
	 */
	ConfirmationDialog3UrlListener(ConfirmationDialog3 owner) {
		super();
		_owner = owner;
	}

	/**
	 * Listen for events
	 */
	public final void actionPerformed(ActionEvent evt) {
		_owner.urlButton_actionPerformed(evt);
	}
}
