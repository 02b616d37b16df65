package com.britelio.updater;

import com.txikisoft.lib.exceptions.InvalidPathException;
import com.txikisoft.lib.io.IOUtil;
import com.txikisoft.lib.os.OSUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Properties;

/**
 * Compares the local versions with the server's, and downloads the updated jars or the installer
 * on a thread of its own while the bootstrapper polls.
 *
 * The local and the server version files share one format: jar.version, jar.minimum.version,
 * jar.count with jar.0 ... (the names of the jars under installer.binary.server.url),
 * install.set.minimum.version, install.subset.version, install.subset.minimum.version, the texts
 * and the binary names per OS. The install set's own versions (install.set.version,
 * install.subset.version) are in conf/installer.properties.
 */
public final class Updater {
	private Properties localVersionProperties = null;
	private Properties installSetProperties = null;
	private Properties serverVersionProperties = null;
	private String appName = null;
	private UpdaterAndBootstrapper progress = null;
	private boolean debug = false;
	/**
	 * Volatile because the download threads set these flags while the bootstrapper polls them from
	 * another thread.
	 */
	private volatile boolean downloadingInstaller = false;
	private volatile boolean installerDownloaded = false;
	private volatile boolean downloadingJars = false;
	private volatile boolean jarsUpdated = false;


	/**
	 * Constructor
	 */
	public Updater(
		Properties localVersionProperties,
		Properties installSetProperties,
		Properties serverVersionProperties,
		String appName,
		UpdaterAndBootstrapper progress
		) {
		this.localVersionProperties = localVersionProperties;
		this.installSetProperties = installSetProperties;
		this.serverVersionProperties = serverVersionProperties;
		this.appName = appName;
		this.progress = progress;
	}

	public final void setDebug(boolean debug) {
		this.debug = debug;
	}

	/**
	 * The boot directory is the working directory
	 */
	private static File getBootDirectory() {
		return new File(System.getProperty("user.dir")).getAbsoluteFile();
	}

	/**
	 * Where the places of the boot directory go when it cannot be written
	 */
	private static File getUserDirectory() {
		return new File(System.getProperty("user.home"), "britelio");
	}

	public static boolean isBootMediaWritable() {
		return Files.isWritable(getBootDirectory().toPath());
	}

	/**
	 * The path itself when the boot media is writable, else the same place under ~/britelio
	 */
	private static File getWritablePlace(String path) {
		File file = new File(path).getAbsoluteFile();
		// Checked on every call, so the choice follows the boot directory's state at that moment.
		if (isBootMediaWritable()) {
			return file;
		}
		// Keeps the path relative to the boot directory: with boot /opt/app, /opt/app/lib/x
		// becomes ~/britelio/lib/x.
		return new File(getUserDirectory(), getBootDirectory().toPath().relativize(file.toPath()).toString());
	}

	public static String getPathToLocalVersionProperties(String appName, String originalPath) {
		return getWritablePlace(originalPath).getAbsolutePath();
	}

	public static File getUpdatedJarsFinalDestinationDirectory(String libDirPath) {
		return getWritablePlace(libDirPath);
	}

	public static File getUpdatedJarsTempDirectory() {
		return getWritablePlace(new File(getBootDirectory(), "tmp").getPath());
	}

	/**
	 * Compares two dotted version numbers; a missing or unreadable part counts as 0
	 *
	 * @return less than, equal to or greater than 0 as a is older than, as old as or newer than b
	 */
	static int compareVersions(String a, String b) {
		// Neither argument may be null. "1.10" is newer than "1.9" because 10 > 9, and "1.2"
		// equals "1.2.0" because the missing part counts as 0.
		String[] as = a.trim().split("\\.");
		String[] bs = b.trim().split("\\.");
		for (int i = 0; i < Math.max(as.length, bs.length); i++) {
			int x = i < as.length ? parseVersionPart(as[i]) : 0;
			int y = i < bs.length ? parseVersionPart(bs[i]) : 0;
			if (x != y) {
				return x < y ? -1 : 1;
			}
		}
		return 0;
	}

	private static int parseVersionPart(String part) {
		try {
			return Integer.parseInt(part.trim());
		} catch (NumberFormatException nfe) {
			// A part such as "1-beta" reads as 0, so "2.1-beta" compares equal to "2.0".
			return 0;
		}
	}

	private static boolean isAtLeast(Properties local, String localKey, Properties server, String serverKey) {
		// A missing key counts as "0": a missing server minimum is always met, and a missing local
		// version meets only a server value that reads as 0.
		return compareVersions(local.getProperty(localKey, "0"), server.getProperty(serverKey, "0")) >= 0;
	}

	private String getServerText(String key) {
		// An absent text reads as "none", so callers never get null.
		return serverVersionProperties.getProperty(key, "none").trim();
	}

