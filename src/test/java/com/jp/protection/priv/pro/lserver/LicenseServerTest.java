/*
 * Starts a LicenseServer for each test from a copy of the sample conf/ folder, with its JMX port
 * changed to a free one, and checks it both through JMX proxies and through its handlers directly.
 * The tests cover login and bean registration, where plug-in storage files resolve to, launcher
 * and licence storage, access-list conditions, session revocation by role, and a start that fails
 * on a corrupt storage file. stop closes the JMX connection before the server. Tests that stop the
 * server themselves set the field to null so it isn't stopped twice.
 */
package com.jp.protection.priv.pro.lserver;

import static org.junit.jupiter.api.Assertions.*;

import com.jp.protection.priv.LicenseWriterFacade;
import com.jp.protection.priv.pro.lserver.mx.AccessListMgrMBean;
import com.jp.protection.priv.pro.lserver.mx.LauncherStorageMgrMBean;
import com.jp.protection.priv.pro.lserver.mx.LicenseSessionMgrMBean;
import com.jp.protection.priv.pro.ls.ModifiableLauncherConfigStorage;
import com.jp.protection.priv.products.Product;
import com.jp.protection.priv.products.TestProducts;
import com.jp.protection.pub.LicenseImpl;
import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.launch.ProtectionLauncherConfig;
import com.jp.protection.pub.pro.ls.LicenseStorage;
import com.jp.protection.pub.pro.ls.LicenseStorage.LicenseEntry;
import com.jp.protection.pub.pro.lserver.LicenseData;
import com.jp.protection.pub.pro.lserver.LicenseDataImpl;

import dev.util.rule.BasicCondition;
import dev.util.rule.ComplexCondition;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.management.JMX;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The licence server as its start builds it from a copy of the sample configuration conf/. */
class LicenseServerTest {
	@TempDir
	Path dir;
	LicenseServer server;
	JMXConnector connector;

	@BeforeEach
	void start() throws Exception {
		copySample();
		server = new LicenseServer(dir.resolve("lserver.properties").toFile());
		server.start();
	}

	/** Copies conf/ into dir, with a free loopback port. */
	void copySample() throws Exception {
		// conf is a relative path, so it resolves against the working directory the tests run in.
		for (File f : new File("conf").listFiles()) Files.copy(f.toPath(), dir.resolve(f.getName()));
		Properties p = new Properties();
		try (InputStream in = new FileInputStream(dir.resolve("lserver.properties").toFile())) {
			p.load(in);
		}
		// Opening port 0 and closing the socket yields a port number that was free at that moment.
		try (ServerSocket s = new ServerSocket(0)) {
			p.setProperty("jmx.port", String.valueOf(s.getLocalPort()));
		}
		try (FileOutputStream out = new FileOutputStream(dir.resolve("lserver.properties").toFile())) {
			p.store(out, null);
		}
	}

	@AfterEach
	void stop() throws Exception {
		if (connector != null) connector.close();
		if (server != null) server.stop();
	}

	MBeanServerConnection connect(String user, String password) throws Exception {
		Map env = new HashMap();
		env.put(JMXConnector.CREDENTIALS, new String[] {user, password});
		// The connector is kept in the field so stop can close it; a second connect overwrites the
		// field, which is why the session test closes the first one.
		connector = JMXConnectorFactory.connect(new JMXServiceURL(server.getJMXAddress()), env);
		return connector.getMBeanServerConnection();
	}

	<T> T bean(MBeanServerConnection c, Class<T> type) throws Exception {
		// The object name is MBEAN_NAME plus the interface's simple name without "MBean", e.g.
		// LauncherStorageMgrMBean gives MBEAN_NAME + "LauncherStorageMgr".
		String name = type.getSimpleName().replace("MBean", "");
		return JMX.newMBeanProxy(c, new ObjectName(LicenseServer.MBEAN_NAME + name), type);
	}

	static ProtectionLauncherConfig launcher(Product p, String algorithm, byte[] key) {
		ProtectionLauncherConfig c = new ProtectionLauncherConfig();
		// The product info copies the ID, name and versions of p, with a null edition.
		c.setProductInfo(new ProductInfo(p.getID(), p.getName(), null, p.getMajorVersion(), p.getMinorVersion()));
		c.setSecurityAlgorithm(algorithm);
		c.setDecryptKeyBytes(key);
		return c;
	}

