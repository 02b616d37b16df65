package com.britelio.updater;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts visible directories whose names end in ".app"
 */
public final class AppDirectoryFilter implements FileFilter {
	/**
	 * Constructor for the AppDirectoryFilter object
	 */
	public AppDirectoryFilter() {
	}


	/**
	 * Tests whether the file is a visible ".app" directory
	 *
	 * @param file  File
	 * @return      boolean
	 */
	public final boolean accept(File file) {
		// Hidden directories are rejected even when the name ends in ".app". The suffix match is
		// case-sensitive.
		if (
			file.isDirectory() &&
			!file.isHidden() &&
			file.getName().endsWith(".app")
		) return true;

		return false;
	}
}
