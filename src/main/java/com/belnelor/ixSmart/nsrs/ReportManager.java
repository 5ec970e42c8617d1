/*
 * Builds XML usage reports for the SDK's services, encrypts each into hex text and posts it over
 * HTTPS. A single shared instance from getInstance holds the device and license fields. init
 * should run before reports are built, since until then those fields are null and appear as
 * "NULL". send(type, msg_type) calls buildMessage, which picks the setup or service report
 * builder; both open with writeHeader, and the resulting XML string is encrypted and posted as a
 * "data=" form field. Run counts kept in a ServiceRegistry are raised through increaseRunCount and
 * written into the service report.
 */
package com.belnelor.ixSmart.nsrs;

import android.content.Context;
import android.os.Build;
import android.util.Xml;

import com.belnelor.IxSecureManager;
import com.belnelor.ixSmart.cryptolite.IxCipher;
import com.belnelor.ixSmart.cryptolite.KeySpec;
import com.belnelor.ixSmart.util.Base64;
import com.belnelor.ixSmart.util.HexUtils;
import com.belnelor.ixSmart.util.SystemUtil;
import com.belnelor.ixSmart.util.UidUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.net.ssl.HttpsURLConnection;

import org.xmlpull.v1.XmlSerializer;

public class ReportManager {

	/**
	 * Created lazily by getInstance, so the Context passed on the first call is the one kept for
	 * the life of the process.
	 */
	private static ReportManager instance = null;

	/**
	 * Length in bytes of the random IV that encrypt makes for each report.
	 */
	private final int blockSize = 16;
	/**
	 * Reports become bytes in this charset before encryption, so each character takes at least two
	 * bytes.
	 */
	private final String charsetName = "UTF-16LE";

	// zix report tags
	private final String rootTag = "belnelor";
	private final String productTag = "product";
	private final String versionTag = "version";
	private final String systemInfoTag = "system_info";
	private final String countTag = "count";
	private final String uninstallTag = "uninstall_parent_proc";

	/**
	 * Decrypted once in the constructor with decryptKey and iv to give serverUrl.
	 */
	private final String encryptedServerUrl = "dL7amJZhD1wKXk9YmSaiE/A1QjqwyqDyWLT/6dc/oJljmXaeY6TLf5uNdaYJMO5N";

	/**
	 * Fixed IV used only to decrypt the server URL; report encryption uses a fresh random IV each
	 * time.
	 */
	private final byte[] iv = { 'i', 'P', 'O', (byte) 0x9a, 'u', '{', 'p',
			'N', 0x01, (byte) 0xcb, 'M', (byte) 0xa2, '*', (byte) 0xca, '*',
			'Z' };

	private final byte[] decryptKey = { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
			0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
			0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
			0x00, 0x00, 0x00, 0x00 };

	private final byte[] encryptKey = { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
			0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
			0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
			0x00, 0x00, 0x00, 0x00 };

	private Context context;
	private ServiceRegistry services;
	private String customerId;
	private String osVersion;
	private String macAddress;
	private String installId;

	/**
	 * Stays null if ARIA is not available, and send(String) then returns without sending.
	 */
	private String serverUrl;

	/**
	 * The registry is built here, so the set of registered services is fixed for the instance's
	 * lifetime.
	 */
	private ReportManager(Context context) {
		this.context = context;
		this.services = new ServiceRegistry();

		try {
			IxCipher cipher = IxCipher.getInstance("ARIA");
			cipher.init(Cipher.DECRYPT_MODE, new KeySpec(decryptKey, iv));
			byte[] decryptedUrl = cipher.decrypt(Base64
					.decode(encryptedServerUrl));
			// new String(byte[]) decodes with the platform default charset.
			serverUrl = new String(decryptedUrl);
		} catch (NoSuchAlgorithmException e) {
		}
	}

	/**
	 * Returns the hex text of the random IV followed by the ciphertext, so the first 16 bytes (the
	 * first 32 hex characters) are the IV the receiver needs. Returns null when ARIA is
	 * unavailable or the encoding is unsupported.
	 */
	private String encrypt(String input, String encoding) {
		IxCipher cipher = null;
		try {
			cipher = IxCipher.getInstance("ARIA");
		} catch (NoSuchAlgorithmException e) {
			return null;
		}

		byte[] iv = new byte[blockSize];

		SecureRandom rnd = new SecureRandom();
		rnd.nextBytes(iv);

		cipher.init(Cipher.DECRYPT_MODE, new KeySpec(encryptKey, iv));

		byte[] input_byte = null;
		try {
			input_byte = input.getBytes(encoding);
		} catch (UnsupportedEncodingException e) {
			return null;
		}

		byte[] output_byte = cipher.encrypt(input_byte);

		byte[] return_value = new byte[iv.length + output_byte.length];

		System.arraycopy(iv, 0, return_value, 0, iv.length);
		System.arraycopy(output_byte, 0, return_value, iv.length,
				output_byte.length);

		return HexUtils.toHexString(return_value);
	}

