/*
 * Decides at startup whether an installed application can be launched as is, needs new jars, or
 * needs a whole new installer, by comparing locally stored version properties with a properties
 * file fetched over HTTPS from a configurable server. main loads every property set, builds one
 * instance of this frame around them, and asks a helper Updater which update tier applies. It then
 * follows the user's stored preference for that tier: launch at once, prompt with a countdown, or
 * update automatically. The instance holds the property sets, the preference file, the progress
 * dialog and the user's email, and the dialog, progress, download and bug-report methods all share
 * them. Most paths end in System.exit. launchApplication exits the VM itself after starting the
 * binary, and each failure type has its own catch block that shows a dialog, opens a help page or
 * offers a bug report.
 */
package com.britelio.updater;

import com.txikisoft.lib.exceptions.InvalidPathException;
import com.txikisoft.lib.gui.ConfirmationDialog;
import com.txikisoft.lib.gui.GuiUtil;
import com.txikisoft.lib.gui.MessageDialog;
import com.txikisoft.lib.gui.ProgressDialog;
import com.txikisoft.lib.http.HTTPGetter;
import com.txikisoft.lib.http.UnableToOpenHttpConnectionException;
import com.txikisoft.lib.io.IOUtil;
import com.txikisoft.lib.io.JarUtil;
import com.txikisoft.lib.os.BareBonesBrowserLaunch;
import com.txikisoft.lib.os.BrowserLaunchException;
import com.txikisoft.lib.os.OSUtils;
import com.txikisoft.lib.util.TLProperties;
import com.txikisoft.vaultletsuite.ejb.interfaces.VaultletMailData;
import com.txikisoft.vaultletsuite.exceptions.OperationCanceledException;
import com.txikisoft.vaultletsuite.mail.MailHeaderEncoder;
import com.britelio.updater.errors.LauncherException;
import com.britelio.updater.errors.UsageException;
import com.britelio.updater.gui.ConfirmationDialog2;
import com.britelio.updater.gui.ConfirmationDialog3;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.bouncycastle.util.encoders.Base64;

/**
 * A JFrame subclass, so one instance can own and centre the modal confirmation, message, progress
 * and bug-report dialogs. The code here never makes the frame itself visible.
 */
public class UpdaterAndBootstrapper extends JFrame 
{  
    /**
     * Gates the extra console tracing in the dialog, download, launch and bug-report methods. main
     * sets it to true; the single-argument constructor leaves it false.
     */
    boolean debug;
    /**
     * main sets this to whether the preference file already existed or could be created.
     * askUpdateConfirmation passes it to setConfigureEnabled, so the update prompts offer their
     * configure option only when there is a file to store choices in.
     */
    private boolean exitOnClose;   
    ResourceBundle messages;
    
    /**
     * Set by displayProgressDialog and cleared by closeProgressDialogs, so a non-null value means
     * a progress dialog was requested and not yet closed.
     */
    private ProgressDialogThread progressThread;
    /**
     * Read by the progress and cancel methods. isProgressCanceled treats null as cancelled.
     * incrementProgress and advanceProgress read its percentage on the caller's thread, so they
     * need it to be non-null.
     */
    ProgressDialog progressDialog;
    private static String CWD = System.getProperty("user.dir");
    private Properties localVersionProperties;
    private Properties installSetProperties;
    private Properties serverVersionProperties;
    /**
     * Holds the first constructor argument. In the main flow that is the per-server updater
     * properties file. handlePostableException reads the std.out.log and err.out.log keys from it
     * to find the log files it attaches.
     */
    Properties startupProperties;
    /**
     * The user's update preferences. main reads the tier choices from it, and
     * askUpdateConfirmation hands it to the dialog so the user can change them there.
     */
    private TLProperties config;
    private File localPropertiesFile;
    /**
     * Countdown length passed to every update prompt in main and to the retry prompt after a
     * failed optional jar update.
     */
    private int countdownSeconds = 15;
    /**
     * Empty until the user accepts the bug-report dialog, which then supplies the address.
     * postBugReport's subject line embeds it.
     */
    private String userEmail = "";

