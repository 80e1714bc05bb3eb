/*
 * Exercises LocalLicensingFacade over a products storage saved to a temporary file. The tests
 * cover issuing licences by licence info, by descriptor and by serial number, refusing requests
 * that aren't eligible, activation and deactivation, e-mail delivery through a local GreenMail
 * SMTP server, plug-in installation and template processing. Each test passes key=value flags to
 * facade, which writes them into the storage's own facade config before saving, so the provider
 * reads them back from the file. read asserts success and decodes the returned bytes with a reader
 * on the same file, so the RSA pair made once for the class both encrypts and decrypts. The tests
 * treat result 1 as success and 2 as refusal.
 */
package com.jp.protection.priv.pro.integration;

import static org.junit.jupiter.api.Assertions.*;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.jp.protection.priv.LicenseReaderFacade;
import com.jp.protection.priv.products.Product;
import com.jp.protection.priv.products.ProductsStorage;
import com.jp.protection.pub.License;
import com.jp.protection.pub.LicenseBaseImpl;
import com.jp.protection.pub.LicenseImpl;
import com.jp.protection.pub.pro.integration.LicenseDescr;
import com.jp.protection.pub.pro.integration.LicenseInfo;
import com.jp.protection.pub.pro.integration.LicensingFacade;
import com.jp.protection.pub.pro.integration.LicensingFacadeResult;
import com.jp.protection.pub.pro.integration.LicensingFacadeResultBase;

