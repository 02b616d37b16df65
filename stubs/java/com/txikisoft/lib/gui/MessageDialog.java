// Stand-in for the maker's GUI library (not served by any registry): a modal error, warning or information message with an OK button.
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
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class MessageDialog extends JDialog {

    private final JLabel iconLabel = new JLabel();
    private final JTextPane promptPane = new JTextPane();
    private JButton okButton;

    public MessageDialog(Frame owner, boolean modal) {
        super(owner, modal);
        buildGui();
    }

    public MessageDialog(Dialog owner, boolean modal) {
        super(owner, modal);
        buildGui();
    }

    private void buildGui() {
        okButton = new JButton(ResourceBundle.getBundle("TxikiLibGUIBundle").getString("message.button.ok"));
        okButton.addActionListener(event -> {
            setVisible(false);
            dispose();
        });
        okButton.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent event) {
                if (GuiUtil.isEnterKeystroke(event)) {
                    okButton.doClick();
                }
            }
        });

        iconLabel.setVerticalAlignment(SwingConstants.TOP);
        iconLabel.setBorder(BorderFactory.createEmptyBorder(12, 12, 0, 0));
        setMessageType(2);

        promptPane.setEditable(false);
        promptPane.setBackground(getContentPane().getBackground());
        JScrollPane scrollPane = new JScrollPane(promptPane);
        scrollPane.setBorder(BorderFactory.createEmptyBorder(12, 12, 0, 12));

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttonPanel.add(okButton);

        getContentPane().add(iconLabel, BorderLayout.WEST);
        getContentPane().add(scrollPane, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent event) {
                okButton.requestFocusInWindow();
            }
        });
    }

    /** 0 shows the error icon, 1 the warning icon, anything else the information icon. */
    public void setMessageType(int type) {
        String key;
        if (type == 0) {
            key = "OptionPane.errorIcon";
        } else if (type == 1) {
            key = "OptionPane.warningIcon";
        } else {
            key = "OptionPane.informationIcon";
        }
        iconLabel.setIcon(UIManager.getIcon(key));
    }

    public void setPrompt(String prompt) {
        GrowablePromptUtil.showPrompt(promptPane, prompt);
    }
}
