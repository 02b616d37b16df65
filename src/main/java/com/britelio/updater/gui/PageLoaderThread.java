package com.britelio.updater.gui;

import com.txikisoft.lib.io.IOUtil;

import java.io.IOException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.SwingUtilities;
import javax.swing.text.Document;

/**
 * Opens one URL off the event thread so a slow proxy does not freeze the UI, then has the dialog's
 * editor pane load it.
 */
final class PageLoaderThread extends Thread {


	private String url;
	private ProxyVerificationDialog dialog;
	
	/**
	 * Constructor.
	 */
	public PageLoaderThread(ProxyVerificationDialog dialog, String url) {
		super();
		this.dialog = dialog;
		this.url = url;
	}

	/**
	 * Run
	 */
	public final void run() {
		try {
			Object[] objs = { this.url };
			// Shows a loading message first, with the URL as argument {0}.
			showText( MessageFormat.format( ResourceBundle.getBundle("UpdaterBundle").getString("proxy.verification.url.loading"), objs) );

			// Opened here, off the event thread, so that a slow proxy does not freeze the UI and an
			// unreachable page is reported below; the editor pane then loads it on the event thread.
			new URL(this.url).openStream().close();
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					// Forgets the page shown, or setPage would take the same URL as loaded.
					dialog.editorPane.getDocument().putProperty(Document.StreamDescriptionProperty, null);
					try {
						dialog.editorPane.setPage(url);
					} catch (IOException ioe) {
						showError(ioe);
					}
				}
			});
		} catch(Exception exc) {
			showError(exc);
		} finally {
			// Runs on success and failure alike, so Enter on the Close button works once loading
			// ends.
			dialog.closeButton.requestFocus();
		}
	}

	/**
	 * Shows a text in the editor pane, on the event thread.
	 */
	private void showText(final String text) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				dialog.editorPane.setText(text);
			}
		});
	}

	private void showError(Exception exc) {
		// Message arguments: {0} URL, {1} error text, {2} stack trace only in debug mode,
		// otherwise empty.
		Object[] objs = { this.url, exc.getMessage(), "" };

		if (dialog.debug) {
			objs[2] = IOUtil.getStackTrace(exc);
		}
		showText( MessageFormat.format( ResourceBundle.getBundle("UpdaterBundle").getString("proxy.verification.url.loading.error"), objs ) );

		if (dialog.debug)
			System.out.println("Unable to load page: " + exc.getMessage());
	}
}
