// Stand-in for the maker's GUI library (not served by any registry): a dialog that hands the Escape key to its subclass.
package com.txikisoft.lib.gui;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

public abstract class EscapableDialog extends JDialog {

    public EscapableDialog(Frame owner, boolean modal) {
        super(owner, modal);
        bindEscapeKey();
    }

    public EscapableDialog(Dialog owner, boolean modal) {
        super(owner, modal);
        bindEscapeKey();
    }

    private void bindEscapeKey() {
        JRootPane rootPane = getRootPane();
        rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
        rootPane.getActionMap().put("escape", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent event) {
                handleEscapeRequest();
            }
        });
    }

    /** Called when the user presses Escape in the dialog. */
    public abstract void handleEscapeRequest();

    /** Hides the dialog, and disposes it when dispose is true. */
    public void close(boolean dispose) {
        setVisible(false);
        if (dispose) {
            dispose();
        }
    }

    public static boolean isEnterKeystroke(KeyEvent event) {
        return GuiUtil.isEnterKeystroke(event);
    }
}