    /**
     * Needs exactly one argument: the path of the application binary relative to the working
     * directory and without its platform suffix. For example "bin/app" becomes "<working
     * dir>/bin/app", and launchApplication then appends ".exe" on Windows or ".app" on OS X by
     * default.
     */
    public static void main(String[] args)
    {
        // Loaded before the try block so that every catch block can use it. A bundle that cannot
        // be found therefore fails before any of those handlers apply.
        final ResourceBundle messages = ResourceBundle.getBundle("UpdaterBundle");
        // Stays null until the full frame is built after the server fetch. Each catch block checks
        // for null and builds a fallback frame when the failure came earlier.
        UpdaterAndBootstrapper toaster = null;
        Properties serverVersionProperties = null;
        // Starts as an empty set, so a catch block that builds a fallback frame from it still has
        // a non-null object if loading the per-server file never happened.
        Properties updaterConfigurationProperties = new Properties();
        UpdaterAndBootstrapper installerUpdaterFrame = null;

        try
        {
            // usage
            if (args.length != 1)
            {
                // Any argument count other than one stops the run before the look and feel or any
                // file is touched.
                throw new UsageException("Usage: UpdaterAndBootstrapper {relativePathToBinaryWithoutSuffix}");
            }

            // LAF
            try
            {
            	// Uses the native look and feel on Java 1.6 or later on the three listed Windows
            	// versions, or on any OS X. Every other platform gets the cross-platform look and
            	// feel. A failure here is only logged, and the run continues with whatever look
            	// and feel is active.
            	if ((OSUtils.isEqualToOrGreaterThanVersion(1.6f) && 
            			(OSUtils.isWindowsVista() || OSUtils.isWindowsXP() || OSUtils.isWindows7())) ||
            			OSUtils.isOSX())
                {
                    String nativeLAF = UIManager.getSystemLookAndFeelClassName();
                    System.out.println("Loading nativeLookAndFeelClassName() [" + nativeLAF + "]...");
                    UIManager.setLookAndFeel(nativeLAF);
                    System.out.println("Loading nativeLookAndFeelClassName() [" + nativeLAF + "]... Done!");
            	}
                else
                {
                    String crossPlatformLAF = UIManager.getCrossPlatformLookAndFeelClassName();
                    System.out.println("Loading crossPlatformLookAndFeelClassName() [" + crossPlatformLAF + "]...");
                    UIManager.setLookAndFeel(crossPlatformLAF);
                    System.out.println("Loading crossPlatformLookAndFeelClassName() [" + crossPlatformLAF + "]... Done!");
                }
            }
            catch (Exception e)
            {
                System.err.println("Unable to load appropriate platform LnF in main( ... )");
                e.printStackTrace();
            }

            // local config
            String bootDirectoryString      = System.getProperty("user.dir");
            File bootDirectory              = new File (bootDirectoryString);
            // The Java home values are only printed in the diagnostic dump further down.
            String javaHomeString           = (new File(System.getProperty("java.home"))).getAbsolutePath();
            File javaHomeDir                = new File(javaHomeString);
            File javaHomeParent             = javaHomeDir.getParentFile();
            String localVersionPropertiesPath    = (new File(bootDirectory, "conf/" + "vs-updater.properties")).getAbsolutePath();
            File localInstallSetPropertiesFile   = new File(bootDirectory, "conf/" + "installer.properties");

            File configurationEditorPropertiesFile = new File(bootDirectory, "conf/" + "configuration-editor.properties");

            // The {0} placeholder is filled with the configured server name when the URL is
            // formatted.
            String serverVersionUrlPattern          = "https://{0}/vs2go/vs-updater.properties";
            String appName                          = "vaultletsuite";
            // Asks Updater where the updated copy of the local version properties lives.
            // downloadAndApplyJars writes the server's properties to the same location after a
            // successful jar update, so the next start compares against the new version instead of
            // the shipped file.
            File localVersionPropertiesFileCandidate = new File(Updater.getPathToLocalVersionProperties(appName, localVersionPropertiesPath));
            System.out.println("localPropertiesCandidate [" + localVersionPropertiesFileCandidate.getAbsolutePath() + "]");

            String detailsUrl = null;

            String whatsNewUrl = null;
            String appStartupPropertiesUrl = null;

            // use the locally updated version properties if they exist, otherwise the original ones
            Properties localVersionProperties;

            // Prefers that updated copy when it exists and otherwise falls back to the version
            // file that came with the installation.
            if (localVersionPropertiesFileCandidate.exists())
            {
                System.out.println("starting toaster with properties [" + localVersionPropertiesFileCandidate.getAbsolutePath() +"]");
                localVersionProperties = IOUtil.loadPropertiesFile(localVersionPropertiesFileCandidate);
            }
            else
            {
                System.out.println("starting toaster with original properties [" + localVersionPropertiesPath + "]");
                localVersionProperties = IOUtil.loadPropertiesFile(new File(localVersionPropertiesPath));
            }

            Properties installSetProperties = IOUtil.loadPropertiesFile(localInstallSetPropertiesFile);
            // Used when a mandatory jar update fails and the user is offered the download page.
            // The built-in default applies when installer.properties lacks the key.
            String downloadPageUrl = installSetProperties.getProperty("installer.download.page.url", "https://www.vendor.example/start/downloads.html").trim();

            // create the user's update configuration file if it is missing
            boolean validUpdateConfigurationDirectory = true;
            // createNewFile returns false when the file already exists. Because existence was
            // checked first, a false result here means the file could not be created, for example
            // on read-only boot media. The flag becomes exitOnClose for the update prompts.
            if (!configurationEditorPropertiesFile.exists())
            {
                System.out.println("creating user's update configuration file...");
                validUpdateConfigurationDirectory = configurationEditorPropertiesFile.createNewFile();

                if (!validUpdateConfigurationDirectory)
                {
                    System.out.println("creating user's update configuration file...UNABLE TO CREATE FILE!");
                }
                else
                {
                    System.out.println("creating user's update configuration file...Done!");
                }
            }

            TLProperties config = new TLProperties(configurationEditorPropertiesFile);

            config.loadFromFile();
            // The stored string, "false" by default, goes straight into java.net.useSystemProxies.
            // The JDK reads that property when networking initialises, so it is set before the
            // first HTTP request below.
            String useSystemProxySettings = config.getProperty("use.system.proxy.settings", "false");
            boolean useSystemProxySettingForDialog = false;

            try
            {
                System.out.println("Setting java.net.useSystemProxies=[" + useSystemProxySettings + "]...");
                // If a security manager forbids this, a temporary frame asks whether to continue
                // without the setting. Declining throws OperationCanceledException, whose handler
                // exits with -1. Accepting carries on with the proxy property unchanged.
                System.setProperty("java.net.useSystemProxies", useSystemProxySettings);
                System.out.println("Setting java.net.useSystemProxies=[" + useSystemProxySettings + "]... Done!");
            }
            catch (SecurityException e)
            {
                System.err.println("Exception setting java.net.useSystemProxies=[" + useSystemProxySettings + "]: " + e.getMessage());
                installerUpdaterFrame = new UpdaterAndBootstrapper (new Properties());
                useSystemProxySettingForDialog = installerUpdaterFrame.askConfirmation(messages.getString("unl.proxy.error.msg"),
                        messages.getString("unl.proxy.error.title"), 0, false);
                installerUpdaterFrame = null;
                if (!useSystemProxySettingForDialog)
                {
                    throw new OperationCanceledException();
                }
            }

            // check for updates
            Object[] messageArgs = new Object[1];
            // The single configured server name feeds three values: the remote version URL, the
            // remote startup properties URL, and the local file conf/<server>-updater.properties.
            // This gives each server its own local updater settings.
            messageArgs[0] = config.getProperty("vs2go.server.name", "production.vendor.example");

            String serverVersionPropertiesUrl = MessageFormat.format(serverVersionUrlPattern, messageArgs);

            String updaterPropertiesPattern = "conf/{0}-updater.properties";
            String updaterServerPropertiesFilePath = MessageFormat.format(updaterPropertiesPattern, messageArgs);
            File updaterPropertiesFile = new File(bootDirectory, updaterServerPropertiesFilePath);

            appStartupPropertiesUrl = "https://{0}/vs2go/vs.properties";
            appStartupPropertiesUrl = MessageFormat.format(appStartupPropertiesUrl, messageArgs);

            // These per-server settings supply the details and what's-new URLs, and they become
            // startupProperties, which locate the log files for bug reports.
            updaterConfigurationProperties = IOUtil.loadPropertiesFile(updaterPropertiesFile);

            HTTPGetter getter = new HTTPGetter();
            System.out.println("Attempting to get [" + serverVersionPropertiesUrl + "]...");

            // A connection failure reported as UnableToOpenHttpConnectionException leads to the
            // first catch block: a warning dialog, then exit code -1.
            serverVersionProperties           = getter.getPropertiesFile(serverVersionPropertiesUrl);

            System.out.println("Attempting to get [" + serverVersionPropertiesUrl + "]... Done!");

            // The frame is given the original version file path, not the candidate.
            // downloadAndApplyJars derives the updated copy's location from that path through the
            // same Updater helper used above.
            installerUpdaterFrame = new UpdaterAndBootstrapper(updaterConfigurationProperties, config, localVersionProperties, installSetProperties, serverVersionProperties, new File(localVersionPropertiesPath));

            toaster = installerUpdaterFrame;
            installerUpdaterFrame.exitOnClose = validUpdateConfigurationDirectory;

            // Tracing is switched on unconditionally for both the frame and the Updater.
            installerUpdaterFrame.debug = true;
            // Updater compares the local, install-set and server properties and answers the tier
            // questions used in the branch chain below.
            Updater updater = new Updater(localVersionProperties, installSetProperties, serverVersionProperties, appName, toaster);
            updater.setDebug(true);

            String libDirPath                                  = (new File(bootDirectory, "lib/" + "vaultletsuite")).getAbsolutePath();
            // Still has no platform suffix; launchApplication adds it.
            String originalPathToExecutable                    = new File(bootDirectory, args[0]).getAbsolutePath(); 

            // The name of the hidden etc directory inside the installation. It is passed both as a
            // File and as a relative path to the jar download.
            String relativePathToEtcDir                        = ".install4j";

            File updatedJarsFinalDestinationDirectory          = Updater.getUpdatedJarsFinalDestinationDirectory(libDirPath);
            File updatedJarsTempDirectory                      = Updater.getUpdatedJarsTempDirectory();
            File originalJarsDirectory                         = new File(libDirPath);
            File originalEtcDirectory                          = new File(bootDirectory, relativePathToEtcDir);
            // Installer file names are appended to this value with no separator in between, so any
            // trailing path separator must be part of the server value. If the key is missing,
            // trim throws NullPointerException, and the final catch reports that as an update
            // failure.
            String binaryServer                                = serverVersionProperties.getProperty("installer.binary.server.url").trim();

            detailsUrl = updaterConfigurationProperties.getProperty("details.url", "https://www.vendor.example/support/update-details.html").trim();

            whatsNewUrl = updaterConfigurationProperties.getProperty("whatsnew.url", "https://www.vendor.example/products/whatsnew.html").trim();

            // A diagnostic dump for the console log. Several lines also call Updater's decision
            // methods, so their answers appear in the log before any branch is taken.
            System.out.println("                            bootDirectoryString [" + bootDirectoryString + "]");
            System.out.println("                                  bootDirectory [" + bootDirectory.getAbsolutePath()+"]");
            System.out.println("                                 javaHomeString [" + javaHomeString + "]");
            System.out.println("                                    javaHomeDir [" + javaHomeDir.getAbsolutePath() + "]");
            System.out.println("                                 javaHomeParent [" + javaHomeParent.getAbsolutePath() + "]");
            System.out.println("                     localVersionPropertiesPath [" + localVersionPropertiesPath + "]");
            System.out.println("localInstallSetPropertiesFile.getAbsolutePath() [" + localInstallSetPropertiesFile.getAbsolutePath() + "]");
            System.out.println("                     serverVersionPropertiesUrl [" + serverVersionPropertiesUrl + "]");
            System.out.println("                                        appName [" + appName + "]");
            System.out.println("                      originalPathToExecutable [" + originalPathToExecutable + "]");
            System.out.println("                 updater.isBootMediaWritable() [" + Updater.isBootMediaWritable() + "]");
            System.out.println("          updatedJarsFinalDestinationDirectory [" + updatedJarsFinalDestinationDirectory.getAbsolutePath() + "]");
            System.out.println("                      updatedJarsTempDirectory [" + updatedJarsTempDirectory.getAbsolutePath() + "]");
            System.out.println("                          relativePathToEtcDir [" + relativePathToEtcDir + "]");
            System.out.println("                          originalEtcDirectory [" + originalEtcDirectory.getAbsolutePath() + "]");
            System.out.println("                                  binaryServer [" + binaryServer + "]");
            System.out.println("          updater.isInstallSetUpdateOptional() [" + updater.isInstallSetUpdateOptional() + "]");
            System.out.println("           updater.isLocalJarVersionUpToDate() [" + updater.isLocalJarVersionUpToDate() + "]");
            System.out.println("     updater.isLocalJarVersionUpdateOptional() [" + updater.isLocalJarVersionUpdateOptional() + "]");
            System.out.println("                  updater.getReasonForUpdate() [" + updater.getReasonForUpdate() + "]");
            System.out.println("      updater.isInstallSubsetVersionUpToDate() [" + updater.isInstallSubsetVersionUpToDate() + "]");
            System.out.println("updater.isInstallSubsetVersionUpdateOptional() [" + updater.isInstallSubsetVersionUpdateOptional() + "]");
            System.out.println("         configurationEditorPropertiesFilePath [conf/configuration-editor.properties]");
            System.out.println("             configurationEditorPropertiesFile [" + configurationEditorPropertiesFile.getAbsolutePath() + "]");
            System.out.println("                         updaterPropertiesFile [" + updaterPropertiesFile.getAbsolutePath() + "]");
            System.out.println("                                    detailsUrl [" + detailsUrl + "]");
            System.out.println("                       appStartupPropertiesUrl [" + appStartupPropertiesUrl + "]");

            // The per-user folder in the home directory where installers and updater binaries are
            // downloaded. If validatePath raises InvalidPathException, the handler offers a help
            // page.
            File vaultletDir = new File(System.getProperty("user.home") + File.separator + "britelio");
            IOUtil.validatePath(vaultletDir);

            // These names fill the placeholders of the update prompt messages.
            String localEventualInstallSetName            = updater.getLocalEventualInstallSetName();
            String serverIncrementalInstallerBinaryName   = updater.getServerIncrementalInstallerBinaryName();
            String serverInstallSubsetBinaryName          = updater.getServerInstallSubsetBinaryName();

            // The tiers are tested in priority order: an end-of-life installation set gets a full
            // installer; a mandatory subset update gets an updater binary; current jars launch
            // directly; then come the optional and mandatory jar updates. An end-of-life
            // installation therefore gets the installer even when its jars are current.
            if (!updater.isInstallSetUpdateOptional())
            {
                // installation set is EOL
                System.out.println("Entire local installation has EOL'd");
                // The preference accepts "update.automatically", "stop.timer.and.wait" (the
                // default) and the skip-unimportant value. Any other text matches none of the
                // comparisons and yields a prompt whose countdown keeps running.
                String toasterEOLConfigurationChoice = config.getProperty("major.mandatory.update", "stop.timer.and.wait");
                toasterEOLConfigurationChoice = toasterEOLConfigurationChoice.trim();
                boolean userPrefersToSkipUnimportantEolUpdates = toasterEOLConfigurationChoice.equalsIgnoreCase("skip.all.except.security.and.compatability.update");

                String eolMotivation = "none";
                eolMotivation = serverVersionProperties.getProperty("install.set.eol.motivation", "none");
                eolMotivation = eolMotivation.trim();
                // Importance is a substring test on the server's motivation text. "security-fix"
                // or "compatibility" count as important; the default "none" does not.
                boolean eolMotivationIsSecurityOrCompatibility = eolMotivation.indexOf("security") > -1 || eolMotivation.indexOf("compatibility") > -1;
                System.out.println("eolConfigurationChoice [" + toasterEOLConfigurationChoice + "]");
                System.out.println("userPrefersToSkipUnimportantEolUpdates [" + userPrefersToSkipUnimportantEolUpdates + "]");
                System.out.println("eolMotivation [" + eolMotivation + "]");
                System.out.println("eolUpdateIsImportant [" + eolMotivationIsSecurityOrCompatibility + "]");
                boolean toasterShouldUpdateAutomatically = toasterEOLConfigurationChoice.equalsIgnoreCase("update.automatically");
                boolean toasterShouldStopTimerAndWait = toasterEOLConfigurationChoice.equalsIgnoreCase("stop.timer.and.wait");

                // With the skip preference, an important update still shows the prompt with the
                // countdown stopped, while an unimportant one skips the prompt and launches the
                // current version. Without the skip preference this block does nothing.
                if (userPrefersToSkipUnimportantEolUpdates && eolMotivationIsSecurityOrCompatibility)
                {
                    // important updates are never skipped: wait for the user's decision
                    toasterShouldStopTimerAndWait = true;
                }

                // Fills the {0} slot of the end-of-life message; the local install-set name fills
                // {1}.
                String reasonForEolUpdate = updater.getReasonForEolUpdate();

                // launchApplication exits the VM once the binary has started, so this branch ends
                // here unless launching fails.
                if (userPrefersToSkipUnimportantEolUpdates && !eolMotivationIsSecurityOrCompatibility)
                {
                    System.out.println("SKIPPING EOL update according to user's preference");
                    toaster.launchApplication(originalPathToExecutable);
                }
                else if (toasterShouldUpdateAutomatically || 
                        toaster.askUpdateConfirmation(MessageFormat.format(messages.getString("eol.msg"), new Object[] {reasonForEolUpdate , localEventualInstallSetName}), messages.getString("eol.title"), 1, false, toaster.countdownSeconds, whatsNewUrl, toasterShouldStopTimerAndWait))
                {

                    String downloadingUrl = messages.getString("downloading.installer.caption");
                    // The download URL is the binary server prefix plus the installer file name.
                    // The file is saved under the same name in the per-user download folder.
                    String uriToInstaller = binaryServer + updater.getInstallerFileName();
                    String timestampedCandidateFileName = updater.getInstallerFileName();

                    File installerFile = new File(vaultletDir, timestampedCandidateFileName);
                    // The installation root is passed as the suggested directory, so the installer
                    // starts with a -Dsuggested.installation.directory argument pointing at it.
                    toaster.downloadAndRunInstaller(updater, vaultletDir, installerFile, uriToInstaller, downloadingUrl, bootDirectory.getAbsolutePath());
                }
            }
            else if (!updater.isInstallSubsetVersionUpToDate() && !updater.isInstallSubsetVersionUpdateOptional())
            {
                // Reached only when the installation set is still supported and the subset is both
                // out of date and mandatory. An optional subset update falls through to the jar
                // checks.
                System.out.println("Local installation requires *PARTIAL* update");

                // Uses the same three-value preference scheme as the end-of-life tier, under its
                // own key.
                String subsetUpdateConfigurationChoice = config.getProperty("medium.mandatory.update", "stop.timer.and.wait");
                subsetUpdateConfigurationChoice = subsetUpdateConfigurationChoice.trim();
                boolean userPrefersToSkipUnimportantSubsetUpdates = subsetUpdateConfigurationChoice.equalsIgnoreCase("skip.all.except.security.and.compatability.update");

                String subsetUpdateMotivation = "none";
                subsetUpdateMotivation = serverVersionProperties.getProperty("install.subset.update.motivation", "none");
                subsetUpdateMotivation = subsetUpdateMotivation.trim();
                boolean subsetUpdateMotivationIsSecurityOrCompatibility = subsetUpdateMotivation.indexOf("security") > -1 || subsetUpdateMotivation.indexOf("compatibility") > -1;

                System.out.println("subsetUpdateConfigurationChoice [" + subsetUpdateConfigurationChoice + "]");
                System.out.println("userPrefersToSkipUnimportantSubsetUpdates [" + userPrefersToSkipUnimportantSubsetUpdates + "]");
                System.out.println("subsetUpdateMotivation [" + subsetUpdateMotivation + "]");
                System.out.println("subsetUpdateIsImportant [" + subsetUpdateMotivationIsSecurityOrCompatibility + "]");

                boolean toasterShouldUpdateAutomatically = subsetUpdateConfigurationChoice.equalsIgnoreCase("update.automatically");
                boolean toasterShouldStopTimerAndWait = subsetUpdateConfigurationChoice.equalsIgnoreCase("stop.timer.and.wait");

                if (userPrefersToSkipUnimportantSubsetUpdates && subsetUpdateMotivationIsSecurityOrCompatibility)
                {
                    // important updates are never skipped: wait for the user's decision
                    toasterShouldStopTimerAndWait = true;
                }

                // Fills the {0} slot of the partial-update message; the local install-set name
                // fills {1}.
                String reasonForSubsetUpdate = updater.getReasonForSubsetUpdate();

                if (userPrefersToSkipUnimportantSubsetUpdates && !subsetUpdateMotivationIsSecurityOrCompatibility)
                {
                    System.out.println("SKIPPING installer subset update according to user's preference");
                    toaster.launchApplication(originalPathToExecutable);
                }
                else if (toasterShouldUpdateAutomatically || toaster.askUpdateConfirmation(MessageFormat.format(messages.getString("mandatory.partial.update.msg"), new Object[] {reasonForSubsetUpdate , localEventualInstallSetName}), messages.getString("mandatory.partial.update.title"), 1, false, toaster.countdownSeconds, whatsNewUrl, toasterShouldStopTimerAndWait))
                {

                    // Same download-and-run path as the end-of-life tier, but it fetches the
                    // smaller updater binary and shows its own caption.
                    String downloadingUrl = messages.getString("downloading.updater.caption");
                    String uriToInstaller = binaryServer + updater.getUpdaterFileName();
                    String timestampedCandidateFileName = updater.getUpdaterFileName();

                    File updaterFile = new File(vaultletDir, timestampedCandidateFileName);
                    toaster.downloadAndRunInstaller(updater, vaultletDir, updaterFile, uriToInstaller, downloadingUrl, bootDirectory.getAbsolutePath());
                }
            }
            else if (updater.isLocalJarVersionUpToDate())
            { 
                toaster.launchApplication(originalPathToExecutable);
            }
            else if (!updater.isLocalJarVersionUpToDate() && updater.isLocalJarVersionUpdateOptional())
            {
                if (!updater.isUpdateDirectoryWritable())
                {
                    showUnwritableDirectoryError();
                    System.exit(-1);
                }

                // Recognises "update.automatically", "stop.timer.and.wait" and "skip.update". The
                // default "prompt.for.update" matches none of them, so the prompt appears with a
                // running countdown.
                String optionalBinaryUpdateChoice = config.getProperty("small.optional.update", "prompt.for.update");
                boolean updateAutomatically = optionalBinaryUpdateChoice.equalsIgnoreCase("update.automatically");
                boolean stopTimerAndWait = optionalBinaryUpdateChoice.equalsIgnoreCase("stop.timer.and.wait");
                boolean userChoseNotToUpdate = optionalBinaryUpdateChoice.equalsIgnoreCase("skip.update");

                if (userChoseNotToUpdate)
                {
                    toaster.launchApplication(originalPathToExecutable);
                }
                else if (updateAutomatically || toaster.askUpdateConfirmation(MessageFormat.format(messages.getString("optional.binary.update.msg"), new Object[] {serverInstallSubsetBinaryName, serverIncrementalInstallerBinaryName}), messages.getString("optional.binary.update.title"), 1, false, toaster.countdownSeconds, detailsUrl, stopTimerAndWait))
                {
                    // On success the application starts with the new jars. On failure the user is
                    // asked whether to start with the old ones; declining exits with -1.
                    if (toaster.downloadAndApplyJars(updater, updatedJarsFinalDestinationDirectory, originalJarsDirectory, originalEtcDirectory, relativePathToEtcDir, appName))
                    {
                        toaster.launchApplication(originalPathToExecutable);
                    }
                    else if (toaster.askUpdateConfirmation(messages.getString("unable.to.complete.optional.update.nsg"), messages.getString("unable.to.complete.optional.update.title"), 1, false, toaster.countdownSeconds, null, false))
                    {
                        // launch with the old jars
                        toaster.launchApplication(originalPathToExecutable);
                    }
                    else
                    {
                        System.exit(-1);
                    }
                }
                else
                {
                    // Declining an optional update still launches the current version.
                    toaster.launchApplication(originalPathToExecutable);
                }
            }
            else if (!updater.isLocalJarVersionUpToDate() && !updater.isLocalJarVersionUpdateOptional())
            {
                if (!updater.isUpdateDirectoryWritable())
                {
                    showUnwritableDirectoryError();
                    System.exit(-1);
                }

                // Read with default "none" only to test for the skip-unimportant value. The same
                // key is read again below with a different default for the automatic and wait
                // choices. When the key is absent, both defaults produce a prompt with a running
                // countdown.
                String userChoice = config.getProperty("small.mandatory.update", "none");

                userChoice = userChoice.trim();

                boolean skipUnimportantIncrementalUpdates = userChoice.equalsIgnoreCase("skip.all.except.security.and.compatability.update");

                System.out.println("incrementalUpdateConfigurationChoice [" + userChoice + "]");
                System.out.println("userPrefersToSkipUnimportantIncrementalUpdates [" + skipUnimportantIncrementalUpdates + "]");

                String incrementalUpdateMotivation = "none";
                // The incremental tier judges importance from the same server key as the subset
                // tier.
                incrementalUpdateMotivation = serverVersionProperties.getProperty("install.subset.update.motivation", "none");
                incrementalUpdateMotivation = incrementalUpdateMotivation.trim();
                boolean incrementalUpdateIsImportant = incrementalUpdateMotivation.indexOf("security") > -1 || incrementalUpdateMotivation.indexOf("compatibility") > -1;

                System.out.println("incrementalUpdateMotivation [" + incrementalUpdateMotivation + "]");
                System.out.println("incrementalUpdateIsImportant [" + incrementalUpdateIsImportant + "]");

                String optionalBinaryUpdateChoice = config.getProperty("small.mandatory.update", "prompt.for.update");

                boolean updateAutomatically = optionalBinaryUpdateChoice.equalsIgnoreCase("update.automatically");
                boolean stopTimerAndWait    = optionalBinaryUpdateChoice.equalsIgnoreCase("stop.timer.and.wait");

                if (skipUnimportantIncrementalUpdates && incrementalUpdateIsImportant)
                {
                    // important updates are never skipped: wait for the user's decision
                    stopTimerAndWait = true;
                }

                if (skipUnimportantIncrementalUpdates && !incrementalUpdateIsImportant)
                {
                    System.out.println("SKIPPING incremental update according to user's preference");
                    toaster.launchApplication(originalPathToExecutable);
                }
                else if (updateAutomatically || toaster.askUpdateConfirmation(MessageFormat.format(messages.getString("mandatory.binary.update.msg"), new Object[] {serverInstallSubsetBinaryName, serverIncrementalInstallerBinaryName}), messages.getString("mandatory.binary.update.title"), 1, false, toaster.countdownSeconds, detailsUrl, stopTimerAndWait))
                {
                    // If the mandatory update fails, the user is offered the download page and the
                    // run exits with -1 without starting the old version.
                    if (toaster.downloadAndApplyJars(updater, updatedJarsFinalDestinationDirectory, originalJarsDirectory, originalEtcDirectory, relativePathToEtcDir, appName))
                    {
                        toaster.launchApplication(originalPathToExecutable);
                    }
                    else
                    {
                        toaster.openDownloadPage(downloadPageUrl);
                        System.exit(-1);
                    }
                }
                else
                {
                    // Refusing a mandatory jar update exits with 0 and does not launch the
                    // application.
                    System.exit(0);
                }
            }
            else
            {
                System.exit(0);
            }

            // Reached after the installer and updater download branches, and after a declined
            // end-of-life or subset prompt. The launch paths have already exited inside
            // launchApplication.
            System.exit(0);
        }
        catch (UnableToOpenHttpConnectionException uthce)
        {
            uthce.printStackTrace(System.err);
            if (toaster == null)
            {
                // The minimal constructor is enough here, because only a warning dialog is needed.
                toaster = new UpdaterAndBootstrapper(new Properties());
            }
            toaster.showWarningDialog(messages.getString("unl.unable.to.connect.to.server.msg"), messages.getString("unl.unable.to.connect.to.server.title"));
            System.exit(-1);
        }
        catch (OperationCanceledException oce)
        {
            // Only the proxy prompt throws this in the code shown. The run ends with -1 and no
            // dialog.
            System.err.println("OperationCanceledException [" + oce.getMessage() + "]");
            oce.printStackTrace(System.err);
            System.exit(-1);
        }
        catch (LauncherException le)
        {
            // launchApplication throws this when the binary is missing or the OS refuses to start
            // it. That call always comes after the server fetch, so serverVersionProperties is set
            // when the workaround URL is read below.
            System.err.println("LauncherException [" + le.getMessage() + "]");
            le.printStackTrace(System.err);
            if (toaster == null)
            {
                toaster = new UpdaterAndBootstrapper (updaterConfigurationProperties);
            }
            // Passing postable=false makes handlePostableException return instead of exiting, so
            // the troubleshooting prompt that follows still appears.
            toaster.handlePostableException(MessageFormat.format(messages.getString("unable.to.launch.msg"), new Object[] {le.getMessage()}), messages.getString("unable.to.launch.title"), IOUtil.getStackTrace(le), false);

            boolean userChoseTroubleshootingAlternatives = toaster.askConfirmation(messages.getString("unl.launcher.workaround.prompt.msg"), messages.getString("unl.launcher.workaround.prompt.title"), 1, false);
            if (userChoseTroubleshootingAlternatives)
            {
                String launchingAppDebuggingAlternativesUrl = serverVersionProperties.getProperty("unl.unable.to.launch.url", "https://www.vendor.example/support/support-faq.html#15");
                try
                {
                    BareBonesBrowserLaunch.openURL(launchingAppDebuggingAlternativesUrl);
                }
                catch (BrowserLaunchException uble)
                {
                    System.err.println("Unable to openURL for workaroundUrl [" + launchingAppDebuggingAlternativesUrl + "] [" + uble.getMessage() + "]");
                    toaster.showWarningDialog(MessageFormat.format(messages.getString("unable.to.start.browser.msg"), new Object[] { uble.getMessage(), launchingAppDebuggingAlternativesUrl }), messages.getString("unable.to.start.browser.title"));
                }
            }
            System.exit(-1);
        }
        catch (InvalidPathException ipe) // an invalid home directory: offer the user the forum page about it
        {
            System.err.println("InvalidPathException [" + ipe.getMessage() + "]");
            ipe.printStackTrace(System.err);
            if (toaster == null)
            {
                toaster = new UpdaterAndBootstrapper(updaterConfigurationProperties);
            }

            // After an unusable home directory, the user can open a help page whose URL the server
            // properties may override.
            boolean userChoseTroubleshootingAlternatives = toaster.askConfirmation(messages.getString("unl.unable.to.validate.home.path.prompt.msg"), messages.getString("unl.unable.to.validate.home.path.prompt.title"), 1, false);
            if (userChoseTroubleshootingAlternatives)
            {
                String invalidPathUrl = serverVersionProperties.getProperty("unable.to.validate.path.url", "https://support.vendor.example/forums/posts/list/118.page");
                try
                {
                    BareBonesBrowserLaunch.openURL(invalidPathUrl);
                }
                catch (BrowserLaunchException uble)
                {
                    System.err.println("Unable to openURL for invalid path [" + invalidPathUrl + "] [" + uble.getMessage() + "]");
                    toaster.showWarningDialog(MessageFormat.format(messages.getString("unable.to.start.browser.msg"), new Object[] { uble.getMessage(), invalidPathUrl }), messages.getString("unable.to.start.browser.title"));
                }
            }
            System.exit(-1);
        }
        catch (IOException ioe)
        {
            System.err.println("Unable to run the UpdaterAndBootstrapper due to the following IOException [" + ioe.getMessage() + "]");
            ioe.printStackTrace(System.err);
            if (toaster == null)
            {
                toaster = new UpdaterAndBootstrapper(updaterConfigurationProperties);
            }
            // postable=true makes handlePostableException exit with 0 whether or not the user
            // sends the report, so main ends there.
            toaster.handlePostableException(MessageFormat.format(messages.getString("unable.to.update.msg"), new Object[] {ioe.getMessage()}), messages.getString("unable.to.update.title"), IOUtil.getStackTrace(ioe), true);
        }
        catch (Exception e)
        {
            System.err.println("Unable to start the UpdaterAndBootstrapper because of the following Exception [" + e.getMessage() + "]");
            e.printStackTrace(System.err);
            if (toaster == null)
            {
                toaster = new UpdaterAndBootstrapper(updaterConfigurationProperties);
            }
            toaster.handlePostableException(MessageFormat.format(messages.getString("unable.to.update.msg"), new Object[] {e.getMessage()}), messages.getString("unable.to.update.title"), IOUtil.getStackTrace(e), true);
        }
    }