	/**
	 * Opens the root element and leaves it open; each caller adds its own elements and must then
	 * close rootTag. The product and bwt attributes both get getVersionString. It always returns
	 * true and callers ignore the result.
	 */
	private boolean writeHeader(XmlSerializer serializer, SERVICE_TYPE type,
			String messageType) throws IllegalArgumentException,
			IllegalStateException, IOException {
		serializer.startTag("", rootTag);
		serializer.attribute("", "type", orNull(messageType));
		serializer.attribute("", "version", "2.0");
		serializer.startTag("", productTag);
		serializer.attribute("", "code", orNull(type.name()));
		serializer.attribute("", "version", orNull(IxSecureManager
				.getMajorVersion()));
		serializer.attribute("", "uuid", orNull(installId));
		serializer.endTag("", productTag);
		serializer.startTag("", versionTag);
		serializer.attribute("", "product", orNull(IxSecureManager
				.getVersionString()));
		serializer.attribute("", "bwt", orNull(IxSecureManager
				.getVersionString()));
		serializer.endTag("", versionTag);
		return true;
	}

	/**
	 * Writes one service element per registered entry, with its report code and current run count;
	 * types whose classes were missing at registration never appear.
	 */
	private void writeServices(XmlSerializer serializer)
			throws IllegalArgumentException, IllegalStateException, IOException {
		if (services == null) {
			return;
		}

		ArrayList<ServiceEntry> serviceList = services.services;
		for (int i = 0; i < serviceList.size(); i++) {
			serializer.startTag("", "service");
			serializer.attribute("", "name",
					serviceList.get(i).getServiceType()
							.getCode());
			serializer.attribute("", "run_cnt",
					serviceList.get(i).getRunCount() + "");
			serializer.endTag("", "service");
		}
	}

	/**
	 * Returns the setup_count XML, or null if the serializer throws. Building it calls isFirstRun,
	 * which clears the stored flag, so setup is 1 only in the first setup report built for this
	 * app's preferences and 0 in every later one.
	 */
	private String buildSetupReport(SERVICE_TYPE type) {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);

			writeHeader(serializer, type, "setup_count");
			serializer.startTag("", systemInfoTag);
			serializer.attribute("", "os_ver", orNull(osVersion));
			serializer.attribute("", "mac_addr", orNull(macAddress));
			// The same MAC value fills both MAC attributes.
			serializer.attribute("", "logicalmac_addr", orNull(macAddress));
			serializer.endTag("", systemInfoTag);

			serializer.startTag("", countTag);
			serializer.attribute("", "setup", (ServiceRegistry
					.isFirstRun(context) ? 1 : 0)
					+ "");
			// start and uninstall are fixed values rather than stored counts.
			serializer.attribute("", "start", "1");
			serializer.attribute("", "uninstall", "0");
			serializer.endTag("", countTag);

			serializer.startTag("", uninstallTag);
			serializer.endTag("", uninstallTag);

