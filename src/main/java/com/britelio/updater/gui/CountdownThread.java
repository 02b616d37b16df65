package com.britelio.updater.gui;

/**
 * A thread to keep track of the countdown
 */
public final class CountdownThread extends Thread {

	/**
	 * Written by cancel from another thread and read in run.
	 */
	private volatile boolean cancelled = false;

	private int secondsRemaining;
	private ConfirmationDialog2 countdownDialog = null;


	/**
	 * Constructor.
	 */
	public CountdownThread(ConfirmationDialog2 countdownDialog, int secondsRemaining) {
		super();
		this.countdownDialog = countdownDialog;
		this.secondsRemaining = secondsRemaining;
	}

	/**
	 * Cancels the thread
	 */
	public final void cancel() {
		cancelled = true;
	}

	/**
	 * Thread's run method implementation.
	 */
	public final void run() {
		try {
			// Ticks once a second; starting at 5 gives updates 4, 3, 2, 1, 0 and then acts. A
			// start of zero or less acts at once.
			while (!cancelled && secondsRemaining > 0) {
				Thread.sleep(1000);
				secondsRemaining--;

				// Checked again after sleeping so a cancel during the sleep sends no update.
				if (!cancelled) {
					countdownDialog.updateTimeoutText(secondsRemaining);
				}
			}

			// If cancelled exit.
			if (cancelled) {
				return;
			}

			// Click the focused button, or close with the current result if neither has focus.
			if (countdownDialog.yesButton.isFocusOwner()) {
				// doClick(250) shows the button pressed for 250 ms before firing its action.
				countdownDialog.yesButton.doClick(250);
			} else if (countdownDialog.noButton.isFocusOwner()) {
				countdownDialog.noButton.doClick(250);
			} else {
				countdownDialog.closeWithResult(countdownDialog.result);
			}
		} catch(InterruptedException ie) {
			// Do nothing.
		}
	}
}
