/*
 * Drives the updater's dialogs through their listeners and checks what each one answers or saves.
 * It covers the update prompt's countdown, buttons, resizing and Configure path, the bug-report
 * prompt's email field, the configuration editor's loading, saving and close checks, and the proxy
 * verification window's page loading. Each test builds its dialog on the event thread through
 * onEdt and registers handlers with run.answer by window title. It then shows the dialog inside
 * run.watch and asserts on the result, on the recorded titles and texts, or on the properties file
 * under run.boot. Handlers that call invokeAndWait must run off the event thread.
 */
package com.britelio.updater.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.net.URL;
import java.util.Properties;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;

import com.britelio.updater.UpdaterRun;
import com.txikisoft.lib.io.IOUtil;
import com.txikisoft.lib.util.TLProperties;

/**
 * The buttons of the update prompt, the bug-report prompt, the configuration editor and the proxy
 * verification window, as their listeners join them.
 */
public class DialogJobsTest {
    /**
     * A JUnit class rule, so it is set up once before the first test of the class and torn down
     * after the last.
     */
    @ClassRule
    public static final ExternalResource SERVER = UpdaterRun.around();

    /**
     * Dispatches a synthetic key press straight to the component, with no modifiers and no
     * character. Only key-pressed listeners see it, and no typed or released event follows.
     */
    private static void press(Component component, int keyCode) {
        component.dispatchEvent(new KeyEvent(component, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, keyCode, KeyEvent.CHAR_UNDEFINED));
    }

