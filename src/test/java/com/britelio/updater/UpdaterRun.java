/*
 * Sets up and drives one run of UpdaterAndBootstrapper.main inside the test JVM. The server, its
 * site and state directories and the exit trap are static and set up once for all test classes,
 * while each instance gets fresh boot and home directories and its own preferences, startup and
 * server version properties, which run writes to disk just before calling main. The watch loop
 * polls Window.getWindows() from the test thread, records each new dialog's title and text, and
 * hands it to the first answer whose key its title contains. The run ends on exit, on the end of
 * main's thread or after 60 seconds. Because user.dir, user.home and the exit status are global to
 * the JVM, runs must not overlap.
 */
package com.britelio.updater;

import java.awt.Container;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.rules.ExternalResource;

import com.txikisoft.lib.io.IOUtil;

import standin.StandInServer;

/**
 * Test helper: a boot directory, a home directory and the stand-in server's site for one run of
 * UpdaterAndBootstrapper.main in this JVM, with its dialogs answered by title and its exit trapped.
 */
public final class UpdaterRun {
    /** Thrown in place of System.exit, so that the run's thread ends there. */
    static final class ExitCalled extends Error {
        /**
         * It extends Error, so catch (Exception) blocks, such as the one in Updater.downloadJars,
         * do not stop it on its way up the exiting thread.
         */
        ExitCalled(int status) {
            super("exit " + status);
        }
    }

    /**
     * Given to the server at start and written as bugs.address in every run's startup properties.
     */
    public static final String SUPPORT_ADDRESS = "bugs@mail.example";
    private static StandInServer server;
    private static File siteDirectory;
    private static File stateDirectory;
    /**
     * Written by whichever thread calls exit, possibly the event thread, and read by the watch
     * loop; null means no exit yet.
     */
    private static volatile Integer exitStatus;

    public final File boot;
    public final File home;
    public final Properties preferences = new Properties();
    public final Properties startup = new Properties();
    public final Properties serverVersion = new Properties();
    /**
     * Each dialog seen adds its title here and its component texts to texts at the same index.
     */
    public final List<String> titles = Collections.synchronizedList(new ArrayList<String>());
    public final List<String> texts = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Insertion order decides which answer wins when several keys match one title.
     */
    private final Map<String, Consumer<Window>> answers = new LinkedHashMap<String, Consumer<Window>>();

    /** The stand-in server and the exit trap, around a test class. */
    public static ExternalResource around() {
        return new ExternalResource() {
            protected void before() throws Exception {
                setUpClass();
            }

            protected void after() {
                // Removes the exit trap after the class, so System.exit works normally again.
                System.setSecurityManager(null);
            }
        };
    }

    /** Starts the stand-in server once, trusts its certificate and traps System.exit. */
    private static synchronized void setUpClass() throws Exception {
        // The server is started only on the first call, even when several test classes use around;
        // the security manager is installed on every call because after() removed it.
        if (server == null) {
            siteDirectory = Files.createTempDirectory("site").toFile();
            stateDirectory = Files.createTempDirectory("state").toFile();
            // Passes 0 as the port and reads the real one back through getPort in serverName.
            server = StandInServer.start(0, siteDirectory, stateDirectory, SUPPORT_ADDRESS);
            // Set before any HTTPS connection so that connections such as those in
            // Updater.download accept the server's certificate.
            System.setProperty("javax.net.ssl.trustStore", server.getTrustStore().getAbsolutePath());
            System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        }
        System.setSecurityManager(new SecurityManager() {
            // Every other permission check passes, so the manager restricts nothing but exit.
            public void checkPermission(Permission permission) {
            }

            public void checkPermission(Permission permission, Object context) {
            }

            public void checkExit(int status) {
                // JFrame.setDefaultCloseOperation(EXIT_ON_CLOSE) asks too: only Runtime.exit is trapped
                if (StackWalker.getInstance().walk(frames -> frames.noneMatch(frame -> frame.getClassName().equals("java.lang.Runtime")))) {
                    return;
                }
                // Keeps the first status, so a later exit on another thread cannot overwrite it.
                if (exitStatus == null) {
                    exitStatus = status;
                }
                // Throwing ends the exiting thread instead of the JVM.
                throw new ExitCalled(status);
            }
        });
    }

    /**
     * Used both as vs2go.server.name and as the prefix of the startup conf file name.
     */
    public static String serverName() {
        return "localhost:" + server.getPort();
    }

    public static File site() {
        return siteDirectory;
    }

    /** The mails the stand-in stored, as read back: the <n>.txt files. */
    public static File mailDirectory() {
        // The server stores each mail it receives here as a numbered .txt file.
        return new File(stateDirectory, "mail");
    }

