// Stand-in for the maker's GUI library (not served by any registry): a modal Yes/No question dialog.
package com.txikisoft.lib.gui;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

public class ConfirmationDialog extends JDialog {

    private final JTextPane promptPane = new JTextPane();
    private JButton yesButton;
    private JButton noButton;
    private int choice = 0;
    private int defaultFocus = 1;

    public ConfirmationDialog(Frame owner, boolean modal) {
        super(owner, modal);
        buildGui();
    }

    public ConfirmationDialog(Dialog owner, boolean modal) {
        super(owner, modal);
        buildGui();
    }

    private void buildGui() {
        ResourceBundle bundle = ResourceBundle.getBundle("TxikiLibGUIBundle");
        yesButton = createButton(bundle.getString("confirmation.button.yes"), "/com/txikisoft/lib/images/Okay16.png", 1);
        noButton = createButton(bundle.getString("confirmation.button.no"), "/com/txikisoft/lib/images/XdOut16.png", 0);

        promptPane.setEditable(false);
        promptPane.setBackground(getContentPane().getBackground());
        JScrollPane scrollPane = new JScrollPane(promptPane);
        scrollPane.setBorder(BorderFactory.createEmptyBorder(12, 12, 0, 12));

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttonPanel.add(yesButton);
        buttonPanel.add(noButton);

        getContentPane().add(scrollPane, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        // Closing the window leaves the choice at 0 (No).
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent event) {
                (defaultFocus == 1 ? yesButton : noButton).requestFocusInWindow();
            }
        });
    }

    private JButton createButton(String text, String iconPath, int buttonChoice) {
        JButton button = new JButton(text, new ImageIcon(getClass().getResource(iconPath)));
        button.addActionListener(event -> {
            choice = buttonChoice;
            setVisible(false);
        });
        button.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent event) {
                if (GuiUtil.isEnterKeystroke(event)) {
                    button.doClick();
                }
            }
        });
        return button;
    }

    public void setPrompt(String prompt) {
        GrowablePromptUtil.showPrompt(promptPane, prompt);
    }

    /** 1 gives the focus to Yes when the dialog is shown, 0 to No. */
    public void setDefaultFocus(int button) {
        defaultFocus = button;
    }

    /** 1 when Yes was clicked, 0 for No or when the window was closed. */
    public int getChoice() {
        return choice;
    }
}
