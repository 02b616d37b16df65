/*
 * Sends a bug report as an encrypted mail message on a background thread, and reports progress and
 * failures through dialogs. run reads service names, addresses and the recipient id from the
 * bootstrapper's startup properties, then retrieves server keys. It builds a user-manager client
 * to look up the recipient's public key and a mail client to queue the message. The report text is
 * gzipped, encrypted with that key and Base64 encoded before it is queued. The bootstrapper's
 * cancel flag is checked between stages, and any failure shows a warning. Other threads can poll
 * isFinished, or, when exitUponCompletion is set, the process exits with the result code.
 */
package com.britelio.updater;

import com.txikisoft.lib.io.GzipUtil;
import com.txikisoft.lib.moonbounce.interfaces.RSAPublicKeyIF;
import com.txikisoft.lib.moonbounce.wipers.ArrayWiper;
import com.txikisoft.vaultletsuite.clients.UserManagerClient;
import com.txikisoft.vaultletsuite.ejb.interfaces.VaultletMailData;

import java.security.SecureRandom;
import java.text.MessageFormat;

import org.bouncycastle.util.encoders.Base64;

/**
 * This class initializes the Vaultlet Mail Client and sends a bug report to the
 * Vaultlet Support address currently specified in your configuration file
 */
public final class BugReportSender extends Thread {
	/**
	 * Supplies the startup properties, message strings, debug flag and cancel flag, and receives
	 * the progress updates, the send-failure warning and the final dialog close.
	 */
	private UpdaterAndBootstrapper bootstrapper = null;
	/**
	 * Shows the progress dialog, and the warning when server keys cannot be retrieved.
	 */
	private UpdaterAndBootstrapper dialogHost = null;
	private String senderName = null;
	private String reportBody = null;
	/**
	 * When true, run ends the whole JVM with resultCode, or with -1 on a key failure, instead of
	 * returning.
	 */
	private boolean exitUponCompletion = false;
	private UserManagerClient userManagerClient = null;
	/**
	 * Volatile because this thread writes it and another thread polling isFinished reads it.
	 */
	private volatile boolean finished = false;
	/**
	 * 0 on success and -1 after any exception in the send stage; used as the exit status.
	 */
	private int resultCode = 0;


	/**
	 * Constructor
	 */
	public BugReportSender(
		UpdaterAndBootstrapper bootstrapper,
		UpdaterAndBootstrapper dialogHost,
		String senderName,
		String reportBody,
		boolean exitUponCompletion
		) {
		// Only stores the arguments; nothing is sent until the caller starts the thread.
		super();
		this.bootstrapper = bootstrapper;
		this.dialogHost = dialogHost;
		this.senderName = senderName;
		this.reportBody = reportBody;
		this.exitUponCompletion = exitUponCompletion;
	}

	public final boolean isFinished() {
		return finished;
	}


