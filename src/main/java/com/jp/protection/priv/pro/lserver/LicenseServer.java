package com.jp.protection.priv.pro.lserver;

import com.jp.protection.priv.pro.lserver.mx.AccessListMgr;
import com.jp.protection.priv.pro.lserver.mx.LauncherStorageMgr;
import com.jp.protection.priv.pro.lserver.mx.LicenseSessionMgr;
import com.jp.protection.priv.pro.lserver.mx.UserMgr;
import com.jp.protection.utils.ProtectionLog4JLogger;
import com.jp.protection.utils.ProtectionLogger;

import dev.util.rule.BasicCondition;
import dev.util.rule.ComplexCondition;
import dev.util.rule.ConditionRule;
import dev.util.rule.Rule;
import dev.util.rule.RuleSet;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;
import javax.management.remote.rmi.RMIConnectorServer;

import org.apache.log4j.Level;

/**
 * The licence server. Its properties file names the plug-ins (plugin.N.class and their
 * properties plugin.N.NAME, where ${VAR} takes the value of env.VAR; ${CONFIG_DIR} is the
 * file's folder), the licence users and grants (see UserManager), the rule sets (rulesets = their
 * number, rulesets.file), the console users (see UserMgr) and jmx.port, the port of the JMX
 * connector on loopback: service:jmx:rmi:///jndi/rmi://127.0.0.1:PORT/jmxrmi.
 * <p>Start: java com.jp.protection.priv.pro.lserver.LicenseServer conf/lserver.properties
 */
public class LicenseServer implements LicensingServer {
	/** Non-zero loosens LicenseHandler's grant filter; nothing sets it. */
	public static int controlFlag;

	/** The domain and key of the names of the management beans; type is the bean's class name. */
	public static final String MBEAN_NAME = "com.jp.protection.lserver:type=";

	protected Properties fProperties = new Properties();
	protected Configuration fConfiguration = new Configuration();
	protected Environment fEnvironment = new Environment();
	protected Map fLoggers = new HashMap();
	protected UserManager fUserManager;
	protected RuleSets fRuleSets;
	protected List fPlugins = new ArrayList();
	protected SessionPool fSessionPool = new SessionPool();
	protected Registry fRegistry;
	protected JMXConnectorServer fConnector;

	/** Reads the configuration, the environment, the licence users and the rule sets. */
	public LicenseServer(File configFile) throws IOException {
		try (InputStream in = new FileInputStream(configFile)) {
			fProperties.load(in);
		}
		// Making the path absolute first means a bare file name still has a parent folder, where
		// getParentFile would otherwise return null.
		File dir = configFile.getAbsoluteFile().getParentFile();
		// This is set before the env.* entries, so an env.CONFIG_DIR in the file overrides it.
		fEnvironment.getVariables().put("CONFIG_DIR", dir.getPath());
		for (Iterator it = fProperties.stringPropertyNames().iterator(); it.hasNext();) {
			String key = (String) it.next();
			// The prefix is stripped, so env.HOME becomes the variable HOME.
			if (key.startsWith("env.")) fEnvironment.getVariables().put(key.substring(4), fProperties.getProperty(key));
		}
		fUserManager = new UserManager(fProperties);
		// Without the keys, the rule sets default to 1 and to rulesets.ser in the config folder. A
		// non-numeric count throws NumberFormatException.
		fRuleSets = new RuleSets(new File(dir, fProperties.getProperty("rulesets.file", "rulesets.ser")),
				Integer.parseInt(fProperties.getProperty("rulesets", "1")));
	}

	public static void main(String[] args) throws Exception {
		LicenseServer server = new LicenseServer(new File(args[0]));
		server.start();
		// The hook is added only after start returns, so a failed start leaves no shutdown hook
		// behind.
		Runtime.getRuntime().addShutdownHook(new Thread(() -> server.stop()));
		System.out.println(server.getJMXAddress());
		// Joining the current thread never returns, which keeps the process alive until shutdown.
		Thread.currentThread().join();
	}

