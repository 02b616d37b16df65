/*
 * Runs UpdaterAndBootstrapper.main through UpdaterRun against the test server and checks each
 * update decision by its dialogs, by the jars left in lib/vaultletsuite, by the local version file
 * and by the .ran record of whichever program was launched. Each test starts from the defaults in
 * UpdaterRun, where local and server versions match, and changes only the server version keys or
 * the preferences that select a case. Updater.compareVersions drives the choice: for example, a
 * local jar.version of 1.0 against a server jar.version of 1.1 gives -1, so the jars are not up to
 * date, and against a jar.minimum.version of 1.0 it gives 0, so the update stays optional.
 */
package com.britelio.updater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Toolkit;
import java.io.File;
import java.util.Properties;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;

import com.txikisoft.lib.io.IOUtil;

/**
 * The update decisions of UpdaterAndBootstrapper.main, run against the stand-in server.
 */
public class UpdaterJobsTest {
    /**
     * Starts the shared server once and traps System.exit for this class.
     */
    @ClassRule
    public static final ExternalResource SERVER = UpdaterRun.around();

    /**
     * Reads the content of an installed jar, which the tests compare with "old …" or "new …".
     */
    private static String jar(UpdaterRun run, String name) throws Exception {
        return UpdaterRun.read(new File(run.boot, "lib/vaultletsuite/" + name));
    }

    @Test
    public void upToDateLaunchesTheApplication() throws Exception {
        UpdaterRun run = new UpdaterRun();
        // With the defaults, every version matches, so no dialog shows and the recorder at bin/app
        // runs.
        assertEquals(0, run.run("bin/app"));
        assertNotNull(UpdaterRun.ran(new File(run.boot, "bin/app")));
        assertTrue(run.titles.isEmpty());
    }

    @Test
    public void windowsLaunchesTheApplicationWithItsSuffix() throws Exception {
        // Only bin/app.exe is a recorder here, so a launch without the suffix would leave no
        // record.
        UpdaterRun run = new UpdaterRun();
        File exe = new File(run.boot, "bin/app.exe");
        UpdaterRun.copyRecorder(exe);
        // the JDK reads os.name once, when it starts its first process and its toolkit
        new ProcessBuilder("true").start().waitFor();
        Toolkit.getDefaultToolkit();
        String os = System.getProperty("os.name");
        System.setProperty("os.name", "Windows 10");
        try {
            assertEquals(0, run.run("bin/app"));
        } finally {
            // Restored in finally so that later tests in this JVM see the real OS name even when
            // the run fails.
            System.setProperty("os.name", os);
        }
        assertNotNull(UpdaterRun.ran(exe));
    }

    @Test
    public void optionalUpdateAnsweredYesReplacesTheJarsThenLaunches() throws Exception {
        UpdaterRun run = new UpdaterRun();
        // 1.1 is above both the local 1.0 and the minimum 1.0, so the update is optional and, by
        // the prompt.for.update default, the dialog asks.
        run.serverVersion.setProperty("jar.version", "1.1");
        run.answer("Update available", UpdaterRun.click("Yes"));
        assertEquals(0, run.run("bin/app"));
        assertEquals("new a", jar(run, "a.jar"));
        assertEquals("new b", jar(run, "b.jar"));
        assertNotNull(UpdaterRun.ran(new File(run.boot, "bin/app")));
        // The boot directory is writable, so the local version file stays in conf under boot and
        // now must hold the new jar.version.
        Properties local = IOUtil.loadPropertiesFile(new File(run.boot, "conf/vs-updater.properties"));
        assertEquals("1.1", local.getProperty("jar.version"));

        // the next start finds the jars up to date
        new File(run.boot, "bin/app.ran").delete();
        // Cleared so that only the second run's dialogs count; the version now matches, so there
        // are none.
        run.titles.clear();
        assertEquals(0, run.run("bin/app"));
        assertTrue(run.titles.isEmpty());
    }

