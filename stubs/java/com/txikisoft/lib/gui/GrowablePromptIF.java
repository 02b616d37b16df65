// Stand-in for the maker's GUI library (not served by any registry): a dialog whose prompt is an HTML text pane in a scroll pane.
package com.txikisoft.lib.gui;

import javax.swing.JScrollPane;
import javax.swing.JTextPane;

public interface GrowablePromptIF {

    JTextPane getTextPane();

    JScrollPane getScrollPane();
}