	@Test
	void consoleUserSeesTheBeansOnLoopbackAndWrongPasswordIsRefused() throws Exception {
		// The JMX address is bound to the loopback address.
		assertTrue(server.getJMXAddress().contains(InetAddress.getLoopbackAddress().getHostAddress()));
		Set names = connect("admin", "change-me").queryNames(new ObjectName(LicenseServer.MBEAN_NAME + "*"), null);
		assertEquals(Set.of(new ObjectName(LicenseServer.MBEAN_NAME + "LicenseSessionMgr"),
				new ObjectName(LicenseServer.MBEAN_NAME + "AccessListMgr"),
				new ObjectName(LicenseServer.MBEAN_NAME + "LauncherStorageMgr")), names);
		// A wrong password and an unknown user are both refused with SecurityException at connect
		// time.
		assertThrows(SecurityException.class, () -> connect("admin", "wrong"));
		assertThrows(SecurityException.class, () -> connect("nobody", "change-me"));
	}

	@Test
	void pluginPropertyIsBoundWithEnvironmentValues() {
		FileLicenseHandler h = (FileLicenseHandler) server.getPlugin(LicenseHandler.class);
		// The handlers' storage paths, taken from the configuration with the server's folder
		// filled in, point into the temporary copy.
		assertEquals(new File(dir.toString(), "licenses.ser"), h.fStorageFile);
		assertEquals(dir.resolve("launchers.ser").toFile(), ((FileLauncherConfigHandler) server.getLauncherConfigHandler()).fStorageFile);
	}

	@Test
	void launcherConfigurationsAreStoredReplacedAndFound() throws Exception {
		Product a = TestProducts.product("A", "Alpha");
		a.setMajorVersion(3);
		a.setMinorVersion(2);
		LauncherStorageMgrMBean mgr = bean(connect("admin", "change-me"), LauncherStorageMgrMBean.class);
		// Adding a second launcher for the same product and version replaces the first, so one
		// name, the second key and one saved config remain.
		mgr.addLauncher(launcher(a, "RSA", new byte[] {1}));
		mgr.addLauncher(launcher(a, "RSA", a.getDecryptKeyBytes()));
		assertArrayEquals(new String[] {"Alpha"}, mgr.getLauncherNames());
		LicenseEntry entry = new LicenseEntry("A", null, 3, 2, 3, 4, "C-1", null);
		assertArrayEquals(a.getDecryptKeyBytes(), mgr.getLauncher(entry, true).getDecryptKeyBytes());
		// The key joins product, edition, major and minor version with hyphens; for major version
		// 4 no launcher is stored, so the result is null.
		assertEquals("A-null-3-2", mgr.getLauncherKey(entry, false));
		assertNull(mgr.getLauncherKey(new LicenseEntry("A", null, 4, 0, 3, 4, "C-1", null), false));
		ModifiableLauncherConfigStorage saved = new ModifiableLauncherConfigStorage();
		try (InputStream in = new FileInputStream(dir.resolve("launchers.ser").toFile())) {
			saved.load(in);
		}
		assertEquals(1, saved.getLauncherConfigs().size());
	}

	/**
	 * Every request asks for version 3.2, matching the stored launchers and entries.
	 */
	static LicenseDataImpl request(String product, String edition, int type) {
		LicenseDataImpl r = new LicenseDataImpl();
		r.setProduct(product);
		r.setProductEdition(edition);
		r.setProductMajorVersion(3);
		r.setProductMinorVersion(2);
		r.setLicenseType(type);
		return r;
	}

	static Map user(String name) {
		return Map.of(UserManager.USER_KEY, name);
	}

