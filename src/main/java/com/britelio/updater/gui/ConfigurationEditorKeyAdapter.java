package com.britelio.updater.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Forwards every key press to the owning dialog's keyEvent_keyPressed, which decides what to
 * handle.
 */
final class ConfigurationEditorKeyAdapter extends KeyAdapter {

	private ConfigurationEditorJDialog _owner = null;

	/**
	 * Listener constructor
	 */
	ConfigurationEditorKeyAdapter(ConfigurationEditorJDialog owner) {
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
