package com.britelio.updater;

import com.txikisoft.lib.gui.ProgressDialog;

import java.awt.Dimension;

import javax.swing.JFrame;

/**
 * Opens the progress dialog on the event thread and hands it to the frame, which then posts its
 * progress to it
 */
final class ProgressDialogThread extends Thread {
	private JFrame owner = null;
	private UpdaterAndBootstrapper bootstrapper = null;
	private String title = null;
	private String prompt = null;
	private boolean cancelable = false;
	private boolean indeterminate = false;
	private ProgressDialog dialog = null;
	/**
	 * Volatile because run sets it on the event thread while other threads poll isDialogShown.
	 */
	private volatile boolean dialogShown = false;


	/**
	 * Constructor for the ProgressDialogThread object
	 *
	 * @param owner         the dialog's owner
	 * @param bootstrapper  the frame that shows the progress
	 * @param title         String
	 * @param prompt        String
	 * @param maxValue      progress is shown in percent, so this is not used
	 */
	ProgressDialogThread(JFrame owner, UpdaterAndBootstrapper bootstrapper, String title, String prompt, int maxValue) {
		super();
		this.owner = owner;
		this.bootstrapper = bootstrapper;
		this.title = title;
		this.prompt = prompt;
	}

	/**
	 * Takes effect only if called before run creates the dialog.
	 */
	final void setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
	}

	/**
	 * Takes effect only if called before run creates the dialog.
	 */
	final void setIndeterminate(boolean indeterminate) {
		this.indeterminate = indeterminate;
	}

	final boolean isDialogShown() {
		return dialogShown;
	}

	/**
	 * Closes the dialog
	 */
	final void setClosed(boolean closed) {
		// Does nothing for false, or when run has not created the dialog yet.
		if (closed && dialog != null) {
			dialog.close(true);
		}
	}

	/**
	 * Shows the dialog; run on the event thread through SwingUtilities.invokeLater
	 */
	public final void run() {
		dialog = new ProgressDialog(owner, false);
		dialog.setTitle(title);
		dialog.setStatus(prompt);
		dialog.setCancelable(cancelable);
		dialog.setIndeterminate(indeterminate);
		dialog.setSize(400, 150);
		Dimension screenSize = UpdaterAndBootstrapper.getPreferredScreenSize();
		// Centres the dialog on the preferred screen: on a 1920x1080 screen the 400x150 dialog
		// gets its corner at (760, 465).
		dialog.setLocation((screenSize.width / 2) - (dialog.getWidth() / 2), (screenSize.height / 2) - (dialog.getHeight() / 2));
		dialog.setVisible(true);
		// The dialog is stored before the volatile flag is set, so a thread that sees
		// isDialogShown true also finds progressDialog set.
		bootstrapper.progressDialog = dialog;
		dialogShown = true;
	}
}
