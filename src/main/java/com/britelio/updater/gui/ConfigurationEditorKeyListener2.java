package com.britelio.updater.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Forwards table key presses to the owning dialog's tbl_keyPressed handler.
 */
final class ConfigurationEditorKeyListener2 extends KeyAdapter {

	private ConfigurationEditorJDialog _owner = null;

	/**
	 * Listener constructor
	 */
	ConfigurationEditorKeyListener2(ConfigurationEditorJDialog owner) {
		super();
		_owner = owner;
	}

	/**
	 * Key pressed.
	 */
	public final void keyPressed(KeyEvent evt) {
		_owner.tbl_keyPressed(evt);
	}
}
