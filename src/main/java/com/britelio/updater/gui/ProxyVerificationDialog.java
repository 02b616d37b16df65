/*
 * Shows a modal window that checks whether web pages can be reached with the current proxy
 * settings. Test URLs are read from the UpdaterBundle resource bundle into an editable combo box,
 * and java.net.useSystemProxies may be set to true for the whole JVM before the first URL is
 * loaded. loadPage hands each URL to a new PageLoaderThread, which opens it off the event thread
 * and then fills editorPane. That thread reads editorPane, closeButton and debug directly, so they
 * are package-private. Links clicked in the page are loaded on the event thread and appended to
 * the combo box.
 */
package com.britelio.updater.gui;

import com.txikisoft.lib.gui.EscapableDialog;
import com.txikisoft.lib.gui.GuiUtil;
import com.txikisoft.lib.os.OSUtils;

import java.awt.ComponentOrientation;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.event.HyperlinkEvent;

public class ProxyVerificationDialog extends EscapableDialog {


	private javax.swing.JPanel centerPanel;
	private javax.swing.JPanel northPanel;
	private javax.swing.JPanel southPanel;
	/**
	 * PageLoaderThread moves focus here once a load ends, whether it succeeded or failed.
	 */
	javax.swing.JButton closeButton;
	private javax.swing.JButton goButton;
	javax.swing.JComboBox urlComboBox;

	private javax.swing.JLabel urlLabel;
	javax.swing.JLabel statusLabel;
	private javax.swing.JScrollPane scrollPane;
	/**
	 * PageLoaderThread writes the loading message, the error text or the loaded page into this
	 * pane.
	 */
	javax.swing.JEditorPane editorPane;

	/**
	 * The most recently started loader; loadPage replaces it on every call.
	 */
	private PageLoaderThread loadThread =  null;

	/**
	 * Set by loadProxyUrls and read later by the hyperlink handler; initComponents uses its own
	 * local bundle, so this stays null until the constructor reaches loadProxyUrls.
	 */
	private ResourceBundle bundle = null;
	
	/**
	 * Read by PageLoaderThread: when true, its error text includes the stack trace and a line is
	 * printed to standard output.
	 */
	boolean debug = false;
	
	/**
	 * True only after loadProxyUrls found at least one URL and setting the proxy property did not
	 * throw SecurityException.
	 */
	private boolean ableToTestProxy = false;

	/**
	 * Constructor
	 *
	 */
	public ProxyVerificationDialog(JDialog owner, boolean modal, boolean useSystemProxies) {
		// This dialog is always modal and always tests with system proxies, whatever modal and
		// useSystemProxies are passed.
		super(owner, true);
		initComponents();
		loadProxyUrls(true);
	}

	/**
	 * Constructor
	 *
	 */
	public ProxyVerificationDialog(JFrame owner, boolean modal, boolean useSystemProxies) {
		// The modal argument is overridden by setModal(true) in initComponents, so this dialog is
		// modal as well.
		super(owner, modal);
		initComponents();
		loadProxyUrls(useSystemProxies);
	}

	/**
	 * Keys run from proxy.verification.url.0 to count minus one, so a count of 3 reads .0, .1 and
	 * .2. A count that is not an integer throws NumberFormatException, and a missing key throws
	 * MissingResourceException; both escape the constructor.
	 */
	private void loadProxyUrls(boolean useSystemProxies) {
		
		bundle = ResourceBundle.getBundle("UpdaterBundle");
		
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		int cnt = Integer.parseInt(bundle.getString("proxy.verification.url.count"));

		for(int i = 0; i < cnt; i++) {
			model.addElement(bundle.getString("proxy.verification.url." + i));
		}
		
		this.urlComboBox.setModel(model);

		// With no URLs, nothing is loaded and ableToTestProxy stays false.
		if (model.getSize() > 0) {
			try {
				if (useSystemProxies) {
					System.out.println("java.net.useSystemProxies BEFORE setting testing value ["
							+ System.getProperty("java.net.useSystemProxies") + "]");
					
					/*
					 * Set property and try to see if using System proxies works
					 */
					System.out.println("Setting java.net.useSystemProxies=[true] for testing...");
					// The property is set for the whole JVM and is not restored by this class, so
					// it outlasts the dialog.
					System.setProperty("java.net.useSystemProxies", "true");
					System.out.println("Setting java.net.useSystemProxies=[true] for testing... Done!");
					System.out.println("java.net.useSystemProxies AFTER setting testing value ["
							+ System.getProperty("java.net.useSystemProxies") + "]");
				} else {
					System.out.println("Using the DEFAULT value for java.net.useSystemProxies ["
							+ System.getProperty("java.net.useSystemProxies") + "]");
				}

				// Reached only if setting the property did not throw; a SecurityException skips
				// this line and the first load, leaving the flag false.
				ableToTestProxy = true;
				this.urlComboBox.setSelectedIndex(0);
				// getSelectedItem cannot be null here, because the model holds at least one
				// element and index 0 was just selected.
				this.loadPage(this.urlComboBox.getSelectedItem().toString());
			} catch(SecurityException se) {
				System.out.println("Exception setting java.net.useSystemProxies=[true]: " + se.getMessage());
				se.printStackTrace();
			}
		} else {
			// Clears the selection, so the editable field starts empty.
			this.urlComboBox.setSelectedIndex(-1);
		}

		// Set to RIGHT to LEFT if appropriate.
		// Orientation is applied after all components are added, so every child is flipped too.
		if (GuiUtil.isRightToLeftLanguage()) {
			applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		}

		if (  OSUtils.isOSX() ) {
			GuiUtil.removeMnemonics(this);
		}

	}
	
