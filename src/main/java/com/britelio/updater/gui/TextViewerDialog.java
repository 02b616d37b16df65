/*
 * Shows read-only plain text in a modal dialog with a single close button. The constructor builds
 * the whole component tree, and showText then replaces the pane's contents. The escape handler,
 * the button's action handler and Enter on the button all end in close(true) inherited from
 * EscapableDialog. The two static handlers take the dialog as an argument, so listener objects
 * holding a dialog reference, such as TextViewerKeyAdapter, can call them.
 */
package com.britelio.updater.gui;

import com.txikisoft.lib.gui.EscapableDialog;
import com.txikisoft.lib.gui.GuiUtil;
import com.txikisoft.lib.os.OSUtils;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.WindowConstants;

/**
 * Simple text viewer dialog
 */
public final class TextViewerDialog extends EscapableDialog
{
	
	//GUI Components
	private JPanel mainPanel;
	private JScrollPane scrollPane;
	private JTextPane textPane;
	private JPanel southPanel;
	private JPanel buttonHolder;
	private JButton closeButton;
	
	/** Creates new text viewer dialog
	 * @param parent parent frame
	 * @param modal ignored, the dialog is always modal
	 */
	public TextViewerDialog(final JFrame parent, final boolean modal)
	{
		super(parent, true);
		this.mainPanel = new JPanel();
		this.scrollPane = new JScrollPane();
		this.textPane = new JTextPane();
		this.southPanel = new JPanel();
		this.buttonHolder = new JPanel();
		this.closeButton = new JButton();
		
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setModal(true);
		this.mainPanel.setLayout(new BorderLayout());
		// No horizontal scroll bar is ever shown, so text wider than the viewport cannot be
		// scrolled to sideways.
		this.scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		this.textPane.setEditable(false);
		// A monospaced face keeps the columns of plain text aligned.
		this.textPane.setFont(new Font("Monospaced", Font.PLAIN, 12));
		this.scrollPane.setViewportView(this.textPane);
		this.mainPanel.add(this.scrollPane, BorderLayout.CENTER);
		this.southPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		// One row with as many columns as components, so any buttons added share equal widths,
		// while FlowLayout.RIGHT in southPanel keeps the group at the right edge.
		this.buttonHolder.setLayout(new GridLayout(1, 0));
		this.closeButton.setFont(new Font("Dialog", Font. PLAIN, 12));
		// The icon comes from the classpath; if the resource is absent, getResource yields null,
		// the ImageIcon constructor throws, and the dialog cannot be built.
		this.closeButton.setIcon(new ImageIcon(getClass().getResource("/com/txikisoft/vaultletsuite/vsmgr/j2se/images/Hide16.png")));
		// Alt+C presses the button on most platforms; on OS X the mnemonics are stripped again
		// further down.
		this.closeButton.setMnemonic('C');
		this.closeButton.setText("Close");
		this.closeButton.setToolTipText("Close this window");
		this.closeButton.addActionListener(new TextViewerActionListener(this));
		this.closeButton.addKeyListener(new TextViewerKeyAdapter(this));
		this.buttonHolder.add(this.closeButton);
		this.southPanel.add(this.buttonHolder);
		this.mainPanel.add(this.southPanel, BorderLayout.SOUTH);
		getContentPane().add(this.mainPanel, BorderLayout.CENTER);
		// Sizes the window to its components' preferred sizes while the pane is still empty, so
		// later text does not resize the dialog.
		pack();
		
		if (GuiUtil.isRightToLeftLanguage())
		{
			// Orientation is applied to the whole component tree, so it must come after every
			// component is added to reach the nested button panel too.
			applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		}
		
		// The plain-text type makes showText display strings literally, with no markup parsing.
		this.textPane.setContentType("text/plain");
		
		if (OSUtils.isOSX())
		{
			GuiUtil.removeMnemonics(this);
		}

		// The bundle is looked up but not kept; if no VaultletMailBundle is found, getBundle
		// throws MissingResourceException and construction fails.
		ResourceBundle.getBundle("VaultletMailBundle");		
	}
	
	/**
	 * Handle escape key
	 */
	public final void handleEscapeRequest()
	{
		close(true);
	}
	
	/**
	 * Show text
	 * @param text text to display
	 */
	public final void showText(final String text)
	{
		// Replaces any earlier text; null or an empty string just clears the pane.
		this.textPane.setText(text);
	}
	
	/**
	 * Close button pressed: closes the dialog
	 */
	static void closeButtonActionPerformed(final TextViewerDialog dialog, final ActionEvent event)
	{
		dialog.close(true);
	}
	
	/**
	 * Key pressed on the close button: Enter closes the dialog
	 */
	static void closeButtonKeyPressed(final TextViewerDialog dialog, final KeyEvent event)
	{
		// Keys other than Enter are ignored here.
		if (isEnterKeystroke(event))
		{
			dialog.close(true);
		}
	}
}