    /** A boot directory with two jars at version 1.0, the application stand-in and its conf. */
    public UpdaterRun() throws IOException {
        // New temporary directories for each run; they are not deleted afterwards.
        boot = Files.createTempDirectory("boot").toFile();
        home = Files.createTempDirectory("home").toFile();
        // Local jar.version 1.0 matches the server default below, so an unchanged run finds the
        // jars up to date.
        write(new File(boot, "conf/vs-updater.properties"), "jar.version=1.0\n");
        // Install set and subset at 2.0 match install.set.minimum.version and both subset values
        // below.
        write(new File(boot, "conf/installer.properties"), "install.set.version=2.0\ninstall.subset.version=2.0\n"
            + "installer.download.page.url=https://localhost:1/downloads.html\n");
        write(new File(boot, "lib/vaultletsuite/a.jar"), "old a");
        write(new File(boot, "lib/vaultletsuite/b.jar"), "old b");
        write(new File(boot, ".install4j/response.varfile"), "etc");
        copyRecorder(new File(boot, "bin/app"));
        preferences.setProperty("vs2go.server.name", serverName());
        // Makes an optional jar update ask through the Update available dialog unless a test
        // changes it.
        preferences.setProperty("small.optional.update", "prompt.for.update");
        startup.setProperty("std.out.log", new File(boot, "out.log").getAbsolutePath());
        startup.setProperty("err.out.log", new File(boot, "err.log").getAbsolutePath());
        startup.setProperty("userMgrServiceUrl", "https://" + serverName() + "/usermgr");
        startup.setProperty("vaultletMailServiceUrl", "https://" + serverName() + "/mail");
        startup.setProperty("bugs.address", SUPPORT_ADDRESS);
        startup.setProperty("bugs.address.id", "7");
        // Updater.downloadJars appends each jar name to this URL, so it needs the trailing slash:
        // a.jar is fetched from …/vs2go/binaries/a.jar.
        String binaries = "https://" + serverName() + "/vs2go/binaries/";
        serverVersion.setProperty("jar.version", "1.0");
        serverVersion.setProperty("jar.minimum.version", "1.0");
        serverVersion.setProperty("jar.count", "2");
        serverVersion.setProperty("jar.0", "a.jar");
        serverVersion.setProperty("jar.1", "b.jar");
        serverVersion.setProperty("install.set.minimum.version", "2.0");
        serverVersion.setProperty("install.subset.version", "2.0");
        serverVersion.setProperty("install.subset.minimum.version", "2.0");
        serverVersion.setProperty("installer.binary.server.url", binaries);
        // Only the unix names are given, which is what Updater.getOsKey picks on anything that is
        // neither Windows nor OS X.
        serverVersion.setProperty("installer.binary.unix", "installer.sh");
        serverVersion.setProperty("updater.binary.unix", "updater.sh");
        // The site directory is shared, so every new run rewrites these files and undoes any
        // change from an earlier test.
        write(new File(siteDirectory, "vs2go/binaries/a.jar"), "new a");
        write(new File(siteDirectory, "vs2go/binaries/b.jar"), "new b");
        copyRecorder(new File(siteDirectory, "vs2go/binaries/installer.sh"));
        copyRecorder(new File(siteDirectory, "vs2go/binaries/updater.sh"));
    }

    /** Answers the dialogs whose title holds titlePart. */
    public UpdaterRun answer(String titlePart, Consumer<Window> action) {
        // A second answer for the same key replaces the first and keeps its place in the order.
        answers.put(titlePart, action);
        return this;
    }

    /** Clicks the button whose text starts with label (a countdown may follow it). */
    public static Consumer<Window> click(final String label) {
        // Posted to the event thread and not waited for, so a click that opens another modal
        // dialog does not block the watch loop.
        return window -> SwingUtilities.invokeLater(() -> button(window, label).doClick());
    }

