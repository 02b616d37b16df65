/*
 * Shows a modal yes/no prompt with HTML content, an icon, a timeout checkbox and URL and configure
 * buttons, and reports the answer through getResult as 1 for yes or 0 for no. Callers set the
 * content, url, properties and timeout first, then call setVisible(true), which starts a resize
 * thread and a countdown thread and then blocks until closeWithResult hides the dialog. The button
 * and key listeners built in jbInit call back into the package-visible handlers here. Each handler
 * stops the countdown before closing the dialog or opening another window. stopCountdown also
 * disables the checkbox, so a stopped countdown cannot be switched back on from the checkbox.
 */
package com.britelio.updater.gui;

import com.txikisoft.lib.gui.GrowablePromptUtil;
import com.txikisoft.lib.gui.GuiUtil;
import com.txikisoft.lib.gui.MessageDialog;
import com.txikisoft.lib.os.BareBonesBrowserLaunch;
import com.txikisoft.lib.os.BrowserLaunchException;
import com.txikisoft.lib.os.OSUtils;
import com.txikisoft.lib.util.TLProperties;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;

/**
 *  <p>A modal "Yes/No" confirmation dialog with a countdown timeout and
 *  optional URL and configuration buttons.</p>
 */
public final class ConfirmationDialog3 extends JDialog
  {
  //==========================================================================
  //
  //
  //
  //==========================================================================

  /** Constructor.
   */

  public ConfirmationDialog3()
    {
    //---------------------------------------------------------------------------
    // Remember ourselves.
    //---------------------------------------------------------------------------
    this.dialog = this;

    //---------------------------------------------------------------------------
    // Initialize the GUI.
    //---------------------------------------------------------------------------
    jbInit();

    //---------------------------------------------------------------------------
    // Done.
    //---------------------------------------------------------------------------
    }

  /** Constructor.
   *
   *  <p>The dialog is always modal.</p>
   */

  public ConfirmationDialog3(final JFrame owner, final boolean modal)
    {
    //---------------------------------------------------------------------------
    // Lower-level constructor.
    //---------------------------------------------------------------------------
    super(owner, /* modal */ true);

    //---------------------------------------------------------------------------
    // Capture the supplied attributes.
    //---------------------------------------------------------------------------
    this.owner = owner;

    //---------------------------------------------------------------------------
    // Remember ourselves.
    //---------------------------------------------------------------------------
    this.dialog = this;

    //---------------------------------------------------------------------------
    // Initialize the GUI.
    //---------------------------------------------------------------------------
    jbInit();

    //---------------------------------------------------------------------------
    // Done.
    //---------------------------------------------------------------------------
    }

  /** setProperties().
   *
   */
  public final void setProperties(final TLProperties props)
    {
    //-------------------------------------------------------------------------
    // Capture the supplied attribute.
    //-------------------------------------------------------------------------
    properties = props;
    }

  /** setTimeoutDisabled().
   *
   *  <p>When set, the yes button gets its plain text and the timeout
   *  checkbox is cleared and disabled.</p>
   */
  public final void setTimeoutDisabled(final boolean disabled)
    {
    // The flag is stored either way, but only true changes the controls, so passing false later
    // does not re-enable the checkbox or restore the countdown label.
    this.timeoutDisabled = disabled;
    if (this.timeoutDisabled)
      {
      // this.bundle is assigned at the end of jbInit, which both constructors run, so it is
      // already set by the time any caller reaches this line.
      yesButton.setText(bundle.getString("confirmation.button.yes"));
      timeoutCheckBox.setSelected(false);
      timeoutCheckBox.setEnabled(false);
      }
    }

  /** hideUrlButton().
   *
   *  <p>Removes the URL button; the argument is ignored.</p>
   */
  public final void hideUrlButton(final boolean hide)
    {
    // buttonPanel uses a one-row GridLayout, so removing the button lets the remaining buttons
    // share its width, and validate re-lays the panel out at once; removing a button that is
    // already gone does nothing.
    buttonPanel.remove(urlButton);
    buttonPanel.validate();
    }

  /** setConfigureEnabled().
   *
   */
  public final void setConfigureEnabled(final boolean enabled)
    {
    this.configureButton.setEnabled(enabled);
    }

  /** setUrl().
   *
   */
  public final void setUrl(final String url)
    {
    //-------------------------------------------------------------------------
    // Capture the supplied attribute.
    //-------------------------------------------------------------------------
    this.url = url;
    }

  /** closeWithResult().
   *
   *  <p>Records the result and hides the dialog.</p>
   */
  void closeWithResult(final int result)
    {
    // The result is stored before hiding because hiding a modal dialog releases the caller blocked
    // in setVisible(true), which then reads getResult.
    this.result = result;
    // This goes through the overridden setVisible, which starts no threads when passed false and
    // only hides the window.
    setVisible(/* visible */ false);
    }

  /** openUrl
   *
   *  <p>Stops the countdown and opens the URL in the browser.</p>
   */
  final void openUrl()
    {
    try
      {
      //-------------------------------------------------------------------------
      // Stop the countdown.
      //-------------------------------------------------------------------------
      timeoutCheckBox.setSelected(/* selected */ false);
      // The checkbox is cleared and the countdown stopped before the browser call, so even a
      // failed launch leaves the countdown stopped.
      stopCountdown();

      //-------------------------------------------------------------------------
      // Open the URL in the browser.
      //-------------------------------------------------------------------------
      BareBonesBrowserLaunch.openURL(this.url);
      }
    catch (final BrowserLaunchException ex)
      {
      //-------------------------------------------------------------------------
      // Display the exception's message.
      //-------------------------------------------------------------------------
      final String message = "<html>We're currently unable to display the web page found at: " + this.url + " For the following reason: <br><br>"
                             + ex.getMessage() + "</html>";
      final String title = "Unexpected Response";
      // The error dialog is owned by this dialog and is modal, so its setVisible(true) below
      // blocks this handler until the user dismisses it.
      final MessageDialog dialog = new MessageDialog(this, /* modal */ true);
      // The size is set before the centering arithmetic because that arithmetic reads the message
      // dialog's width and height.
      dialog.setSize(600, 300);
      dialog.setMessageType(1);
      dialog.setTitle(title);
      dialog.setPrompt(message);
      Point location = getLocation();
      // Centers the message over this dialog: with this dialog at (100, 100) sized 500 by 300 and
      // the message 600 by 300, x = 100 + (500 - 600) / 2 = 50 and y = 100 + (300 - 300) / 2 =
      // 100.
      dialog.setLocation(location.x + (getWidth() - dialog.getWidth()) / 2, location.y + (getHeight() - dialog.getHeight()) / 2);
      dialog.setVisible(/* visible */ true);
      return;
      }
    }

  /** setIconPath()
   *
   */
  public final void setIconPath(final String path)
    {
    // The path goes to Class.getResource, so a leading slash makes it absolute on the classpath;
    // without one it is resolved against this class's package.
    iconLabel.setIcon(new ImageIcon(getClass().getResource(path)));
    }

  /** getResult().
   *
   */
  public final int getResult()
    {
    // Starts at 0; within this class only selectButton and closeWithResult change it, so read it
    // after setVisible(true) has returned.
    return this.result;
    }

  /** setContent().
   *
   */
  public final void setContent(final String content)
    {
    //---------------------------------------------------------------------------
    // Set the supplied content.
    //---------------------------------------------------------------------------
    this.textPane.setText(GrowablePromptUtil.doSanSerifFontFixup(content));

    //---------------------------------------------------------------------------
    // Done.
    //---------------------------------------------------------------------------
    }

  /** selectButton().
   *
   *  <p>Selects the button at the specified index.</p>
   *
   */
  public final void selectButton(final int buttonIndex)
    {
    //---------------------------------------------------------------------------
    // What are we selecting?
    //---------------------------------------------------------------------------
    if (buttonIndex == 1)
      {
      //-------------------------------------------------------------------------
      // Select the yes button.
      //-------------------------------------------------------------------------
      this.result = 1;
      // Besides moving focus, this sets result, which updateTimeoutLabels reads to pick the yes
      // wording of the countdown label.
      yesButton.requestFocusInWindow();
      }
    else if (buttonIndex == 0)
      {
      //-------------------------------------------------------------------------
      // Select the no button.
      //-------------------------------------------------------------------------
      this.result = 0;
      // Any index other than 0 or 1 falls through both branches and leaves result and focus
      // unchanged.
      noButton.requestFocusInWindow();
      }

    //---------------------------------------------------------------------------
    // Done.
    //---------------------------------------------------------------------------
    }

  /** setTimeoutSeconds().
   *
   *  <p>Set the timeout seconds to be used.</p>
   *
   */
  public final void setTimeoutSeconds(final int timeoutSeconds)
    {
    //---------------------------------------------------------------------------
    // Capture the supplied attribute.
    //---------------------------------------------------------------------------
    this.timeoutSeconds = timeoutSeconds;
    // The labels are refreshed at once, so they show the new value even before the dialog appears;
    // setVisible hands timeoutSeconds to the new countdown thread, so set it before showing.
    updateTimeoutLabels(this.timeoutSeconds);

    //---------------------------------------------------------------------------
    // Done.
    //---------------------------------------------------------------------------
    }

  /** updateTimeoutLabels().
   *
   *  <p>Update the timeout labels to show the remaining seconds.</p>
   */
  final void updateTimeoutLabels(final int timeoutSeconds)
    {
    //---------------------------------------------------------------------------
    // Create an array to hold the parameters.
    //---------------------------------------------------------------------------
    Object[] parameters = new Object[1];
    // MessageFormat takes its arguments in an Object array and formats an Integer as a number, so
    // 1200 would appear as 1,200 in an English locale.
    parameters[0] = new Integer(timeoutSeconds);

    //---------------------------------------------------------------------------
    // Set the button text.
    //---------------------------------------------------------------------------
    if (this.result == 1)
      {
      // The yes or no variant of the label text is chosen from result, that is, from the answer
      // last set through selectButton, and the seconds fill the pattern's first argument.
      yesButton.setText(MessageFormat.format(bundle.getString("confirmation.button.with.timeout.value.yes"), parameters));
      }
    else
      {
      yesButton.setText(MessageFormat.format(bundle.getString("confirmation.button.with.timeout.value.no"), parameters));
      }

    // The checkbox text is built from the same parameter array, so the button and the checkbox
    // show the same number of seconds.
    timeoutCheckBox.setText(MessageFormat.format(bundle.getString("confirmation.dialog.timeout.message"), parameters));
    }

  /** stopCountdown().
   *
   *  <p>Stops a currently active countdown thread.</p>
   */
  final void stopCountdown()
    {
    // countdownThread stays null until the first setVisible(true), so this check lets the handlers
    // run before the dialog has ever been shown.
    if (this.countdownThread != null)
      {
      this.countdownThread.cancel();
      }

    //---------------------------------------------------------------------------
    // Reset the yes button text and disable the timeout checkbox.
    //---------------------------------------------------------------------------
    yesButton.setText(bundle.getString("confirmation.button.yes"));
    // With the checkbox disabled the countdown cannot be switched back on from the dialog; a later
    // setVisible(true) starts a new thread but does not re-enable the checkbox.
    timeoutCheckBox.setEnabled(/* enabled */ false);
    }

  /** openConfigurationEditor().
   *
   *  <p>Stops the countdown and lets the user edit the properties.</p>
   */
  final void openConfigurationEditor()
    {
    //---------------------------------------------------------------------------
    // Stop the countdown.
    //---------------------------------------------------------------------------
    timeoutCheckBox.setSelected(/* selected */ false);
    // The countdown is stopped before the editor opens because the editor is modal, and showing it
    // blocks this handler until the user closes it.
    stopCountdown();

    //---------------------------------------------------------------------------
    // Create a properties editor to edit the properties with.
    //---------------------------------------------------------------------------
    ConfigurationEditorJDialog editor = new ConfigurationEditorJDialog(ConfirmationDialog3.this, /* modal */ true);
    editor.setTitle(ResourceBundle.getBundle("UpdaterBundle").getString("updater.configuration.editor.title"));
    editor.setDebug(true);
    Point location = getLocation();
    // Centered over this dialog with the same arithmetic as the browser error dialog, using the
    // editor's size as it stands after construction.
    editor.setLocation(location.x + (getWidth() - editor.getWidth()) / 2, location.y + (getHeight() - editor.getHeight()) / 2);

    //---------------------------------------------------------------------------
    // Load the properties into the editor and make it work.
    //---------------------------------------------------------------------------
    editor.setProperties(properties);
    // This blocks until the editor closes because it was built modal; dispose then frees its
    // window resources before the edited properties are read back.
    editor.setVisible(/* visible */ true);
    editor.dispose();

    //---------------------------------------------------------------------------
    // Get the edited properties back and use them.
    //---------------------------------------------------------------------------
    properties = editor.getProperties();
    }

  /** yesButton_actionPerformed().
   *
   *  <p>Yes: stops the countdown and closes with 1.</p>
   */
  final void yesButton_actionPerformed(final ActionEvent event)
    {
    // The countdown is cancelled before closeWithResult hides the dialog, so the thread is stopped
    // before the blocked caller resumes.
    stopCountdown();
    closeWithResult(1);
    }

  /** yesButton_keyPressed().
   *
   *  <p>Enter on the yes button answers yes.</p>
   */
  final void yesButton_keyPressed(final KeyEvent event)
    {
    if (GuiUtil.isEnterKeystroke(event))
      {
      // The event is passed as null; yesButton_actionPerformed never reads its argument.
      yesButton_actionPerformed(null);
      }
    }

  /** noButton_actionPerformed().
   *
   *  <p>No: stops the countdown and closes with 0.</p>
   */
  final void noButton_actionPerformed(final ActionEvent event)
    {
    // Mirrors the yes path with result 0; the no button's Enter handling in its key adapter makes
    // the same two calls.
    stopCountdown();
    closeWithResult(0);
    }

  /** timeoutCheckBox_actionPerformed().
   *
   *  <p>Unticking the timeout checkbox stops the countdown.</p>
   */
  final void timeoutCheckBox_actionPerformed(final ActionEvent event)
    {
    // Only unticking acts; since stopCountdown also disables the box, it cannot be ticked again
    // afterwards.
    if (!timeoutCheckBox.isSelected())
      {
      stopCountdown();
      }
    }

  /** urlButton_actionPerformed().
   *
   *  <p>The URL button opens the URL.</p>
   */
  final void urlButton_actionPerformed(final ActionEvent event)
    {
    openUrl();
    }

  /** urlButton_keyPressed().
   *
   *  <p>Enter on the URL button opens the URL.</p>
   */
  final void urlButton_keyPressed(final KeyEvent event)
    {
    if (GuiUtil.isEnterKeystroke(event))
      {
      openUrl();
      }
    }

  /** configureButton_keyPressed().
   *
   *  <p>Enter on the configure button opens the configuration editor.</p>
   */
  final void configureButton_keyPressed(final KeyEvent event)
    {
    if (GuiUtil.isEnterKeystroke(event))
      {
      openConfigurationEditor();
      }
    }

  /** setVisible().
   *
   *  <p>When shown, starts the resize and countdown threads.</p>
   */
  @Override
  public final void setVisible(final boolean visible)
    {
    // Each showing creates and starts new resize and countdown threads and replaces the references
    // to any earlier ones.
    if (visible)
      {
      // Start up the resize thread.
      this.resizeThread = new DialogResizeThread(this);
      this.resizeThread.setPriority(Thread.MAX_PRIORITY);
      this.resizeThread.start();

      // Start up the countdown thread.
      this.countdownThread = new CountdownThread2(this, this.timeoutSeconds);
      // The countdown thread receives timeoutSeconds as it stands at this moment.
      this.countdownThread.setPriority(Thread.NORM_PRIORITY);
      this.countdownThread.start();
      }

    // The threads must start before this call: for a modal dialog super.setVisible(true) blocks
    // until the dialog is hidden, so anything placed after it would run only once the user has
    // answered.
    super.setVisible(visible);
    }

  //==========================================================================
  //
  //
  //
  //==========================================================================

  Component      owner;
  /**
   * Set by setTimeoutDisabled.
   */
  boolean        timeoutDisabled = false;
  /**
   * The target of openUrl; it stays null until setUrl is called.
   */
  private String url;
  /**
   * The answer reported by getResult: 0 for no, 1 for yes.
   */
  int            result = 0;

  /** Must be set from outside the class.
   */
  private TLProperties properties;

  private boolean focusLocked = false;

  /** The number of seconds for this dialog's countdown.
   */
  private int timeoutSeconds = 7;

  /** HTML content pane.
   */
  JScrollPane scrollPane;
  /**
   * The scroll pane and text pane are package-visible because DialogResizeThread reads and adjusts
   * them directly.
   */
  JTextPane   textPane;

  /** Gui components and layout managers.
   */
  private ResourceBundle   bundle = null;
  private CountdownThread2 countdownThread = null;
  /**
   * This self-reference is set by both constructors before jbInit runs, so the listeners created
   * there and DialogResizeThread receive a non-null dialog.
   */
  ConfirmationDialog3      dialog = null;
  private JButton          configureButton;
  private JButton          urlButton;
  JButton                  noButton;
  JButton                  yesButton;
  JCheckBox                timeoutCheckBox;
  private JLabel           iconLabel;
  private JPanel           buttonPanel;

  /** Thread that grows the dialog to fit its content.
   */
  private DialogResizeThread resizeThread;

  /** jbInit().
   *
   *  <p>Intialize the GUI.</p>
   */
  private void jbInit()
    {
    //---------------------------------------------------------------------------
    // Create the gui components and layout managers.
    //---------------------------------------------------------------------------
    iconLabel = new JLabel();
    scrollPane = new JScrollPane();
    textPane = new JTextPane();
    timeoutCheckBox = new JCheckBox();
    buttonPanel = new JPanel();
    yesButton = new JButton();
    noButton = new JButton();
    urlButton = new JButton();
    configureButton = new JButton();

    //---------------------------------------------------------------------------
    // Create a resource bundle for localization.
    //---------------------------------------------------------------------------
    ResourceBundle defaultBundle = ResourceBundle.getBundle("TxikiLibGUIBundle");

    //---------------------------------------------------------------------------
    // Configure the components and layout managers.
    //---------------------------------------------------------------------------
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    // DO_NOTHING_ON_CLOSE, together with a window listener whose windowClosing is empty, makes the
    // title-bar close button inert, so the user has to answer through the buttons.
    setTitle(defaultBundle.getString("confirmation.dialog.title"));
    addWindowListener(new ConfirmationWindowListener(dialog));

    // Layout: the icon sits in column 0 and the text in column 1, both across rows 0 and 1; the
    // timeout checkbox is in row 2 and the buttons in row 3, each spanning both columns.
    getContentPane().setLayout(new GridBagLayout());

    iconLabel.setIcon(new ImageIcon(getClass().getResource("/com/britelio/updater/images/VaultletSuite-UnL-96x96-transparent.gif")));
    iconLabel.setVerticalAlignment(SwingConstants.TOP);
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridheight = 2;
    gbc.fill = GridBagConstraints.VERTICAL;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = new Insets(16, 16, 0, 16);
    getContentPane().add(iconLabel, gbc);

    scrollPane.setBorder(null);
    scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    // Both scroll bars start hidden; DialogResizeThread grows the dialog toward the text and only
    // then lets the vertical bar appear as needed, adding an etched border if the text still does
    // not fit.
    scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
    // When the dialog is shown, DialogResizeThread replaces this grey with a background from
    // GrowablePromptUtil.
    textPane.setBackground(new Color(238, 238, 238));
    textPane.setBorder(BorderFactory.createEmptyBorder(1, 4, 1, 1));
    textPane.setContentType("text/html");
    textPane.setEditable(false);
    // pack() below sizes the dialog with this HTML in place; setContent replaces it afterwards.
    textPane.setText(
      "<html>\n" + "  <head>\n" + "\n" + "  </head>\n" + "  <body>\n" + "    <p style=\"margin-top: 0\">\n"
      + "      aj asdfj a;klsjdf al;skjdf ;alksdjf ;alskdjf ;alsdjf ;alksdjf lasdjf al;jsdf jh oiausydf oiuawye roiuyah sodiuya sodiufy aosiudfy oaiusdyf oaiusdyf oaiusdyf \n"
      + "    </p>\n" + "  </body>\n" + "</html>\n");
    scrollPane.setViewportView(textPane);
    GridBagConstraints gbc_scrollPane = new GridBagConstraints();
    gbc_scrollPane.gridx = 1;
    gbc_scrollPane.gridy = 0;
    gbc_scrollPane.gridheight = 2;
    gbc_scrollPane.fill = GridBagConstraints.BOTH;
    // Only the scroll pane carries weights, so any extra width or height given to the dialog goes
    // to the text area, and this is how the resize thread's growth reaches the viewport.
    gbc_scrollPane.weightx = 1;
    gbc_scrollPane.weighty = 1;
    gbc_scrollPane.insets = new Insets(12, 0, 0, 20);
    getContentPane().add(scrollPane, gbc_scrollPane);

    timeoutCheckBox.setFont(new Font("Dialog", Font.PLAIN, 10));
    timeoutCheckBox.setMnemonic(ResourceBundle.getBundle("TxikiLibGUIBundle").getString("confirmation.dialog.timeout.mnemonic").charAt(0));
    // Ticked by default, so the countdown runs unless the user unticks it or
    // setTimeoutDisabled(true) clears it.
    timeoutCheckBox.setSelected(true);
    timeoutCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    timeoutCheckBox.setMargin(new Insets(0, 0, 0, 0));
    timeoutCheckBox.addActionListener(new ConfirmationDialog3TimeoutListener(dialog));
    GridBagConstraints gbc_timeoutCheckBox = new GridBagConstraints();
    gbc_timeoutCheckBox.gridx = 0;
    gbc_timeoutCheckBox.gridy = 2;
    gbc_timeoutCheckBox.gridwidth = 2;
    gbc_timeoutCheckBox.anchor = GridBagConstraints.NORTH;
    gbc_timeoutCheckBox.insets = new Insets(8, 24, 0, 24);
    getContentPane().add(timeoutCheckBox, gbc_timeoutCheckBox);

    // GridLayout(1, 0) means one row with as many equal-width columns as there are buttons.
    buttonPanel.setLayout(new GridLayout(1, 0));

    yesButton.setFont(new Font("Dialog", Font.PLAIN, 12));
    yesButton.setIcon(new ImageIcon(getClass().getResource("/com/txikisoft/lib/images/Okay16.png")));
    yesButton.setMnemonic(ResourceBundle.getBundle("TxikiLibGUIBundle").getString("confirmation.button.yes.mnemonic").charAt(0));
    // The initial label comes from the local defaultBundle; later relabelling uses this.bundle,
    // which is loaded from the same bundle name at the end of this method.
    yesButton.setText(defaultBundle.getString("confirmation.button.yes"));
    yesButton.addActionListener(new ConfirmationDialog3YesListener(dialog));
    yesButton.addKeyListener(new ConfirmationDialog3YesKeyAdapter(dialog));
    buttonPanel.add(yesButton);

    noButton.setFont(new Font("Dialog", Font.PLAIN, 12));
    noButton.setIcon(new ImageIcon(getClass().getResource("/com/txikisoft/lib/images/XdOut16.png")));
    noButton.setMnemonic(ResourceBundle.getBundle("TxikiLibGUIBundle").getString("confirmation.button.no.mnemonic").charAt(0));
    noButton.setText(defaultBundle.getString("confirmation.button.no"));
    noButton.addActionListener(new ConfirmationDialog3NoListener(dialog));
    noButton.addKeyListener(new ConfirmationDialog3NoKeyAdapter(dialog));
    buttonPanel.add(noButton);

    urlButton.setFont(new Font("Dialog", Font.PLAIN, 12));
    urlButton.setIcon(new ImageIcon(getClass().getResource("/com/britelio/updater/images/Zoom16.png")));
    // As with the other buttons, the mnemonic is the first character of the localized string.
    urlButton.setMnemonic(ResourceBundle.getBundle("UpdaterBundle").getString("details.url.button.mnemonic").charAt(0));
    final ResourceBundle updaterBundle = ResourceBundle.getBundle("UpdaterBundle");
    urlButton.setText(updaterBundle.getString("details.url.button.text"));
    urlButton.setToolTipText(updaterBundle.getString("details.url.button.tooltip"));
    urlButton.addActionListener(new ConfirmationDialog3UrlListener(dialog));
    urlButton.addKeyListener(new ConfirmationDialog3UrlKeyAdapter(dialog));
    buttonPanel.add(urlButton);

    configureButton.setFont(new Font("Dialog", Font.PLAIN, 12));
    configureButton.setIcon(new ImageIcon(getClass().getResource("/com/britelio/updater/images/ConfigurationEditor16x16.png")));
    configureButton.setMnemonic(ResourceBundle.getBundle("UpdaterBundle").getString("configure.button.mnemonic").charAt(0));
    configureButton.setText(updaterBundle.getString("configure.button.text"));
    configureButton.setToolTipText(updaterBundle.getString("configure.button.tooltip"));
    configureButton.addActionListener(new ConfirmationDialog3ConfigureListener(dialog));
    configureButton.addKeyListener(new ConfirmationDialog3ConfigureKeyAdapter(dialog));
    buttonPanel.add(configureButton);

    GridBagConstraints gbc_buttonPanel = new GridBagConstraints();
    gbc_buttonPanel.gridx = 0;
    gbc_buttonPanel.gridy = 3;
    gbc_buttonPanel.gridwidth = 2;
    gbc_buttonPanel.insets = new Insets(20, 0, 24, 0);
    getContentPane().add(buttonPanel, gbc_buttonPanel);

    //---------------------------------------------------------------------------
    // Make the dialog appear nicely.
    //---------------------------------------------------------------------------
    pack();

    //----------------------------------------------------------------------------
    // Change the dialog's orientation for right-to-left languages.
    //----------------------------------------------------------------------------
    if (GuiUtil.isRightToLeftLanguage())
      {
      // Orientation is flipped after pack, and applyComponentOrientation recurses, so every
      // component added above, including the button row, is mirrored.
      applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
      }

    //----------------------------------------------------------------------------
    // Set our resource bundle.
    //----------------------------------------------------------------------------
    this.bundle = ResourceBundle.getBundle("TxikiLibGUIBundle");

    //---------------------------------------------------------------------------
    // Apply the no-mnemonic rule.
    //---------------------------------------------------------------------------
    if (OSUtils.isOSX() || OSUtils.isRussian()) GuiUtil.removeMnemonics(this);

    //---------------------------------------------------------------------------
    // Done.
    //---------------------------------------------------------------------------
    }
  }