    @Test
    public void optionalUpdatePreferencesSkipTheDialog() throws Exception {
        UpdaterRun automatic = new UpdaterRun();
        automatic.serverVersion.setProperty("jar.version", "1.1");
        // update.automatically downloads without the dialog; skip.update keeps the old jars and
        // launches with no dialog at all.
        automatic.preferences.setProperty("small.optional.update", "update.automatically");
        assertEquals(0, automatic.run("bin/app"));
        assertEquals("new a", jar(automatic, "a.jar"));
        assertFalse(automatic.titles.contains("Update available"));

        UpdaterRun skip = new UpdaterRun();
        skip.serverVersion.setProperty("jar.version", "1.1");
        skip.preferences.setProperty("small.optional.update", "skip.update");
        assertEquals(0, skip.run("bin/app"));
        assertEquals("old a", jar(skip, "a.jar"));
        assertNotNull(UpdaterRun.ran(new File(skip.boot, "bin/app")));
        assertTrue(skip.titles.isEmpty());
    }

    @Test
    public void failedOptionalUpdateOffersTheOldJars() throws Exception {
        UpdaterRun run = new UpdaterRun();
        run.serverVersion.setProperty("jar.version", "1.1");
        // b.jar is replaced by a name that the server does not have, so the second download fails.
        // Updater.downloadJars moves jars into lib only after all of them have arrived, and on
        // failure it deletes the temp copies, so a.jar stays old, and the version file stays at
        // 1.0.
        run.serverVersion.setProperty("jar.1", "missing.jar");
        run.answer("Update available", UpdaterRun.click("Yes"));
        run.answer("Update failed", UpdaterRun.click("Yes"));
        assertEquals(0, run.run("bin/app"));
        assertEquals("old a", jar(run, "a.jar"));
        assertNotNull(UpdaterRun.ran(new File(run.boot, "bin/app")));
        Properties local = IOUtil.loadPropertiesFile(new File(run.boot, "conf/vs-updater.properties"));
        assertEquals("1.0", local.getProperty("jar.version"));
    }

    @Test
    public void mandatoryUpdateSkippedByPreferenceUnlessSecurity() throws Exception {
        UpdaterRun skipped = new UpdaterRun();
        skipped.serverVersion.setProperty("jar.version", "1.1");
        // A minimum of 1.1 puts the local 1.0 below it, so the update is mandatory.
        skipped.serverVersion.setProperty("jar.minimum.version", "1.1");
        skipped.serverVersion.setProperty("install.subset.update.motivation", "new features");
        // With this preference, a motivation of "new features" is skipped with no dialog, while
        // "security fix" below still brings up the Recommended update dialog and installs the new
        // jars.
        skipped.preferences.setProperty("small.mandatory.update", "skip.all.except.security.and.compatability.update");
        assertEquals(0, skipped.run("bin/app"));
        assertEquals("old a", jar(skipped, "a.jar"));
        assertTrue(skipped.titles.isEmpty());

        UpdaterRun security = new UpdaterRun();
        security.serverVersion.setProperty("jar.version", "1.1");
        security.serverVersion.setProperty("jar.minimum.version", "1.1");
        security.serverVersion.setProperty("install.subset.update.motivation", "security fix");
        security.preferences.setProperty("small.mandatory.update", "skip.all.except.security.and.compatability.update");
        security.answer("Recommended update", UpdaterRun.click("Yes"));
        assertEquals(0, security.run("bin/app"));
        assertEquals("new b", jar(security, "b.jar"));
    }

    @Test
    public void failedMandatoryUpdateOffersTheDownloadPage() throws Exception {
        UpdaterRun run = new UpdaterRun();
        run.serverVersion.setProperty("jar.version", "1.1");
        run.serverVersion.setProperty("jar.minimum.version", "1.1");
        // The first jar fails at once; answering No to the failure ends with -1, the old jars stay
        // and the application does not run.
        run.serverVersion.setProperty("jar.0", "missing.jar");
        run.answer("Recommended update", UpdaterRun.click("Yes"));
        run.answer("Update failed", UpdaterRun.click("No"));
        assertEquals(-1, run.run("bin/app"));
        assertEquals("old a", jar(run, "a.jar"));
        assertNull(UpdaterRun.ran(new File(run.boot, "bin/app")));
    }

