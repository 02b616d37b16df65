/*
 * Runs UpdaterAndBootstrapper.main through UpdaterRun when the launch or the update fails, and
 * checks the bug-report prompt, its log viewer, the warnings that follow and the reports that the
 * test server stores as .txt files under UpdaterRun.mailDirectory(). That directory is shared by
 * every test in the JVM, so the tests that count reports compare against a count taken before the
 * run. Dialogs are answered by a part of their title. A launch error ends with status -1; an
 * update error ends with 0.
 */
package com.britelio.updater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.util.Arrays;

import javax.swing.SwingUtilities;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;

/**
 * The error path: the bug-report prompt, its log viewer and the post to the stand-in mail service.
 */
public class BugReportJobsTest {
    /**
     * Starts the shared server once, trusts its certificate and traps System.exit for every test
     * in this class; after the class, the security manager is removed again.
     */
    @ClassRule
    public static final ExternalResource SERVER = UpdaterRun.around();

    /**
     * File.list gives null while the mail directory does not exist yet, and that counts as no
     * reports.
     */
    private static int storedReports() {
        String[] reports = UpdaterRun.mailDirectory().list((directory, name) -> name.endsWith(".txt"));
        return reports == null ? 0 : reports.length;
    }

    /**
     * Sorts by modification time, oldest first, so the last entry is the newest report; at least
     * one report must already exist.
     */
    private static File newestReport() {
        File[] reports = UpdaterRun.mailDirectory().listFiles((directory, name) -> name.endsWith(".txt"));
        Arrays.sort(reports, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        return reports[reports.length - 1];
    }

    /** Types the address, opens the log viewer, and answers yes once the viewer is closed. */
    private static void answerYesWithDetails(UpdaterRun run, String address) {
        // On the event thread, the prompt gets the address in its first text field, and Details
        // then opens the viewer.
        run.answer("Unable to start the application", window -> SwingUtilities.invokeLater(() -> {
            UpdaterRun.field(window).setText(address);
            UpdaterRun.button(window, "Details").doClick();
        }));
        // Once the viewer is closed, Yes is clicked on every other showing window that has a
        // Details button, which is the prompt that is still open.
        run.answer("Report Details", viewer -> SwingUtilities.invokeLater(() -> {
            UpdaterRun.button(viewer, "Close").doClick();
            for (Window window : Window.getWindows()) {
                if (window.isShowing() && window != viewer && UpdaterRun.button(window, "Details") != null) {
                    UpdaterRun.button(window, "Yes").doClick();
                }
            }
        }));
    }

    @Test
    public void launchErrorIsPostedWithTheWholeReport() throws Exception {
        // bin/missing does not exist, so the launch fails; out.log is the file that the startup
        // properties name as std.out.log, so its line must show up in both the viewer and the
        // stored report.
        UpdaterRun run = new UpdaterRun();
        UpdaterRun.write(new File(run.boot, "out.log"), "a line of the std out log");
        answerYesWithDetails(run, "user@example.org");
        run.answer("Troubleshooting", UpdaterRun.click("No"));
        assertEquals(-1, run.run("bin/missing"));

        // titles and texts are filled together, one entry per dialog, so the index of a title
        // finds that dialog's text.
        String viewer = run.texts.get(run.titles.indexOf("Report Details"));
        assertTrue(viewer.contains("pathToBinary doesn't exist"));
        assertTrue(viewer.contains("a line of the std out log"));
        assertTrue(run.titles.contains("Sending the problem report"));

        String stored = UpdaterRun.read(newestReport());
        assertTrue(stored.contains("user@example.org"));
        assertTrue(stored.contains("pathToBinary doesn't exist"));
        assertTrue(stored.contains("# System Properties"));
        assertTrue(stored.contains("java.version="));
        assertTrue(stored.contains("# Server Version Properties"));
        assertTrue(stored.contains("a line of the std out log"));
    }

    @Test
    public void errorBeforeTheFrameIsPostedAndExits() throws Exception {
        int before = storedReports();
        UpdaterRun run = new UpdaterRun();
        // A cleared serverVersion leaves no version file on the server, so the update fails before
        // any frame opens, and the report must carry the HTTP 404.
        run.serverVersion.clear();
        run.answer("Unable to update", window -> SwingUtilities.invokeLater(() -> {
            UpdaterRun.field(window).setText("other@example.org");
            UpdaterRun.button(window, "Yes").doClick();
        }));
        assertEquals(0, run.run("bin/app"));
        assertEquals(before + 1, storedReports());
        String stored = UpdaterRun.read(newestReport());
        assertTrue(stored.contains("other@example.org"));
        assertTrue(stored.contains("HTTP 404"));
    }

    @Test
    public void errorAnsweredNoEndsWithoutPosting() throws Exception {
        int before = storedReports();
        UpdaterRun run = new UpdaterRun();
        run.answer("Unable to update", UpdaterRun.click("No"));
        // With no arguments, the error prompt shows the usage line, and its Yes button carries a
        // countdown.
        assertEquals(0, run.run());
        assertEquals(Arrays.asList("Unable to update"), run.titles);
        assertTrue(run.texts.get(0).contains("Usage: UpdaterAndBootstrapper"));
        assertTrue(run.texts.get(0).contains("Yes (20)"));
        assertEquals(before, storedReports());
    }

    @Test
    public void mailServiceDownWarnsAfterTheDialog() throws Exception {
        int before = storedReports();
        UpdaterRun run = new UpdaterRun();
        // Port 1 on localhost is not expected to answer, so the post fails, a warning follows the
        // prompt and no report is stored.
        run.startup.setProperty("userMgrServiceUrl", "https://localhost:1/usermgr");
        answerYesWithDetails(run, "user@example.org");
        run.answer("Unable to send the problem report", UpdaterRun.click("OK"));
        run.answer("Troubleshooting", UpdaterRun.click("No"));
        assertEquals(-1, run.run("bin/missing"));
        assertTrue(run.titles.contains("Unable to send the problem report"));
        assertEquals(before, storedReports());
    }

    @Test
    public void launchErrorAnsweredNoOffersTroubleshooting() throws Exception {
        UpdaterRun run = new UpdaterRun();
        // Answering No to the launch error skips the report and goes straight to Troubleshooting.
        run.answer("Unable to start the application", UpdaterRun.click("No"));
        run.answer("Troubleshooting", UpdaterRun.click("No"));
        assertEquals(-1, run.run("bin/missing"));
        assertEquals(Arrays.asList("Unable to start the application", "Troubleshooting"), run.titles);
    }

    @Test
    public void unusableHomeDirectoryOffersTheForumPage() throws Exception {
        UpdaterRun run = new UpdaterRun();
        // A plain file now sits where ~/britelio must be a directory; after No, only this dialog
        // shows and the application never runs.
        UpdaterRun.write(new File(run.home, "britelio"), "a file where the directory goes");
        run.answer("Home directory problem", UpdaterRun.click("No"));
        assertEquals(-1, run.run("bin/app"));
        assertEquals(Arrays.asList("Home directory problem"), run.titles);
        assertFalse(new File(run.boot, "bin/app.ran").exists());
    }
}
