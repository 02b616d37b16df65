package com.britelio.updater.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes the browse action to the owning dialog's browseAction_actionPerformed.
 */
final class ConfigurationEditorBrowseListener implements ActionListener {

	private ConfigurationEditorJDialog _owner = null;

	/**
	 * Listener constructor
	 */
	ConfigurationEditorBrowseListener(ConfigurationEditorJDialog owner) {
		super();
		_owner = owner;
	}

	/**
	 * Listen for events
	 */
	public final void actionPerformed(ActionEvent evt) {
		_owner.browseAction_actionPerformed(evt);
	}
}
