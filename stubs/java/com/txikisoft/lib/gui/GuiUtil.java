// Stand-in for the maker's GUI library (not served by any registry): small Swing helpers.
package com.txikisoft.lib.gui;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

public final class GuiUtil {

    private GuiUtil() {
    }

    /** Clears the mnemonics of every button and label inside the container. */
    public static void removeMnemonics(Container container) {
        for (Component component : container.getComponents()) {
            if (component instanceof AbstractButton) {
                ((AbstractButton) component).setMnemonic(0);
            } else if (component instanceof JLabel) {
                ((JLabel) component).setDisplayedMnemonic(0);
            }
            if (component instanceof Container) {
                removeMnemonics((Container) component);
            }
        }
    }

    /** Gives the window its icons, in the sizes the list holds. */
    public static void setWindowIcons(Window window, List<? extends Image> images) {
        window.setIconImages(images);
    }

    /** True when the default locale's language is written right to left. */
    public static boolean isRightToLeftLanguage() {
        return !ComponentOrientation.getOrientation(Locale.getDefault()).isLeftToRight();
    }

    public static boolean isEnterKeystroke(KeyEvent event) {
        return event.getKeyCode() == KeyEvent.VK_ENTER;
    }

    /** Size of the usable screen area, without task bars and menu bars. */
    public static Dimension getAdjustedScreenSize() {
        return GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds().getSize();
    }
}
