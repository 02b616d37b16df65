/*
 * Builds an empty frame whose content pane has a preferred size of 400 by 300 pixels, then loads
 * three window icons from the classpath and hands them to GuiUtil.setWindowIcons. Closing the
 * frame exits the JVM.
 */
package com.britelio.updater.gui;

import com.txikisoft.lib.gui.GuiUtil;

import java.util.ArrayList;

import javax.swing.ImageIcon;

public final class BootstrapFrame extends javax.swing.JFrame {


        
        
        /**
	* Constructor
	*/
	public BootstrapFrame() {
		
                this.setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
                
		javax.swing.GroupLayout bootstrapJFrameLayout;
                bootstrapJFrameLayout = new javax.swing.GroupLayout(this.getContentPane());
                this.getContentPane().setLayout(bootstrapJFrameLayout);
                // Minimum 0, preferred 400, maximum Short.MAX_VALUE, so pack picks 400 pixels and
                // the width can still grow or shrink freely; the vertical group does the same with
                // 300.
                bootstrapJFrameLayout.setHorizontalGroup(
                        bootstrapJFrameLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGap(0, 400, Short.MAX_VALUE)
                );
                bootstrapJFrameLayout.setVerticalGroup(
                        bootstrapJFrameLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGap(0, 300, Short.MAX_VALUE)
                );

                // Sizes the frame from the preferred gaps above before the icons are set.
                this.pack();
                
		// Now set Icons for the window
		ImageIcon icon16 = new ImageIcon(getClass().getResource("/com/britelio/updater/images/ConfigurationEditor16.png"));
		ImageIcon icon32 = new ImageIcon(getClass().getResource("/com/britelio/updater/images/ConfigurationEditor32.png"));
		ImageIcon icon48 = new ImageIcon(getClass().getResource("/com/britelio/updater/images/ConfigurationEditor48.png"));

		// Raw list holding the images in ascending size order: 16, 32, then 48 pixels.
		ArrayList images = new ArrayList(3);
		images.add(icon16.getImage());
		images.add(icon32.getImage());
		images.add(icon48.getImage());

		GuiUtil.setWindowIcons(this, images);
	}
}