    @Test
    public void partialUpdateDownloadsAndRunsTheUpdater() throws Exception {
        UpdaterRun run = new UpdaterRun();
        // The local subset 2.0 is below both 2.1 values, so it is neither up to date nor optional.
        // The updater is expected under the home directory, made executable, and run with the boot
        // directory as its suggested installation directory.
        run.serverVersion.setProperty("install.subset.version", "2.1");
        run.serverVersion.setProperty("install.subset.minimum.version", "2.1");
        run.answer("Partial update required", UpdaterRun.click("Yes"));
        run.answer("Download complete", UpdaterRun.click("OK"));
        assertEquals(0, run.run("bin/app"));
        File updater = new File(run.home, "britelio/updater.sh");
        assertTrue(updater.canExecute());
        String ran = UpdaterRun.ran(updater);
        assertTrue(ran, ran.contains("-Dsuggested.installation.directory=" + run.boot.getAbsolutePath()));
        assertTrue(run.titles.contains("Download complete"));
    }

    @Test
    public void endOfLifeRunsTheInstallerUnlessSkippedByPreference() throws Exception {
        UpdaterRun run = new UpdaterRun();
        // install.set.version 2.0 against a minimum of 3.0 makes isInstallSetUpdateOptional false,
        // and the full installer is expected to download and run.
        run.serverVersion.setProperty("install.set.minimum.version", "3.0");
        run.answer("New installation required", UpdaterRun.click("Yes"));
        run.answer("Download complete", UpdaterRun.click("OK"));
        assertEquals(0, run.run("bin/app"));
        assertNotNull(UpdaterRun.ran(new File(run.home, "britelio/installer.sh")));

        UpdaterRun skipped = new UpdaterRun();
        skipped.serverVersion.setProperty("install.set.minimum.version", "3.0");
        skipped.serverVersion.setProperty("install.set.eol.motivation", "new platform");
        // With this preference and this motivation, the application launches instead, and no
        // installer is downloaded.
        skipped.preferences.setProperty("major.mandatory.update", "skip.all.except.security.and.compatability.update");
        assertEquals(0, skipped.run("bin/app"));
        assertNotNull(UpdaterRun.ran(new File(skipped.boot, "bin/app")));
        assertFalse(new File(skipped.home, "britelio/installer.sh").exists());
    }

    @Test
    public void unreachableServerWarnsAndExits() throws Exception {
        UpdaterRun run = new UpdaterRun();
        // Points the updater at port 1, where nothing is expected to answer.
        run.preferences.setProperty("vs2go.server.name", "localhost:1");
        // run writes the startup properties only under the default server's name, so this server's
        // conf file is created here, empty.
        UpdaterRun.write(new File(run.boot, "conf/localhost:1-updater.properties"), "");
        run.answer("Update server unreachable", UpdaterRun.click("OK"));
        assertEquals(-1, run.run("bin/app"));
        assertTrue(run.titles.contains("Update server unreachable"));
    }

    @Test
    public void unwritableUpdateDirectoryShowsItsErrorAndExits() throws Exception {
        UpdaterRun run = new UpdaterRun();
        run.serverVersion.setProperty("jar.version", "1.1");
        // Removes tmp if it is an empty directory and puts a plain file in its place, so the temp
        // directory that isUpdateDirectoryWritable checks cannot be a directory.
        new File(run.boot, "tmp").delete();
        UpdaterRun.write(new File(run.boot, "tmp"), "a file where the temp directory goes");
        run.answer("Update directory not writable", UpdaterRun.click("OK"));
        assertEquals(-1, run.run("bin/app"));
        // The dialog text must give the reason, and the jars stay untouched.
        assertTrue(run.texts.toString().contains("cannot write to the directory where updates are stored"));
        assertEquals("old a", jar(run, "a.jar"));
    }
}
