package com.britelio.updater;

/**
 * Sets the status text of the progress dialog, if there is one
 */
final class StatusUpdater implements Runnable {
	private String status = null;
	private UpdaterAndBootstrapper bootstrapper = null;


	/**
	 * Constructor for the StatusUpdater object
	 *
	 * @param bootstrapper  UpdaterAndBootstrapper
	 * @param status        String
	 */
	StatusUpdater(UpdaterAndBootstrapper bootstrapper, String status) {
		this.bootstrapper = bootstrapper;
		this.status = status;
	}


	/**
	 * Main processing method for the StatusUpdater object
	 */
	public final void run() {
		// Does nothing if no progress dialog exists, so callers can post a status update at any
		// time.
		if (bootstrapper.progressDialog != null) {
			bootstrapper.progressDialog.setStatus(status);
		}
	}
}
