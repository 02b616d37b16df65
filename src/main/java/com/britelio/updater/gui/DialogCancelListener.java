package com.britelio.updater.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes the cancel action to the owner's cancelAction_actionPerformed.
 */
final class DialogCancelListener implements ActionListener {

	private ConfirmationDialog3 _owner = null;

	/**
	 * Listener constructor
	 */
	DialogCancelListener(ConfirmationDialog3 owner) {
		super();
		_owner = owner;
	}

	/**
	 * Listen for events
	 */
	public final void actionPerformed(ActionEvent evt) {
		_owner.cancelAction_actionPerformed(evt);
	}
}
