// Stand-in for the maker's GUI library (not served by any registry): a non-blocking dialog with a status line, a progress bar and an optional Cancel button.
package com.txikisoft.lib.gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class ProgressDialog extends JDialog {

    private final JLabel statusLabel = new JLabel(" ");
    private final JProgressBar progressBar = new JProgressBar(0, 100);
    private final JButton cancelButton;
    // Read from worker threads while the event thread writes them.
    private volatile int percentage = 0;
    private volatile boolean canceled = false;

    /** The modal flag is ignored: the dialog never blocks the thread that shows it. */
    public ProgressDialog(Frame owner, boolean modal) {
        super(owner, false);
        cancelButton = new JButton(ResourceBundle.getBundle("TxikiLibGUIBundle").getString("progress.button.cancel"));
        cancelButton.addActionListener(event -> canceled = true);
        cancelButton.setVisible(false);

        JPanel panel = new JPanel(new BorderLayout(0, 8));
        panel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        panel.add(statusLabel, BorderLayout.NORTH);
        panel.add(progressBar, BorderLayout.CENTER);
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttonPanel.add(cancelButton);
        panel.add(buttonPanel, BorderLayout.SOUTH);
        getContentPane().add(panel, BorderLayout.CENTER);
        pack();
    }

    public void setStatus(String status) {
        statusLabel.setText(status);
    }

    /** Sets the bar to the percentage, kept within 0..100. */
    public void setPercentage(int value) {
        percentage = Math.max(0, Math.min(100, value));
        progressBar.setValue(percentage);
    }

    public int getPercentage() {
        return percentage;
    }

    public void setIndeterminate(boolean indeterminate) {
        progressBar.setIndeterminate(indeterminate);
    }

    /** Shows or hides the Cancel button. */
    public void setCancelable(boolean cancelable) {
        cancelButton.setVisible(cancelable);
    }

    /** True once the user clicked Cancel. */
    public boolean wasCanceled() {
        return canceled;
    }

    /** Hides the dialog, and disposes it when dispose is true; from another thread this is done on the event thread. */
    public void close(boolean dispose) {
        Runnable closing = () -> {
            setVisible(false);
            if (dispose) {
                dispose();
            }
        };
        if (SwingUtilities.isEventDispatchThread()) {
            closing.run();
        } else {
            SwingUtilities.invokeLater(closing);
        }
    }
}