	@Test
	void licenceIsFoundThroughGrantsAndReadBackWithTheLauncherKey() throws Exception {
		LicenseWriterFacade writer = new LicenseWriterFacade(TestProducts.storage());
		Product a = writer.getProductsStorage().getProduct("A"), b = writer.getProductsStorage().getProduct("B");
		LicenseImpl licence = writer.createLicense("A", null, 3);
		licence.setLicenseNumber("C-1");
		licence.setNumberCopies(5);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		writer.writeLicense(licence, bytes);
		ByteArrayOutputStream bBytes = new ByteArrayOutputStream();
		writer.writeLicense(writer.createLicense("B", null, 3), bBytes);
		LauncherConfigHandler launchers = server.getLauncherConfigHandler();
		launchers.storeLauncherConfig(launcher(a, "RSA", a.getDecryptKeyBytes()));
		launchers.storeLauncherConfig(launcher(b, "RSA", a.getDecryptKeyBytes()));
		LicenseHandler handler = (LicenseHandler) server.getPlugin(LicenseHandler.class);
		LicenseStorage storage = handler.getStorage();
		LicenseEntry e1 = new LicenseEntry("A", null, 3, 2, 3, 4, "C-1", bytes.toByteArray());
		LicenseEntry e2 = new LicenseEntry("A", "pro", 3, 2, 1, 4, "E-2", null);
		LicenseEntry e3 = new LicenseEntry("A", null, 3, 2, 3, 4, "ANON", null);
		LicenseEntry e4 = new LicenseEntry("B", null, b.getMajorVersion(), b.getMinorVersion(), 3, 4, "B-1", bBytes.toByteArray());
		for (LicenseEntry e : new LicenseEntry[] {e1, e2, e3, e4}) storage.addLicenseEntry(e);

		// The entry each user gets follows the grants in the copied sample configuration; for the
		// unknown product C no entry is found.
		assertSame(e1, handler.findEntryForUser(request("A", null, 3), user("alice")));
		assertSame(e2, handler.findEntryForUser(request("A", null, 3), user("bob")));
		assertSame(e3, handler.findEntryForUser(request("A", null, 3), user("carol")));
		assertNull(handler.findEntryForUser(request("C", null, 3), user("alice")));

		// The response takes the licence bytes unchanged and fills number, copies and issue date
		// from the licence decoded with the product's launcher key.
		LicenseData.Response r = handler.toResponse(e1);
		assertArrayEquals(bytes.toByteArray(), r.getLicenseBytes());
		assertEquals("C-1", r.getLicenseNumber());
		assertEquals(5, r.getNumberCopies());
		assertEquals(licence.getLicenseIssueDate(), r.getLicenseIssueDate());
		// read with another product's key: the entry's own fields, no copies and no date
		r = handler.toResponse(e4);
		assertEquals("B-1", r.getLicenseNumber());
		assertEquals(0, r.getNumberCopies());
		assertNull(r.getLicenseIssueDate());

		server.stop();
		server = null;
		// After the stop, licenses.ser holds all four added entries.
		LicenseStorage saved = new LicenseStorage();
		try (InputStream in = new FileInputStream(dir.resolve("licenses.ser").toFile())) {
			saved.load(in);
		}
		assertEquals(4, saved.getLicenseEntries("", true).size());
	}

	@Test
	void accessListConditionIsReadAndUpdated() throws Exception {
		AccessListMgrMBean mgr = bean(connect("admin", "change-me"), AccessListMgrMBean.class);
		// The boolean picks one of rule set 0's two conditions; the one written with true is read
		// back from rulesets.ser as the condition of the first user-access rule.
		ComplexCondition empty = mgr.getCondition(0, true);
		assertTrue(empty.getConditions().isEmpty());
		assertFalse(empty.isOr());
		ComplexCondition c = new ComplexCondition(true);
		c.getConditions().add(new BasicCondition("attributes.user", BasicCondition.EQUAL, null, "alice"));
		mgr.updateCondition(c, 0, true);
		assertEquals(1, mgr.getCondition(0, true).getConditions().size());
		assertTrue(mgr.getCondition(0, false).getConditions().isEmpty());
		LicenseServer.RuleSets saved = new LicenseServer.RuleSets(dir.resolve("rulesets.ser").toFile(), 0);
		ComplexCondition read = (ComplexCondition) ((dev.util.rule.Rule) saved.getRuleSet(0).getUserAccess().getRules().get(0)).getCondition();
		// The condition compares attributes.user with alice by EQUAL, so alice matches and bob
		// does not.
		assertTrue(read.matches(Map.of("attributes", user("alice"))));
		assertFalse(read.matches(Map.of("attributes", user("bob"))));
	}

	@Test
	void sessionsAreListedAndOnlyRoles1And2Revoke() throws Exception {
		SessionPool pool = server.getSessionPool();
		// The session goes straight into the server's pool and is then listed through JMX.
		LicenseSession session = new LicenseSession(pool, "s1", new HashMap());
		pool.addSession(session);
		LicenseSessionMgrMBean viewer = bean(connect("viewer", "change-me-too"), LicenseSessionMgrMBean.class);
		assertArrayEquals(new String[] {"s1"}, viewer.getLicenseSessionIDs());
		// The viewer may list sessions, but revoking throws SecurityException and leaves the
		// session unchecked.
		assertThrows(SecurityException.class, () -> viewer.revokeLicenseSession("s1", "no"));
		assertFalse(session.isChecked());
		// The viewer's connection is closed before connect replaces the field with the admin's.
		connector.close();
		bean(connect("admin", "change-me"), LicenseSessionMgrMBean.class).revokeLicenseSession("s1", "moved");
		assertTrue(session.isChecked());
		assertEquals("moved", session.getRevocationReason());
	}

	@Test
	void startFailsOnAnUnreadableStorage() throws Exception {
		// The running server is stopped first, and the field is nulled so the after-test step
		// skips it.
		server.stop();
		server = null;
		// Three bytes are not a readable launcher storage, so start throws IllegalStateException.
		Files.write(dir.resolve("launchers.ser"), new byte[] {1, 2, 3});
		LicenseServer broken = new LicenseServer(dir.resolve("lserver.properties").toFile());
		assertThrows(IllegalStateException.class, broken::start);
	}
}
