package com.britelio.updater.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes the add action to the owning dialog's addAction_actionPerformed.
 */
final class ConfigurationEditorAddListener implements ActionListener {

	private ConfigurationEditorJDialog _owner = null;

	/**
	 * Listener constructor
	 */
	ConfigurationEditorAddListener(ConfigurationEditorJDialog owner) {
		super();
		_owner = owner;
	}

	/**
	 * Listen for events
	 */
	public final void actionPerformed(ActionEvent evt) {
		_owner.addAction_actionPerformed(evt);
	}
}