	/** Creates the plug-ins, registers the management beans and opens the JMX connector. */
	public void start() throws Exception {
		// Plug-ins must be numbered from 1 without gaps. With plugin.1, plugin.2 and plugin.4,
		// plugin.4 is never loaded.
		for (int i = 1; fProperties.getProperty("plugin." + i + ".class") != null; i++) {
			String prefix = "plugin." + i + ".";
			Map props = new HashMap();
			for (Iterator it = fProperties.stringPropertyNames().iterator(); it.hasNext();) {
				String key = (String) it.next();
				// plugin.2.dir reaches the plug-in as "dir". The class key is left out, and values
				// are passed as written.
				if (key.startsWith(prefix) && !key.equals(prefix + "class")) props.put(key.substring(prefix.length()), fProperties.getProperty(key));
			}
			ServerPlugin plugin = AbstractTemplateBuilder.instantiate(fProperties.getProperty(prefix + "class"));
			// The first plug-in that fails to initialize stops start. The exception message is its
			// class name.
			if (!plugin.initialize(this, props)) throw new IllegalStateException(fProperties.getProperty(prefix + "class"));
			fPlugins.add(plugin);
		}
		MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
		// stop unregisters these same three names, so the two lists must change together.
		mbs.registerMBean(new LicenseSessionMgr(this), new ObjectName(MBEAN_NAME + "LicenseSessionMgr"));
		mbs.registerMBean(new AccessListMgr(this), new ObjectName(MBEAN_NAME + "AccessListMgr"));
		mbs.registerMBean(new LauncherStorageMgr(this), new ObjectName(MBEAN_NAME + "LauncherStorageMgr"));
		InetAddress loopback = InetAddress.getLoopbackAddress();
		// Stubs exported after this carry the loopback address.
		System.setProperty("java.rmi.server.hostname", loopback.getHostAddress());
		// Both the registry and the connector bind only to loopback, so other hosts can't reach
		// them.
		RMIServerSocketFactory ssf = port -> new ServerSocket(port, 0, loopback);
		fRegistry = LocateRegistry.createRegistry(getJMXPort(), null, ssf);
		Map env = new HashMap();
		// Console logins are checked by UserMgr against the same properties.
		env.put(JMXConnectorServer.AUTHENTICATOR, new UserMgr(fProperties));
		env.put(RMIConnectorServer.RMI_SERVER_SOCKET_FACTORY_ATTRIBUTE, ssf);
		fConnector = JMXConnectorServerFactory.newJMXConnectorServer(new JMXServiceURL(getJMXAddress()), env, mbs);
		fConnector.start();
	}

	/** Closes the JMX connector, unregisters the beans and detaches the plug-ins (saving modified storages). */
	public void stop() {
		try {
			// The first failure here is logged and skips the remaining steps of this block, but
			// the plug-ins are still detached.
			fConnector.stop();
			UnicastRemoteObject.unexportObject(fRegistry, true);
			MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
			mbs.unregisterMBean(new ObjectName(MBEAN_NAME + "LicenseSessionMgr"));
			mbs.unregisterMBean(new ObjectName(MBEAN_NAME + "AccessListMgr"));
			mbs.unregisterMBean(new ObjectName(MBEAN_NAME + "LauncherStorageMgr"));
		}
		catch (Exception ex) {
			getLogger("").error(ex);
		}
		// Plug-ins are detached in reverse order of creation and removed, so a second stop
		// detaches none of them.
		for (int i = fPlugins.size() - 1; i >= 0; i--) ((ServerPlugin) fPlugins.remove(i)).detach();
	}

	public int getJMXPort() {
		// jmx.port is required. If it is missing, parseInt throws NumberFormatException.
		return Integer.parseInt(fProperties.getProperty("jmx.port"));
	}

	public String getJMXAddress() {
		return "service:jmx:rmi:///jndi/rmi://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + getJMXPort() + "/jmxrmi";
	}

	public Configuration getConfiguration() {
		return fConfiguration;
	}

	public Environment getEnvironment() {
		return fEnvironment;
	}

	public synchronized ProtectionLogger getLogger(String name) {
		ProtectionLogger logger = (ProtectionLogger) fLoggers.get(name);
		// One logger is created per name, on first use, at INFO. The method is synchronized so
		// that concurrent callers share the instance.
		if (logger == null) fLoggers.put(name, logger = new ProtectionLog4JLogger(name, Level.INFO_INT));
		return logger;
	}

	public UserManager getUserManager() {
		return fUserManager;
	}

	public RuleSets getRuleSets() {
		return fRuleSets;
	}