    /**
     * Runs the task on the event thread and waits for it. The value comes back through a
     * one-element array because a lambda cannot assign a local variable. A checked exception from
     * the task is wrapped in a RuntimeException, which invokeAndWait then reports as an
     * InvocationTargetException. The method must not be called from the event thread itself, since
     * invokeAndWait throws there.
     */
    private static <T> T onEdt(Callable<T> task) throws Exception {
        Object[] result = new Object[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                result[0] = task.call();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        @SuppressWarnings("unchecked")
        T value = (T) result[0];
        return value;
    }

    /**
     * Polls the condition on the event thread up to 100 times, 100 ms apart, so for about ten
     * seconds at most. It then asserts the condition once more, so a timeout fails the test
     * instead of passing silently.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !onEdt(condition); i++) {
            Thread.sleep(100L);
        }
        assertTrue(onEdt(condition));
    }

    /**
     * Builds an owned update prompt without showing it. Button 1 (Yes) is preselected, the
     * countdown and preferences are the given ones, and the details URL points at localhost port
     * 1, which the proxy test expects to fail to load.
     */
    private static ConfirmationDialog3 updatePrompt(TLProperties preferences, int seconds) throws Exception {
        return onEdt(() -> {
            ConfirmationDialog3 dialog = new ConfirmationDialog3(new JFrame(), true);
            dialog.setConfigureEnabled(true);
            dialog.setProperties(preferences);
            dialog.selectButton(1);
            dialog.setTitle("Update available");
            dialog.setTimeoutSeconds(seconds);
            dialog.setContent("An update is available");
            dialog.setUrl("https://localhost:1/details.html");
            return dialog;
        });
    }

    @Test
    public void updatePromptAnswersYesWhenTheCountdownEnds() throws Exception {
        // With a 2-second countdown and no handler registered, the prompt must answer Yes (1) on
        // its own. The first recorded text must show the Yes label with the full count, "Yes (2)".
        UpdaterRun run = new UpdaterRun();
        ConfirmationDialog3 dialog = updatePrompt(null, 2);
        run.watch(() -> dialog.setVisible(true));
        assertEquals(1, dialog.getResult());
        assertTrue(run.texts.get(0).contains("Yes (2)"));
    }

    @Test
    public void updatePromptButtons() throws Exception {
        UpdaterRun run = new UpdaterRun();
        ConfirmationDialog3 enter = updatePrompt(null, 30);
        // Enter reaches the Yes button as a key event rather than through doClick, so this checks
        // the button's key listener. invokeLater queues the press onto the event thread.
        run.answer("Update available", window -> SwingUtilities.invokeLater(() -> press(enter.yesButton, KeyEvent.VK_ENTER)));
        run.watch(() -> enter.setVisible(true));
        assertEquals(1, enter.getResult());

        // unticking stops the countdown; the URL button opens the page or warns; no answers 0
        ConfirmationDialog3 untick = updatePrompt(null, 1);
        // This handler dismisses the warning with OK if Details cannot open its page.
        run.answer("Unexpected Response", UpdaterRun.click("OK"));
        run.answer("Update available", window -> {
            try {
                // invokeAndWait makes the untick take effect before the 2.5-second sleep, and that
                // sleep outlasts the 1-second countdown. The prompt must still be showing
                // afterward, and the checkbox must be disabled once unticked.
                SwingUtilities.invokeAndWait(() -> untick.timeoutCheckBox.doClick());
                Thread.sleep(2500L);
                assertTrue(untick.isShowing());
                assertFalse(untick.timeoutCheckBox.isEnabled());
                SwingUtilities.invokeLater(() -> UpdaterRun.button(window, "Details").doClick());
                // Details and No are queued in that order, so the Details action runs before No
                // closes the prompt.
                SwingUtilities.invokeLater(() -> untick.noButton.doClick());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        run.watch(() -> untick.setVisible(true));
        // No answers 0 even though Yes was preselected.
        assertEquals(0, untick.getResult());
    }

    @Test
    public void updatePromptWithoutOwnerGrowsWhenTallerThanWide() throws Exception {
        // 400 words in a 150 by 400 window make the prompt taller than wide. The prompt must then
        // switch its vertical scroll bar to as-needed and grow past 400 pixels in height.
        StringBuilder content = new StringBuilder();
        for (int i = 0; i < 400; i++) {
            content.append("word").append(i).append(' ');
        }
        ConfirmationDialog3 dialog = onEdt(() -> {
            // Built with the no-argument constructor, so it has no owner. It is shown inside
            // onEdt, so the test goes on only once setVisible has returned.
            ConfirmationDialog3 prompt = new ConfirmationDialog3();
            prompt.setTimeoutSeconds(30);
            prompt.setContent(content.toString());
            prompt.setSize(150, 400);
            prompt.setVisible(true);
            return prompt;
        });
        try {
            waitFor(() -> dialog.scrollPane.getVerticalScrollBarPolicy() == JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
            assertTrue(onEdt(() -> dialog.getHeight() > 400));
        } finally {
            // The prompt is answered with No and disposed whether or not the checks passed.
            SwingUtilities.invokeAndWait(() -> {
                dialog.noButton.doClick();
                dialog.dispose();
            });
        }
    }

    @Test
    public void updatePromptConfigureEditsThePreferences() throws Exception {
        UpdaterRun run = new UpdaterRun();
        // Starts from an empty preferences file. Ticking "Update automatically" in the editor and
        // saving must write small.optional.update=update.automatically to it.
        File file = new File(run.boot, "conf/configuration-editor.properties");
        UpdaterRun.write(file, "");
        TLProperties preferences = new TLProperties(file);
        preferences.loadFromFile();
        ConfirmationDialog3 dialog = updatePrompt(preferences, 30);
        run.answer("Update available", UpdaterRun.click("Configure"));
        run.answer("Update Configuration", editor -> SwingUtilities.invokeLater(() -> {
            UpdaterRun.button(editor, "Update automatically").doClick();
            UpdaterRun.button(editor, "Save").doClick();
            UpdaterRun.button(editor, "Close").doClick();
            // No is clicked last, in the same event-thread task, so the prompt answers 0 only
            // after the editor has saved and closed.
            dialog.noButton.doClick();
        }));
        run.watch(() -> dialog.setVisible(true));
        assertEquals(0, dialog.getResult());
        assertEquals("update.automatically", IOUtil.loadPropertiesFile(file).getProperty("small.optional.update"));
    }

    @Test
    public void bugReportPromptEmailField() throws Exception {
        UpdaterRun run = new UpdaterRun();
        ConfirmationDialog2 dialog = onEdt(() -> {
            // Focusing the email field must disable the countdown checkbox. postActionEvent, which
            // fires the field's action as Enter would, must then answer Yes (1) and keep the typed
            // address.
            ConfirmationDialog2 prompt = new ConfirmationDialog2(new JFrame(), true);
            prompt.selectButton(1);
            prompt.setTitle("Unable to update");
            prompt.setPromptText("An error");
            prompt.setLogBuffer(new StringBuffer("the log"));
            prompt.setTimeoutSeconds(30);
            return prompt;
        });
        run.answer("Unable to update", window -> {
            try {
                JTextField field = UpdaterRun.field(window);
                // The focus event is dispatched directly and awaited, so the checkbox state can be
                // asserted right after it.
                SwingUtilities.invokeAndWait(() -> field.dispatchEvent(new FocusEvent(field, FocusEvent.FOCUS_GAINED)));
                assertFalse(dialog.timeoutCheckBox.isEnabled());
                SwingUtilities.invokeLater(() -> {
                    field.setText("user@example.org");
                    field.postActionEvent();
                });
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        run.watch(() -> dialog.setVisible(true));
        assertEquals(1, dialog.getResult());
        assertEquals("user@example.org", dialog.getEmailAddress());
    }

    @Test
    public void editorLoadsAndSavesEveryOptionAndRefusesAnUnknownServer() throws Exception {
        UpdaterRun run = new UpdaterRun();
        File file = new File(run.boot, "conf/configuration-editor.properties");
        // One value for each option, with each choice string used once. After a refused save and a
        // save with the original server, the file must read back equal to these options.
        Properties options = new Properties();
        options.setProperty("small.optional.update", "skip.update");
        options.setProperty("small.mandatory.update", "update.automatically");
        options.setProperty("medium.mandatory.update", "prompt.for.update");
        options.setProperty("major.mandatory.update", "skip.all.except.security.and.compatability.update");
        options.setProperty("use.system.proxy.settings", "true");
        options.setProperty("vs2go.server.name", "mirror1.example");
        IOUtil.writePropertiesToFile(options, file);

        run.answer("Update Configuration", editor -> SwingUtilities.invokeLater(() -> {
            ConfigurationEditorJDialog dialog = (ConfigurationEditorJDialog) editor;
            // Enters a server name the editor does not know and saves. The save must be refused
            // with a message whose text names the server, which is read back through
            // run.texts.get(1).
            dialog.serverNameField.setText("unknown.example");
            dialog.serverNameField.postActionEvent();
            UpdaterRun.button(editor, "Use this update server").doClick();
            dialog.saveButton.doClick();
        }));
        run.answer("Unable to save the configuration", message -> SwingUtilities.invokeLater(() -> {
            UpdaterRun.button(message, "OK").doClick();
            // This handler only gets the message window, so the editor is found among all open
            // windows. Restoring mirror1.example lets the save go through, and Close then ends
            // main.
            for (Window window : Window.getWindows()) {
                if (window instanceof ConfigurationEditorJDialog && window.isShowing()) {
                    ConfigurationEditorJDialog dialog = (ConfigurationEditorJDialog) window;
                    dialog.serverNameField.setText("mirror1.example");
                    dialog.saveButton.doClick();
                    dialog.closeButton.doClick();
                }
            }
        }));
        // main must give 0 through run.watch once the editor has closed.
        assertEquals(Integer.valueOf(0), run.watch(() -> ConfigurationEditorJDialog.main(new String[0])));
        assertTrue(run.titles.contains("Unable to save the configuration"));
        assertTrue(run.texts.get(1).contains("unknown.example"));
        // Properties.equals compares every key and value, so saving must neither add nor change a
        // key.
        assertEquals(options, IOUtil.loadPropertiesFile(file));
    }

    @Test
    public void editorAsksToSaveUnsavedChangesOnClose() throws Exception {
        UpdaterRun run = new UpdaterRun();
        File file = new File(run.boot, "conf/configuration-editor.properties");
        // Closing after an unsaved change must ask "Unsaved changes". Answering Yes must save the
        // change before main returns 0.
        run.answer("Update Configuration", editor -> SwingUtilities.invokeLater(() -> {
            UpdaterRun.button(editor, "Update automatically").doClick();
            UpdaterRun.button(editor, "Close").doClick();
        }));
        run.answer("Unsaved changes", UpdaterRun.click("Yes"));
        assertEquals(Integer.valueOf(0), run.watch(() -> ConfigurationEditorJDialog.main(new String[0])));
        assertTrue(run.titles.contains("Unsaved changes"));
        assertEquals("update.automatically", IOUtil.loadPropertiesFile(file).getProperty("small.optional.update"));
    }

    @Test
    public void proxyVerificationLoadsFollowsAndCloses() throws Exception {
        UpdaterRun run = new UpdaterRun();
        // page1 links to page2 by a relative href.
        UpdaterRun.write(new File(UpdaterRun.site(), "page1.html"), "<html><body>page one <a href=\"page2.html\">next</a></body></html>");
        UpdaterRun.write(new File(UpdaterRun.site(), "page2.html"), "<html><body>page two</body></html>");
        String page1 = "https://" + UpdaterRun.serverName() + "/page1.html";
        File file = new File(run.boot, "conf/configuration-editor.properties");
        UpdaterRun.write(file, "use.system.proxy.settings=true\n");
        TLProperties preferences = new TLProperties(file);
        preferences.loadFromFile();
        ConfigurationEditorJDialog editor = onEdt(() -> {
            // The editor is owned by a plain JDialog and starts with the system proxy setting on.
            // Its verify button opens the Proxy Verification window, whose URL combo loads the
            // selected page.
            ConfigurationEditorJDialog dialog = new ConfigurationEditorJDialog(new JDialog(), true);
            dialog.setTitle("Update Configuration");
            dialog.setProperties(preferences);
            return dialog;
        });
        run.answer("Update Configuration", window -> SwingUtilities.invokeLater(() -> editor.verifyProxyButton.doClick()));
        run.answer("Proxy Verification", window -> {
            ProxyVerificationDialog proxy = (ProxyVerificationDialog) window;
            try {
                // localhost port 1 does not load, so its error text is checked before a page that
                // loads.
                SwingUtilities.invokeAndWait(() -> proxy.urlComboBox.setSelectedItem("https://localhost:1/"));
                waitFor(() -> proxy.editorPane.getText().contains("Unable to load https://localhost:1/"));
                SwingUtilities.invokeAndWait(() -> proxy.urlComboBox.setSelectedItem(page1));
                waitFor(() -> proxy.editorPane.getText().contains("page one"));
                // the page's own link, as the HTML view holds it
                HTMLDocument page = (HTMLDocument) proxy.editorPane.getDocument();
                // Resolves the first anchor's href against the document's base, as following the
                // link would, giving the page2 URL on the same server.
                URL page2 = new URL(page.getBase(), (String) page.getIterator(HTML.Tag.A).getAttributes().getAttribute(HTML.Attribute.HREF));
                // An ACTIVATED hyperlink event is what a click on the link fires.
                SwingUtilities.invokeAndWait(() -> proxy.editorPane.fireHyperlinkUpdate(new HyperlinkEvent(proxy.editorPane, HyperlinkEvent.EventType.ACTIVATED, page2)));
                waitFor(() -> proxy.editorPane.getText().contains("page two"));
                // Go must leave page two shown.
                SwingUtilities.invokeAndWait(() -> UpdaterRun.button(proxy, "Go").doClick());
                waitFor(() -> proxy.editorPane.getText().contains("page two"));
                // Escape pressed on the close button must hide the window.
                SwingUtilities.invokeAndWait(() -> press(proxy.closeButton, KeyEvent.VK_ESCAPE));
                assertFalse(proxy.isShowing());
                SwingUtilities.invokeLater(() -> editor.closeButton.doClick());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // setVisible returns nothing, so run.watch must give null here.
        assertNull(run.watch(() -> editor.setVisible(true)));
        assertTrue(run.titles.contains("Proxy Verification"));
    }
}