    /**
     * The message is split over numbered bundle keys. The count key gives N, and keys .0 through
     * .N-1 are joined with no separator; a count of 3 reads .0, .1 and .2. A non-numeric count
     * throws NumberFormatException to the caller. Callers exit with -1 after the warning is
     * closed.
     */
    private static void showUnwritableDirectoryError()
    {
        final int numberOfLines = Integer.parseInt(ResourceBundle.getBundle("UpdaterBundle").getString("unl.unable.to.write.to.unl.directory.msg.count"));
        StringBuffer buffer     = new StringBuffer (256);
        for (int i = 0; i < numberOfLines; i++)
        {
            buffer.append(ResourceBundle.getBundle("UpdaterBundle").getString("unl.unable.to.write.to.unl.directory.msg." + i));
        }
        // A static method has no frame of its own, so it builds a minimal one just to own the
        // warning dialog.
        UpdaterAndBootstrapper  toaster = new UpdaterAndBootstrapper(new Properties());
        toaster.showWarningDialog(buffer.toString(), ResourceBundle.getBundle("UpdaterBundle").getString("unl.unable.to.write.to.unl.directory.title"));
    }

    /**
     * The full constructor used by main. The window icons are set first, then every property set
     * is stored for the update and bug-report paths. Mnemonics are removed when OSUtils reports OS
     * X or a Russian setting.
     */
    private UpdaterAndBootstrapper(Properties properties, TLProperties config, Properties localVersionProperties, Properties installSetProperties, Properties serverVersionProperties, File localPropertiesFile)
    {
        applyWindowIcons();
        
        this.startupProperties = properties;

        this.config = config;

        this.localVersionProperties = localVersionProperties;
        this.installSetProperties   = installSetProperties;
        this.serverVersionProperties = serverVersionProperties;
        this.localPropertiesFile = localPropertiesFile;
        messages = ResourceBundle.getBundle("UpdaterBundle");

        OSUtils.enableAntiAliasTextOnWindows2000();

        if (OSUtils.isOSX() || OSUtils.isRussian())
        {
            GuiUtil.removeMnemonics(this);
        }
    }