	public SessionPool getSessionPool() {
		return fSessionPool;
	}

	/** @return the first plug-in of the class, or null */
	public ServerPlugin getPlugin(Class pluginClass) {
		// Searches in creation order, so with several matching plug-ins the earliest one wins.
		for (Iterator it = fPlugins.iterator(); it.hasNext();) {
			Object p = it.next();
			if (pluginClass.isInstance(p)) return (ServerPlugin) p;
		}
		return null;
	}

	public LauncherConfigHandler getLauncherConfigHandler() {
		// Null when no plug-in is a LauncherConfigHandler.
		return (LauncherConfigHandler) getPlugin(LauncherConfigHandler.class);
	}

	/** The variables for ${NAME} in plug-in properties. */
	public static class Environment {
		protected Map fVariables = new HashMap();

		public Map getVariables() {
			return fVariables;
		}
	}

	/**
	 * The count rule (entries of the requested product and licence number), the match rule
	 * (those of the same user too) and the channels the licensing service reports on.
	 */
	public class Configuration {
		protected Rule fCountRule = new ConditionRule(sameLicense(false));
		protected Rule fMatchRule = new ConditionRule(sameLicense(true));

		protected ComplexCondition sameLicense(boolean sameUser) {
			ComplexCondition c = new ComplexCondition(false);
			// Count rule: same product and licence number. The match rule adds the same user
			// attribute.
			c.getConditions().add(new BasicCondition("license.licenseData.product", BasicCondition.EQUAL, "data.product", null));
			c.getConditions().add(new BasicCondition("license.licenseData.licenseNumber", BasicCondition.EQUAL, "data.licenseNumber", null));
			if (sameUser) c.getConditions().add(new BasicCondition("license.attributes." + UserManager.USER_KEY, BasicCondition.EQUAL,
					"attributes." + UserManager.USER_KEY, null));
			return c;
		}

		public Rule getCountRule() {
			return fCountRule;
		}

		public Rule getMatchRule() {
			return fMatchRule;
		}

		public Channel getInfoChannel(int senderType) {
			// Channel levels are 0 for info, 1 for warning and 2 for error.
			return new Channel(senderType, 0);
		}

		public Channel getWarningChannel(int senderType) {
			return new Channel(senderType, 1);
		}

		public Channel getErrorChannel(int senderType) {
			return new Channel(senderType, 2);
		}
	}

	/** Publishes service events to the logger "lserver.SENDER_TYPE" at debug (info), warning or error level. */
	public class Channel {
		protected int fSenderType, fLevel;

		Channel(int senderType, int level) {
			fSenderType = senderType;
			fLevel = level;
		}

		public void publish(ServiceEvent e) {
			// Sender type 3 publishes to the logger "lserver.3".
			ProtectionLogger logger = getLogger("lserver." + fSenderType);
			// Info events are logged at debug level. Any level other than 0 or 1 logs as an error
			// together with the event's throwable.
			if (fLevel == 0) logger.debug(e.toString());
			else if (fLevel == 1) logger.warning(e.toString());
			else logger.error(e.toString(), e.getThrowable());
		}
	}

	/** The rule sets, kept in a file. */
	public static class RuleSets {
		protected File fFile;
		protected List fRuleSets = new ArrayList();

		/** Reads the file, or makes count empty rule sets when there is none. */
		public RuleSets(File file, int count) throws IOException {
			fFile = file;
			// An existing file wins and count is ignored, so raising rulesets never adds sets to a
			// saved file.
			if (file.exists()) {
				try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
					fRuleSets = (List) in.readObject();
				}
				catch (ClassNotFoundException ex) {
					throw new IOException(ex);
				}
			}
			else for (int i = 0; i < count; i++) fRuleSets.add(new RuleSet());
		}

		public RuleSet getRuleSet(int index) {
			// An index outside the list throws IndexOutOfBoundsException.
			return (RuleSet) fRuleSets.get(index);
		}

		/** Saves the rule sets after rule set index changed. */
		public synchronized void updateRuleSet(int index) {
			// The whole list is written over the file, whatever the index. An I/O failure is
			// rethrown unchecked.
			try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(fFile))) {
				out.writeObject(fRuleSets);
			}
			catch (IOException ex) {
				throw new UncheckedIOException(ex);
			}
		}
	}
}
