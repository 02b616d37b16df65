package com.britelio.updater.gui;

import com.txikisoft.lib.io.IOUtil;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.text.AbstractDocument;
import javax.swing.text.Document;

/**
 * Loads one URL into the dialog's editor pane off the event thread so a slow proxy does not freeze
 * the UI.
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
			dialog.editorPane.setText( MessageFormat.format( ResourceBundle.getBundle("UpdaterBundle").getString("proxy.verification.url.loading"), objs) );

			// Forgets the page shown, or setPage would take the same URL as loaded and not reload it;
			// setPage opens the URL here, so that an error is caught below, only when the document
			// shown is loaded synchronously.
			Document document = dialog.editorPane.getDocument();
			document.putProperty(Document.StreamDescriptionProperty, null);
			((AbstractDocument) document).setAsynchronousLoadPriority(-1);
			dialog.editorPane.setPage(url);
		} catch(Exception exc) {
			// Message arguments: {0} URL, {1} error text, {2} stack trace only in debug mode,
			// otherwise empty.
			Object[] objs = { this.url, exc.getMessage(), "" };
			
			if (dialog.debug) {
				objs[2] = IOUtil.getStackTrace(exc);
			}
			dialog.editorPane.setText( MessageFormat.format( ResourceBundle.getBundle("UpdaterBundle").getString("proxy.verification.url.loading.error"), objs ) );
			
			if (dialog.debug)
				System.out.println("Unable to load page: " + exc.getMessage());
		} finally {
			// Runs on success and failure alike, so Enter on the Close button works once loading
			// ends.
			dialog.closeButton.requestFocus();
		}
	}
}