    /**
     * Supplies 16, 32 and 48 pixel versions of the icon from the classpath, and GuiUtil applies
     * the list to this frame.
     */
    private void applyWindowIcons()
    {
        ImageIcon icon16 =  new ImageIcon( getClass().getResource( "/com/britelio/updater/images/UpdaterAndLauncher16.png" ));
        ImageIcon icon32 =  new ImageIcon( getClass().getResource( "/com/britelio/updater/images/UpdaterAndLauncher32.png" ));
        ImageIcon icon48 =  new ImageIcon( getClass().getResource( "/com/britelio/updater/images/UpdaterAndLauncher48.png" ));

        java.util.List iconList = new ArrayList(3);
        iconList.add(icon16.getImage());
        iconList.add(icon32.getImage());
        iconList.add(icon48.getImage());

        GuiUtil.setWindowIcons(this, iconList);
    }

    /**
     * A minimal frame for failure dialogs. config and the version and install-set properties stay
     * null, exitOnClose and debug stay false, and startupProperties holds whatever the caller
     * passed.
     */
    private UpdaterAndBootstrapper(Properties properties)
    {
        this.startupProperties = properties;
        messages = ResourceBundle.getBundle("UpdaterBundle");
        applyWindowIcons();
    }

    /**
     * Posts a zero value through setProgressValue, so the change reaches the dialog on the Swing
     * event thread.
     */
    public final void resetProgress(int maxValue)
    {
        setProgressValue(0);
    }

