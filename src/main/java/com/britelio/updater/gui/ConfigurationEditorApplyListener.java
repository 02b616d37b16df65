package com.britelio.updater.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes the apply action to the owning dialog's applyAction_actionPerformed.
 */
final class ConfigurationEditorApplyListener implements ActionListener {

	private ConfigurationEditorJDialog _owner = null;

	/**
	 * Listener constructor
	 */
	ConfigurationEditorApplyListener(ConfigurationEditorJDialog owner) {
		super();
		_owner = owner;
	}

	/**
	 * Listen for events
	 */
	public final void actionPerformed(ActionEvent evt) {
		_owner.applyAction_actionPerformed(evt);
	}
}
