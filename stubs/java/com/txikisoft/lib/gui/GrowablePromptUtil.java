// Stand-in for the maker's GUI library (not served by any registry): helpers for the prompt text of dialogs.
package com.txikisoft.lib.gui;

import java.awt.Color;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.UIManager;

public final class GrowablePromptUtil {

    private static boolean debug = false;

    private GrowablePromptUtil() {
    }

    public static void setDebug(boolean value) {
        debug = value;
    }

    /** Returns the text as HTML shown in a sans-serif font; plain text is escaped and keeps its line breaks. */
    public static String doSanSerifFontFixup(String text) {
        String body = text.trim();
        if (body.regionMatches(true, 0, "<html>", 0, 6)) {
            body = body.substring(6);
            if (body.regionMatches(true, body.length() - 7, "</html>", 0, 7)) {
                body = body.substring(0, body.length() - 7);
            }
            body = body.replaceAll("(?i)</?body[^>]*>", "");
        } else {
            body = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                    .replace("\r\n", "\n").replace("\n", "<br>");
        }
        String html = "<html><body style=\"font-family: SansSerif; font-size: 12pt\">" + body + "</body></html>";
        if (debug) {
            System.out.println("GrowablePromptUtil: [" + text + "] -> [" + html + "]");
        }
        return html;
    }

    /** The background the prompt should have to blend into the dialog. */
    public static Color getAppropriateBackgroundColor(JScrollPane scrollPane, JDialog dialog) {
        Color color = dialog.getContentPane().getBackground();
        return color != null ? color : UIManager.getColor("Panel.background");
    }

    /** Shows the prompt in the pane: as HTML when it starts with <html>, else as wrapped plain text. */
    static void showPrompt(JTextPane pane, String text) {
        if (text.trim().regionMatches(true, 0, "<html>", 0, 6)) {
            pane.setContentType("text/html");
        } else {
            pane.setContentType("text/plain");
        }
        pane.setText(text);
        pane.setCaretPosition(0);
    }
}