    /**
     * Callable from worker threads. invokeLater queues a StatusUpdater and returns at once, and a
     * failure to queue is only logged.
     */
    public final void setProgressMessage(String statusMessage)
    {
        try
        {
            SwingUtilities.invokeLater(new StatusUpdater(this, statusMessage));
        }
        catch (Exception e)
        {
            System.err.println("Unable to update dialog: " + e.getMessage());
        }
    }

    /**
     * Reads the current percentage on the caller's thread and queues the value plus one; 41
     * becomes 42. No upper limit is applied here.
     */
    public final void incrementProgress()
    {
        setProgressValue(progressDialog.getPercentage() + 1);
    }

    /**
     * Same as incrementProgress but by any offset: 41 plus 5 queues 46. A negative offset lowers
     * the value.
     */
    public final void advanceProgress(int offset)
    {
    	setProgressValue(progressDialog.getPercentage() + offset);
    }

    public final void setIndeterminate(boolean indeterminate)
    {
        setIndeterminateOnEdt(indeterminate);
    }

    /**
     * A missing dialog counts as cancelled, so a worker polling this stops once
     * closeProgressDialogs has cleared the field.
     */
    public final boolean isProgressCanceled()
    {
        boolean returnValue = false;

        if (progressDialog == null || progressDialog.wasCanceled())
        {
            returnValue = true;
        }

        return returnValue;
    }

    /**
     * Message type 0 is used for errors and 1 for warnings, as these two wrappers pass them to
     * MessageDialog.
     */
    public final void showErrorDialog(String text, String title)
    {
        showMessageDialog(text, title, 0, false);
    }

    public final void showWarningDialog(String text, String title)
    {
        showMessageDialog(text, title, 1, false);
    }

    /**
     * The dialog is modal, so setVisible blocks until the user answers; only choice 1 counts as
     * yes. For a 1920x1080 screen, the 400x150 dialog is placed at (760, 465). defaultOption only
     * picks the focused button.
     */
    private boolean askConfirmation(String text, String title, int defaultOption, boolean placeholder)
    {
        ConfirmationDialog dialog = new ConfirmationDialog(this, true);
        dialog.setSize(400, 150);
        dialog.setDefaultFocus(defaultOption);
        dialog.setTitle(title);
        dialog.setPrompt(text);
        Dimension screenSize = getPreferredScreenSize();
        dialog.setLocation((screenSize.width / 2) - (dialog.getWidth() / 2), (screenSize.height / 2) - (dialog.getHeight() / 2));
        dialog.setVisible(true);

        boolean choice = dialog.getChoice() == 1;
        dialog.dispose();

        this.requestFocus();
        return choice;
    }

    /**
     * Button 1 is preselected and only result 1 returns true. The dialog receives the preference
     * file, the countdown length, whether the countdown is stopped, and an optional link: the
     * details or what's-new page. When the link is null, hideUrlButton is called instead of
     * setting a link.
     */
    private boolean askUpdateConfirmation(String text, String title, int defaultOption, boolean placeholder, int timeoutInSeconds, String timeoutUrl, boolean timeoutIsDisabled)
    {
        ConfirmationDialog3 dialog = new ConfirmationDialog3(this, true);
        dialog.setConfigureEnabled(exitOnClose);
        dialog.setSize(400, 150);
        dialog.setProperties(config);
        dialog.selectButton(1);
        dialog.setTitle(title);
        dialog.setTimeoutSeconds(timeoutInSeconds);
        dialog.setTimeoutDisabled(timeoutIsDisabled);
        dialog.setContent(text);

        if (timeoutUrl != null)
        {
            dialog.setUrl(timeoutUrl);
        }
        else
        {
            dialog.hideUrlButton(false);
        }

        dialog.setIconPath("/com/britelio/updater/images/VaultletSuite-UnL-96x96-transparent.gif");

        Dimension screenSize = getPreferredScreenSize();
        dialog.setLocation((screenSize.width / 2) - (dialog.getWidth() / 2), (screenSize.height / 2) - (dialog.getHeight() / 2));
        dialog.setVisible(true);
        boolean choice = (dialog.getResult() == 1);
        dialog.dispose();

        this.requestFocus();
        return choice;
    }

    /**
     * Closes the dialog before flagging the thread as closed, and clears both fields. A second
     * call finds both null and does nothing.
     */
    final void closeProgressDialogs()
    {
        if (progressDialog != null)
        {
            progressDialog.close(true); 
            progressDialog = null;
        }

        if (progressThread != null)
        {
            progressThread.setClosed(true);
            progressThread = null;
        }
    }

    /**
     * Queues an IndeterminateUpdater on the event thread; a failure to queue is only logged.
     */
    private void setIndeterminateOnEdt(boolean indeterminate)
    {
        try
        {
            SwingUtilities.invokeLater(new IndeterminateUpdater(this, indeterminate));
        }
        catch (Exception e)
        {
            System.err.println("Unable to update dialog: " + e.getMessage());
        }
    }
    
