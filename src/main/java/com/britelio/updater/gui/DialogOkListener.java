package com.britelio.updater.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes the OK action to the owner's okAction_actionPerformed.
 */
final class DialogOkListener implements ActionListener {

	private ConfirmationDialog3 _owner = null;

	/**
	 * Listener constructor
	 */
	DialogOkListener(ConfirmationDialog3 owner) {
		super();
		_owner = owner;
	}

	/**
	 * Listen for events
	 */
	public final void actionPerformed(ActionEvent evt) {
		_owner.okAction_actionPerformed(evt);
	}
}