    /**
     * Searches depth first and returns the first match in component order, or null. The prefix
     * match lets "Yes" find a button labelled "Yes (20)".
     */
    public static AbstractButton button(Container container, String label) {
        for (Component component : container.getComponents()) {
            if (component instanceof AbstractButton && ((AbstractButton) component).getText() != null
                && ((AbstractButton) component).getText().startsWith(label)) {
                return (AbstractButton) component;
            }
            if (component instanceof Container) {
                AbstractButton found = button((Container) component, label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The first JTextField found depth first, or null when the container has none.
     */
    public static JTextField field(Container container) {
        for (Component component : container.getComponents()) {
            JTextField found = component instanceof JTextField ? (JTextField) component
                : component instanceof Container ? field((Container) component) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts of the labels, buttons and text components in a container. */
    public static String text(Container container) {
        StringBuilder text = new StringBuilder();
        for (Component component : container.getComponents()) {
            if (component instanceof JLabel) {
                text.append(((JLabel) component).getText()).append('\n');
            } else if (component instanceof AbstractButton) {
                text.append(((AbstractButton) component).getText()).append('\n');
            } else if (component instanceof JTextComponent) {
                text.append(((JTextComponent) component).getText()).append('\n');
            }
            if (component instanceof Container) {
                text.append(text((Container) component));
            }
        }
        return text.toString();
    }

    /**
     * Writes the conf and the server's version file (none when it is empty), runs main while answering its dialogs, and
     * gives the status that it exited with.
     */
    public int run(String... args) throws Exception {
        // Written on every call, so changes made between two runs of one instance apply to the
        // second.
        IOUtil.writePropertiesToFile(preferences, new File(boot, "conf/configuration-editor.properties"));
        IOUtil.writePropertiesToFile(startup, new File(boot, "conf/" + serverName() + "-updater.properties"));
        // Deleted first, so a cleared serverVersion leaves no version file on the server instead
        // of the previous test's file.
        new File(siteDirectory, "vs2go/vs-updater.properties").delete();
        if (!serverVersion.isEmpty()) {
            IOUtil.writePropertiesToFile(serverVersion, new File(siteDirectory, "vs2go/vs-updater.properties"));
        }
        Integer status = watch(() -> UpdaterAndBootstrapper.main(args));
        // null means main's thread ended or the 60 seconds ran out without any exit.
        if (status == null) {
            throw new AssertionError("main did not exit; dialogs seen: " + titles);
        }
        return status;
    }

    /**
     * Runs a task in the boot and home directories, on a thread of its own, answering the dialogs
     * that it shows until it ends or exits, and gives the status that it exited with, if it did.
     */
    public Integer watch(Runnable task) throws Exception {
        // Updater takes the boot directory from user.dir and ~/britelio from user.home, so boot
        // and home stand in for both; these properties are JVM-wide.
        System.setProperty("user.dir", boot.getAbsolutePath());
        System.setProperty("user.home", home.getAbsolutePath());
        exitStatus = null;
        Thread main = new Thread(task);
        // A daemon thread stuck on an unanswered dialog does not keep the JVM alive.
        main.setDaemon(true);
        main.start();
        try {
            answerDialogs(main);
        } finally {
            // Disposes every window on the event thread and waits, so that no dialog left open is
            // seen by the next run, whose handled map starts empty.
            SwingUtilities.invokeAndWait(() -> {
                for (Window window : Window.getWindows()) {
                    window.dispose();
                }
            });
        }
        return exitStatus;
    }

    private void answerDialogs(Thread main) throws Exception {
        // Identity keys make sure each window is recorded and answered once, however long it stays
        // showing.
        Map<Window, Boolean> handled = new IdentityHashMap<Window, Boolean>();
        long end = System.currentTimeMillis() + 60000L;
        while (exitStatus == null && main.isAlive() && System.currentTimeMillis() < end) {
            for (Window window : Window.getWindows()) {
                // Only dialogs count; frames and other windows are skipped.
                if (window instanceof Dialog && window.isShowing() && !handled.containsKey(window)) {
                    handled.put(window, Boolean.TRUE);
                    String title = ((Dialog) window).getTitle();
                    // Recorded even when no answer matches, and such a dialog then stays open
                    // until exit or the time limit.
                    titles.add(title);
                    texts.add(text(window));
                    for (Map.Entry<String, Consumer<Window>> answer : answers.entrySet()) {
                        if (title.contains(answer.getKey())) {
                            Thread.sleep(300L);
                            answer.getValue().accept(window);
                            // Only the first matching answer runs for one dialog.
                            break;
                        }
                    }
                }
            }
            // Polls every 100 ms.
            Thread.sleep(100L);
        }
    }

    /** The arguments that the recorder at path ran with, waiting a little for it. */
    public static String ran(File recorder) throws Exception {
        // The record is the file beside the recorder with .ran added; the wait is up to 50 × 100
        // ms, that is 5 seconds, because the launched program writes it by itself.
        File record = new File(recorder.getPath() + ".ran");
        for (int i = 0; i < 50 && !record.exists(); i++) {
            Thread.sleep(100L);
        }
        // null means the program never ran, which some tests assert.
        return record.exists() ? read(record) : null;
    }

    public static String read(File file) throws IOException {
        return IOUtil.readStringFromFile(file);
    }

    public static void write(File file, String text) throws IOException {
        // Creates the missing parent directories, such as conf or lib/vaultletsuite in a new boot
        // directory.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    static void copyRecorder(File target) throws IOException {
        target.getParentFile().mkdirs();
        // A relative path to the recording script under stubs/bin.
        Path recorder = new File("stubs/bin/record-run.sh").toPath();
        Files.copy(recorder, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // Made executable so that it can be launched like the program it replaces.
        target.setExecutable(true);
        // Deletes any old record, so ran only finds the record of a launch after this copy.
        new File(target.getPath() + ".ran").delete();
    }
}