    void setProgressValue(int percentage)
    {
        try
        {
            SwingUtilities.invokeLater(new PercentageUpdater(this, percentage));
        }
        catch (Exception e)
        {
            System.err.println("Unable to update dialog: " + e.getMessage());
        }
    }

    /**
     * A screen more than twice as wide as it is high is treated as two monitors, and only the left
     * half is used for centring. For example, 3840x1080 becomes 1920x1080, while 2560x1440 stays
     * unchanged because 2560 is not greater than 2880.
     */
    static Dimension getPreferredScreenSize()
    {
        Dimension preferredSize = null;
        preferredSize = Toolkit.getDefaultToolkit().getScreenSize();

        if (preferredSize.width > (2 * preferredSize.height))
        {
            // dual screen model; allow 50% screen width only
            preferredSize = new Dimension(preferredSize.width / 2, preferredSize.height);
        }
        return preferredSize;
    }

    /**
     * Modal, so the caller blocks until the user closes the message.
     */
    private void showMessageDialog(String text, String title, int messageType, boolean placeholder)
    {
        MessageDialog dialog = new MessageDialog(this, true);
        dialog.setSize(400, 150);
        dialog.setMessageType(messageType);
        dialog.setTitle(title);
        dialog.setPrompt(text);
        Dimension screenSize = getPreferredScreenSize();
        dialog.setLocation((screenSize.width / 2) - (dialog.getWidth() / 2), (screenSize.height / 2) - (dialog.getHeight() / 2));
        dialog.setVisible(true);
    }

    /**
     * Builds a plain-text report: the title, the stack trace, sorted system properties, the four
     * property sets, and the contents of the stdout and stderr logs named in startupProperties. It
     * then offers the report to the user. If postable is false, the method returns whether or not
     * the report is sent. If postable is true, it ends in System.exit(0) either way.
     */
    public final void handlePostableException(String description, String title, String errorTrace, boolean postable)
    {
        if (debug)
        {
            System.out.println("doConditionalHandlingOfPostableException() called...");
        }

        StringBuffer report = new StringBuffer(16000);
        report.append(title);
        report.append(IOUtil.NL);
        report.append(IOUtil.NL);
        report.append(errorTrace);
        report.append(IOUtil.NL);
        report.append(IOUtil.NL);
        report.append(IOUtil.getSortedSystemProperties());
        report.append(IOUtil.NL);
        report.append(IOUtil.NL);
        report.append(IOUtil.getSortedProperties(this.startupProperties, "Startup Properties"));
        report.append(IOUtil.NL);
        report.append(IOUtil.NL);
        report.append(IOUtil.getSortedProperties(this.installSetProperties, "Install Set Properties"));
        report.append(IOUtil.NL);
        report.append(IOUtil.NL);
        report.append(IOUtil.getSortedProperties(this.localVersionProperties, "Local Version Properties"));
        report.append(IOUtil.NL);
        report.append(IOUtil.NL);
        report.append(IOUtil.getSortedProperties(this.serverVersionProperties, "Server Version Properties"));
        report.append(IOUtil.NL);
        report.append(IOUtil.NL);

        File stdoutLog = new File(this.startupProperties.getProperty("std.out.log", "").trim());
        report.append("##############################################################################");
        report.append(IOUtil.NL);
        report.append("# std out log [" + stdoutLog.getAbsolutePath() + "]");
        report.append(IOUtil.NL);
        report.append("##############################################################################");
        report.append(IOUtil.NL);
        report.append(IOUtil.NL);
        // Flushed before the log is read so that any output still buffered in this process is
        // included, if standard output goes to that file.
        System.out.flush();
        try
        {
            String stdoutLogString = IOUtil.readStringFromFile(stdoutLog);
            report.append(stdoutLogString);
        }
        catch (IOException ioe)
        {
            report.append("Unable to read stdout log: " + IOUtil.getStackTrace(ioe));
        }

        report.append(IOUtil.NL);
        System.err.flush();

        File stderrLog = new File (this.startupProperties.getProperty("err.out.log", "").trim());
        report.append("##############################################################################");
        report.append(IOUtil.NL);
        report.append("# std err log [" + stderrLog.getAbsolutePath() + "]");
        report.append(IOUtil.NL);
        report.append("##############################################################################");

        // check for err log content first
        if (stderrLog.exists())
        {        
            report.append(IOUtil.NL);
            report.append(IOUtil.NL);

            try
            {
                String stdoutLogString = IOUtil.readStringFromFile(stderrLog);
                report.append(stdoutLogString);
            }
            catch (IOException ioe)
            {
                report.append("Unable to read stderr log: " + IOUtil.getStackTrace(ioe));
            }
        }

        if (debug)
        {
            System.out.println("Preparing to call userConfirmsBugPostingDialog()...");
        }
        // Blocks on the modal dialog. On acceptance, the user's email address is stored in
        // userEmail before this returns.
        boolean userConfirmedBugReport = userConfirmsBugPostingDialog(this, title, description, report);

        if (userConfirmedBugReport)
        {
            // This string, built from the title and the email the user entered, is what
            // postBugReport hands on as the address argument.
            String    serverSpecifiedEmailAddress = "Updater Bug [" + title + "] from [" + this.userEmail + "]";
            postBugReport(serverSpecifiedEmailAddress, report.toString(), postable);

            if (!postable)
            {
                return;
            }
        }
        else
        {
            if (!postable)
            {
                return;
            }

            if (debug)
            {
                System.out.println("User does NOT want to submit bug report exitUponCompletion [" + postable + "]");
            }
        }

        System.exit(0);
    }

    /**
     * Shows the full report in a 600x300 dialog with button 1 preselected and a 20-second timeout.
     * Only result 1 counts as consent, and only then is the email address copied out.
     */
    private boolean userConfirmsBugPostingDialog(UpdaterAndBootstrapper parentComponent, final String caption, final String prompt, final StringBuffer log)
    {
        if (debug)
        {
            System.out.println("userConfirmsBugPostingDialog() called");
        }

        ConfirmationDialog2 dialog = new ConfirmationDialog2(parentComponent, true);
        dialog.setSize(600, 300);
        dialog.selectButton(1);
        dialog.setTitle(caption);
        dialog.setPromptText(prompt);
        dialog.setLogBuffer(log);
        dialog.setTimeoutSeconds(20);
        dialog.setDebug(debug);
        Dimension screenSize = getPreferredScreenSize();
        dialog.setLocation((screenSize.width / 2) - (dialog.getWidth() / 2), (screenSize.height / 2) - (dialog.getHeight() / 2));
        dialog.setVisible(true);
        boolean choice = (dialog.getResult() == 1);

        if (choice)
        {
            this.userEmail = dialog.getEmailAddress();
        }

        dialog.dispose();

        return choice;
    }

    /**
     * Runs the sending on a low-priority BugReportSender thread but blocks the caller. It polls
     * isFinished every 250 ms until sending ends. An interruption is logged and polling continues.
     */
    private void postBugReport(String serverSpecifiedEmailAddress, String reportBuffer, boolean exitAfterReport)
    {
        BugReportSender poster = new BugReportSender(this, this, serverSpecifiedEmailAddress, reportBuffer, exitAfterReport);
        poster.setPriority(Thread.MIN_PRIORITY);

        poster.start();
        long sleepTime = 250L;

        while (!poster.isFinished())
        {
            if (debug)
            {
                System.out.println("Waiting [" + sleepTime + "]ms to finish up...");
            }

            try
            {
                Thread.sleep(sleepTime);
            }
            catch (InterruptedException ie)
            {
                System.err.println("InterruptedException thrown while waiting for bug poster to finish up [" + ie.getMessage() + "]");
            }
        }
    }

    // fills in a plain-text mail carrying a bug report; the subject is stored Base64-encoded
    void prepareBugReportMail(VaultletMailData mail, String subject, String recipient, long senderId, String sender, String senderName) throws UnsupportedEncodingException
    {
        // One timestamp is used for creation, last access and modification, so the three values
        // always match.
        long now = System.currentTimeMillis();
        mail.setCreationMillis(now);
        mail.setLastAccessMillis(now);
        mail.setModificationMillis(now);
        mail.setContentType("text/plain; charset=UTF-8;");
        if (debug)
        {
            System.out.println("mail's charset [" + mail.getContentType() + "]");
        }
        mail.setRefersToId(0L);
        mail.setRecipient(recipient);
        mail.setStatusId(0);
        mail.setDestinationId(2L);
        mail.setOriginId(1L);
        mail.setSenderId(senderId);
        // The single recipient is used both as the To list and, further down, as the system
        // recipients.
        String[] recipients = {recipient};
        mail.setTos(recipients);
        // One shared empty array gives the cc, bcc and reply-to fields empty lists instead of
        // nulls.
        String[] noAddresses = new String[0];
        // One empty display name keeps the encoded To names the same length as the one-entry To
        // list.
        MailHeaderEncoder.setEncodedToNames(mail, new String[] {""}, "UTF-8");
        mail.setCcs(noAddresses);
        mail.setCcNames(noAddresses);
        mail.setBccs(noAddresses);
        mail.setBccNames(noAddresses);
        mail.setReplyToNames(noAddresses);
        mail.setReplyTos(noAddresses);
        mail.setTypeId(0);
        // The subject's UTF-8 bytes are Base64-encoded and stored as text; "Bug" becomes "QnVn".
        // The declared UnsupportedEncodingException can only come from these getBytes and String
        // conversions.
        mail.setSubject(new String(Base64.encode(subject.getBytes("UTF-8")), "UTF-8"));
        mail.setSystemRecipients(recipients);
        mail.setFroms(new String[] {sender});
        // The sender's display name is header-encoded as UTF-8, matching the declared content
        // type.
        MailHeaderEncoder.setEncodedFromNames(mail, new String[] {senderName}, "UTF-8");
        mail.setScopeControl(false);
        mail.setReceiptRequested(false);
        mail.setExpirationMillis(0L);
        mail.setSelfDestructMillis(0L);
        mail.setMaxViews(0);
    }

