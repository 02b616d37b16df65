package com.britelio.updater.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the Enter key action to the owner's enterKeyAction_actionPerformed.
 */
final class DialogEnterKeyListener implements ActionListener {

	private ConfirmationDialog3 _owner = null;

	/**
	 * Listener constructor
	 */
	DialogEnterKeyListener(ConfirmationDialog3 owner) {
		super();
		_owner = owner;
	}

	/**
	 * Listen for events
	 */
	public final void actionPerformed(ActionEvent evt) {
		_owner.enterKeyAction_actionPerformed(evt);
	}
}
