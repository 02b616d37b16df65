package com.britelio.updater;

/**
 * Switches the progress dialog between a known and an unknown amount of work, if there is one
 */
final class IndeterminateUpdater implements Runnable {
	/**
	 * Fixed at construction, so each posted update carries its own value.
	 */
	private boolean indeterminate = false;
	private UpdaterAndBootstrapper bootstrapper = null;


	/**
	 * Constructor for the IndeterminateUpdater object
	 *
	 * @param bootstrapper   UpdaterAndBootstrapper
	 * @param indeterminate  boolean
	 */
	IndeterminateUpdater(UpdaterAndBootstrapper bootstrapper, boolean indeterminate) {
		this.bootstrapper = bootstrapper;
		this.indeterminate = indeterminate;
	}


	/**
	 * Main processing method for the IndeterminateUpdater object
	 */
	public final void run() {
		// Does nothing until ProgressDialogThread.run has stored the dialog in progressDialog, so
		// an update posted before that is dropped, not replayed.
		if (bootstrapper.progressDialog != null) {
			bootstrapper.progressDialog.setIndeterminate(indeterminate);
		}
	}
}