    /**
     * Passing the ProgressDialogThread to invokeLater runs its run method on the event thread.
     * This method then sleeps in 25 ms steps until the dialog reports that it is shown. It must
     * not be called on the event thread, where the queued runnable could never run and the loop
     * would not end.
     */
    public final void displayProgressDialog(String title, String prompt, int maxValue)
    {
        if (debug)
        {
            System.out.println("displayProgressDialog() called...");
        }

        this.progressThread = new ProgressDialogThread(this, this, title, prompt, 0);
        boolean allowCancel = false;
        // The dialog is made non-cancellable, so for dialogs started here isProgressCanceled
        // reports true only after the dialog has been cleared.
        progressThread.setCancelable(allowCancel);
        progressThread.setPriority(Thread.MAX_PRIORITY);
        progressThread.setIndeterminate(true);

        SwingUtilities.invokeLater(progressThread);

        // wait until the dialog is shown
        try
        {
            while (!progressThread.isDialogShown())
            {
                Thread.sleep(25L);
            }
        }
        catch (InterruptedException e)
        {
            System.err.println("InterruptedException in displayProgressDialog(): " + e.getMessage());
        }

    }

    /**
     * Adds the platform suffix on Windows and OS X, with the server able to override the defaults
     * ".exe" and ".app". Other platforms use the path as given. Each variant must exist or
     * LauncherException is thrown. A successful exec ends this VM with exit code 0, and an exec
     * failure is rethrown as LauncherException.
     */
    private void launchApplication(String pathToAppToStart) throws LauncherException
    {
        String[] args = null;

        // translate
        if (OSUtils.isWindows())
        {
            String windowsBinaryPathWithSuffix = pathToAppToStart + serverVersionProperties.getProperty("windows.suffix", ".exe").trim();

            if (new File(windowsBinaryPathWithSuffix).exists())
            {
                pathToAppToStart = windowsBinaryPathWithSuffix;
            }
            else
            {
                throw new LauncherException("pathToBinary doesn't exist '" + windowsBinaryPathWithSuffix + "'");
            }
        }
        else if (OSUtils.isOSX())
        {
            String osxBinaryPathWithSuffix = pathToAppToStart + serverVersionProperties.getProperty("osx.suffix", ".app").trim();

            if (new File(osxBinaryPathWithSuffix).exists())
            {
                pathToAppToStart = osxBinaryPathWithSuffix;
            }
            else
            {
                throw new LauncherException("pathToBinary doesn't exist '" + osxBinaryPathWithSuffix + "'");

            }
        }
        else if (new File(pathToAppToStart).exists())
        {
            // pathToAppToStart doesn't require translation
        }
        else
        {
            throw new LauncherException("pathToBinary doesn't exist '" + pathToAppToStart + "'");
        }

        args = new String[1];
        args[0] = pathToAppToStart;

        if (debug)
        {
            System.out.println("Calling Runtime.getRuntime().exec(), with args: ");

            for (int i = 0; i < args.length; i++)
            {
                System.out.println("args[" + i + "] [" + args[i] + "]");
            }
        }

        try
        {
            // exec does not wait for the child process, so the launcher exits right after starting
            // the application.
            Runtime.getRuntime().exec(args);
            System.exit(0);
        }
        catch (IOException ioe)
        {
            System.err.println("Unable to startApp [" + ioe.getMessage() + "]");

            ioe.printStackTrace(System.err);
            throw new LauncherException("OS level launch error: " + ioe.getMessage());
        }
    }