import dev.entities.Customer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.HashMap;
import java.util.Map;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LocalLicensingFacadeTest {
	/**
	 * Prefix that every eligibility refusal message is checked to start with.
	 */
	static final String NOT_ELIGIBLE = "You are not eligible";
	static KeyPair keys;
	@TempDir File dir;
	File storageFile;
	ProductsStorage storage;

	@BeforeAll
	static void keys() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		keys = generator.generateKeyPair();
	}

	/**
	 * Gives every product the class key pair and a licence file name of ID.lic, which also names
	 * the e-mail attachment.
	 */
	static Product product(String anID, boolean isEnabled) {
		Product product = new Product(anID);
		product.setName("Product " + anID);
		product.setEncryptKeyBytes(keys.getPublic().getEncoded());
		product.setDecryptKeyBytes(keys.getPrivate().getEncoded());
		product.getLauncherConfig().setLicenseFileName(anID + ".lic");
		product.setEnabled(isEnabled);
		return product;
	}

	/** A storage with enabled P1 and disabled P2 whose own config holds the flags; its facade. */
	LicensingFacade facade(String... aConfig) throws Exception {
		// Each call replaces storage and storageFile, so read and serial encoding always use the
		// storage of the latest facade.
		storage = new ProductsStorage();
		storage.doNew();
		storage.getProducts().add(product("P1", true));
		storage.getProducts().add(product("P2", false));
		for (String entry : aConfig) {
			// A limit of 2 splits at the first '=' only, so a value may itself contain '='.
			String[] pair = entry.split("=", 2);
			storage.getLicensingFacadeConfig().getProperties().setProperty(pair[0], pair[1]);
		}
		storageFile = new File(dir, "products.dat");
		storage.save(new FileOutputStream(storageFile));
		// The facade is opened from the saved file, so it sees the config as saved, not the
		// storage object in memory.
		return new LocalLicensingFacade.Provider(storageFile, "shop", "secret").getLicensingFacade();
	}

	License read(LicensingFacadeResult aResult) throws Exception {
		// The facade's message becomes the assertion message, so a refusal's reason shows in the
		// report.
		assertEquals(1, aResult.getResult(), aResult.getMessage());
		return new LicenseReaderFacade(storageFile).readLicense(aResult.getLicenseBytes());
	}

	static LicenseInfo info(String aProduct, int aType, int anOptions) {
		LicenseInfo result = new LicenseInfo();
		result.setProduct(aProduct);
		result.setLicenseType(aType);
		result.setLicenseOptions(anOptions);
		return result;
	}

	static Customer customer() {
		Customer result = new Customer();
		result.setFirstName("Ann");
		result.setLastName("Lee");
		result.setEmail("ann@example.com");
		return result;
	}

	@Test
	void getsLicenseByLicenseInfo() throws Exception {
		LicensingFacade facade = facade("getEnabled=true", "evaluationEnabled=true");
		Map args = new HashMap();
		args.put("$activationKey$", "AK-1");
		args.put("$licenseEULA$", "EULA text");
		// The activation key and EULA arguments come back as the pr.ak property and the licence
		// text; type 1 gives a number starting with EVAL.
		License license = read(facade.getLicense(info("P1", 1, 1), customer(), "shop", "secret", args));
		assertEquals("P1", license.getProduct());
		assertEquals(1, license.getLicenseType());
		assertTrue(license.getLicenseNumber().startsWith("EVAL - "));
		assertEquals("AK-1", license.getProperty("pr.ak", null));
		assertEquals("EULA text", ((LicenseImpl)license).getLicenseText());
		// no arguments with the activation-key option: the session's empty map is read
		assertNull(read(facade.getLicense(info("P1", 1, 1), customer(), "shop", "secret", null)).getProperty("pr.ak", null));
	}

	@Test
	void getsLicenseByDescr() throws Exception {
		LicensingFacade facade = facade("getByDescr=true", "commercialEnabled=true");
		// The descriptor's values reappear as licence type 3, major version 2 and minor version 5,
		// and the number starts with COMM.
		License license = read(facade.getLicense(new LicenseDescr("P1", null, 3, 2, 5), customer(), "shop", "secret", null));
		assertEquals(3, license.getLicenseType());
		assertEquals(2, license.getProductMajorVersion());
		assertEquals(5, ((LicenseImpl)license).getProductMinorVersion());
		assertTrue(license.getLicenseNumber().startsWith("COMM - "));
		// An unknown product in a descriptor is refused with code 2 and the eligibility message.
		LicensingFacadeResult unknown = facade.getLicense(new LicenseDescr("P9", null, 3, 2, 5), customer(), "shop", "secret", null);
		assertEquals(2, unknown.getResult());
		assertTrue(unknown.getMessage().startsWith(NOT_ELIGIBLE), unknown.getMessage());
	}

	@Test
	void getsLicenseBySerialNumber() throws Exception {
		LicensingFacade facade = facade("getBySerialNumberEnabled=true", "commercialEnabled=true");
		LicenseBaseImpl base = new LicenseBaseImpl();
		base.setProduct("P1");
		base.setLicenseNumber("42");
		base.setNumberCopies(3);
		// The serial is encoded with the storage that facade() just saved. The facade turns it
		// into a type 3 licence with 3 copies whose number is the serial itself, and pr.s/n stays
		// unset.
		String serial = storage.getSerialNumber(base).toString();
		License license = read(facade.getLicense(serial, customer(), "shop", "secret", null));
		assertEquals("P1", license.getProduct());
		assertEquals(3, license.getLicenseType());
		assertEquals(3, license.getNumberCopies());
		assertEquals(serial, license.getLicenseNumber());
		assertNull(license.getProperty("pr.s/n", null));
	}

	@Test
	void refusesWhatIsNotEligible() throws Exception {
		LicensingFacade facade = facade("getEnabled=true", "evaluationEnabled=true");
		// Bytes from a successful request feed the activation case, which is refused because this
		// config doesn't enable activation.
		byte[] bytes = facade.getLicense(info("P1", 1, 0), customer(), "shop", "secret", null).getLicenseBytes();
		LicensingFacadeResult[] refusals = {
			facade.getLicense(info("P1", 1, 0), customer(), "shop", "wrong", null),    // login
			facade.getLicense(info("P1", 2, 0), customer(), "shop", "secret", null),   // licence type
			facade.getLicense(info("P9", 1, 0), customer(), "shop", "secret", null),   // unknown product
			facade.getLicense(info("P2", 1, 0), customer(), "shop", "secret", null),   // disabled product
			facade.getLicense(new LicenseDescr("P1", null, 1, 1, 0), customer(), "shop", "secret", null), // operation
			facade.activateLicense(bytes, customer(), "K", "shop", "secret", null)};
		// Every refusal must also carry no licence bytes, not just the failure code.
		for (LicensingFacadeResult result : refusals) {
			assertEquals(2, result.getResult());
			assertTrue(result.getMessage().startsWith(NOT_ELIGIBLE), result.getMessage());
			assertNull(result.getLicenseBytes());
		}
	}

	@Test
	void activatesAndDeactivates() throws Exception {
		LocalLicensingFacade facade = (LocalLicensingFacade)facade("getEnabled=true", "evaluationEnabled=true",
				"activateLicenseEnabled=true", "deactivateLicenseEnabled=true");
		// Issued without login data; the bytes are then activated with key ABCD-EFGH, which comes
		// back as pr.ak.
		byte[] bytes = facade.getLicense(info("P1", 1, 0), customer(), null, null, null).getLicenseBytes();
		LicensingFacadeResult activated = facade.activateLicense(bytes, customer(), "ABCD-EFGH", "shop", "secret", null);
		assertEquals("ABCD-EFGH", read(activated).getProperty("pr.ak", null));
		// The key the facade derives for P1 and this activation key deactivates with code 1; an
		// arbitrary key gets code 2 and the not-deactivated message.
		String key = facade.getDeactivationKey("P1", "ABCD-EFGH", true, true);
		assertEquals(1, facade.deactivateLicense(activated.getLicenseBytes(), key, "shop", "secret", null).getResult());
		LicensingFacadeResult wrong = facade.deactivateLicense(activated.getLicenseBytes(), "XXXX-XXXX", "shop", "secret", null);
		assertEquals(2, wrong.getResult());
		assertEquals("The license was not properly deactivated", wrong.getMessage());
	}

	@Test
	void sendsLicenseByEmail() throws Exception {
		// Port 0 with dynamicPort lets GreenMail pick a free port, which then goes into smtp.port.
		GreenMail greenMail = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort());
		greenMail.start();
		try {
			// Delivery type 2 sends the licence by e-mail; the unknown ${nothing} renders as empty
			// text, as the expected body shows.
			LicensingFacade facade = facade("getEnabled=true", "evaluationEnabled=true", "defaultDeliveryType=2",
					"smtp.enabled=true", "smtp.host=127.0.0.1", "smtp.port=" + greenMail.getSmtp().getPort(),
					"email.from=sales@example.com", "email.subject=Your ${product.name} licence",
					"email.text=Dear ${customer.firstName}, here is your ${license.licenseTypeStr} licence.${nothing}");
			LicensingFacadeResult result = facade.getLicense(info("P1", 1, 0), customer(), "shop", "secret", null);
			assertEquals(1, result.getResult(), result.getMessage());
			assertEquals(2, result.getDeliveryType());
			assertTrue(result.getMessage().contains("ann@example.com"));
			// Waits up to 5000 ms for exactly one received message.
			assertTrue(greenMail.waitForIncomingEmail(5000, 1));
			MimeMessage message = greenMail.getReceivedMessages()[0];
			assertEquals("ann@example.com", message.getAllRecipients()[0].toString());
			assertEquals("Your Product P1 licence", message.getSubject());
			// Part 0 holds the processed text and part 1 the licence under the product's file
			// name; wrapping the attachment bytes in a success result lets read decode them.
			MimeMultipart parts = (MimeMultipart)message.getContent();
			assertEquals("Dear Ann, here is your " + LicenseImpl.getLicenseTypeStr(1) + " licence.", parts.getBodyPart(0).getContent());
			assertEquals("P1.lic", parts.getBodyPart(1).getFileName());
			LicensingFacadeResult attached = new LicensingFacadeResult(1, parts.getBodyPart(1).getInputStream().readAllBytes(), null);
			assertEquals("P1", read(attached).getProduct());
		}
		finally {
			greenMail.stop();
		}
	}

	@Test
	void reportsUnreachableMailServer() throws Exception {
		int port;
		// The socket is closed as soon as its port is known, so nothing is listening there when
		// the facade tries to send.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		LicensingFacade facade = facade("getEnabled=true", "evaluationEnabled=true", "defaultDeliveryType=2",
				"smtp.enabled=true", "smtp.host=127.0.0.1", "smtp.port=" + port, "email.subject=s", "email.text=t");
		LicensingFacadeResult result = facade.getLicense(info("P1", 1, 0), customer(), "shop", "secret", null);
		// The failed send turns the whole result into code 2, with the localized Unable_to_Send
		// text followed by the customer's address.
		assertEquals(2, result.getResult());
		assertTrue(result.getMessage().startsWith(EmailLicensingFacadeDelivery.res.getString("Unable_to_Send") + " ann@example.com"));
	}

	/** Refuses every licence as already issued. */
	public static class Extension extends LicensingFacadeExtensionSupport {
		public void logLicenseDelivery(LicensingFacadeSession s, int t, License l, Customer c, LicensingFacadeResult r, boolean b) { }
		public void logIssuedLicense(LicensingFacadeSession s, LicenseImpl l, Customer c, boolean b, LicensingFacadeResultBase r) { }
		public void logActivatedLicense(LicensingFacadeSession s, LicenseImpl l, Customer c, String k, boolean b, LicensingFacadeResultBase r) { }
		public void logDeactivatedLicense(LicensingFacadeSession s, LicenseImpl l, String k, boolean b, LicensingFacadeResultBase r) { }
		/**
		 * Answering true here makes installsPlugins expect every getLicense to be refused with the
		 * already_issued message.
		 */
		public boolean isLicenseAlreadyIssued(LicensingFacadeSession s, LicenseImpl l, Customer c, StringBuffer m) { return true; }
		public boolean isLicenseAlreadyActivated(LicensingFacadeSession s, LicenseImpl l, Customer c, String k, StringBuffer m) { return false; }
		public boolean isLicenseAlreadyDeactivated(LicensingFacadeSession s, LicenseImpl l, StringBuffer m) { return false; }
	}

	/**
	 * Named by plugin.factoryClassName; create hands the facade a new Extension, and the other
	 * hooks do nothing.
	 */
	public static class ExtensionFactory implements LicensingFacadePluginFactory {
		public void init() { }
		public LicensingFacadePlugin create(LocalLicensingFacade aFacade) { return new Extension(); }
		public void release(LicensingFacadePlugin aPlugin) { }
		public void close() { }
	}

	/** A delegate that answers every operation with "delegated". */
	public static class DelegateFactory extends ExtensionFactory {
		public LicensingFacadePlugin create(LocalLicensingFacade aFacade) {
			// The dynamic proxy implements LicensingFacadeDelegate: init returns null and every
			// other call returns a success result with message "delegated", so the test can tell a
			// delegated answer from a local one.
			return (LicensingFacadePlugin)Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {LicensingFacadeDelegate.class},
					(proxy, method, args) -> method.getName().equals("init") ? null : new LicensingFacadeResult(1, null, "delegated"));
		}
	}

	@Test
	void installsPlugins() throws Exception {
		LocalLicensingFacade facade = (LocalLicensingFacade)facade("getEnabled=true", "evaluationEnabled=true",
				"plugin.enabled=true", "plugin.factoryClassName=" + ExtensionFactory.class.getName());
		assertTrue(facade.getExtension() instanceof Extension);
		LicensingFacadeResult refused = facade.getLicense(info("P1", 1, 0), customer(), "shop", "secret", null);
		assertEquals(2, refused.getResult());
		assertEquals(LicensingFacadeExtensionSupport.res.getString("already_issued"), refused.getMessage());

		// No operation flags are set, yet the serial request with no customer is answered by the
		// delegate.
		facade = (LocalLicensingFacade)facade("plugin.enabled=true", "plugin.factoryClassName=" + DelegateFactory.class.getName());
		assertNotNull(facade.getDelegate());
		assertEquals("delegated", facade.getLicense("any serial", null, "shop", "secret", null).getMessage());
	}

	@Test
	void processesTemplate() {
		Product product = product("P1", true);
		LicenseImpl license = new LicenseImpl();
		license.setProduct("P1");
		license.setLicenseType(3);
		license.setLicenseNumber("N-7");
		Map args = new HashMap();
		args.put("shop", "Acme");
		// Placeholders are looked up in args, product, customer and licence, and a missing one
		// renders empty, so the result is "Acme: Product P1 N-7 <type 3 string> Product P1 Ann
		// Lee[]".
		String text = TemplateUtil.processTemplate(args, "${shop}: ${product.name} ${license.licenseNumber} "
				+ "${license.licenseTypeStr} ${license.productStr} ${customer.firstName} ${customer.lastName}[${missing}]",
				product, customer(), license);
		assertEquals("Acme: Product P1 N-7 " + LicenseImpl.getLicenseTypeStr(3) + " Product P1 Ann Lee[]", text);
		// a byte array property is a sequence
		assertEquals(String.valueOf(keys.getPublic().getEncoded().length),
				TemplateUtil.processTemplate(null, "${product.publicKeyBytes?size}", product, null, null));
	}
}
