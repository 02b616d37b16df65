/*
 * Edits the updater's settings held in a TLProperties object through a modal two-tab Swing dialog.
 * The first tab picks one of four update policies for each of four update categories, and the
 * second tab picks direct or system-proxy access plus the update server. setProperties copies the
 * stored values into the radio buttons. Each user click calls setModified(true), which enables
 * Save, and saveSettings writes the selected action commands back. Both the Close button and the
 * window's close box go through confirmAndClose, which offers to save unsaved changes first. main
 * runs the dialog on its own against a file under the working directory and always exits the JVM
 * afterwards.
 */
package com.britelio.updater.gui;

import com.txikisoft.lib.gui.ConfirmationDialog;
import com.txikisoft.lib.gui.EscapableDialog;
import com.txikisoft.lib.gui.GuiUtil;
import com.txikisoft.lib.gui.MessageDialog;
import com.txikisoft.lib.os.OSUtils;
import com.txikisoft.lib.util.TLProperties;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;

/**
 * Both constructors build the same form. setProperties must be called before the dialog is shown
 * or saved, because saveSettings writes into the properties object it receives.
 */
public class ConfigurationEditorJDialog extends EscapableDialog {
   
    
    /**
     * Creates new form ConfigurationEditorJDialog
     */
    private ConfigurationEditorJDialog(JFrame parent, boolean modal) {
        // Passes true for modality, so setVisible blocks its caller until the dialog closes; main
        // relies on this when it disposes the dialog right after setVisible returns.
        super(parent, true);
        setWindowIcons();
        // The bundle field has to be set before anything reads it: this constructor's later lines,
        // saveSettings, confirmAndClose, testProxySettings and the proxy handler all use the
        // field, while initComponents loads its own local copy.
        bundle = ResourceBundle.getBundle("UpdaterBundle");
        // Creates every component field, so it must run before any line here that touches a
        // button, label or tab.
        initComponents();
        // On OS X the dialog is made 60 pixels taller (660 instead of 600); either size overrides
        // the one pack() chose at the end of initComponents.
        if(OSUtils.isOSX()) {
            setSize(800, 660);
        } else {
            setSize(800, 600);
        }
        // The bundle text is a MessageFormat pattern whose {0} placeholder receives the default
        // server name. For example, a pattern "Use {0}" becomes "Use " followed by that name. The
        // result replaces the unformatted text that initComponents put on the button.
        Object[] vsOnTitleArgs = {"primary.updates.example"};
        String vs2goServerButtonText = MessageFormat.format(bundle.getString("server.option.britelio.text"), vsOnTitleArgs);
        vs2goServerButton.setText(vs2goServerButtonText);
        // Index 0 is the updater tab and index 1 the connectivity tab, in the order initComponents
        // added them; these localized titles replace the fixed English titles passed to addTab.
        tabbedPane.setTitleAt(0, bundle.getString("updater.tab.label"));
        tabbedPane.setTitleAt(1, bundle.getString("connectivity.tab.label"));
        // Runs after initComponents because it swaps icons on labels that must already exist and
        // flips the orientation of components that are already in the dialog.
        applyOrientation();
        // Must come before any save, since saveSettings stores getActionCommand() of each group's
        // selected button; without these calls the stored values would be the buttons' default
        // commands.
        setupActionCommands();
    }
    