	public final void run() {
		com.txikisoft.vaultletsuite.ServerKeys serverKeys = null;
		// Both start as empty arrays, so the wipes in the finally block have non-null arrays to
		// zero even when sending fails before the report is encoded.
		byte[] messageBytes = new byte[0];
		byte[] zippedBytes = new byte[0];
		VaultletMailData mailData = null;
		int returnCode = 0;

		// Stuff required to retrieve server keys from vaultletSuite server(s)
		String vaultletMailServiceName =
			bootstrapper.startupProperties.getProperty("vaultletMailServiceName", "foobert!").trim();

		String vaultletMailServiceUrl =
			bootstrapper.startupProperties.getProperty("vaultletMailServiceUrl", "foobert!").trim();

		String userMgrServiceName =
			bootstrapper.startupProperties.getProperty("userMgrServiceName", "foobert!").trim();

		String userMgrServiceUrl =
			bootstrapper.startupProperties.getProperty("userMgrServiceUrl", "foobert!").trim();

		String emailDomain =
			bootstrapper.startupProperties.getProperty("email.domain", "@mail.example").trim().toLowerCase();

		String updaterAddress =
			bootstrapper.startupProperties.getProperty("updater.address", "updater@mail.example").trim().toLowerCase();

		String updaterAddressName =
			bootstrapper.startupProperties.getProperty("updater.address.name", "VS2Go Updater").trim();

		String bugsAddress =
			bootstrapper.startupProperties.getProperty("bugs.address", "bugs@mail.example").toLowerCase().trim();

		// A non-numeric value throws NumberFormatException here, before either try block, so it
		// propagates out of run.
		long bugsAddressId =
			Long.parseLong(bootstrapper.startupProperties.getProperty("bugs.address.id", "007").trim());

		// This is what you do to generate cryptorandom numbers
		SecureRandom mySecureRandom = new SecureRandom();

		// Retrieve server keys
		try {
			// Keys are fetched for the configured email domain; the same SecureRandom is reused
			// for the client keys below.
			serverKeys = com.txikisoft.vaultletsuite.ServerKeys.retrieve(mySecureRandom, emailDomain, bootstrapper.debug);
		} catch (Exception e) {
			System.err.println("Unable to retrieve server keys for posting bug report [" + e.getMessage() + "]");
			e.printStackTrace(System.err);
			dialogHost.showWarningDialog(
				bootstrapper.messages.getString("server.keys.borked.msg")
				+ e.getMessage(),
				bootstrapper.messages.getString("server.keys.borked.title")
				);

			// Set before exiting or returning, so a poller sees the thread as done; the exit
			// status -1 marks a key-retrieval failure.
			finished = true;

			if (this.exitUponCompletion) {
				System.err.println("exitUponCompletion [" + this.exitUponCompletion + "]");
				System.exit(-1);
			} else {
				return;
			}
		}

		try {
			if (bootstrapper.debug) System.out.println("Calling threaded bugPoster.run()...");

			// Progress starts at 0 and shows as indeterminate until the message has been queued.
			dialogHost.displayProgressDialog(bootstrapper.messages.getString("posting.bug.report.title"), bootstrapper.messages.getString("posting.bug.report.msg"), 0);
			dialogHost.setIndeterminate(true);

			// Build UserManager client with passed-in remote-server-key(s)...
			userManagerClient = new UserManagerClient(userMgrServiceName, userMgrServiceUrl, serverKeys);
			userManagerClient.setDebug(false);
			userManagerClient.setVerbose(false);
			userManagerClient.setLogging(false);
			// Both clients accept gzipped responses but send uncompressed requests.
			userManagerClient.setUseGzipToReceive(true);
			userManagerClient.setUseGzipToSend(false);
			// The client keys share this run's SecureRandom and use the configured email domain.
			com.txikisoft.keys.ClientKeys clientKeys = new com.txikisoft.keys.ClientKeys(mySecureRandom);

			// Client keys, set to our settings
			clientKeys.setDebug(bootstrapper.debug);
			clientKeys.setEmailDomain(emailDomain);

			userManagerClient.setClientKeys(clientKeys);

			// and then build the Vaultlet Mail client ...
			com.txikisoft.vaultletsuite.clients.VaultletMailClient mailClient =
				new com.txikisoft.vaultletsuite.clients.VaultletMailClient(vaultletMailServiceName, vaultletMailServiceUrl, serverKeys);
			mailClient.setDebug(false);
			mailClient.setVerbose(false);
			mailClient.setLogging(false);
			mailClient.setUseGzipToReceive(true);
			mailClient.setUseGzipToSend(false);

			// Each cancel check throws OperationAbortedException, which the catch below treats
			// like any other failure: a warning dialog and resultCode -1.
			if (bootstrapper.isProgressCanceled()) throw new com.txikisoft.vaultletsuite.errors.OperationAbortedException();

			// Set up Vaultlet Mail crap
			new com.txikisoft.vaultletsuite.common.Constants();
			mailData = new VaultletMailData();
			mailData.setVersion(3);

			if (bootstrapper.isProgressCanceled()) throw new com.txikisoft.vaultletsuite.errors.OperationAbortedException();

			// The recipient's public key supplies the recipient id, key pair id, key version and
			// fingerprint set below, and it also encrypts the body.
			RSAPublicKeyIF supportKey = this.userManagerClient.lookupPublicKey(bugsAddress);

			// Hands the sender name, both addresses and the recipient id to the bootstrapper to
			// fill into mailData.
			bootstrapper.prepareBugReportMail(
				mailData,
				this.senderName,
				bugsAddress,
				bugsAddressId,
				updaterAddress,
				updaterAddressName
				);

			mailData.setRecipientId(supportKey.getUserId());

			if (bootstrapper.isProgressCanceled()) throw new com.txikisoft.vaultletsuite.errors.OperationAbortedException();

			// Key pair ids
			mailData.setSigningKeyPairId(0L);
			mailData.setEncryptingKeyPairId(supportKey.getId());
			// Version ids
			mailData.setEncryptionVersionId(supportKey.getKeyVersion());
			// Signing key pair id 0, this signature version and an empty signing signature send
			// the message unsigned; only the encrypting key is identified.
			mailData.setSignatureVersionId(-2);
			// Unsigned message.
			mailData.setSigningKeySignature("");
			mailData.setEncryptingKeySignature(supportKey.getFingerprint());
			// Set the encrypted content
			// First zip it
			messageBytes = this.reportBody.getBytes("UTF-8");
			// The body is compressed before encryption because ciphertext does not compress, so
			// the order must stay zip, encrypt, Base64.
			zippedBytes = GzipUtil.zip(messageBytes);
			// Now encrypt
			supportKey.setInput(zippedBytes);
			// encrypt works on the input set on the key object just before it.
			byte[] encrypted = supportKey.encrypt();
			// Now Base64 encode
			byte[] base64BuddyBuddy = Base64.encode(encrypted);
			// Now turn into a string
			String messageBody = new String(base64BuddyBuddy, "UTF-8");

			mailData.setContent(messageBody);
			mailData.setEncrypted(true);

			if (bootstrapper.isProgressCanceled()) throw new com.txikisoft.vaultletsuite.errors.OperationAbortedException();

			// A return code of 0 means success; any other code is turned into an exception below,
			// so it takes the same failure path.
			returnCode = mailClient.queueDropBoxMessage(mailData);
			if (bootstrapper.debug) System.out.println("returnCode [" + returnCode + "]");

			bootstrapper.setIndeterminate(false);
			bootstrapper.setProgressValue(100);

			if (returnCode != 0)  {
				throw new Exception("queueDropBoxMessage gives a return code of [" + returnCode + "]");
			} else {
				if (bootstrapper.debug) System.out.println("Calling threaded bugPoster.run()... Done!");
				resultCode = 0;
				bootstrapper.closeProgressDialogs();
			}
		} catch (Exception e) {
			System.err.println("ThreadedDropBoxSender Exception, failing silently [" + e.getMessage() + "]");
			e.printStackTrace(System.err);

			Object[] msgArgs = {e.getMessage()};

			bootstrapper.showWarningDialog(
				MessageFormat.format(bootstrapper.messages.getString("unable.to.post.bug.msg"), msgArgs),
				bootstrapper.messages.getString("unable.to.post.bug.title")
				);
			// -1 becomes the exit status when exitUponCompletion is set.
			resultCode = -1;
		} finally {
			bootstrapper.closeProgressDialogs();
			// Wipes the plaintext and compressed copies of the report whether or not sending
			// succeeded.
			ArrayWiper.zeroArray(messageBytes);
			ArrayWiper.zeroArray(zippedBytes);
			if (this.exitUponCompletion) {
				if (bootstrapper.debug) System.out.println("exitUponCompletion [" + this.exitUponCompletion + "]");
				// System.exit does not return, so in this case finished is never set and the
				// process ends instead.
				System.exit(resultCode);
			}
			finished = true;
		}
	}
}
