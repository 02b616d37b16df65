package com.britelio.updater.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Forwards key presses to the owner's keyEvent_keyPressed handler.
 */
final class DialogKeyAdapter extends KeyAdapter {

	private ConfirmationDialog3 _owner = null;

	/**
	 * Listener constructor
	 */
	DialogKeyAdapter(ConfirmationDialog3 owner) {
		super();
		_owner = owner;
	}

	/**
	 * Key pressed.
	 */
	public final void keyPressed(KeyEvent evt) {
		_owner.keyEvent_keyPressed(evt);
	}
}