	/**
	 * Nothing in this class changes the flag after loadProxyUrls returns, so it can be queried any
	 * time after construction.
	 */
	public boolean isAbleToTestProxySettings() {
		return ableToTestProxy;
	}


	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		northPanel = new javax.swing.JPanel();
		urlLabel = new javax.swing.JLabel();
		urlComboBox = new javax.swing.JComboBox();
		goButton = new javax.swing.JButton();
		centerPanel = new javax.swing.JPanel();
		scrollPane = new javax.swing.JScrollPane();
		editorPane = new javax.swing.JEditorPane();
		southPanel = new javax.swing.JPanel();
		statusLabel = new javax.swing.JLabel();
		closeButton = new javax.swing.JButton();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		ResourceBundle bundle = ResourceBundle.getBundle("UpdaterBundle");
		this.setTitle(bundle.getString("proxy.verifier.title"));

		// Overrides the modal flag given to the constructor.
		setModal(true);

		this.northPanel.setLayout(new java.awt.GridBagLayout());

		this.urlLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		this.urlLabel.setText(bundle.getString("proxy.verification.url.text"));
		this.urlLabel.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);

		java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.insets = new java.awt.Insets(8, 4, 0, 4);

		this.northPanel.add(this.urlLabel, gridBagConstraints1);

		// Editable, so a URL typed by hand becomes the selected item whose string loadPage
		// receives.
		this.urlComboBox.setEditable(true);
		this.urlComboBox.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		this.urlComboBox.setMaximumRowCount(7);
		this.urlComboBox.addActionListener( new ProxyDialogUrlListener(this) );

		java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
		gridBagConstraints2.gridx = 1;
		gridBagConstraints2.gridy = 0;
		// Together with weightx 1.0, the combo box takes all spare width in the top row, between
		// the label in column 0 and the go button in column 2.
		gridBagConstraints2.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints2.anchor = java.awt.GridBagConstraints.NORTH;
		gridBagConstraints2.weightx = 1.0;
		gridBagConstraints2.insets = new java.awt.Insets(9, 0, 4, 0);

		this.northPanel.add(this.urlComboBox, gridBagConstraints2);

		this.goButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		this.goButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/txikisoft/vaultletsuite/vsmgr/j2se/images/Refresh16.png")));

		// Only the first character of the bundle value is used; an empty value throws
		// StringIndexOutOfBoundsException.
		this.goButton.setMnemonic(ResourceBundle.getBundle("UpdaterBundle").getString("proxy.verification.go.button.mnemonic").charAt(0));
		this.goButton.setText(bundle.getString("proxy.verification.go.button.text"));
		
		goButton.addActionListener( new ProxyDialogGoListener(this) );
		
		goButton.addKeyListener( new ProxyDialogGoKeyAdapter(this) );


		java.awt.GridBagConstraints gridBagConstraints3 = new java.awt.GridBagConstraints();
		gridBagConstraints3.gridx = 2;
		gridBagConstraints3.gridy = 0;
		gridBagConstraints3.anchor = java.awt.GridBagConstraints.NORTH;
		gridBagConstraints3.insets = new java.awt.Insets(8, 4, 0, 4);

		this.northPanel.add(this.goButton, gridBagConstraints3);

		getContentPane().add(this.northPanel, java.awt.BorderLayout.NORTH);

		this.centerPanel.setLayout(new java.awt.GridBagLayout());

		// No horizontal scroll bar, so HTML content wraps to the pane's width.
		this.scrollPane.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

		this.editorPane.setContentType("text/html; charset=UTF-8");
		// Read-only, which is also what makes the HTML pane report link clicks and hovers to the
		// hyperlink listener.
		this.editorPane.setEditable(false);
		this.editorPane.addHyperlinkListener( new ProxyDialogHyperlinkListener(this) );
		this.scrollPane.setViewportView(this.editorPane);

		java.awt.GridBagConstraints gridBagConstraints4 = new java.awt.GridBagConstraints();
		gridBagConstraints4.gridx = 0;
		gridBagConstraints4.gridy = 0;
		gridBagConstraints4.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints4.weightx = 1.0;
		gridBagConstraints4.weighty = 1.0;
		gridBagConstraints4.insets = new java.awt.Insets(4, 4, 4, 4);

		this.centerPanel.add(this.scrollPane, gridBagConstraints4);

		getContentPane().add(this.centerPanel, java.awt.BorderLayout.CENTER);

		this.southPanel.setLayout(new java.awt.GridBagLayout());

		this.statusLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		// A single space, not empty text, gives the label a text-high preferred size, so pack
		// reserves the status row before any link is hovered.
		this.statusLabel.setText(" ");

		java.awt.GridBagConstraints gridBagConstraints5 = new java.awt.GridBagConstraints();
		gridBagConstraints5.gridx = 0;
		gridBagConstraints5.gridy = 0;
		gridBagConstraints5.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints5.weightx  = 0.1;
		gridBagConstraints5.insets = new java.awt.Insets(4, 5, 0, 4);

		this.southPanel.add(this.statusLabel, gridBagConstraints5);

		this.closeButton.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
		this.closeButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/txikisoft/vaultletsuite/vsmgr/j2se/images/Hide16.png")));

		this.closeButton.setMnemonic(ResourceBundle.getBundle("UpdaterBundle").getString("close.button.mnemonic").charAt(0));
		this.closeButton.setText(bundle.getString("close.button.text"));

		this.closeButton.addActionListener( new ProxyDialogCloseListener(this) );
		this.closeButton.addKeyListener( new ProxyDialogCloseKeyAdapter(this) );

		java.awt.GridBagConstraints gridBagConstraints6 = new java.awt.GridBagConstraints();
		// Other fields keep their defaults, so the button gets no weight and the spare width in
		// this row goes to the status label.
		gridBagConstraints6.insets = new java.awt.Insets(4, 0, 8, 5);

		this.southPanel.add(this.closeButton, gridBagConstraints6);

		getContentPane().add(this.southPanel, java.awt.BorderLayout.SOUTH);

		pack();
	}

	/**
	 * Escape closes the dialog the same way the close button does.
	 */
	public void handleEscapeRequest() {
		this.close(true);
	}

	public void setDebug(boolean flag) {
		debug = flag;
	}

	/**
	 * Loads the given URL in a background thread.
	 */
	private void loadPage(String url) {
		loadThread = null;
		// Cleared on the calling thread before the loader starts, so the loader's own loading
		// message, posted with invokeLater, lands after it.
		editorPane.setText("");
		loadThread = new PageLoaderThread(this, url);
		loadThread.setPriority(Thread.NORM_PRIORITY);
		// Each call starts another thread; nothing here waits for or stops the thread started
		// before.
		loadThread.start();
	}

	/**
	 * URL combo box selection: load the selected URL.
	 */
	void urlComboBox_actionPerformed(ActionEvent evt) {
		// Requires a selected or typed item: with selection -1 and nothing typed, getSelectedItem
		// returns null.
		this.loadPage(this.urlComboBox.getSelectedItem().toString());
	}

	/**
	 * Go button: load the selected URL.
	 */
	void goButton_actionPerformed(ActionEvent evt) {
		this.loadPage(this.urlComboBox.getSelectedItem().toString());
	}

	/**
	 * Enter on the go button loads the selected URL.
	 */
	void goButton_keyPressed(KeyEvent evt) {
		if (isEnterKeystroke(evt)) {
			this.loadPage(this.urlComboBox.getSelectedItem().toString());
		}
	}

	/**
	 * Follows activated links and shows the hovered link in the status label.
	 */
	void editorPane_hyperlinkUpdate(HyperlinkEvent evt) {
		if (evt.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
			try {
				// Loaded directly on the event thread, not through PageLoaderThread.
				this.editorPane.setPage(evt.getURL());
				// Appends the URL object even when the same address is already listed; its
				// toString gives the string loadPage needs if it is picked again. With three
				// preset URLs, the followed link lands at index 3 and the next line selects it.
				this.urlComboBox.addItem(evt.getURL());
				this.urlComboBox.setSelectedIndex(this.urlComboBox.getItemCount() - 1);
			} catch (IOException ioe) {
				// The third argument is always empty here, whereas PageLoaderThread fills it with
				// a stack trace in debug mode.
				Object[] objs = { evt.getDescription(), ioe.getMessage(), "" };
				this.editorPane.setText(MessageFormat.format(bundle.getString("proxy.verification.url.loading.error"), objs));
				if (debug) {
					System.out.println("Can't follow link to " + evt.getDescription() + ": " + ioe);
				}
			}
		} else if (evt.getEventType() == HyperlinkEvent.EventType.ENTERED) {
			// Falls back to the link's description when getURL returns null.
			this.statusLabel.setText(evt.getURL() != null ? evt.getURL().toExternalForm() : evt.getDescription());
			setCursor(new Cursor(Cursor.HAND_CURSOR));
		} else {
			// The only remaining event type is EXITED, which restores the default cursor and
			// clears the status text.
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			this.statusLabel.setText("");
		}
	}

	/**
	 * Close button.
	 */
	void closeButton_actionPerformed(ActionEvent evt) {
		this.close(true);
	}

	/**
	 * Enter on the close button closes the dialog.
	 */
	void closeButton_keyPressed(KeyEvent evt) {
		// Only the Enter key closes the dialog; other keys are ignored here.
		if (isEnterKeystroke(evt)) {
			this.close(true);
		}
	}
}
