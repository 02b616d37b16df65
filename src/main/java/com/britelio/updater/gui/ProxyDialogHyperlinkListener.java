/*
 * Forwards every hyperlink event, whether entered, exited or activated, unchanged to
 * ProxyVerificationDialog's editorPane_hyperlinkUpdate, which must sort out the event type itself.
 */
package com.britelio.updater.gui;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

final class ProxyDialogHyperlinkListener
implements HyperlinkListener
{
    ProxyDialogHyperlinkListener(ProxyVerificationDialog proxydialog)
    {
        owner = proxydialog;
    }

    public final void hyperlinkUpdate(HyperlinkEvent hyperlinkevent)
    {
        owner.editorPane_hyperlinkUpdate(hyperlinkevent);
    }

    private ProxyVerificationDialog owner;
}
