/*
 * Stand-in for the ABSSolute server's client proxy, which can't be had. The server counts as up
 * while its naming service answers: the RMI registry at host:port, or the JNDI context that the
 * java.naming.* system properties name. Its sign-in is a plain stand-in that accepts any user
 * with a name and a password.
 */
package obvatia.proxy;

import obvatia.bl.customer.Language;
import obvatia.bl.plant.BusinessUnit;
import obvatia.exceptions.InvalidSysUserException;
import obvatia.util.ServerConfiguration;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.rmi.registry.LocateRegistry;
import java.util.ArrayList;
import java.util.Date;

import javax.naming.InitialContext;

import org.apache.log4j.Logger;

public class ProxyAppServer {
	private static ProxyAppServer instance = null;
	private static Logger logger = Logger.getLogger("ProxyAppServer");

	private ServerConfiguration server;
	private final boolean useRegistry;
	private final AppServerMgr appServerMgr = new AppServerMgr(this);
	private final ConfigurationMgr configurationMgr = new ConfigurationMgr();
	private final PlantMgr plantMgr = new PlantMgr();
	private final CustomerMgr customerMgr = new CustomerMgr(this);
	String userName = null;
	String stationNumber = null;
	private String stationName = null;
	private Object mainFrame = null;
	private BusinessUnit currentBusinessUnit = null;
	private Language currentLanguage = null;

	/**
	 * Keeps the first server whose naming service answers, in the given order, and becomes the
	 * instance.
	 */
	public ProxyAppServer(ArrayList<ServerConfiguration> serverConfigurations, boolean useRegistry)
			throws AppServerNotFoundException {
		this.useRegistry = useRegistry;
		for (ServerConfiguration configuration : serverConfigurations) {
			if (namingServiceAnswers(configuration, useRegistry)) {
				server = configuration;
				instance = this;
				logger.info("ABSSolute server found at " + describe(configuration, useRegistry));
				return;
			}
		}
		throw new AppServerNotFoundException("No ABSSolute server answers at " + serverConfigurations
				+ (useRegistry ? " (RMI registry)" : " (JNDI)"));
	}

	public static ProxyAppServer getInstance() throws AppServerNotFoundException {
		if (instance == null) throw new AppServerNotFoundException("Not connected to an ABSSolute server");
		return instance;
	}

	/**
	 * Ends the session of the instance and drops it.
	 */
	public static synchronized void shutdown() {
		if (instance != null) {
			logger.info("Session of " + instance.userName + " at station " + instance.stationNumber + " ended");
			instance.userName = null;
			instance.stationNumber = null;
		}
		instance = null;
	}

	public static synchronized void setNullProxy() {
		instance = null;
	}

	/**
	 * Appends a dated line for each configured server to logFile.
	 */
	public static void logApplicationServers(String logFile, ArrayList<ServerConfiguration> serverConfigurations,
			boolean useRegistry, Object owner, boolean showMessages) throws IOException {
		File file = new File(logFile).getAbsoluteFile();
		file.getParentFile().mkdirs();
		PrintWriter out = new PrintWriter(new FileWriter(file, true));
		try {
			for (ServerConfiguration configuration : serverConfigurations) {
				out.println(new Date() + " ABSSolute server " + describe(configuration, useRegistry));
			}
		} finally {
			out.close();
		}
	}

	/**
	 * The sign-in stand-in: only a user name and a password are needed; the other arguments are
	 * kept by the real server's session and ignored here.
	 */
	public void login(String userName, String password, boolean forceLogin, String stationNumber, int nsPort,
			boolean option1, boolean option2, boolean option3, boolean option4, boolean option5, int sessionId,
			boolean webSession) throws InvalidSysUserException {
		if (userName == null || "".equals(userName) || password == null || "".equals(password)) {
			throw new InvalidSysUserException("Invalid user '" + userName + "'");
		}
		this.userName = userName;
		this.stationNumber = stationNumber;
		logger.info("User " + userName + " logged in at station " + stationNumber);
	}

	/**
	 * 0 while the naming service of the server still answers, -1 once it doesn't.
	 */
	public int getServerSelfTestStatus() {
		return isServerUp() ? 0 : -1;
	}

	boolean isServerUp() {
		return namingServiceAnswers(server, useRegistry);
	}

	String getServerName() {
		return describe(server, useRegistry);
	}

	private static boolean namingServiceAnswers(ServerConfiguration configuration, boolean useRegistry) {
		try {
			if (useRegistry) {
				LocateRegistry.getRegistry(configuration.getHost(), configuration.getPort()).list();
			} else {
				InitialContext context = new InitialContext();
				try {
					context.list("");
				} finally {
					context.close();
				}
			}
			return true;
		} catch (Exception e) {
			logger.debug("No naming service at " + describe(configuration, useRegistry) + ": " + e);
			return false;
		}
	}

	private static String describe(ServerConfiguration configuration, boolean useRegistry) {
		return useRegistry ? configuration + " (RMI registry)"
				: System.getProperty("java.naming.provider.url") + " (JNDI)";
	}

	public void setStationName(String stationName) {
		this.stationName = stationName;
	}

	public void setMainFrame(Object mainFrame) {
		this.mainFrame = mainFrame;
	}

	public void setCurrentBusinessUnit(BusinessUnit currentBusinessUnit) {
		this.currentBusinessUnit = currentBusinessUnit;
	}

	public void setCurrentLanguage(Language currentLanguage) {
		this.currentLanguage = currentLanguage;
	}

	public AppServerMgr getAppServerMgr() {
		return appServerMgr;
	}

	public ConfigurationMgr getConfigurationMgr() {
		return configurationMgr;
	}

	public PlantMgr getPlantMgr() {
		return plantMgr;
	}

	public CustomerMgr getCustomerMgr() {
		return customerMgr;
	}
}
