package com.britelio.updater.errors;

/**
 * Signals a usage error
 */
public final class UsageException extends Exception {
	/**
	 * generates a UsageException with no message
	 */
	public UsageException() {
		super();
	}


	/**
	 * generates a UsageException with a message
	 *
	 * @param m
	 *                 error description message
	 */
	public UsageException(String m) {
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
