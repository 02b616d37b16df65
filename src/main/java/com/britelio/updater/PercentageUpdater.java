package com.britelio.updater;

/**
 * Sets the percentage of the progress dialog, if there is one
 */
final class PercentageUpdater implements Runnable {
	private int percentage = 0;
	private UpdaterAndBootstrapper bootstrapper = null;


	/**
	 * Constructor for the PercentageUpdater object
	 *
	 * @param bootstrapper  UpdaterAndBootstrapper
	 * @param percentage    int
	 */
	PercentageUpdater(UpdaterAndBootstrapper bootstrapper, int percentage) {
		this.bootstrapper = bootstrapper;
		this.percentage = percentage;
	}


	/**
	 * Main processing method for the PercentageUpdater object
	 */
	public final void run() {
		// A percentage posted before ProgressDialogThread.run has stored the dialog is dropped,
		// not applied later.
		if (bootstrapper.progressDialog != null) {
			bootstrapper.progressDialog.setPercentage(percentage);
		}
	}
}
