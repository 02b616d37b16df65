package com.britelio.updater.errors;

/**
 * Signals a launcher error
 */
public final class LauncherException extends Exception {
	/**
	 * generates a LauncherException with no message
	 */
	public LauncherException() {
		super();
	}


	/**
	 * generates a LauncherException with a message
	 *
	 * @param m
	 *                 error description message
	 */
	public LauncherException(String m) {
		super(m);
	}


	/**
	 * Returns a short description of this Exception
	 *
	 * @return the string description of this Exception object
	 */
	public final String toString() {
		// Adds nothing. The output is the same as Throwable.toString: the class name, then the
		// message if one was given.
		return super.toString();
	}
}
