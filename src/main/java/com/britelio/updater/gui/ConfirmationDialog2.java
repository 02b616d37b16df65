/*
 * Builds a modal yes/no prompt with an HTML message, an email address field, a countdown checkbox
 * and a button that opens a log viewer. Showing the dialog starts a CountdownThread for
 * timeoutSeconds. Typing in or focusing the email field, unticking the checkbox or opening the log
 * viewer cancels it. The package-private result field holds the current answer, 1 for yes and 0
 * for no: selectButton sets the default, button handlers set it through closeWithResult, and
 * callers read it with getResult after the modal show returns. The countdown text goes on
 * whichever button result points to, so the default should be chosen before setTimeoutSeconds and
 * before showing.
 */
package com.britelio.updater.gui;

import com.txikisoft.lib.gui.GrowablePromptIF;
import com.txikisoft.lib.gui.GrowablePromptUtil;
import com.txikisoft.lib.gui.GuiUtil;
import com.txikisoft.lib.os.OSUtils;

import java.awt.ComponentOrientation;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;

/**
 * Dialog with YES/NO buttons to control end-user flow in this updater.
 *
 *
 */
public final class ConfirmationDialog2
extends JDialog
implements GrowablePromptIF
{
	/**
	 * Passed on to GrowablePromptUtil each time the prompt text is set.
	 */
	private boolean debug = false;
	/**
	 * The text shown by the log viewer; it must be set through setLogBuffer before the details
	 * button is used, because showLogViewer dereferences it.
	 */
	private StringBuffer logBuffer = null;
	/**
	 * The size of the log viewer, not of this dialog; shared by all instances.
	 */
	private static int dialogWidth = 800;
	private static int dialogHeight = 500;
	// 1 means yes, 0 means no
	int result = 0;
	/**
	 * The countdown length used the next time the dialog is shown.
	 */
	private int timeoutSeconds = 7;
	/**
	 * Assigned at the end of the constructor; updateTimeoutText and cancelTimeout read it, so they
	 * work only after construction.
	 */
	private ResourceBundle bundle = null;
	/**
	 * A new timer is created on each show; this is null until the dialog is first made visible.
	 */
	private CountdownThread timer = null;
	private JFrame parentFrame = null;
	private JButton detailsButton;
	/**
	 * The buttons and the checkbox are package-private so the listener classes in this package can
	 * reach them.
	 */
	JButton noButton;
	JButton yesButton;
	JCheckBox timeoutCheckBox;
	private JLabel captionLabel;
	private JLabel iconLabel;
	private javax.swing.JPanel buttonPanel;
	private JScrollPane scrollPane;
	private JTextField emailField;
	private JTextPane textPane;


	/**
	 * Constructor for the ConfirmationDialog2 object
	 *
	 * @param parent toplevel parent frame (shame on you)
	 * @param modal ignored; the dialog is always modal
	 */
	public ConfirmationDialog2(final JFrame parent, final boolean modal) {
		// The modal argument is ignored; passing true always makes show block the caller until
		// closeWithResult hides the dialog.
		super(parent, true);
		iconLabel = new JLabel();
		scrollPane = new JScrollPane();
		textPane = new JTextPane();
		captionLabel = new JLabel();
		emailField = new JTextField();
		timeoutCheckBox = new JCheckBox();
		buttonPanel = new javax.swing.JPanel();
		yesButton = new JButton();
		noButton = new JButton();
		detailsButton = new JButton();

		// Closing from the title bar does nothing by itself; window events go to the listener
		// added below.
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		// This local bundle shadows the field, which is only assigned near the end of the
		// constructor.
		ResourceBundle bundle = ResourceBundle.getBundle("VSGuiUtilsBundle");
		setTitle(bundle.getString("confirmation.dialog.title"));
		addWindowListener(new CountdownWindowAdapter(this));
		getContentPane().setLayout(new java.awt.GridBagLayout());

		iconLabel.setIcon(new ImageIcon(getClass().getResource("/com/britelio/updater/images/VaultletSuite-UnL-96x96-transparent.gif")));
		iconLabel.setVerticalAlignment(javax.swing.SwingConstants.TOP);
		java.awt.GridBagConstraints gridBagConstraints1;
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		// The icon sits in column 0 and spans rows 0 to 3, stretching vertically beside the
		// message, caption and email field.
		gridBagConstraints1.gridheight = 4;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.VERTICAL;
		gridBagConstraints1.weighty = 1.0;
		gridBagConstraints1.insets = new java.awt.Insets(16, 16, 0, 0);
		getContentPane().add(iconLabel, gridBagConstraints1);

		scrollPane.setBorder(null);
		// Scroll bars are turned off, so the pane's preferred size decides how much of the message
		// is seen.
		scrollPane.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_NEVER);
		textPane.setBackground(new java.awt.Color(238,238,238));
		textPane.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 4, 1, 1));
		textPane.setContentType("text/html");
		textPane.setEditable(false);
		// setPromptText replaces this text.
		textPane.setText("<html>\n  <head>\n\n  </head>\n  <body>\n    <p style=\"margin-top: 0\">\n      aj asdfj a;klsjdf al;skjdf ;alksdjf ;alskdjf ;alsdjf ;alksdjf lasdjf al;jsdf jh oiausydf oiuawye roiuyah sodiuya sodiufy aosiudfy oaiusdyf oaiusdyf oaiusdyf \n    </p>\n  </body>\n</html>\n");
		textPane.setMinimumSize(new java.awt.Dimension(200, 25));
		// This 600 by 200 preferred size sets the message area's size when pack runs.
		textPane.setPreferredSize(new java.awt.Dimension(600, 200));
		scrollPane.setViewportView(textPane);

		java.awt.GridBagConstraints gridBagConstraints2;
		gridBagConstraints2 = new java.awt.GridBagConstraints();
		// The message area takes columns 1 and 2 of row 0 and all spare width and height.
		gridBagConstraints2.gridx = 1;
		gridBagConstraints2.gridy = 0;
		gridBagConstraints2.gridwidth = 2;
		gridBagConstraints2.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints2.weightx = 1.0;
		gridBagConstraints2.weighty = 1.0;
		gridBagConstraints2.insets = new java.awt.Insets(12, 12, 0, 16);
		getContentPane().add(scrollPane, gridBagConstraints2);

		captionLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		captionLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		ResourceBundle messages = ResourceBundle.getBundle("UpdaterBundle");
		captionLabel.setText(messages.getString("unable.to.launch.email.address.caption"));
		captionLabel.setVerticalAlignment(javax.swing.SwingConstants.TOP);
		java.awt.GridBagConstraints gridBagConstraints3;
		gridBagConstraints3 = new java.awt.GridBagConstraints();
		gridBagConstraints3.gridx = 1;
		// Rows 2 and 4 hold no component, so they take no space and the email field sits directly
		// under the caption.
		gridBagConstraints3.gridy = 1;
		gridBagConstraints3.gridwidth = 2;
		gridBagConstraints3.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints3.anchor = java.awt.GridBagConstraints.WEST;
		// The 96-pixel right inset keeps the caption, and the field below it, narrower than the
		// message area.
		gridBagConstraints3.insets = new java.awt.Insets(8, 12, 0, 96);
		getContentPane().add(captionLabel, gridBagConstraints3);

		// Enter in the field fires the email listener, and both focus and typing cancel the
		// countdown.
		emailField.addActionListener(new ConfirmationDialog2EmailListener(this));
		emailField.addFocusListener(new CountdownFocusAdapter(this));
		emailField.addKeyListener(new DialogKeyTypedAdapter(this));
		java.awt.GridBagConstraints gridBagConstraints4;
		gridBagConstraints4 = new java.awt.GridBagConstraints();
		gridBagConstraints4.gridx = 1;
		gridBagConstraints4.gridy = 3;
		gridBagConstraints4.gridwidth = 2;
		gridBagConstraints4.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints4.ipadx = 1;
		gridBagConstraints4.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints4.weightx = 1.0;
		gridBagConstraints4.insets = new java.awt.Insets(4, 12, 0, 96);
		getContentPane().add(emailField, gridBagConstraints4);

		timeoutCheckBox.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
		timeoutCheckBox.setMnemonic(ResourceBundle.getBundle("UpdaterBundle").getString("confirmation.dialog.timeout.mnemonic").charAt(0));
		// Ticked means the countdown is active; unticking it cancels the countdown through the
		// action listener.
		timeoutCheckBox.setSelected(true);
		timeoutCheckBox.setText(messages.getString("confirmation.dialog.timeout.message"));
		timeoutCheckBox.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		timeoutCheckBox.setMargin(new java.awt.Insets(0, 0, 0, 0));
		timeoutCheckBox.addActionListener(new CountdownActionListener(this));
		java.awt.GridBagConstraints gridBagConstraints5;
		gridBagConstraints5 = new java.awt.GridBagConstraints();
		gridBagConstraints5.gridx = 0;
		gridBagConstraints5.gridy = 5;
		// The checkbox and the button panel span all three columns below the rest.
		gridBagConstraints5.gridwidth = 3;
		gridBagConstraints5.anchor = java.awt.GridBagConstraints.NORTH;
		gridBagConstraints5.insets = new java.awt.Insets(24, 24, 0, 24);
		getContentPane().add(timeoutCheckBox, gridBagConstraints5);

		// One row with a column for each added button, all of equal width.
		buttonPanel.setLayout(new java.awt.GridLayout(1, 0));

		yesButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		yesButton.setIcon(new ImageIcon(getClass().getResource("/com/txikisoft/vaultletsuite/vsmgr/j2se/images/Okay16.png")));
		yesButton.setMnemonic(ResourceBundle.getBundle("TxikiLibGUIBundle").getString("confirmation.button.yes.mnemonic").charAt(0));
		ResourceBundle guiBundle = ResourceBundle.getBundle("TxikiLibGUIBundle");
		yesButton.setText(guiBundle.getString("confirmation.button.yes"));
		// Clicks and the Enter key are handled by separate listeners; the Enter test is in the
		// keyPressed methods below.
		yesButton.addActionListener(new ConfirmationDialog2YesListener(this));
		yesButton.addKeyListener(new ConfirmationDialog2YesKeyAdapter(this));
		buttonPanel.add(yesButton);

		noButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		noButton.setIcon(new ImageIcon(getClass().getResource("/com/txikisoft/vaultletsuite/vsmgr/j2se/images/XdOut16.png")));
		noButton.setMnemonic(ResourceBundle.getBundle("TxikiLibGUIBundle").getString("confirmation.button.no.mnemonic").charAt(0));
		noButton.setText(guiBundle.getString("confirmation.button.no"));
		noButton.addActionListener(new ConfirmationDialog2NoListener(this));
		noButton.addKeyListener(new ConfirmationDialog2NoKeyAdapter(this));
		buttonPanel.add(noButton);

		detailsButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		detailsButton.setIcon(new ImageIcon(getClass().getResource("/com/txikisoft/vaultletsuite/vsmgr/j2se/images/Zoom16.png")));
		detailsButton.setMnemonic(ResourceBundle.getBundle("UpdaterBundle").getString("details.url.button.mnemonic").charAt(0));
		detailsButton.setText(messages.getString("details.url.button.text"));
		detailsButton.setToolTipText(bundle.getString("details.url.button.tooltip"));
		detailsButton.addActionListener(new ConfirmationDialog2DetailsListener(this));
		detailsButton.addKeyListener(new ConfirmationDialog2DetailsKeyAdapter(this));
		buttonPanel.add(detailsButton);

		java.awt.GridBagConstraints gridBagConstraints6;
		gridBagConstraints6 = new java.awt.GridBagConstraints();
		gridBagConstraints6.gridx = 0;
		gridBagConstraints6.gridy = 6;
		gridBagConstraints6.gridwidth = 3;
		gridBagConstraints6.insets = new java.awt.Insets(20, 16, 24, 0);
		getContentPane().add(buttonPanel, gridBagConstraints6);

		// Sizes are computed before the orientation flip, which only mirrors the layout.
		pack();

		if (GuiUtil.isRightToLeftLanguage()) {
			applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		}

		parentFrame = parent;

		// Load the language bundle
		this.bundle = ResourceBundle.getBundle("VSGuiUtilsBundle");

		/*
		 * User interface tweaks so that Mnemonics
		 * aren't being displayed on the screen on platforms
		 * that apparently don't know how to handle mnemonics
		 */
		if (OSUtils.isOSX() || OSUtils.isRussian()) {
			// Mnemonics are removed when OSUtils reports OS X or Russian.
			GuiUtil.removeMnemonics(this);
		}
	}


	/**
	 * Gets the JTextPane that displays the html crap
	 *
	 * @return the JTextPane in which to display html crap
	 */
	public final JTextPane getTextPane() {
		return this.textPane;
	}


	/**
	 * Gets the scrollPane attribute of the ConfirmationDialog2 object
	 *
	 * @return The scrollPane value
	 */
	public final JScrollPane getScrollPane() {
		return this.scrollPane;
	}


	/**
	 * Sets the debugging mode
	 *
	 * @param d  true or false
	 */
	public final void setDebug(boolean d) {
		this.debug = d;
	}


	/**
	 * Sets the location where the log buffer can be found
	 *
	 * @param b  StringBuffer containing the log
	 */
	public final void setLogBuffer(StringBuffer b) {
		this.logBuffer = b;
	}


	/**
	 * Closes the dialog with one of the given return codes
	 *
	 * @param r  integer containing return code
	 */
	final void closeWithResult(int r) {
		// The overridden setVisible does nothing extra on false, so this only stores the answer
		// and releases the caller blocked in show; it does not stop a running timer.
		this.result = r;
		setVisible(false);
	}


	/**
	 * Shows the details viewer
	 */
	final void showLogViewer() {
		// Unticking and cancelling first keeps the countdown from closing this dialog while the
		// viewer, which is also modal, is open.
		timeoutCheckBox.setSelected(false);
		cancelTimeout();
		TextViewerDialog viewer = new TextViewerDialog(parentFrame, true);
		viewer.setTitle(ResourceBundle.getBundle("VSGuiUtilsBundle").getString("log.viewer.title"));
		viewer.setSize(dialogWidth, dialogHeight);
		java.awt.Dimension screenSize = GuiUtil.getAdjustedScreenSize();

		// Centres the viewer: on a 1280 by 800 adjusted screen, startX = 640 - 400 = 240 and
		// startY = 400 - 250 = 150.
		int startX = (screenSize.width / 2) - (dialogWidth / 2);
		int startY = (screenSize.height / 2) - (dialogHeight / 2);

		viewer.setLocation(startX, startY);

		// showText comes before setVisible because the modal viewer blocks here until it is
		// closed.
		viewer.showText(this.logBuffer.toString());
		viewer.setVisible(true);
	}


	/**
	 * Returns the text of the email address field
	 *
	 * @return the text of the email address field
	 */
	public final String getEmailAddress() {
		// Returns the raw text, untrimmed and unchecked; it may be empty.
		return this.emailField.getText();
	}


	/**
	 * gets the selected button
	 *
	 * @return the selected button
	 */
	public final int getResult() {
		return this.result;
	}

	/**
	 * Sets the text to display
	 */
	public final void setPromptText(final String body) {
		GrowablePromptUtil.setDebug(this.debug);
		// The text passes through GrowablePromptUtil's sans-serif fixup before display; debug is
		// set first so that call sees it.
		this.textPane.setText(GrowablePromptUtil.doSanSerifFontFixup(body));
	}

	/**
	 * selects the specified button: 1 for yes, 0 for no
	 */
	public final void selectButton(int x) {
		// Values other than 0 and 1 leave result and focus unchanged.
		if (x == 1) {
			this.result = 1;
			// requestFocusInWindow may not move focus before the dialog is shown, but result is
			// set either way.
			this.yesButton.requestFocusInWindow();
		} else if (x == 0) {
			this.result = 0;
			this.noButton.requestFocusInWindow();
		} else {
			return;
		}
	}

	/**
	 * Sets the timeoutSeconds attribute of the ConfirmationDialog2 object
	 *
	 * @param seconds The new timeoutSeconds value
	 */
	public final void setTimeoutSeconds(int seconds) {
		timeoutSeconds = seconds;
		// Updates the labels right away, so the new count shows before the timer ticks.
		updateTimeoutText(timeoutSeconds);
	}

	/**
	 * Updates the message on the timeout checkbox
	 *
	 * @param seconds seconds left on timer
	 */
	final void updateTimeoutText(int seconds) {
		Object[] keys = new Object[1];
		// Argument 0 of each pattern is the remaining seconds, for example 7 with the default
		// timeout.
		keys[0] = new Integer(seconds);

		// Only the button that matches the current answer shows the count; the other keeps its
		// plain label.
		if (result == 1) {
			yesButton.setText(MessageFormat.format(this.bundle.getString("confirmation.button.with.timeout.value.yes"), keys));
		} else {
			noButton.setText(MessageFormat.format(this.bundle.getString("confirmation.button.with.timeout.value.no"), keys));
		}

		timeoutCheckBox.setText(MessageFormat.format(this.bundle.getString("confirmation.dialog.timeout.message"), keys));
	}

	/**
	 * Stops the timer thread and resets the button and checkbox texts
	 */
	final void cancelTimeout() {
		if (this.timer != null) {
			// timer is null if the dialog has never been shown.
			this.timer.cancel();
		}

		// Restores the plain label on whichever button result points to now.
		if (result == 1) {
			yesButton.setText(this.bundle.getString("confirmation.button.yes"));
		} else {
			noButton.setText(this.bundle.getString("confirmation.button.no"));
		}

		// A programmatic setSelected fires no ActionEvent, so this does not re-enter
		// timeoutCheckBox_actionPerformed.
		if (timeoutCheckBox.isSelected())
			timeoutCheckBox.setSelected(false);

		// Nothing in this class enables the checkbox again, though showing the dialog again starts
		// a new timer.
		timeoutCheckBox.setEnabled(false);
	}

	/**
	 * Unticking the timeout checkbox cancels the timeout
	 */
	final void timeoutCheckBox_actionPerformed(ActionEvent evt) {
		// Ticking the checkbox again does nothing.
		if (!timeoutCheckBox.isSelected()) {
			cancelTimeout();
		}
	}

	/**
	 * Enter on the yes button answers yes
	 */
	final void yesButton_keyPressed(KeyEvent evt) {
		if (GuiUtil.isEnterKeystroke(evt)) {
			closeWithResult(1);
		}
	}

	/**
	 * Enter on the no button answers no
	 */
	final void noButton_keyPressed(KeyEvent evt) {
		if (GuiUtil.isEnterKeystroke(evt)) {
			closeWithResult(0);
		}
	}

	/**
	 * Enter on the details button shows the log viewer
	 */
	final void detailsButton_keyPressed(KeyEvent evt) {
		if (GuiUtil.isEnterKeystroke(evt)) {
			showLogViewer();
		}
	}

	/**
	 * Focusing the email field cancels the timeout
	 */
	final void emailField_focusGained(FocusEvent evt) {
		cancelTimeout();
	}

	/**
	 * Sets the visible attribute of the ConfirmationDialog2 object
	 *
	 * @param visible The new visible value
	 */
	@Override
	public void setVisible(boolean visible) {
		if (visible) {
			// A new timer is started on every show, and before super.setVisible, because for this
			// modal dialog that call blocks until the dialog is hidden.
			this.timer = new CountdownThread(this, timeoutSeconds);
			this.timer.setPriority(Thread.NORM_PRIORITY);
			this.timer.start();
		}

		super.setVisible(visible);
	}

}
