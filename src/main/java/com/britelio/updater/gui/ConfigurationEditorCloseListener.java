package com.britelio.updater.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes the close action to the owning dialog's confirmAndClose.
 */
final class ConfigurationEditorCloseListener implements ActionListener {

	private ConfigurationEditorJDialog _owner = null;

	/**
	 * Listener constructor
	 */
	ConfigurationEditorCloseListener(ConfigurationEditorJDialog owner) {
		super();
		_owner = owner;
	}

	/**
	 * Listen for events
	 */
	public final void actionPerformed(ActionEvent evt) {
		_owner.confirmAndClose();
	}
}