    /**
     * Shows an indeterminate progress dialog, starts the Updater's download, and polls every 250
     * ms until it finishes. If the download did not succeed, the method simply returns. Otherwise
     * it makes the file executable where needed and runs it. On platforms where it cannot be run
     * directly, it shows the file's location and opens its folder. A ".app.jar" download is
     * instead unpacked and its embedded launcher started.
     */
    private void downloadAndRunInstaller(Updater updater, File destinationDirectory, File destinationFile, String sourceUrl, String downloadingUpdateTitle, String suggestedAppOrPackageInstallDirectory)
    {
        long downloadTimeStart = 0L;
        if (debug)
        {
            downloadTimeStart  = System.currentTimeMillis();
        }

        displayProgressDialog(messages.getString("downloading.vs2go.jars.title"),
                downloadingUpdateTitle,
                0);                

        updater.downloadInstaller(destinationDirectory, destinationFile, sourceUrl, downloadingUpdateTitle);

        while (updater.isDownloadingInstaller())
        {
            try
            {
                Thread.sleep(250L);
            }
            catch (InterruptedException ie)
            {
                System.err.println("InterruptedException [" + ie.getMessage() + "]");
            }
        }
        if (debug)
        {
            System.out.println("Time to fetch installer binary [" + ((System.currentTimeMillis() - downloadTimeStart) / 1000L) + "] seconds");
        }
        // A ".app.jar" download keeps the dialog open because unpacking still follows; every other
        // download closes it here.
        if (!destinationFile.getName().endsWith(".app.jar")) {
            closeProgressDialogs();
        }

        if (updater.isInstallerDownloaded())
        {
            String[] binArgs = null;

            // main always passes the installation root, so two arguments are the usual case. The
            // OS X path relies on that when it reads binArgs[1].
            if (suggestedAppOrPackageInstallDirectory != null)
            {
                binArgs  = new String[2];
                binArgs[0] = destinationFile.getAbsolutePath();
                binArgs[1] = "-Dsuggested.installation.directory=" + suggestedAppOrPackageInstallDirectory;
            }
            else
            {
                binArgs = new String[1];
                binArgs[0] = destinationFile.getAbsolutePath();
            }

            if (debug)
            {
                for (int i = 0; i < binArgs.length; i++)
                {
                    System.out.println("binArgs [" + i + "] [" + binArgs[i] + "]");
                }
            }

            try
            {
                String os = OSUtils.getOs();

                // exec starts chmod without waiting for it, so the one-second pause is what gives
                // the permission change time to finish before the file is run.
                if (!OSUtils.isWindows() && !destinationFile.getName().endsWith(".app.jar"))
                {
                    String[] chmodArgv = new String[3];
                    chmodArgv[0] = "chmod";
                    chmodArgv[1] = "755";
                    chmodArgv[2] = destinationFile.getAbsolutePath();

                    if (debug)
                    {
                        System.out.println("Calling Runtime.getRuntime().exec( " + chmodArgv[0] + " " + chmodArgv[1] + " " + chmodArgv[2] + " ) on OS [" + os + "]...");
                    }

                    Runtime.getRuntime().exec(chmodArgv);

                    if (debug)
                    {
                        System.out.println("Calling Runtime.getRuntime().exec( " + chmodArgv[0] + " " + chmodArgv[1] + " " + chmodArgv[2] + " ) on OS [" + os + "]... Done!");
                    }

                    try
                    {
                        Thread.sleep(1000L);
                    }
                    catch (InterruptedException ie)
                    {
                    }
                }

                try
                {
                    Thread.sleep(1000L);
                }
                catch (InterruptedException ie)
                {
                }

                // Windows and Unix run the downloaded file directly. On Unix a modal dialog first
                // shows where the file is, and execution waits until it is closed.
                if (OSUtils.isWindows() || OSUtils.isUnices())
                {
                    if (OSUtils.isUnices())
                    {
                        showErrorDialog(MessageFormat.format(messages.getString("downloader.to.be.found.here.msg"), new Object[] {destinationFile.getAbsolutePath()}), messages.getString("downloader.to.be.found.here.title"));
                    }

                    if (debug)
                    {
                        System.out.println("Calling Runtime.getRuntime().exec( " + destinationFile.getAbsolutePath() + " ) on OS [" + os + "]...");
                    }

                    Runtime.getRuntime().exec(binArgs);

                    if (debug)
                    {
                        System.out.println("Calling Runtime.getRuntime().exec( " + destinationFile.getAbsolutePath() + " ) on OS [" + os + "]... Done!");
                    }
                }
                else
                {
                    if (!destinationFile.getName().endsWith(".app.jar"))
                    {
                    	String downloadDirectoryUrl = "file://" + destinationFile.getParentFile().getAbsolutePath();
                    	showErrorDialog(MessageFormat.format(messages.getString("downloader.to.be.found.here.msg"), new Object[] {destinationFile.getAbsolutePath()}), messages.getString("downloader.to.be.found.here.title"));

                        if (debug)
                        {
                            System.out.println("Attempting to display downloaded file's parenty directory listing [" + downloadDirectoryUrl + "]...");
                        }

                        BareBonesBrowserLaunch.openURL(downloadDirectoryUrl);

                        if (debug)
                        {
                            System.out.println("Attempting to display downloaded file's parenty directory listing [" + downloadDirectoryUrl + "]... Done!");
                        }
                    }
                    else // OSX
                    {
                        try
                        {
                        	setIndeterminateOnEdt(true);
                            // unjar, then run the installer inside the application folder
                            if (debug)
                            {
                                System.out.println("Preparing to unjar downloaded updater for OSX");
                            }

                            // A folder named after the current time in milliseconds, inside the
                            // download folder, so repeated attempts do not collide. A failed mkdir
                            // aborts into the download-page fallback.
                            File tempUnjarringDirectory = new File(destinationDirectory, File.separator + System.currentTimeMillis());
                            if (debug)
                            {              	
                                System.out.println("tempUnjarringDirectory [" + tempUnjarringDirectory.getAbsolutePath() + "]");
                            }

                            if (!tempUnjarringDirectory.mkdir())
                            {
                                System.err.println("Unable to create temp directory for unjarring installer [" + tempUnjarringDirectory.getAbsolutePath() + "]");
                                throw new IOException("Unable to set up installer");
                            }

                            if (debug)
                            {
                                System.out.println("Unjarring downloaded updater for OSX [" + destinationFile.getAbsolutePath() + "]...");
                            }

                            JarUtil.setDebug(debug);
                            JarUtil.unjar(destinationFile.getAbsolutePath(), tempUnjarringDirectory.getAbsolutePath());

                            if (debug)
                            {
                                System.out.println("Unjarring downloaded updater for OSX [" + destinationFile.getAbsolutePath() + "]...Done!");
                            }

                            // Recursive 755 permissions make the unpacked launcher stub
                            // executable. The two-second pause stands in for waiting on chmod,
                            // which exec does not do.
                            String[] chmodArgv = new String[4];
                            chmodArgv[0] = "chmod";
                            chmodArgv[1] = "-R";
                            chmodArgv[2] = "755";
                            chmodArgv[3] = tempUnjarringDirectory.getAbsolutePath(); 

                            if (debug)
                            {
                                System.out.println("Calling 'chmod -R 755 " + tempUnjarringDirectory.getAbsolutePath() + "' ...");
                            }

                            Runtime.getRuntime().exec(chmodArgv);

                            if (debug)
                            {
                                System.out.println("Calling 'chmod -R 755 " + tempUnjarringDirectory.getAbsolutePath() + "' ... Done!");
                            }

                            try
                            {
                                Thread.sleep(2000L);
                            }
                            catch (InterruptedException ie)
                            {
                                
                            }
                            
                            setIndeterminateOnEdt(false);
                            
                            try
                            {
                                Thread.sleep(500L);
                            }
                            catch (InterruptedException ie)
                            {
                                
                            }

                            closeProgressDialogs();
                            // Exactly one application folder must be found. Zero or several raise
                            // an exception that ends in the download-page fallback.
                            File[] candidates = tempUnjarringDirectory.listFiles(new AppDirectoryFilter());
                            
                            if (candidates.length != 1)
                            {
                                System.err.println("Too many, or too few, OS X application folders present. Candidates array length [" + candidates.length + "]");
                                throw new Exception();
                            }

                            // The launcher's path inside the application folder is
                            // server-configurable. Only binArgs[0] is replaced, so the suggested
                            // installation directory argument is kept.
                            String relativePathWithInstaller = serverVersionProperties.getProperty("osx.unjarred.installer.suffix", "Contents/MacOS/JavaApplicationStub").trim();
                            File candidateInstaller = new File (candidates[0], relativePathWithInstaller);
                            binArgs[0] = candidateInstaller.getAbsolutePath();

                            if (debug)
                            {
                                System.out.println("Calling Runtime.getRuntime().exec( " + binArgs[0] + " " + binArgs[1] + " )...");
                            }

                            Runtime.getRuntime().exec(binArgs);

                            if (debug)
                            {
                                System.out.println("Calling Runtime.getRuntime().exec( " + binArgs[0] + " " + binArgs[1] + " )... Done!");
                            }
                        }
                        catch (Exception e)
                        {
                        	// Any failure while unpacking or starting on OS X closes the progress
                        	// dialog and offers the download page from installer.properties.
                        	closeProgressDialogs();
                            String downloadPageUrl = installSetProperties.getProperty("installer.download.page.url", "https://www.vendor.example/start/downloads.html").trim();
                            openDownloadPage(downloadPageUrl);
                        }
                    }
                }
            }
            catch (Exception e)
            {
            	// A failure while preparing or starting the installer shows where the file is. On
            	// Windows and OS X it also tries to open the folder; a failure to open it is only
            	// logged.
            	closeProgressDialogs();

                System.err.println("Unable to start or display installer [" + binArgs[0] + "] for the following reason [" + e.getMessage() + "]");

                showErrorDialog(MessageFormat.format(messages.getString("downloader.to.be.found.here.msg"), new Object[] {destinationFile.getAbsolutePath()}), messages.getString("downloader.to.be.found.here.title"));

                if (OSUtils.isWindows() || OSUtils.isOSX())
                {
                    try
                    {
                        String downloadDirectoryOnWindowsUrl = "file://" + destinationFile.getParentFile().getAbsolutePath();
                        if (debug)
                        {
                            System.out.println("Attempting to display downloaded file's parenty directory listing [" + downloadDirectoryOnWindowsUrl + "]...");
                        }

                        BareBonesBrowserLaunch.openURL(downloadDirectoryOnWindowsUrl);

                        if (debug)
                        {
                            System.out.println("Attempting to display downloaded file's parenty directory listing [" + downloadDirectoryOnWindowsUrl + "]... Done!");
                        }
                    }
                    catch (Exception e2)
                    {
                        System.err.println("Unable to display contents of directory on Windows or OSX [" + e.getMessage() + "]");
                    }
                }
            }
        }
    }

    /**
     * Shows a progress dialog, starts the Updater's jar download and polls every 250 ms until it
     * ends. After a successful update it stores the server's version properties as the updated
     * local copy. It always closes the progress dialogs before returning whether the jars were
     * updated.
     */
    private boolean downloadAndApplyJars(Updater updater,
            File updatedJarsFinalDestinationDirectory,
            File updatedJarsTempDirectory,
            File originalEtcDirectory, 
            String relativePathToOriginalEtcDirectory, 
            String appName)
    {
        long downloadTimeStart = 0L;
        if (debug)
        {
            downloadTimeStart  = System.currentTimeMillis();
        }

        displayProgressDialog(messages.getString("downloading.vs2go.jars.title"),
                messages.getString("downloading.vs2go.jars.caption"),
                0);                

        updater.downloadJars(updatedJarsFinalDestinationDirectory,
                updatedJarsTempDirectory, 
                originalEtcDirectory,
                relativePathToOriginalEtcDirectory);

        while (updater.isDownloadingJars())
        {
            try
            {
                Thread.sleep(250L);
            }
            catch (InterruptedException ie)
            {
                System.err.println("InterruptedException [" + ie.getMessage() + "]");
            }
        }

        if (debug)
        {
            System.out.println("Time to fetch jar(s) [" + (System.currentTimeMillis() - downloadTimeStart) + "]");
        }

        boolean updateAppliedSuccessfully = updater.areJarsUpdated();

        if (updateAppliedSuccessfully)
        {
            File localDirectory = new File(System.getProperty("user.dir"));

            // The same path main checks first at startup, so the next run treats the server's
            // version as the installed one.
            File localVersionPropertiesFile = new File(Updater.getPathToLocalVersionProperties(appName, localPropertiesFile.getAbsolutePath()));

            try
            {
                IOUtil.writePropertiesToFile(serverVersionProperties, localVersionPropertiesFile);
            }
            catch (IOException ioe)
            {
                System.err.println("Unable to update local version properties [" + ioe.getMessage() + "]");
                // Failing to record the new version does not change the result. postable=false
                // makes the bug-report offer return, and the method still reports success.
                handlePostableException(MessageFormat.format(messages.getString("updater.unimportant.bug.posting.prompt.msg"), new Object[] {ioe.getMessage()}), messages.getString("updater.unimportant.bug.posting.prompt.title"), IOUtil.getStackTrace(ioe), false);
            }
        }

        closeProgressDialogs();
        return updateAppliedSuccessfully;
    }

    /**
     * Opens the page only if the user confirms, and a browser failure becomes a warning dialog.
     * Declining does nothing, so the caller decides how to exit.
     */
    private void openDownloadPage(String downloadPageUrl)
    {
        if (askConfirmation(messages.getString("application.updating.unsuccessful.prompt"), messages.getString("application.updating.unsuccessful.title"), 1, false))
        {
            try
            {
                BareBonesBrowserLaunch.openURL(downloadPageUrl);
            }
            catch (BrowserLaunchException uble)
            {
                System.err.println("Unable to openURL for downloadPageUrl [" + downloadPageUrl + "] [" + uble.getMessage() + "]");
                showWarningDialog(MessageFormat.format(messages.getString("unable.to.start.browser.msg"), new Object[] { uble.getMessage(), downloadPageUrl }), messages.getString("unable.to.start.browser.title"));
            }
        }
    }
}
