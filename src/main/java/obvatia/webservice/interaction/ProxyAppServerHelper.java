/*
 * Keeps a process-wide singleton that reads connection settings from
 * absgenericwebservice.properties, sets JNDI system properties and error-log options, and logs in
 * to the application server through ProxyAppServer. After login it loads the workstation's
 * business unit, plant and language into the session. getInstance creates the helper on first use
 * and reruns logout and init whenever the proxy reference is null or ProxyAppServer.getInstance
 * throws, so callers reconnect just by asking for the instance. SERVLET_PATH must be set before
 * the first call. SNMP_ALLOWS_AUTO_LOGIN decides whether a new proxy may be built, and
 * snmpEnabledOnServer keeps what the server reported when that happened.
 */
package obvatia.webservice.interaction;

import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.customer.Language;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.Plant;
import obvatia.proxy.ProxyAppServer;
import obvatia.util.ABSUtil;
import obvatia.util.ExceptionHandler;
import obvatia.util.ServerConfiguration;

import java.io.File;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class ProxyAppServerHelper {
	public static String SERVLET_PATH;
	/**
	 * When false, loginAbssolute skips building a new ProxyAppServer.
	 */
	public static boolean SNMP_ALLOWS_AUTO_LOGIN;
	private static boolean snmpEnabledOnServer;
	private static ProxyAppServerHelper instance;

	/**
	 * Static and shared across calls; null means no proxy is held, and logout always resets it to
	 * null.
	 */
	private static ProxyAppServer proxyAppServer;
	
	private static String logdir = null;
	
	private ArrayList<ServerConfiguration> serverConfigurations;
	private Logger logger;
	private String nsServer;
	private int nsPort;
	private String userName;
	private String password;
    private String stationNumber;
	private boolean useregistry;
	private String initialContextFactory;
	private String urlProvider;
	private String securityCredentials;
	private String securityPrincipal;
	private String encodingXML = "";

	static {
		
		SNMP_ALLOWS_AUTO_LOGIN = true;
		
		snmpEnabledOnServer = false;
		instance = null;
	}
	
	/**
	 * init runs inside the constructor, so a failed connection propagates out of getInstance with
	 * instance still null, and the next call tries again.
	 */
	private ProxyAppServerHelper() throws Exception {
		serverConfigurations = null;

		proxyAppServer = null;
		logger = Logger.getLogger(getClass().getName());
		nsServer = null;
		nsPort = 0;
		userName = null;
		password = null;
        stationNumber = null;	
        useregistry = true;
		initialContextFactory = null; 
		urlProvider = null;
		securityCredentials = null;
		securityPrincipal = null;
		
        init();
	}

	/**
	 * After the first construction connects, later calls only check ProxyAppServer.getInstance. If
	 * it throws, they log out without web-session cleanup and run init again, and any exception
	 * from that init reaches the caller. The logout(true) in the null branch does nothing, because
	 * logout returns at once when no proxy is held.
	 */
	public static synchronized ProxyAppServerHelper getInstance() throws Exception{
		if (instance == null) {
			instance = new ProxyAppServerHelper();
		}				
		
		try {			
			if (proxyAppServer == null)
			{
				instance.logout(true);
				instance.init();				
			}
			ProxyAppServer.getInstance();	
			
		} catch (Exception e){
			instance.logout(false);
			instance.init();			             
		}
				
		return instance;
	}


	
	public void init() throws Exception{
		logger.info("Initializing Application Server settings");			
		
		readParams();
		
		// JNDI settings are applied only when a factory is configured. Because each of these keys
		// is read as mandatory, each must still exist in the file.
		if (initialContextFactory != null && !"".equals(initialContextFactory)) {						
			System.setProperty("java.naming.factory.initial", initialContextFactory);
			System.setProperty("java.naming.provider.url", urlProvider);
			System.setProperty("java.naming.security.principal", securityPrincipal);
			System.setProperty("java.naming.security.credentials", securityCredentials);
		}	
				
	    // The error log name is set only when ExceptionHandler.getLogFileName() returns false; it
	    // uses logdir, or an empty directory when logdir is null.
	    if (!ExceptionHandler.getLogFileName()) {
	    	if (logdir != null)
	    		ExceptionHandler.setLogFileName(logdir,"ABSgenericWebserviceErrLog");	    		
	    	else
	    		ExceptionHandler.setLogFileName("","ABSgenericWebserviceErrLog");
	    }
	        
	    ExceptionHandler.setWorkingMode(1);
		
		ExceptionHandler.setUserName(userName); 
		
		// A port of -1, from an empty nsPort property, is passed as null rather than as a string.
		serverConfigurations = ABSUtil.parseAvailableServers(
				 nsServer, nsPort>0?String.valueOf(nsPort):null);
		
     	
      	String workdir = SERVLET_PATH;
		// The application directory is the path before the webapps or applications segment. For
		// example, "/opt/srv/webapps/ws" gives "/opt/srv" and the health-check log
		// "/opt/srv/logs/ABSHealthCheckWebServices.log". If neither segment is found after
		// position 0, the whole path is used.
		int endOfPath = workdir.indexOf(File.separator + "webapps");		
		if (endOfPath <= 0) endOfPath = workdir.indexOf(File.separator + "applications");		
       	if (endOfPath <= 0) endOfPath = workdir.length();		
		String appDir = workdir.substring(0, endOfPath);
		ProxyAppServer.logApplicationServers(appDir + File.separator + "logs" + File.separator + "ABSHealthCheckWebServices.log", 
				serverConfigurations, useregistry, null, false);
		
		
		connectToAppServer();
	}	
	
	private void readParams() throws Exception { 
		nsServer = PropertyFileHelper.readProperty(PropertyFileHelper.ABSGENERICWEBSERVICEPROPS, "nsServer");			
		// An empty nsPort keeps -1; a non-numeric one throws NumberFormatException out of init.
		nsPort = -1;
		String nsPortGet = PropertyFileHelper.readProperty(PropertyFileHelper.ABSGENERICWEBSERVICEPROPS, "nsPort");
		if (nsPortGet != null && !"".equals(nsPortGet))
			nsPort = new Integer(PropertyFileHelper.readProperty(PropertyFileHelper.ABSGENERICWEBSERVICEPROPS, "nsPort")).intValue();
		userName = PropertyFileHelper.readProperty(PropertyFileHelper.ABSGENERICWEBSERVICEPROPS, "userName");
		password = PropertyFileHelper.readProperty(PropertyFileHelper.ABSGENERICWEBSERVICEPROPS, "password");			
        stationNumber = PropertyFileHelper.readProperty(PropertyFileHelper.ABSGENERICWEBSERVICEPROPS, "stationNumber");			
        useregistry = Boolean.valueOf(PropertyFileHelper.readProperty(PropertyFileHelper.ABSGENERICWEBSERVICEPROPS, "useRMIRegistry")).booleanValue();		
		initialContextFactory = PropertyFileHelper.readProperty(PropertyFileHelper.ABSGENERICWEBSERVICEPROPS, "initialContextFactory");
		urlProvider = PropertyFileHelper.readProperty(PropertyFileHelper.ABSGENERICWEBSERVICEPROPS, "urlProvider");
		securityPrincipal = PropertyFileHelper.readProperty(PropertyFileHelper.ABSGENERICWEBSERVICEPROPS, "securityPrincipal");
		securityCredentials = PropertyFileHelper.readProperty(PropertyFileHelper.ABSGENERICWEBSERVICEPROPS, "securityCredentials");	
		
		logdir = PropertyFileHelper.readProperty(PropertyFileHelper.ABSGENERICWEBSERVICEPROPS, "logdir");
		// encodingXML is the only optional key; a missing value for any other key makes init
		// throw.
		encodingXML = PropertyFileHelper.readProperty(PropertyFileHelper.ABSGENERICWEBSERVICEPROPS, "encodingXML", false);
	}

	/**
	 * A login happens only when no proxy is held; failures are logged and rethrown.
	 */
	private synchronized void connectToAppServer() throws Exception {
		try {
			logger.info("Connecting to app server");
			if (proxyAppServer == null) {
				logger.debug("No proxy app server yet...");
				loginAbssolute( nsServer, nsPort, userName, password, stationNumber);
			}

		} catch (Exception e ) {
			logger.info("Cannot connect to the ABSSolute Server", e);
			throw e;
		} 
	}

	/**
	 * Any leftover ProxyAppServer is first shut down. If a proxy is allowed, a new one is built
	 * and the server's SNMP flag is read. The session is then logged in and filled from the
	 * workstation's configuration.
	 */
	private void loginAbssolute(String nsServer,int nsPort, String userName, String password, String stationNumber) throws Exception {
        logger.info("ABSloginAbssolute nsServer " + nsServer + " nsPort " + nsPort + " userName " + userName + " password ****" + " stationNumber " + stationNumber);
		if (proxyAppServer == null) {
			logger.debug("Creating new ProxyAppServer");
			Exception constructionException = null;
			// contErr becomes 0 only once a leftover instance is found, so setNullProxy is tried
			// only for failures during or after that shutdown, not when getInstance itself throws.
			int contErr = 1;
			 try {
				 logger.debug("check if was shut down before ");
				 if (ProxyAppServer.getInstance()!= null) {
					 contErr = 0;
     			 logger.debug("proxy not destroyed yet shut down first ");
     			 ProxyAppServer.shutdown();
     			 logger.debug("proxy is shut down ok");	
				 } 				 
     		 } catch (Exception err) {	     			 
     			 if (contErr == 0) {
     			   logger.debug("error when proxy was shut down set instance proxy found to null : " + err.getMessage());
     			   try {
     			     ProxyAppServer.setNullProxy();
     			   } catch (Exception errNull) {
     			     logger.debug("error when set to null proxy instance " +errNull.getMessage());
     			   }
     			 }     			
     		 }	
			if (SNMP_ALLOWS_AUTO_LOGIN) {
				try {
					proxyAppServer = new ProxyAppServer(serverConfigurations, useregistry);
				} catch (Exception e) {
					constructionException = e;
				}
				// The SNMP flag is reset and re-read before a construction failure is rethrown, so
				// a failed query or construction leaves it false.
				ProxyAppServerHelper.snmpEnabledOnServer = false;
				try {
					ProxyAppServerHelper.snmpEnabledOnServer = ProxyAppServer.getInstance().getAppServerMgr().isSnmpAgentEnabled();
				} catch (Exception e) {
					ProxyAppServerHelper.snmpEnabledOnServer = false;
				}
				if (constructionException != null) 
					throw constructionException;
				logger.debug("New ProxyAppServer created");
			}
		}

		logger.debug("Try to establish connection with the application server");
		// try to login to the server
		logger.debug("Try to log in...");		
		// This runs whether or not SNMP_ALLOWS_AUTO_LOGIN allowed a new proxy, against whatever
		// ProxyAppServer.getInstance returns.
		ProxyAppServer.getInstance().login(userName, password, false, stationNumber, nsPort, false, false, false, false, false, -1, true);
		logger.debug("Set session values - start ");				
		ProxyAppServer.getInstance().setStationName(stationNumber);
		ProxyAppServer.getInstance().setMainFrame(null);	// setting main frame to null
        // Each load uses an ID taken from the object loaded before it, so this order is fixed:
        // workstation, business unit, plant, language.
        Workstation wkst = ProxyAppServer.getInstance().getConfigurationMgr().getWorkstation(stationNumber, false);
        BusinessUnit bu = (BusinessUnit)ProxyAppServer.getInstance().getPlantMgr().genericLoad(wkst.getBusinessUnit().getID(), BusinessUnit.class);           
        bu.setPlant((Plant)ProxyAppServer.getInstance().getPlantMgr().genericLoad(bu.getPlant().getID(), Plant.class));
        bu.getPlant().setLanguage((Language)ProxyAppServer.getInstance().getCustomerMgr().genericLoad(bu.getPlant().getLanguage().getID(), Language.class));
		ProxyAppServer.getInstance().setCurrentBusinessUnit(bu);
		ProxyAppServer.getInstance().setCurrentLanguage(bu.getPlant().getLanguage());
		logger.debug("Set session values - end");
	}
	
	// this method is called from the servlet's destroy(), so whenever change it make sure you do not end up in a loop of calls !
	public synchronized void logout(boolean cleanUpSessionVIA) 
	throws Exception {
		logger.info("Log out of ABSSolute application server");
		if (proxyAppServer != null) {
			try {
				try {
					// Cleanup errors are only logged, so shutdown still runs.
					if (cleanUpSessionVIA) proxyAppServer.getCustomerMgr().cleanUpWEBSessions(false);
				} catch (Exception e) {
					logger.info("web sessions clean up + error " + e.getMessage());
				}
				logger.info("clear proxyAppServer");
				try {		
					// Both the static shutdown and the instance shutdown are attempted; errors
					// from the static one are ignored.
					ProxyAppServer.shutdown();
					logger.info("proxy shut down");				
				} catch (Exception err) {}
				proxyAppServer.shutdown();				
			}
			catch (Exception e) {
				logger.info("proxy shut down" + " + error " + e.getMessage());
			}
			finally {				
				    // Clearing the reference here makes the next getInstance or connectToAppServer
				    // build a new proxy, even after a failed shutdown.
				    proxyAppServer = null;				   
				}
		}
	}	

	public String getWorkStationNumber() {
		return stationNumber;		
	}

	public String getEncodedXML() {
		return encodingXML;
	}
	
	/**
	 * The value is false until a login has built a proxy and read the server's setting.
	 */
	public static boolean isSnmpEnabledOnServer() {
		return ProxyAppServerHelper.snmpEnabledOnServer;
	}
	
}