    /**
     * Creates new form ConfigurationEditorJDialog
     */
    public ConfigurationEditorJDialog(JDialog parent, boolean modal) {
        super(parent, true);
        setWindowIcons();
        bundle = ResourceBundle.getBundle("UpdaterBundle");
        initComponents();
        if(OSUtils.isOSX()) {
            setSize(800, 660);
        } else {
            setSize(800, 600);
        }
        Object[] vsOnTitleArgs = {"primary.updates.example"};
        String vs2goServerButtonText = MessageFormat.format(bundle.getString("server.option.britelio.text"), vsOnTitleArgs);
        vs2goServerButton.setText(vs2goServerButtonText);
        tabbedPane.setTitleAt(0, bundle.getString("updater.tab.label"));
        tabbedPane.setTitleAt(1, bundle.getString("connectivity.tab.label"));
        applyOrientation();
        setupActionCommands();
    }
    
    
    /**
     * Gives each policy button the string that is both written to the properties by saveSettings
     * and matched by setProperties, removes mnemonics where required, fills the list of accepted
     * server names and asks for initial focus on Close.
     */
    private void setupActionCommands() {
        // make text look nicer in Windows 2000
        OSUtils.enableAntiAliasTextOnWindows2000();
        
        // remove mnemonics on OSX and for Russian
        if(OSUtils.isOSX() || OSUtils.isRussian()) {
            // Runs after initComponents has given mnemonics to the Verify, Save and Close buttons,
            // so those mnemonics exist to be removed.
            GuiUtil.removeMnemonics(this);
        }
        
        // These strings are stored values, not only UI tags. setProperties compares them without
        // regard to case, so renaming one here without updating its comparison there makes a saved
        // value fall through to the Stop button on reload.
        smallOptionalPromptButton.setActionCommand("prompt.for.update");
        smallOptionalAutoButton.setActionCommand("update.automatically");
        // The small optional category alone uses the plain skip command; the other three
        // categories use the security-and-compatibility skip command, and setProperties checks the
        // matching string for each category.
        smallOptionalSkipButton.setActionCommand("skip.update");
        // All four categories share the same stop command, and setProperties treats it as the
        // fallback for any unrecognized value.
        smallOptionalStopButton.setActionCommand("stop.timer.and.wait");
        
        smallRecommendedPromptButton.setActionCommand("prompt.for.update");
        smallRecommendedAutoButton.setActionCommand("update.automatically");
        smallRecommendedSkipButton.setActionCommand("skip.all.except.security.and.compatability.update");
        smallRecommendedStopButton.setActionCommand("stop.timer.and.wait");
        
        mediumPromptButton.setActionCommand("prompt.for.update");
        mediumAutoUpdateButton.setActionCommand("update.automatically");
        mediumSkipButton.setActionCommand("skip.all.except.security.and.compatability.update");
        mediumStopButton.setActionCommand("stop.timer.and.wait");
        
        majorPromptButton.setActionCommand("prompt.for.update");
        majorAutoUpdateButton.setActionCommand("update.automatically");
        majorSkipButton.setActionCommand("skip.all.except.security.and.compatability.update");
        majorStopButton.setActionCommand("stop.timer.and.wait");
        
        // server names accepted for the user specified server option.
        knownServers = new Hashtable(5);
        // Only the keys are used, through containsKey in saveSettings; each entry maps to itself.
        // The lookup is exact and case-sensitive. The default server name is also listed, so
        // typing it as a user-specified server passes the check. The table is created with
        // capacity 5 and holds four entries.
        knownServers.put("mirror1.example",            "mirror1.example");
        knownServers.put("primary.updates.example",    "primary.updates.example");
        knownServers.put("staging.updates.example",    "staging.updates.example");
        knownServers.put("mirror2.example",            "mirror2.example");
        
        // Requests focus on Close so that pressing Enter, handled by closeButtonKeyPressed, leads
        // to confirmAndClose; setProperties may later move focus to the server name field instead.
        closeButton.requestFocus();
    }
    
    
    private void applyOrientation() {
        // For left-to-right languages the method returns at once and keeps the images and
        // orientation set by initComponents.
        if (!GuiUtil.isRightToLeftLanguage()) { return; }
        // Swaps both side images for their right-to-left variants, loaded from classpath resources
        // like the originals.
        updaterImageLabel.setIcon(new ImageIcon(getClass().getResource("/com/britelio/updater/images/updater-configuration-R2L-155x400.jpg")));
        connectivityImageLabel.setIcon(new ImageIcon(getClass().getResource("/com/britelio/updater/images/connectivity-configuration-R2L-155x400.jpg")));
        // Called on the dialog itself, this recursively reaches every component already added, so
        // it must follow initComponents.
        applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    }
    
    
    private void setWindowIcons() {
        // Three sizes of the same icon (16, 32 and 48 pixels) are collected in ascending order and
        // handed to GuiUtil together, so the window system can use whichever size it needs.
        ImageIcon icon16 = new ImageIcon(getClass().getResource("/com/britelio/updater/images/ConfigurationEditor16.png"));
        ImageIcon icon32 = new ImageIcon(getClass().getResource("/com/britelio/updater/images/ConfigurationEditor32.png"));
        ImageIcon icon48 = new ImageIcon(getClass().getResource("/com/britelio/updater/images/ConfigurationEditor48.png"));
        ArrayList<java.awt.Image> iconList = new ArrayList<java.awt.Image>(3);
        iconList.add(icon16.getImage());
        iconList.add(icon32.getImage());
        iconList.add(icon48.getImage());
        GuiUtil.setWindowIcons(this, iconList);
    }
    
    
    /**
     * Turn debug mode on or off
     */
    public final void setDebug(boolean value) {
        // Read by setProperties and the direct-proxy handler to decide whether to print trace
        // lines, and passed to ProxyVerificationDialog in testProxySettings. To see the
        // setProperties trace it must be set before setProperties runs, as main does.
        debugMode = value;
    }

    
    public final TLProperties getProperties() {
        // Returns the same object given to setProperties, which saveSettings changes in place; it
        // is null until setProperties has been called.
        return properties;
    }
    
    
    // load the given configuration into the form.
    public final void setProperties(TLProperties properties) {
        // Keeps a reference rather than a copy, so later saves change the caller's object. Setting
        // buttons with setSelected fires no ActionEvent, so none of the handlers run here and the
        // modified flag and Save button keep their current state.
        this.properties = properties;
        // Read properties
        String smallOptional = properties.getProperty("small.optional.update", "prompt.for.update");
        if (debugMode) { System.out.println("UpdaterVars.UPDATER_KEY_SMALL_OPTIONAL_UPDATE [" + smallOptional + "]"); }
        if (smallOptional.equalsIgnoreCase("prompt.for.update")) {
            smallOptionalPromptButton.setSelected(true);
        } else if (smallOptional.equalsIgnoreCase("update.automatically")) {
            smallOptionalAutoButton.setSelected(true);
        } else if (smallOptional.equalsIgnoreCase("skip.update")) {
            smallOptionalSkipButton.setSelected(true);
        } else {
            smallOptionalStopButton.setSelected(true);
        }

        // This key is written from the small recommended group, so its value drives those four
        // buttons. A missing key means prompt, and an unknown value means Stop.
        String smallRecommended = properties.getProperty("small.mandatory.update", "prompt.for.update");
        if (debugMode) { System.out.println("UpdaterVars.UPDATER_KEY_SMALL_RECOMMENDED_UPDATE [" + smallRecommended + "]"); }
        if (smallRecommended.equalsIgnoreCase("prompt.for.update")) {
            smallRecommendedPromptButton.setSelected(true);
        } else if (smallRecommended.equalsIgnoreCase("update.automatically")) {
            smallRecommendedAutoButton.setSelected(true);
        } else if (smallRecommended.equalsIgnoreCase("skip.all.except.security.and.compatability.update")) {
            smallRecommendedSkipButton.setSelected(true);
        } else {
            smallRecommendedStopButton.setSelected(true);
        }

        // The medium and major categories default to the stop command when the key is missing,
        // unlike the small categories, which default to prompt; these defaults match the buttons
        // initComponents preselects.
        String medium = properties.getProperty("medium.mandatory.update", "stop.timer.and.wait");
        if (debugMode) { System.out.println("UpdaterVars.UPDATER_KEY_MEDIUM_NEW_FEATURE_UPDATE [" + medium + "]"); }
        if (medium.equalsIgnoreCase("prompt.for.update")) {
            mediumPromptButton.setSelected(true);
        } else if (medium.equalsIgnoreCase("update.automatically")) {
            mediumAutoUpdateButton.setSelected(true);
        } else if (medium.equalsIgnoreCase("skip.all.except.security.and.compatability.update")) {
            mediumSkipButton.setSelected(true);
        } else {
            mediumStopButton.setSelected(true);
        }

        // The same three-way match as above; any value that is neither prompt, auto nor the
        // security skip command, including a missing key's default, selects Stop.
        String major = properties.getProperty("major.mandatory.update", "stop.timer.and.wait");
        if (debugMode) { System.out.println("UpdaterVars.UPDATER_KEY_MAJOR_EOL_UPDATE [" + major + "]"); }
        if (major.equalsIgnoreCase("prompt.for.update")) {
            majorPromptButton.setSelected(true);
        } else if (major.equalsIgnoreCase("update.automatically")) {
            majorAutoUpdateButton.setSelected(true);
        } else if (major.equalsIgnoreCase("skip.all.except.security.and.compatability.update")) {
            majorSkipButton.setSelected(true);
        } else {
            majorStopButton.setSelected(true);
        }
        
        // A missing key reads as "false", and the check ignores case, so "TRUE" also counts as
        // true.
        String useSystemProxySettings = properties.getProperty("use.system.proxy.settings", "false");
        if (debugMode) { System.out.println("UpdaterVars.PROXY_KEY_USE_SYSTEM_PROXY_SETTINGS [" + useSystemProxySettings + "]"); }
        // On OS X the system-proxy button is selected whatever the stored value. Verify is enabled
        // only in this branch; in the direct branch it keeps the disabled state set in
        // initComponents.
        if(OSUtils.isOSX() || useSystemProxySettings.equalsIgnoreCase("true")) {
            systemProxyButton.setSelected(true);
            verifyProxyButton.setEnabled(true);
        } else {
            directProxyButton.setSelected(true);
        }
        
        // A missing key defaults to the fixed server name, which selects the default-server
        // button.
        String serverName = properties.getProperty("vs2go.server.name", "primary.updates.example");
        if (debugMode) { System.out.println("UpdaterVars.SERVER_KEY_VS2GO_SERVER_NAME [" + serverName + "]"); }
        // The match ignores case. Any other stored name selects the user-specified button, puts
        // the name in the field and enables the field and its label, giving the same state
        // userSpecifiedServerButtonActionPerformed would produce.
        if(serverName.equalsIgnoreCase("primary.updates.example")) {
            vs2goServerButton.setSelected(true);
        } else {
            userSpecifiedServerButton.setSelected(true);
            serverNameField.setText(serverName);
            serverNameLabel.setEnabled(true);
            serverNameField.setEnabled(true);
            serverNameField.requestFocus();
        }
    }
    
    
    /**
     * Empty body: pressing Escape takes no action. The dialog is left through the Close button or
     * the window's close box, and both reach confirmAndClose.
     */
    public void handleEscapeRequest() {
        // escape is ignored.
    }
    
    
    /** Builds the form's components and layout. */
    private void initComponents() {
        smallOptionalGroup = new ButtonGroup();
        smallRecommendedGroup = new ButtonGroup();
        mediumUpdateGroup = new ButtonGroup();
        majorUpdateGroup = new ButtonGroup();
        proxyGroup = new ButtonGroup();
        serverGroup = new ButtonGroup();
        tabbedPane = new JTabbedPane();
        updaterPanel = new JPanel();
        smallOptionalPanel = new JPanel();
        smallOptionalPromptButton = new JRadioButton();
        smallOptionalAutoButton = new JRadioButton();
        smallOptionalSkipButton = new JRadioButton();
        smallOptionalStopButton = new JRadioButton();
        smallRecommendedPanel = new JPanel();
        smallRecommendedPromptButton = new JRadioButton();
        smallRecommendedAutoButton = new JRadioButton();
        smallRecommendedSkipButton = new JRadioButton();
        smallRecommendedStopButton = new JRadioButton();
        mediumUpdatePanel = new JPanel();
        mediumPromptButton = new JRadioButton();
        mediumAutoUpdateButton = new JRadioButton();
        mediumSkipButton = new JRadioButton();
        mediumStopButton = new JRadioButton();
        updaterImageLabel = new JLabel();
        majorUpdatePanel = new JPanel();
        majorPromptButton = new JRadioButton();
        majorAutoUpdateButton = new JRadioButton();
        majorSkipButton = new JRadioButton();
        majorStopButton = new JRadioButton();
        connectivityPanel = new JPanel();
        connectivityImageLabel = new JLabel();
        proxyPanel = new JPanel();
        directProxyButton = new JRadioButton();
        systemProxyButton = new JRadioButton();
        verifyProxyButton = new JButton();
        proxyFillerPanel = new JPanel();
        serverPanel = new JPanel();
        vs2goServerButton = new JRadioButton();
        userSpecifiedServerButton = new JRadioButton();
        serverNamePanel = new JPanel();
        serverNameLabel = new JLabel();
        serverNameField = new JTextField();
        serverFillerPanel = new JPanel();
        buttonRowPanel = new JPanel();
        buttonPanel = new JPanel();
        saveButton = new JButton();
        closeButton = new JButton();
        // With DO_NOTHING_ON_CLOSE, the close box no longer hides the dialog by itself. The
        // listener below sends it to confirmAndClose, so unsaved changes are offered for saving
        // before close(true) runs.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                formWindowClosing(evt);
            }
        });
        getContentPane().setLayout(new GridBagLayout());
        updaterPanel.setLayout(new GridBagLayout());
        // A local variable that shadows the field and loads the same bundle name; every label and
        // caption in this method reads from it.
        ResourceBundle bundle = ResourceBundle.getBundle("UpdaterBundle");
        // Each category panel gets a titled border with a bold 12-point caption, while its options
        // use a plain 11-point font.
        smallOptionalPanel.setBorder(BorderFactory.createTitledBorder(null, bundle.getString("small.optional.update.caption"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("SansSerif", Font.BOLD, 12)));
        smallOptionalPanel.setLayout(new GridBagLayout());
        smallOptionalGroup.add(smallOptionalPromptButton);
        smallOptionalPromptButton.setFont(new Font("SansSerif", Font.PLAIN, 11));
        // Each of the four policy groups starts with one button selected (small optional and small
        // recommended on Prompt, medium and major on Stop). saveSettings depends on this: it calls
        // getSelection().getActionCommand() without a null check, and a ButtonGroup keeps one
        // selection once it has one.
        smallOptionalPromptButton.setSelected(true);
        smallOptionalPromptButton.setText(bundle.getString("prompt.me.before.updating.option"));
        smallOptionalPromptButton.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        smallOptionalPromptButton.setIconTextGap(8);
        smallOptionalPromptButton.setMargin(new Insets(0, 0, 0, 0));
        smallOptionalPromptButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                smallOptionalPromptButtonActionPerformed(evt);
            }
        });
        // The four options of a panel share column 0 and take rows 0 to 3 in order: prompt, auto,
        // skip, stop. Horizontal fill with weightx 0.1 lets them stretch across the panel's width.
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 0.1;
        gridBagConstraints1.insets = new Insets(0, 4, 4, 0);
        smallOptionalPanel.add(smallOptionalPromptButton, gridBagConstraints1);
        smallOptionalGroup.add(smallOptionalAutoButton);
        smallOptionalAutoButton.setFont(new Font("SansSerif", Font.PLAIN, 11));
        smallOptionalAutoButton.setText(bundle.getString("auto.update.option"));
        smallOptionalAutoButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        smallOptionalAutoButton.setIconTextGap(8);
        smallOptionalAutoButton.setMargin(new Insets(0, 0, 0, 0));
        smallOptionalAutoButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                smallOptionalAutoButtonActionPerformed(evt);
            }
        });
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.anchor = GridBagConstraints.WEST;
        gridBagConstraints2.weightx = 0.1;
        gridBagConstraints2.insets = new Insets(0, 4, 4, 0);
        smallOptionalPanel.add(smallOptionalAutoButton, gridBagConstraints2);
        smallOptionalGroup.add(smallOptionalSkipButton);
        smallOptionalSkipButton.setFont(new Font("SansSerif", Font.PLAIN, 11));
        smallOptionalSkipButton.setText(bundle.getString("skip.all.optional.updates.option"));
        smallOptionalSkipButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        smallOptionalSkipButton.setIconTextGap(8);
        smallOptionalSkipButton.setMargin(new Insets(0, 0, 0, 0));
        smallOptionalSkipButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                smallOptionalSkipButtonActionPerformed(evt);
            }
        });
        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 2;
        gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints3.anchor = GridBagConstraints.WEST;
        gridBagConstraints3.weightx = 0.1;
        gridBagConstraints3.insets = new Insets(0, 4, 4, 0);
        smallOptionalPanel.add(smallOptionalSkipButton, gridBagConstraints3);
        smallOptionalGroup.add(smallOptionalStopButton);
        smallOptionalStopButton.setFont(new Font("SansSerif", Font.PLAIN, 11));
        smallOptionalStopButton.setText(bundle.getString("stop.updater.timer.option"));
        smallOptionalStopButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        smallOptionalStopButton.setIconTextGap(8);
        smallOptionalStopButton.setMargin(new Insets(0, 0, 0, 0));
        smallOptionalStopButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                smallOptionalStopButtonActionPerformed(evt);
            }
        });
        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 0;
        gridBagConstraints4.gridy = 3;
        gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints4.anchor = GridBagConstraints.WEST;
        gridBagConstraints4.weightx = 0.1;
        // The last option of each panel gets a bottom inset of 2 instead of 4, which tightens the
        // gap above the panel border.
        gridBagConstraints4.insets = new Insets(0, 4, 2, 0);
        smallOptionalPanel.add(smallOptionalStopButton, gridBagConstraints4);
        // The category panels sit in column 1 of updaterPanel, rows 0 to 3, each with weighty 0.1,
        // so extra height is shared evenly among the four. The first panel has a top inset of 24,
        // the others 12, and only the last has a bottom inset of 16.
        GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.gridx = 1;
        gridBagConstraints5.gridy = 0;
        gridBagConstraints5.fill = GridBagConstraints.BOTH;
        gridBagConstraints5.ipadx = 4;
        gridBagConstraints5.ipady = 4;
        gridBagConstraints5.weightx = 1.0;
        gridBagConstraints5.weighty = 0.1;
        gridBagConstraints5.insets = new Insets(24, 24, 0, 24);
        updaterPanel.add(smallOptionalPanel, gridBagConstraints5);
        smallRecommendedPanel.setBorder(BorderFactory.createTitledBorder(null, bundle.getString("small.recommended.update.caption"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("SansSerif", Font.BOLD, 12)));
        smallRecommendedPanel.setLayout(new GridBagLayout());
        smallRecommendedGroup.add(smallRecommendedPromptButton);
        smallRecommendedPromptButton.setFont(new Font("SansSerif", Font.PLAIN, 11));
        // Preselected to match the prompt default that setProperties uses when the small
        // recommended key is missing.
        smallRecommendedPromptButton.setSelected(true);
        smallRecommendedPromptButton.setText(bundle.getString("prompt.me.before.updating.option"));
        smallRecommendedPromptButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        smallRecommendedPromptButton.setIconTextGap(8);
        smallRecommendedPromptButton.setMargin(new Insets(0, 0, 0, 0));
        smallRecommendedPromptButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                smallRecommendedPromptButtonActionPerformed(evt);
            }
        });
        GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
        gridBagConstraints6.gridx = 0;
        gridBagConstraints6.gridy = 0;
        gridBagConstraints6.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints6.anchor = GridBagConstraints.WEST;
        gridBagConstraints6.weightx = 0.1;
        gridBagConstraints6.insets = new Insets(0, 4, 4, 0);
        smallRecommendedPanel.add(smallRecommendedPromptButton, gridBagConstraints6);
        smallRecommendedGroup.add(smallRecommendedAutoButton);
        smallRecommendedAutoButton.setFont(new Font("SansSerif", Font.PLAIN, 11));
        smallRecommendedAutoButton.setText(bundle.getString("auto.update.option"));
        smallRecommendedAutoButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        smallRecommendedAutoButton.setIconTextGap(8);
        smallRecommendedAutoButton.setMargin(new Insets(0, 0, 0, 0));
        smallRecommendedAutoButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                smallRecommendedAutoButtonActionPerformed(evt);
            }
        });
        GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
        gridBagConstraints7.gridx = 0;
        gridBagConstraints7.gridy = 1;
        gridBagConstraints7.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints7.anchor = GridBagConstraints.WEST;
        gridBagConstraints7.weightx = 0.1;
        gridBagConstraints7.insets = new Insets(0, 4, 4, 0);
        smallRecommendedPanel.add(smallRecommendedAutoButton, gridBagConstraints7);
        smallRecommendedGroup.add(smallRecommendedSkipButton);
        smallRecommendedSkipButton.setFont(new Font("SansSerif", Font.PLAIN, 11));
        // This skip label uses a different bundle key from the small optional one, matching the
        // different skip command setupActionCommands gives this button.
        smallRecommendedSkipButton.setText(bundle.getString("skip.all.but.security.or.important.bug.fix.updates"));
        smallRecommendedSkipButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        smallRecommendedSkipButton.setIconTextGap(8);
        smallRecommendedSkipButton.setMargin(new Insets(0, 0, 0, 0));
        smallRecommendedSkipButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                smallRecommendedSkipButtonActionPerformed(evt);
            }
        });
        GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
        gridBagConstraints8.gridx = 0;
        gridBagConstraints8.gridy = 2;
        gridBagConstraints8.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints8.anchor = GridBagConstraints.WEST;
        gridBagConstraints8.weightx = 0.1;
        gridBagConstraints8.insets = new Insets(0, 4, 4, 0);
        smallRecommendedPanel.add(smallRecommendedSkipButton, gridBagConstraints8);
        smallRecommendedGroup.add(smallRecommendedStopButton);
        smallRecommendedStopButton.setFont(new Font("SansSerif", Font.PLAIN, 11));
        smallRecommendedStopButton.setText(bundle.getString("stop.updater.timer.option"));
        smallRecommendedStopButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        smallRecommendedStopButton.setIconTextGap(8);
        smallRecommendedStopButton.setMargin(new Insets(0, 0, 0, 0));
        smallRecommendedStopButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                smallRecommendedStopButtonActionPerformed(evt);
            }
        });
        GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
        gridBagConstraints9.gridx = 0;
        gridBagConstraints9.gridy = 3;
        gridBagConstraints9.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints9.anchor = GridBagConstraints.WEST;
        gridBagConstraints9.weightx = 0.1;
        gridBagConstraints9.insets = new Insets(0, 4, 2, 0);
        smallRecommendedPanel.add(smallRecommendedStopButton, gridBagConstraints9);
        GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
        gridBagConstraints10.gridx = 1;
        gridBagConstraints10.gridy = 1;
        gridBagConstraints10.fill = GridBagConstraints.BOTH;
        gridBagConstraints10.ipadx = 4;
        gridBagConstraints10.ipady = 4;
        gridBagConstraints10.weightx = 1.0;
        gridBagConstraints10.weighty = 0.1;
        gridBagConstraints10.insets = new Insets(12, 24, 0, 24);
        updaterPanel.add(smallRecommendedPanel, gridBagConstraints10);
        mediumUpdatePanel.setBorder(BorderFactory.createTitledBorder(null, bundle.getString("medium.feature.update.caption"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("SansSerif", Font.BOLD, 12)));
        mediumUpdatePanel.setLayout(new GridBagLayout());
        mediumUpdateGroup.add(mediumPromptButton);
        mediumPromptButton.setFont(new Font("SansSerif", Font.PLAIN, 11));
        mediumPromptButton.setText(bundle.getString("prompt.me.before.updating.option"));
        mediumPromptButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        mediumPromptButton.setIconTextGap(8);
        mediumPromptButton.setMargin(new Insets(0, 0, 0, 0));
        mediumPromptButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mediumPromptButtonActionPerformed(evt);
            }
        });
        GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
        gridBagConstraints11.gridx = 0;
        gridBagConstraints11.gridy = 0;
        gridBagConstraints11.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints11.anchor = GridBagConstraints.WEST;
        gridBagConstraints11.weightx = 0.1;
        gridBagConstraints11.insets = new Insets(0, 4, 4, 0);
        mediumUpdatePanel.add(mediumPromptButton, gridBagConstraints11);
        mediumUpdateGroup.add(mediumAutoUpdateButton);
        mediumAutoUpdateButton.setFont(new Font("SansSerif", Font.PLAIN, 11));
        mediumAutoUpdateButton.setText(bundle.getString("auto.update.option"));
        mediumAutoUpdateButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        mediumAutoUpdateButton.setIconTextGap(8);
        mediumAutoUpdateButton.setMargin(new Insets(0, 0, 0, 0));
        mediumAutoUpdateButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mediumAutoUpdateButtonActionPerformed(evt);
            }
        });
        GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
        gridBagConstraints12.gridx = 0;
        gridBagConstraints12.gridy = 1;
        gridBagConstraints12.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints12.anchor = GridBagConstraints.WEST;
        gridBagConstraints12.weightx = 0.1;
        gridBagConstraints12.insets = new Insets(0, 4, 4, 0);
        mediumUpdatePanel.add(mediumAutoUpdateButton, gridBagConstraints12);
        mediumUpdateGroup.add(mediumSkipButton);
        mediumSkipButton.setFont(new Font("SansSerif", Font.PLAIN, 11));
        mediumSkipButton.setText(bundle.getString("skip.all.but.security.or.important.bug.fix.updates"));
        mediumSkipButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        mediumSkipButton.setIconTextGap(8);
        mediumSkipButton.setMargin(new Insets(0, 0, 0, 0));
        mediumSkipButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mediumSkipButtonActionPerformed(evt);
            }
        });
        GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
        gridBagConstraints13.gridx = 0;
        gridBagConstraints13.gridy = 2;
        gridBagConstraints13.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints13.anchor = GridBagConstraints.WEST;
        gridBagConstraints13.weightx = 0.1;
        gridBagConstraints13.insets = new Insets(0, 4, 4, 0);
        mediumUpdatePanel.add(mediumSkipButton, gridBagConstraints13);
        mediumUpdateGroup.add(mediumStopButton);
        mediumStopButton.setFont(new Font("SansSerif", Font.PLAIN, 11));
        // Stop is preselected here and for major updates, matching the stop default setProperties
        // applies to these keys.
        mediumStopButton.setSelected(true);
        mediumStopButton.setText(bundle.getString("stop.updater.timer.option"));
        mediumStopButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        mediumStopButton.setIconTextGap(8);
        mediumStopButton.setMargin(new Insets(0, 0, 0, 0));
        mediumStopButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mediumStopButtonActionPerformed(evt);
            }
        });
        GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
        gridBagConstraints14.gridx = 0;
        gridBagConstraints14.gridy = 3;
        gridBagConstraints14.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints14.anchor = GridBagConstraints.WEST;
        gridBagConstraints14.weightx = 0.1;
        gridBagConstraints14.insets = new Insets(0, 4, 2, 0);
        mediumUpdatePanel.add(mediumStopButton, gridBagConstraints14);
        GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
        gridBagConstraints15.gridx = 1;
        gridBagConstraints15.gridy = 2;
        gridBagConstraints15.fill = GridBagConstraints.BOTH;
        gridBagConstraints15.ipadx = 4;
        gridBagConstraints15.ipady = 4;
        gridBagConstraints15.weightx = 1.0;
        gridBagConstraints15.weighty = 0.1;
        gridBagConstraints15.insets = new Insets(12, 24, 0, 24);
        updaterPanel.add(mediumUpdatePanel, gridBagConstraints15);
        // The side image is opaque on a white background and anchored to the bottom. Its
        // gridheight of 4 makes it span all four category rows; applyOrientation may replace its
        // icon.
        updaterImageLabel.setBackground(new Color(255, 255, 255));
        updaterImageLabel.setIcon(new ImageIcon(getClass().getResource("/com/britelio/updater/images/updater-configuration-155x400.jpg")));
        updaterImageLabel.setVerticalAlignment(SwingConstants.BOTTOM);
        updaterImageLabel.setBorder(BorderFactory.createEtchedBorder());
        updaterImageLabel.setOpaque(true);
        GridBagConstraints gridBagConstraints16 = new GridBagConstraints();
        gridBagConstraints16.gridx = 0;
        gridBagConstraints16.gridy = 0;
        gridBagConstraints16.gridheight = 4;
        gridBagConstraints16.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints16.anchor = GridBagConstraints.SOUTH;
        gridBagConstraints16.insets = new Insets(24, 24, 16, 0);
        updaterPanel.add(updaterImageLabel, gridBagConstraints16);
        majorUpdatePanel.setBorder(BorderFactory.createTitledBorder(null, bundle.getString("major.eol.update.caption"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("SansSerif", Font.BOLD, 12)));
        majorUpdatePanel.setLayout(new GridBagLayout());
        majorUpdateGroup.add(majorPromptButton);
        majorPromptButton.setFont(new Font("SansSerif", Font.PLAIN, 11));
        majorPromptButton.setText(bundle.getString("prompt.me.before.updating.option"));
        majorPromptButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        majorPromptButton.setIconTextGap(8);
        majorPromptButton.setMargin(new Insets(0, 0, 0, 0));
        majorPromptButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                majorPromptButtonActionPerformed(evt);
            }
        });
        GridBagConstraints gridBagConstraints17 = new GridBagConstraints();
        gridBagConstraints17.gridx = 0;
        gridBagConstraints17.gridy = 0;
        gridBagConstraints17.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints17.anchor = GridBagConstraints.WEST;
        gridBagConstraints17.weightx = 0.1;
        gridBagConstraints17.insets = new Insets(0, 4, 4, 0);
        majorUpdatePanel.add(majorPromptButton, gridBagConstraints17);
        majorUpdateGroup.add(majorAutoUpdateButton);
        majorAutoUpdateButton.setFont(new Font("SansSerif", Font.PLAIN, 11));
        majorAutoUpdateButton.setText(bundle.getString("auto.update.option"));
        majorAutoUpdateButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        majorAutoUpdateButton.setIconTextGap(8);
        majorAutoUpdateButton.setMargin(new Insets(0, 0, 0, 0));
        majorAutoUpdateButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                majorAutoUpdateButtonActionPerformed(evt);
            }
        });
        GridBagConstraints gridBagConstraints18 = new GridBagConstraints();
        gridBagConstraints18.gridx = 0;
        gridBagConstraints18.gridy = 1;
        gridBagConstraints18.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints18.anchor = GridBagConstraints.WEST;
        gridBagConstraints18.weightx = 0.1;
        gridBagConstraints18.insets = new Insets(0, 4, 4, 0);
        majorUpdatePanel.add(majorAutoUpdateButton, gridBagConstraints18);
        majorUpdateGroup.add(majorSkipButton);
        majorSkipButton.setFont(new Font("SansSerif", Font.PLAIN, 11));
        majorSkipButton.setText(bundle.getString("skip.all.but.security.or.important.bug.fix.updates"));
        majorSkipButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        majorSkipButton.setIconTextGap(8);
        majorSkipButton.setMargin(new Insets(0, 0, 0, 0));
        majorSkipButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                majorSkipButtonActionPerformed(evt);
            }
        });
        GridBagConstraints gridBagConstraints19 = new GridBagConstraints();
        gridBagConstraints19.gridx = 0;
        gridBagConstraints19.gridy = 2;
        gridBagConstraints19.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints19.anchor = GridBagConstraints.WEST;
        gridBagConstraints19.weightx = 0.1;
        gridBagConstraints19.insets = new Insets(0, 4, 4, 0);
        majorUpdatePanel.add(majorSkipButton, gridBagConstraints19);
        majorUpdateGroup.add(majorStopButton);
        majorStopButton.setFont(new Font("SansSerif", Font.PLAIN, 11));
        majorStopButton.setSelected(true);
        majorStopButton.setText(bundle.getString("stop.updater.timer.option"));
        majorStopButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        majorStopButton.setIconTextGap(8);
        majorStopButton.setMargin(new Insets(0, 0, 0, 0));
        majorStopButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                majorStopButtonActionPerformed(evt);
            }
        });
        GridBagConstraints gridBagConstraints20 = new GridBagConstraints();
        gridBagConstraints20.gridx = 0;
        gridBagConstraints20.gridy = 3;
        gridBagConstraints20.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints20.anchor = GridBagConstraints.WEST;
        gridBagConstraints20.weightx = 0.1;
        gridBagConstraints20.insets = new Insets(0, 4, 2, 0);
        majorUpdatePanel.add(majorStopButton, gridBagConstraints20);
        GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
        gridBagConstraints21.gridx = 1;
        gridBagConstraints21.gridy = 3;
        gridBagConstraints21.fill = GridBagConstraints.BOTH;
        gridBagConstraints21.ipadx = 4;
        gridBagConstraints21.ipady = 4;
        gridBagConstraints21.weightx = 1.0;
        gridBagConstraints21.weighty = 0.1;
        gridBagConstraints21.insets = new Insets(12, 24, 16, 24);
        updaterPanel.add(majorUpdatePanel, gridBagConstraints21);
        // The English tab title given here is replaced by a localized one when the constructor
        // calls setTitleAt(0, ...).
        tabbedPane.addTab("Updater", updaterPanel);
        connectivityPanel.setLayout(new GridBagLayout());
        connectivityImageLabel.setBackground(new Color(255, 255, 255));
        connectivityImageLabel.setIcon(new ImageIcon(getClass().getResource("/com/britelio/updater/images/connectivity-configuration-155x400.jpg")));
        connectivityImageLabel.setVerticalAlignment(SwingConstants.BOTTOM);
        connectivityImageLabel.setBorder(BorderFactory.createEtchedBorder());
        connectivityImageLabel.setOpaque(true);
        GridBagConstraints gridBagConstraints22 = new GridBagConstraints();
        gridBagConstraints22.gridx = 0;
        gridBagConstraints22.gridy = 0;
        gridBagConstraints22.gridheight = 4;
        gridBagConstraints22.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints22.anchor = GridBagConstraints.SOUTH;
        gridBagConstraints22.insets = new Insets(24, 24, 16, 0);
        connectivityPanel.add(connectivityImageLabel, gridBagConstraints22);
        proxyPanel.setBorder(BorderFactory.createTitledBorder(null, bundle.getString("proxy.caption.text"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("SansSerif", Font.BOLD, 12)));
        proxyPanel.setLayout(new GridBagLayout());
        proxyGroup.add(directProxyButton);
        directProxyButton.setFont(new Font("SansSerif", Font.PLAIN, 11));
        // Direct connection is the initial choice, and Verify starts disabled to go with it;
        // setProperties changes both when system proxies are selected or the OS is OS X.
        directProxyButton.setSelected(true);
        directProxyButton.setText(bundle.getString("proxy.option.directly.text"));
        directProxyButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        directProxyButton.setIconTextGap(8);
        directProxyButton.setMargin(new Insets(0, 0, 0, 0));
        directProxyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                directProxyButtonActionPerformed(evt);
            }
        });
        GridBagConstraints gridBagConstraints23 = new GridBagConstraints();
        gridBagConstraints23.gridx = 0;
        gridBagConstraints23.gridy = 0;
        // The direct option spans three columns. The system option below spans two, which leaves
        // column 3 of its row for the Verify button beside it.
        gridBagConstraints23.gridwidth = 3;
        gridBagConstraints23.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints23.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints23.weightx = 0.1;
        gridBagConstraints23.insets = new Insets(8, 8, 4, 0);
        proxyPanel.add(directProxyButton, gridBagConstraints23);
        proxyGroup.add(systemProxyButton);
        systemProxyButton.setFont(new Font("SansSerif", Font.PLAIN, 11));
        systemProxyButton.setText(bundle.getString("proxy.option.use.system.proxy.settings.text"));
        systemProxyButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        systemProxyButton.setIconTextGap(8);
        systemProxyButton.setMargin(new Insets(0, 0, 0, 0));
        systemProxyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                systemProxyButtonActionPerformed(evt);
            }
        });
        GridBagConstraints gridBagConstraints24 = new GridBagConstraints();
        gridBagConstraints24.gridx = 0;
        gridBagConstraints24.gridy = 1;
        gridBagConstraints24.gridwidth = 2;
        gridBagConstraints24.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints24.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints24.weightx = 0.1;
        gridBagConstraints24.insets = new Insets(4, 8, 0, 0);
        proxyPanel.add(systemProxyButton, gridBagConstraints24);
        verifyProxyButton.setFont(new Font("Dialog", Font.PLAIN, 12));
        verifyProxyButton.setIcon(new ImageIcon(getClass().getResource("/com/britelio/updater/images/Zoom16.png")));
        // Only the first character of the bundle value is used as the mnemonic, so the value must
        // not be empty or charAt(0) throws. The same rule applies to the Save and Close mnemonics.
        verifyProxyButton.setMnemonic(ResourceBundle.getBundle("UpdaterBundle").getString("verify.proxy.settings.mnemonic").charAt(0));
        verifyProxyButton.setText(bundle.getString("verify.proxy.settings.text"));
        verifyProxyButton.setToolTipText(bundle.getString("verify.proxy.settings.tooltip"));
        // Enabled only by setProperties or systemProxyButtonActionPerformed when system proxies
        // are chosen, and disabled again by directProxyButtonActionPerformed.
        verifyProxyButton.setEnabled(false);
        verifyProxyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                verifyProxyButtonActionPerformed(evt);
            }
        });
        // Enter pressed while Verify has focus also starts a test, through
        // verifyProxyButtonKeyPressed, in addition to the normal button action.
        verifyProxyButton.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                verifyProxyButtonKeyPressed(evt);
            }
        });
        GridBagConstraints gridBagConstraints25 = new GridBagConstraints();
        gridBagConstraints25.gridx = 3;
        gridBagConstraints25.gridy = 1;
        gridBagConstraints25.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints25.insets = new Insets(0, 0, 4, 16);
        proxyPanel.add(verifyProxyButton, gridBagConstraints25);
        GridBagConstraints gridBagConstraints26 = new GridBagConstraints();
        gridBagConstraints26.gridx = 0;
        gridBagConstraints26.gridy = 2;
        gridBagConstraints26.gridwidth = 4;
        gridBagConstraints26.fill = GridBagConstraints.BOTH;
        gridBagConstraints26.weightx = 0.5;
        gridBagConstraints26.weighty = 0.1;
        // An empty filler panel on row 2 spans all four columns with weighty 0.1, absorbing spare
        // height so the proxy options stay at the top of their panel.
        proxyPanel.add(proxyFillerPanel, gridBagConstraints26);
        GridBagConstraints gridBagConstraints27 = new GridBagConstraints();
        gridBagConstraints27.gridx = 1;
        gridBagConstraints27.gridy = 0;
        gridBagConstraints27.fill = GridBagConstraints.BOTH;
        gridBagConstraints27.ipadx = 4;
        gridBagConstraints27.ipady = 4;
        gridBagConstraints27.weightx = 1.0;
        gridBagConstraints27.weighty = 0.1;
        gridBagConstraints27.insets = new Insets(24, 24, 0, 24);
        connectivityPanel.add(proxyPanel, gridBagConstraints27);
        serverPanel.setBorder(BorderFactory.createTitledBorder(null, bundle.getString("server.caption.text"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("SansSerif", Font.BOLD, 12)));
        serverPanel.setLayout(new GridBagLayout());
        serverGroup.add(vs2goServerButton);
        vs2goServerButton.setFont(new Font("SansSerif", Font.PLAIN, 11));
        vs2goServerButton.setSelected(true);
        // This unformatted pattern text is overwritten by the constructor with the version that
        // has the default server name filled in.
        vs2goServerButton.setText(bundle.getString("server.option.britelio.text"));
        vs2goServerButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        vs2goServerButton.setIconTextGap(8);
        vs2goServerButton.setMargin(new Insets(0, 0, 0, 0));
        vs2goServerButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                vs2goServerButtonActionPerformed(evt);
            }
        });
        GridBagConstraints gridBagConstraints28 = new GridBagConstraints();
        gridBagConstraints28.gridx = 0;
        gridBagConstraints28.gridy = 0;
        gridBagConstraints28.gridwidth = 3;
        gridBagConstraints28.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints28.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints28.weightx = 0.1;
        gridBagConstraints28.insets = new Insets(8, 8, 4, 0);
        serverPanel.add(vs2goServerButton, gridBagConstraints28);
        serverGroup.add(userSpecifiedServerButton);
        userSpecifiedServerButton.setFont(new Font("SansSerif", Font.PLAIN, 11));
        userSpecifiedServerButton.setText(bundle.getString("server.option.user.specified.text"));
        userSpecifiedServerButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        userSpecifiedServerButton.setIconTextGap(8);
        userSpecifiedServerButton.setMargin(new Insets(0, 0, 0, 0));
        userSpecifiedServerButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                userSpecifiedServerButtonActionPerformed(evt);
            }
        });
        GridBagConstraints gridBagConstraints29 = new GridBagConstraints();
        gridBagConstraints29.gridx = 0;
        gridBagConstraints29.gridy = 1;
        gridBagConstraints29.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints29.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints29.weightx = 0.1;
        gridBagConstraints29.insets = new Insets(4, 8, 4, 0);
        serverPanel.add(userSpecifiedServerButton, gridBagConstraints29);
        serverNamePanel.setLayout(new GridBagLayout());
        serverNameLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
        serverNameLabel.setText(bundle.getString("server.name.label.text"));
        // The label and the field stay disabled until the user-specified server option is chosen,
        // either by a click or by setProperties loading a non-default name.
        serverNameLabel.setEnabled(false);
        GridBagConstraints gridBagConstraints30 = new GridBagConstraints();
        gridBagConstraints30.gridx = 0;
        gridBagConstraints30.gridy = 0;
        gridBagConstraints30.anchor = GridBagConstraints.WEST;
        gridBagConstraints30.insets = new Insets(0, 20, 0, 4);
        serverNamePanel.add(serverNameLabel, gridBagConstraints30);
        serverNameField.setEnabled(false);
        // Pressing Enter in the field does not save; serverNameFieldActionPerformed only moves
        // focus to Save or Close.
        serverNameField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                serverNameFieldActionPerformed(evt);
            }
        });
        GridBagConstraints gridBagConstraints31 = new GridBagConstraints();
        gridBagConstraints31.gridx = 1;
        gridBagConstraints31.gridy = 0;
        gridBagConstraints31.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints31.weightx = 0.1;
        gridBagConstraints31.insets = new Insets(0, 0, 0, 16);
        serverNamePanel.add(serverNameField, gridBagConstraints31);
        GridBagConstraints gridBagConstraints32 = new GridBagConstraints();
        gridBagConstraints32.gridx = 0;
        gridBagConstraints32.gridy = 2;
        gridBagConstraints32.gridwidth = 3;
        gridBagConstraints32.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints32.insets = new Insets(4, 8, 0, 0);
        // The name row sits beneath the user-specified option on row 2 and spans three columns;
        // its label's left inset of 20 indents it under that option.
        serverPanel.add(serverNamePanel, gridBagConstraints32);
        GridBagConstraints gridBagConstraints33 = new GridBagConstraints();
        gridBagConstraints33.gridx = 0;
        gridBagConstraints33.gridy = 3;
        gridBagConstraints33.gridwidth = 4;
        gridBagConstraints33.fill = GridBagConstraints.BOTH;
        gridBagConstraints33.weightx = 0.5;
        gridBagConstraints33.weighty = 0.1;
        // Like the proxy filler, this panel on row 3 takes spare vertical space so the server
        // options stay at the top.
        serverPanel.add(serverFillerPanel, gridBagConstraints33);
        GridBagConstraints gridBagConstraints34 = new GridBagConstraints();
        gridBagConstraints34.gridx = 1;
        gridBagConstraints34.gridy = 1;
        gridBagConstraints34.fill = GridBagConstraints.BOTH;
        gridBagConstraints34.ipadx = 4;
        gridBagConstraints34.ipady = 4;
        gridBagConstraints34.weightx = 1.0;
        gridBagConstraints34.weighty = 0.1;
        gridBagConstraints34.insets = new Insets(24, 24, 16, 24);
        connectivityPanel.add(serverPanel, gridBagConstraints34);
        // As with the first tab, this English title is replaced through setTitleAt(1, ...) in the
        // constructor.
        tabbedPane.addTab("Connectivity", connectivityPanel);
        GridBagConstraints gridBagConstraints35 = new GridBagConstraints();
        gridBagConstraints35.gridx = 0;
        gridBagConstraints35.gridy = 0;
        gridBagConstraints35.fill = GridBagConstraints.BOTH;
        gridBagConstraints35.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints35.weightx = 1.0;
        gridBagConstraints35.weighty = 1.0;
        // The tabbed pane takes all spare space in both directions (weight 1.0), so resizing the
        // dialog grows the tabs while the button row keeps its height.
        getContentPane().add(tabbedPane, gridBagConstraints35);
        tabbedPane.getAccessibleContext().setAccessibleName("Updater");
        // FlowLayout.RIGHT keeps the buttons at the right edge, and GridLayout(1, 0) puts Save and
        // Close in one row with equal widths.
        buttonRowPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        buttonPanel.setLayout(new GridLayout(1, 0));
        saveButton.setFont(new Font("Dialog", Font.PLAIN, 12));
        saveButton.setIcon(new ImageIcon(getClass().getResource("/com/britelio/updater/images/Diskette16.png")));
        saveButton.setMnemonic(ResourceBundle.getBundle("UpdaterBundle").getString("save.button.mnemonic").charAt(0));
        saveButton.setText(bundle.getString("save.button.text"));
        saveButton.setToolTipText("");
        // Save starts disabled and is enabled or disabled afterwards only through setModified, so
        // it is clickable exactly while there are unsaved changes.
        saveButton.setEnabled(false);
        saveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                saveButtonActionPerformed(evt);
            }
        });
        saveButton.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                saveButtonKeyPressed(evt);
            }
        });
        buttonPanel.add(saveButton);
        closeButton.setFont(new Font("Dialog", Font.PLAIN, 12));
        closeButton.setIcon(new ImageIcon(getClass().getResource("/com/britelio/updater/images/Close16.png")));
        closeButton.setMnemonic(ResourceBundle.getBundle("UpdaterBundle").getString("close.button.mnemonic").charAt(0));
        closeButton.setText(bundle.getString("close.button.text"));
        closeButton.setToolTipText("");
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                closeButtonActionPerformed(evt);
            }
        });
        closeButton.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                closeButtonKeyPressed(evt);
            }
        });
        buttonPanel.add(closeButton);
        buttonRowPanel.add(buttonPanel);
        GridBagConstraints gridBagConstraints36 = new GridBagConstraints();
        gridBagConstraints36.gridx = 0;
        gridBagConstraints36.gridy = 1;
        gridBagConstraints36.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints36.insets = new Insets(16, 24, 16, 28);
        getContentPane().add(buttonRowPanel, gridBagConstraints36);
        // pack() sets a preferred size from the layout, but both constructors then replace it with
        // a fixed setSize.
        pack();
    }

    
    /** Marks the configuration as changed or unchanged and enables the save button to match. */
    final void setModified(boolean modified) {
        // The one place that keeps the modified flag and the Save button's enabled state in step.
        // Every option handler calls it with true; saveSettings calls it with false after a
        // successful write.
        this.modified = modified;
        saveButton.setEnabled(this.modified);
    }

    
    /**
     * Save the user's configuration settings.
     * @return true if successful or false
     * upon showing an error message.
     */
    final boolean saveSettings() {
        // Stops before writing anything if a user-specified server name is not in knownServers.
        // Otherwise it writes the proxy choice, the server name and the four update policies. An
        // IOException from any of those writes shows an error and returns false; earlier writes
        // are not undone, and the modified flag is not cleared.
        try {
            // If the selected server name is not
            // already defined in our known list,
            // display an error dialog box.
            if(userSpecifiedServerButton.isSelected()) {
                // trim any leading or trailing
                // white space from the input value.
                serverNameField.setText(serverNameField.getText().trim());
                boolean continueTrying = false;
                // The lookup is exact and case-sensitive, so a listed name typed with different
                // capitals is rejected here.
                if(knownServers.containsKey(serverNameField.getText())) {
                    // Sets the flag before writing. Only a successful run resets it to false at
                    // the end, so the flag stays true if a write throws.
                    setModified(true);
                    continueTrying = true;
                }
                if(!continueTrying) {
                    // The rejected name fills the {0} placeholder of the bundle message, so the
                    // user sees the text that was checked.
                    Object[] args = {serverNameField.getText()};
                    String prompt = MessageFormat.format(bundle.getString("server.name.does.not.exist.msg"), args);
                    String title  = bundle.getString("problems.saving.configuration.title");
                    showMessage(prompt, title, 0);
                    serverNameField.requestFocus();
                    // Nothing has been written at this point, and focus is back in the field so
                    // the name can be corrected.
                    return false;
                }
            }
            
            // set proxy setttings.
            properties.setProperty("use.system.proxy.settings", "" + systemProxyButton.isSelected(), false);
            
            // set server settings.
            if (vs2goServerButton.isSelected()) {
                // The default server is always stored under its fixed name.
                // vs2goServerButtonActionPerformed has already cleared the field when this option
                // was chosen.
                properties.setProperty("vs2go.server.name", "primary.updates.example", false);
            } else {
                properties.setProperty("vs2go.server.name", serverNameField.getText(), false);
            }
            
            // set the user's updater options.
            properties.setProperty("small.optional.update", smallOptionalGroup.getSelection().getActionCommand(), false);
            properties.setProperty("small.mandatory.update", smallRecommendedGroup.getSelection().getActionCommand(), false);
            properties.setProperty("medium.mandatory.update", mediumUpdateGroup.getSelection().getActionCommand(), false);
            
            // save the last user updater option along with the rest of this data
            properties.setProperty("major.mandatory.update", majorUpdateGroup.getSelection().getActionCommand(), true);
            setModified(false);
            return true;
        } catch (IOException exception) {
            exception.printStackTrace();
            // The exception's message is appended straight after the bundle text, so any separator
            // between them has to come from the bundle value.
            String prompt = bundle.getString("problems.saving.configuration.msg") + exception.getMessage();
            String title  = bundle.getString("problems.saving.configuration.title");
            showMessage(prompt, title, 1);
        }
        return false;
    }
    
    
    /** Offers to save unsaved changes, then closes the dialog */
    final void confirmAndClose() {
        // When nothing has changed, the dialog closes at once without asking. Otherwise a modal
        // confirmation decides: choice 1 saves first, and any other choice closes and drops the
        // changes.
        if(modified) {
            String prompt = bundle.getString("save.changes.prompt.msg");
            String title  = bundle.getString("save.changes.prompt.title");
            ConfirmationDialog dialog = new ConfirmationDialog(this, true);
            dialog.setSize(400, 150);
            boolean saveChanges = false;
            // default focus goes to the yes button
            dialog.setDefaultFocus(1);
            dialog.setTitle(title);
            dialog.setPrompt(prompt);
            Point parentLocation = getLocation();
            // Centers the prompt over this dialog. For example, at x 100 with width 800 and a
            // 400-wide prompt, x = 100 + (800 - 400) / 2 = 300; with heights 600 and 150, y is the
            // dialog's y plus 225.
            dialog.setLocation(parentLocation.x + (getWidth() - dialog.getWidth()) / 2,
                    parentLocation.y + (getHeight() - dialog.getHeight()) / 2);
            // The prompt is modal, so this call blocks until the user answers, and only then is
            // getChoice() read.
            dialog.setVisible(true);
            if (dialog.getChoice() == 1) {
                saveChanges = true;
            } else {
                saveChanges = false;
            }
            dialog.dispose();
            requestFocus();
            if(saveChanges) {
                // If the save fails, the dialog stays open with the error already shown, so the
                // user can fix the server name or retry instead of losing the changes.
                if(!saveSettings()) {
                    return;
                }
            }
        }
        // Reached when nothing was modified, when the user chose not to save, or when the save
        // succeeded.
        close(true);
    }
    
    
    final void showMessage(String prompt, String title, int messageType) {
        // A modal 400 by 150 message box centered on this dialog; setVisible blocks until it is
        // dismissed. The type value is passed through unchanged, and callers here pass 0 or 1.
        MessageDialog md = new MessageDialog(this, true);
        md.setSize(400, 150);
        md.setMessageType(messageType);
        md.setTitle(title);
        md.setPrompt(prompt);
        md.setLocationRelativeTo(this);
        md.setVisible(true);
    }
    
    
    final void testProxySettings() {
        // The verification dialog uses this editor as its parent and takes over the editor's debug
        // flag. It is shown only when isAbleToTestProxySettings() says a test is possible;
        // otherwise an error message appears. It is disposed in both cases.
        ProxyVerificationDialog pv = new ProxyVerificationDialog(this, true, true);
        pv.setDebug(debugMode);
        pv.setSize(900, 700);
        pv.setLocationRelativeTo(this);
        if(!pv.isAbleToTestProxySettings()) {
            showMessage(bundle.getString("unl.proxy.testing.error.msg"), bundle.getString("unl.proxy.testing.error.title"), 0);
        } else {
            pv.setVisible(true);
        }
        pv.dispose();
    }
    
    
    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // load the appropriate native Look & Feel.
        try {
            // A native look and feel is used on OS X, and on Windows XP, Vista or 7 when the
            // version check for 1.6 passes; everywhere else the cross-platform one is used. It is
            // set before any component is created, so the whole dialog uses it.
            if ((OSUtils.isEqualToOrGreaterThanVersion(1.6f) && (OSUtils.isWindowsVista() || OSUtils.isWindowsXP() || OSUtils.isWindows7())) || OSUtils.isOSX()) {
                String nativeLookAndFeelClassName = UIManager.getSystemLookAndFeelClassName();
                System.out.println("Loading nativeLookAndFeelClassName() [" + nativeLookAndFeelClassName + "]...");
                UIManager.setLookAndFeel(nativeLookAndFeelClassName);
                System.out.println("Loading nativeLookAndFeelClassName() [" + nativeLookAndFeelClassName + "]... Done!");
            } else {
                String crossPlatformLookAndFeelClassName = UIManager.getCrossPlatformLookAndFeelClassName();
                System.out.println("Loading crossPlatformLookAndFeelClassName() [" + crossPlatformLookAndFeelClassName + "]...");
                UIManager.setLookAndFeel(crossPlatformLookAndFeelClassName);
                System.out.println("Loading crossPlatformLookAndFeelClassName() [" + crossPlatformLookAndFeelClassName + "]... Done!");
            }
        } catch (Exception exception) {
            System.err.println("Unable to load appropriate platform LnF in main( ... )");
            exception.printStackTrace();
        }
        // Kept null until construction succeeds, so the catch block can tell whether a dialog
        // exists to show a start-up error in.
        ConfigurationEditorJDialog configurationEditorJDialog = null;
        
        ResourceBundle bundle = null;
        try {
            bundle = ResourceBundle.getBundle("UpdaterBundle");

            // The properties file is resolved relative to the working directory:
            // conf/configuration-editor.properties inside it.
            String bootstrapDirectoryPath = System.getProperty("user.dir");
            File bootstrapDirectory = new File(bootstrapDirectoryPath);
            
            String configurationEditorPropertiesFilePath  = "conf/configuration-editor.properties";
            File configurationEditorPropertiesFile = new File(bootstrapDirectory, configurationEditorPropertiesFilePath);
            System.out.println("                 \u00A0           bootDirectory [" + bootstrapDirectory.getAbsolutePath() + "]");
            System.out.println("     configurationEditorPropertiesFilePath [" + configurationEditorPropertiesFilePath + "]");
            System.out.println("         configurationEditorPropertiesFile [" + configurationEditorPropertiesFile.getAbsolutePath() + "]");
            System.out.println("configurationEditorPropertiesFile.exists() [" + configurationEditorPropertiesFile.exists() + "]");
            // A missing file is created empty. If createNewFile returns false, a localized
            // exception is thrown. If the conf directory itself is missing, createNewFile throws
            // an IOException. Either way the catch below only prints a trace, since no dialog
            // exists yet.
            if (!configurationEditorPropertiesFile.exists()) {
                System.out.println("creating user's update configuration file...");
                boolean success = configurationEditorPropertiesFile.createNewFile();
                if (!success) {
                    throw new Exception(bundle.getString("configuration.file.creation.failure.msg"));
                }
                System.out.println("creating user's update configuration file...Done!");
            }
            
            BootstrapFrame bootstrapFrame = new BootstrapFrame();
            
            configurationEditorJDialog = new ConfigurationEditorJDialog(bootstrapFrame, true);
            // Debug is turned on before setProperties, so the values read from the file are
            // printed.
            configurationEditorJDialog.setDebug(true);
            configurationEditorJDialog.setTitle(bundle.getString("updater.configuration.editor.title"));

            TLProperties properties = new TLProperties(configurationEditorPropertiesFile);
            // The file is loaded before setProperties reads it. On an empty, newly created file
            // every key is missing, so the form shows each default.
            properties.loadFromFile();
            properties.setDebug(true);
            configurationEditorJDialog.setProperties(properties);
            
            Dimension screenSize = GuiUtil.getAdjustedScreenSize();
            // Centers the dialog on the adjusted screen size. For example, on a 1280 by 800 area
            // an 800 by 600 dialog is placed at 640 - 400 = 240 and 400 - 300 = 100.
            configurationEditorJDialog.setLocation((screenSize.width/2) - (configurationEditorJDialog.getWidth()/2), (screenSize.height/2) - (configurationEditorJDialog.getHeight()/2));
            // The dialog is modal, so execution waits here until close(true) runs, and only then
            // disposes it.
            configurationEditorJDialog.setVisible(true);
            
            configurationEditorJDialog.dispose();
        } catch (Exception exception) {
            // An error dialog is shown only if construction had finished; bundle is already loaded
            // in that case because it was loaded before the dialog was built.
            if (configurationEditorJDialog != null) {
                String exceptionMessage = bundle.getString("problems.starting.configuration.msg") + exception.getMessage();
                String dialogTitle = bundle.getString("problems.starting.configuration.title");
                configurationEditorJDialog.showMessage(exceptionMessage, dialogTitle, 1);
            }
            exception.printStackTrace();
        } finally {
            // Runs on every path, including errors, so the JVM always exits with status 0 once the
            // editor is done.
            System.exit(0);
        }
    }
    
    
    /**
     * Reached through the window listener installed in initComponents, so the close box asks about
     * unsaved changes just as the Close button does.
     */
    void formWindowClosing(WindowEvent evt) {
        confirmAndClose();
    }
    
    /**
     * Each policy button handler only marks the form modified; the choice itself is read from the
     * button group when the settings are saved. Clicking an option that is already selected still
     * fires the action and enables Save.
     */
    private void smallOptionalPromptButtonActionPerformed(ActionEvent evt) {
        setModified(true);
    }
    
    private void smallOptionalAutoButtonActionPerformed(ActionEvent evt) {
        setModified(true);
    }
    
    private void smallOptionalSkipButtonActionPerformed(ActionEvent evt) {
        setModified(true);
    }
    
    private void smallOptionalStopButtonActionPerformed(ActionEvent evt) {
        setModified(true);
    }
    
    void smallRecommendedPromptButtonActionPerformed(ActionEvent evt) {
        setModified(true);
    }
    
    private void smallRecommendedAutoButtonActionPerformed(ActionEvent evt) {
        setModified(true);
    }
    
    void smallRecommendedSkipButtonActionPerformed(ActionEvent evt) {
        setModified(true);
    }
    
    private void smallRecommendedStopButtonActionPerformed(ActionEvent evt) {
        setModified(true);
    }
    
    void mediumPromptButtonActionPerformed(ActionEvent evt) {
        setModified(true);
    }
    
    private void mediumAutoUpdateButtonActionPerformed(ActionEvent evt) {
        setModified(true);
    }
    
    private void mediumSkipButtonActionPerformed(ActionEvent evt) {
        setModified(true);
    }
    
    void mediumStopButtonActionPerformed(ActionEvent evt) {
        setModified(true);
    }
    
    private void majorPromptButtonActionPerformed(ActionEvent evt) {
        setModified(true);
    }
    
    private void majorAutoUpdateButtonActionPerformed(ActionEvent evt) {
        setModified(true);
    }
    
    void majorSkipButtonActionPerformed(ActionEvent evt) {
        setModified(true);
    }
    
    void majorStopButtonActionPerformed(ActionEvent evt) {
        setModified(true);
    }
    
    // direct connection; on OSX the system proxy settings are kept instead.
    void directProxyButtonActionPerformed(ActionEvent evt) {
        setModified(true);
        verifyProxyButton.setEnabled(false);
        if (OSUtils.isOSX()) {
            showMessage(bundle.getString("system.proxy.settings.are.default.on.osx.msg"),
                    bundle.getString("system.proxy.settings.are.default.on.osx.title"), 0);
            systemProxyButton.setSelected(true);
            verifyProxyButton.setEnabled(true);
            directProxyButton.setEnabled(false);
            return;
        }
        if (debugMode) {
            System.out.println("java.net.useSystemProxies BEFORE resetting UnL GUI value to default (NO) ["
                    + System.getProperty("java.net.useSystemProxies") + "]");
        }
        if (debugMode) {
            System.out.println("RE-setting java.net.useSystemProxies=[false] as default UnL value...");
        }
        // Changes a JVM-wide system property at once, before any save. The system-proxy handler
        // does not set it back, and closing without saving leaves it as set here.
        System.setProperty("java.net.useSystemProxies", "false");
        if (debugMode) {
            System.out.println("RE-setting java.net.useSystemProxies=[false] as default UnL value... Done!");
        }
        if (debugMode) {
            System.out.println("java.net.useSystemProxies AFTER resetting UnL GUI value to default (NO) ["
                    + System.getProperty("java.net.useSystemProxies") + "]");
        }
    }
    
    void systemProxyButtonActionPerformed(ActionEvent evt) {
        // Enables Verify so the system settings can be tested before saving.
        setModified(true);
        verifyProxyButton.setEnabled(true);
    }
    
    private void verifyProxyButtonActionPerformed(ActionEvent evt) {
        testProxySettings();
    }
    
    void verifyProxyButtonKeyPressed(KeyEvent evt) {
        // Enter on the focused Verify button runs the same test as a click.
        if (GuiUtil.isEnterKeystroke(evt)) {
            testProxySettings();
        }
    }
    
    private void vs2goServerButtonActionPerformed(ActionEvent evt) {
        // Disabling and clearing the field means saveSettings writes the fixed default name, and a
        // later switch back to a user-specified server starts with an empty field.
        serverNameLabel.setEnabled(false);
        serverNameField.setEnabled(false);
        serverNameField.setText("");
        setModified(true);
    }
    
    private void userSpecifiedServerButtonActionPerformed(ActionEvent evt) {
        serverNameLabel.setEnabled(true);
        serverNameField.setEnabled(true);
        // Focus moves to the field so a name can be typed straight away; the name is checked only
        // when saving, against knownServers.
        serverNameField.requestFocus();
        setModified(true);
    }
    
    // moves focus to the save button when there are changes, else to the close button.
    void serverNameFieldActionPerformed(ActionEvent evt) {
        // Enter in the name field moves focus to Save when there are unsaved changes, so a second
        // Enter, handled by saveButtonKeyPressed, saves them.
        if (modified) {
            saveButton.requestFocus();
            return;
        }
        closeButton.requestFocus();
    }
    
    void saveButtonActionPerformed(ActionEvent evt) {
        // The result is ignored because saveSettings has already shown any error itself; on
        // failure the dialog simply stays open.
        saveSettings();
    }
    
    private void saveButtonKeyPressed(KeyEvent evt) {
        // Enter on the focused Save button saves, just like a click.
        if (GuiUtil.isEnterKeystroke(evt)) {
            saveSettings();
        }
    }
    
    private void closeButtonActionPerformed(ActionEvent evt) {
        // The Close button, Enter on Close and the window's close box all lead to confirmAndClose.
        confirmAndClose();
    }
    
    private void closeButtonKeyPressed(KeyEvent evt) {
        if (GuiUtil.isEnterKeystroke(evt)) {
            confirmAndClose();
        }
    }
    
    
    /**
     * Only prints trace lines; changed through setDebug.
     */
    boolean debugMode = false;
    /**
     * True from the first option or server change until a successful save; confirmAndClose reads
     * it to decide whether to ask before closing.
     */
    boolean modified = false;
    /**
     * Null until setProperties. saveSettings uses it without a check, so setProperties must run
     * before any save.
     */
    private TLProperties             properties;
    ResourceBundle                   bundle;
    /**
     * Filled in setupActionCommands and read only by the containsKey check in saveSettings.
     */
    private Hashtable                knownServers;
    
    JButton                          closeButton;
    JButton                          saveButton;
    JButton                          verifyProxyButton;
    private ButtonGroup              majorUpdateGroup;
    private ButtonGroup              mediumUpdateGroup;
    private ButtonGroup              proxyGroup;
    private ButtonGroup              serverGroup;
    private ButtonGroup              smallRecommendedGroup;
    private ButtonGroup              smallOptionalGroup;
    private JPanel                   buttonPanel;
    private JPanel                   proxyFillerPanel;
    private JPanel                   serverFillerPanel;
    private JLabel                   updaterImageLabel;
    private JLabel                   connectivityImageLabel;
    JLabel                           serverNameLabel;
    private JRadioButton             majorAutoUpdateButton;
    private JRadioButton             majorPromptButton;
    private JRadioButton             majorSkipButton;
    private JRadioButton             majorStopButton;
    private JRadioButton             mediumAutoUpdateButton;
    private JRadioButton             mediumPromptButton;
    private JRadioButton             mediumSkipButton;
    private JRadioButton             mediumStopButton;
    JRadioButton                     directProxyButton;
    private JRadioButton             smallOptionalAutoButton;
    private JRadioButton             smallOptionalPromptButton;
    private JRadioButton             smallOptionalSkipButton;
    private JRadioButton             smallOptionalStopButton;
    private JRadioButton             smallRecommendedAutoButton;
    private JRadioButton             smallRecommendedPromptButton;
    private JRadioButton             smallRecommendedSkipButton;
    private JRadioButton             smallRecommendedStopButton;
    JRadioButton                     systemProxyButton;
    private JRadioButton             vs2goServerButton;
    private JRadioButton             userSpecifiedServerButton;
    private JPanel                   buttonRowPanel;
    private JPanel                   connectivityPanel;
    private JPanel                   majorUpdatePanel;
    private JPanel                   mediumUpdatePanel;
    private JPanel                   proxyPanel;
    private JPanel                   serverPanel;
    private JPanel                   serverNamePanel;
    private JPanel                   smallOptionalPanel;
    private JPanel                   smallRecommendedPanel;
    private JPanel                   updaterPanel;
    private JTabbedPane              tabbedPane;
    JTextField                       serverNameField;

    
}
