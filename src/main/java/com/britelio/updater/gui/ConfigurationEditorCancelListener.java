package com.britelio.updater.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes the cancel action to the owning dialog's cancelAction_actionPerformed.
 */
final class ConfigurationEditorCancelListener implements ActionListener {

	private ConfigurationEditorJDialog _owner = null;

	/**
	 * Listener constructor
	 */
	ConfigurationEditorCancelListener(ConfigurationEditorJDialog owner) {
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
