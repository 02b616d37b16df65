package com.britelio.updater.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Forwards the configure button's key presses to the owner's configureButton_keyPressed handler.
 */
final class ConfirmationDialog3ConfigureKeyAdapter extends KeyAdapter {

	private ConfirmationDialog3 _owner = null;

	/**
	 * Listener constructor
	 */
	ConfirmationDialog3ConfigureKeyAdapter(ConfirmationDialog3 owner) {
		super();
		_owner = owner;
	}

	/**
	 * Key pressed.
	 */
	public final void keyPressed(KeyEvent evt) {
		_owner.configureButton_keyPressed(evt);
	}
}