	/**
	 * False when the installed set is older than the server's minimum: it has reached end of life
	 */
	public final boolean isInstallSetUpdateOptional() {
		return isAtLeast(installSetProperties, "install.set.version", serverVersionProperties, "install.set.minimum.version");
	}

	public final boolean isInstallSubsetVersionUpToDate() {
		return isAtLeast(installSetProperties, "install.subset.version", serverVersionProperties, "install.subset.version");
	}

	public final boolean isInstallSubsetVersionUpdateOptional() {
		return isAtLeast(installSetProperties, "install.subset.version", serverVersionProperties, "install.subset.minimum.version");
	}

	public final boolean isLocalJarVersionUpToDate() {
		return isAtLeast(localVersionProperties, "jar.version", serverVersionProperties, "jar.version");
	}

	public final boolean isLocalJarVersionUpdateOptional() {
		return isAtLeast(localVersionProperties, "jar.version", serverVersionProperties, "jar.minimum.version");
	}

	/**
	 * Whether the directories that the jars are downloaded to and put into can be written
	 */
	public final boolean isUpdateDirectoryWritable() {
		File libDirectory = new File(getBootDirectory(), "lib/" + appName);
		// Both must pass because downloadJars writes to the temp directory and then to the final
		// one.
		return isWritableDirectory(getUpdatedJarsFinalDestinationDirectory(libDirectory.getPath()))
			&& isWritableDirectory(getUpdatedJarsTempDirectory());
	}

	private static boolean isWritableDirectory(File directory) {
		try {
			// Only InvalidPathException means not writable; any other exception propagates.
			IOUtil.validatePath(directory);
			return true;
		} catch (InvalidPathException ipe) {
			return false;
		}
	}

	public final String getReasonForUpdate() {
		return getServerText("jar.update.motivation");
	}

	public final String getReasonForEolUpdate() {
		return getServerText("install.set.eol.motivation");
	}

	public final String getReasonForSubsetUpdate() {
		return getServerText("install.subset.update.motivation");
	}

	public final String getLocalEventualInstallSetName() {
		return getServerText("install.set.name");
	}

	public final String getServerIncrementalInstallerBinaryName() {
		return getServerText("incremental.installer.binary.name");
	}

	public final String getServerInstallSubsetBinaryName() {
		return getServerText("install.subset.binary.name");
	}

	/**
	 * The name of the full installer for this OS, e.g. installer.binary.unix
	 */
	public final String getInstallerFileName() {
		// Empty, not "none", when the key is missing, unlike the texts above.
		return serverVersionProperties.getProperty("installer.binary." + getOsKey(), "").trim();
	}

	/**
	 * The name of the updater (the install subset's installer) for this OS, e.g. updater.binary.unix
	 */
	public final String getUpdaterFileName() {
		return serverVersionProperties.getProperty("updater.binary." + getOsKey(), "").trim();
	}

	private static String getOsKey() {
		// Any OS other than Windows and OS X uses the unix key.
		if (OSUtils.isWindows()) {
			return "windows";
		} else if (OSUtils.isOSX()) {
			return "osx";
		}
		return "unix";
	}

	public final boolean isDownloadingInstaller() {
		return downloadingInstaller;
	}

	public final boolean isInstallerDownloaded() {
		return installerDownloaded;
	}

	public final boolean isDownloadingJars() {
		return downloadingJars;
	}

	public final boolean areJarsUpdated() {
		return jarsUpdated;
	}

	/**
	 * Downloads the installer into the destination directory on a thread of its own
	 */
	public final void downloadInstaller(final File destinationDirectory, final File destinationFile, final String sourceUrl, final String downloadingTitle) {
		// Set before the thread starts, so a poll right after this call already sees the download
		// running.
		downloadingInstaller = true;
		installerDownloaded = false;
		new Thread() {
			public void run() {
				try {
					destinationDirectory.mkdirs();
					progress.setProgressMessage(downloadingTitle);
					download(sourceUrl, destinationFile, true);
					// Set only after download has moved the part file into place, so true means
					// the whole file is there.
					installerDownloaded = true;
				} catch (IOException ioe) {
					System.err.println("Unable to download the installer [" + sourceUrl + "] [" + ioe.getMessage() + "]");
				} finally {
					// Cleared on success and failure alike; pollers tell them apart by
					// installerDownloaded.
					downloadingInstaller = false;
				}
			}
		}.start();
	}