			serializer.endTag("", rootTag);
			serializer.endDocument();
			return writer.toString();
		} catch (IllegalArgumentException ex) {

		} catch (IllegalStateException ex) {

		} catch (IOException ex) {

		}
		return null;
	}

	/**
	 * Gives attribute calls the literal text "NULL" in place of null.
	 */
	private static String orNull(String text) {
		return (text == null ? "NULL" : text);
	}

	/**
	 * Returns the service_count XML, where customer holds the id, an empty browser/info pair and
	 * the service list; null if the serializer throws.
	 */
	private String buildServiceReport(SERVICE_TYPE type) {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);

			writeHeader(serializer, type, "service_count");
			serializer.startTag("", "customer");
			serializer.attribute("", "id", orNull(customerId));
			serializer.startTag("", "browser");
			serializer.startTag("", "info");
			serializer.endTag("", "info");
			serializer.endTag("", "browser");
			writeServices(serializer);
			serializer.endTag("", "customer");
			serializer.endTag("", rootTag);
			serializer.endDocument();
			return writer.toString();
		} catch (IllegalArgumentException ex) {

		} catch (IllegalStateException ex) {

		} catch (IOException ex) {

		}
		return null;
	}

	/**
	 * synchronized so that concurrent first calls create only one instance; later calls ignore
	 * their context.
	 */
	public static synchronized ReportManager getInstance(Context context) {
		if (instance == null) {
			instance = new ReportManager(context);
		}
		return instance;
	}

	/**
	 * A null message_type makes the enum switch throw NullPointerException, which is why send
	 * checks it first. Returns null when the report cannot be built or encrypted.
	 */
	public String buildMessage(SERVICE_TYPE type, MESSAGE_TYPE message_type) {
		String resultString = null;

		switch (message_type) {
		case SETUP_CNT_MSG:
			resultString = buildSetupReport(type);
			break;
		case SERVICE_CNT_MSG:
			resultString = buildServiceReport(type);
			break;
		default:
			break;
		}

		if (resultString == null) {
			return null;
		}

		return encrypt(resultString, charsetName);
	}

	/**
	 * Raises only the first entry whose type matches; a type without an entry is ignored. Counts
	 * live only in memory and restart from zero with a new registry.
	 */
	public void increaseRunCount(SERVICE_TYPE type) {
		if (services == null) {
			return;
		}

		if (type == null) {
			return;
		}

		ServiceRegistry registry = services;
		for (int i = 0; i < registry.services.size(); i++) {
			if (registry.services.get(i).getServiceType() == type) {
				registry.services.get(i).incrementRunCount();
				break;
			}
		}
	}

	/**
	 * Fills the fields that reports read. customerId joins license code, package name and license
	 * key with "|", so with both license values null and package com.example.app it is
	 * "NULL|com.example.app|NULL".
	 */
	public void init() {
		Context context = this.context;
		this.customerId = orNull(IxSecureManager.getLicenseCode()) + "|"
				+ context.getPackageName() + "|"
				+ orNull(IxSecureManager.getLicenseKey());
		this.osVersion = Integer.toString(SystemUtil.getOsVersion());

		// SDK level 23 is Marshmallow; below it the MAC comes from a Context-based lookup.
		if (Build.VERSION.SDK_INT >= 23) {
			this.macAddress = SystemUtil.getMacAddressOverMarshmallow();
		} else {
			this.macAddress = SystemUtil.getMacAddr(this.context);
		}
		this.installId = UidUtil.getInstallId(this.context);
	}

	public void send(SERVICE_TYPE type, MESSAGE_TYPE msg_type) {
		if (msg_type == null) {
			return;
		}
		send(buildMessage(type, msg_type));
	}

	/**
	 * Posts "data=" plus the hex message as the request body; hex needs no URL encoding. Every
	 * failure is swallowed, and the connection is disconnected in finally whether or not the post
	 * worked.
	 */
	public void send(String message) {
		HttpsURLConnection conn = null;
		if (message == null || serverUrl == null) {
			return;
		}

		String messageString = "data=" + message;

		try {
			conn = (HttpsURLConnection) new URL(serverUrl).openConnection();
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(10 * 1000);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			OutputStream outputStream = conn.getOutputStream();
			outputStream.write(messageString.getBytes());
			outputStream.flush();
			outputStream.close();
			// Reading the response code makes the request complete; the code itself is not
			// checked.
			conn.getResponseCode();
		} catch (MalformedURLException ex) {

		} catch (IOException ex) {
		} catch (RuntimeException ex) {
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * The SDK services counted in the usage report. A service is registered only when its class
	 * (getClassName) is in the build; getCode is its name in the report.
	 */
	public enum SERVICE_TYPE {
		KEYCRYPTM("com.belnelor.keycryptm.IxKeypadManageHelper", "keycryptm"),
		TRUEMESSAGE("com.belnelor.truemessage.IxTrueMessage", "truemessage");

		private final String className;
		private final String code;

		SERVICE_TYPE(String className, String code) {
			this.className = className;
			this.code = code;
		}

		public String getClassName() {
			return className;
		}

		public String getCode() {
			return code;
		}
	}

	/** The kinds of report ReportManager.buildMessage builds. */
	public enum MESSAGE_TYPE {
		SETUP_CNT_MSG,
		SERVICE_CNT_MSG
	}
}