	/**
	 * Downloads the server's jars into the temp directory on a thread of its own and, when all
	 * arrived, puts them into the final destination. When that is not the original lib directory,
	 * the original jars and the etc directory are copied there first, so the copy is whole.
	 */
	public final void downloadJars(final File finalDestination, final File originalJarsDirectory, final File originalEtcDirectory, final String relativePathToEtcDir) {
		downloadingJars = true;
		jarsUpdated = false;
		new Thread() {
			public void run() {
				File tempDirectory = getUpdatedJarsTempDirectory();
				String[] jars = new String[0];
				try {
					// A missing server URL throws here and fails the whole update through the
					// catch below.
					String binaryServer = serverVersionProperties.getProperty("installer.binary.server.url").trim();
					// A jar.count that is not a number fails the update; a count of 0 downloads
					// nothing and still sets jarsUpdated.
					jars = new String[Integer.parseInt(serverVersionProperties.getProperty("jar.count", "0").trim())];
					tempDirectory.mkdirs();
					progress.resetProgress(100);
					progress.setIndeterminate(false);
					for (int i = 0; i < jars.length; i++) {
						jars[i] = serverVersionProperties.getProperty("jar." + i).trim();
						progress.setProgressMessage(jars[i]);
						// Names are appended as they are, so installer.binary.server.url has to
						// end with a separator.
						download(binaryServer + jars[i], new File(tempDirectory, jars[i]), false);
						// Integer division: with 3 jars each one advances the bar by 33.
						progress.advanceProgress(100 / jars.length);
					}

					// Canonical files so that one directory reached through different paths or
					// links counts as the same.
					if (!finalDestination.getCanonicalFile().equals(originalJarsDirectory.getCanonicalFile())) {
						// The original jars and etc go first, so the new jars moved in below
						// overwrite their old copies.
						copyDirectory(originalJarsDirectory, finalDestination);
						copyDirectory(originalEtcDirectory, new File(getUserDirectory(), relativePathToEtcDir));
					}
					finalDestination.mkdirs();
					// Nothing reaches the destination until every jar has downloaded.
					for (int i = 0; i < jars.length; i++) {
						Files.move(new File(tempDirectory, jars[i]).toPath(), new File(finalDestination, jars[i]).toPath(), StandardCopyOption.REPLACE_EXISTING);
					}
					jarsUpdated = true;
				} catch (Exception e) {
					System.err.println("Unable to update the jars [" + e.getMessage() + "]");
					e.printStackTrace(System.err);
					for (int i = 0; i < jars.length; i++) {
						// Null for jars whose names were not yet read when the failure happened.
						if (jars[i] != null) {
							new File(tempDirectory, jars[i]).delete();
						}
					}
				} finally {
					downloadingJars = false;
				}
			}
		}.start();
	}

	/**
	 * Copies a file to its target through a part file, so that a failed download leaves nothing
	 * behind. When showPercentage is set, the progress follows the bytes read.
	 */
	private void download(String sourceUrl, File target, boolean showPercentage) throws IOException {
		if (debug) {
			System.out.println("Downloading [" + sourceUrl + "] to [" + target.getAbsolutePath() + "]...");
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(sourceUrl).openConnection();
		// 15 s to connect and 30 s between reads; a stalled server ends in a
		// SocketTimeoutException, which is an IOException.
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(30000);
		// Any status but 200 is an error, so an error page is never saved as the file.
		if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + connection.getResponseCode() + " for " + sourceUrl);
		}
		long length = connection.getContentLengthLong();
		if (showPercentage) {
			progress.resetProgress(100);
			// An unknown length (-1) switches to indeterminate, since no percentage can be
			// computed.
			progress.setIndeterminate(length <= 0);
		}
		// The part file sits next to the target, so the final move stays within one directory.
		File part = new File(target.getPath() + ".part");
		try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
			byte[] buffer = new byte[8192];
			long read = 0L;
			int shown = 0;
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				read += n;
				// Catches up in steps of one: after 8192 of 100000 bytes the bar goes from 0 to 8
				// in eight increments. The long product keeps large files from overflowing.
				while (showPercentage && length > 0 && shown < (int) (read * 100 / length)) {
					progress.incrementProgress();
					shown++;
				}
			}
		} catch (IOException ioe) {
			// Deletes the partial file and rethrows; the target is untouched, since it is replaced
			// only after the streams close.
			part.delete();
			throw ioe;
		}
		Files.move(part.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/**
	 * Copies a directory's files and folders into another; a missing source copies nothing
	 */
	private static void copyDirectory(File source, File target) throws IOException {
		// listFiles returns null for a missing path or a plain file, so those copy nothing.
		File[] files = source.listFiles();
		if (files == null) {
			return;
		}
		target.mkdirs();
		for (int i = 0; i < files.length; i++) {
			File copy = new File(target, files[i].getName());
			if (files[i].isDirectory()) {
				copyDirectory(files[i], copy);
			} else {
				Files.copy(files[i].toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}
}
