/*
 * Runs as a servlet that connects the web service to the application server through
 * ProxyAppServerHelper and reports its condition to an SNMP agent. On startup it stores the web
 * application's real path in ProxyAppServerHelper, schedules the SNMP agent timer, logs in and
 * checks the service version. On shutdown it logs out and stops the timer. The state field records
 * the outcome of each login and logout. The servlet is handed to the timer together with the
 * application directory.
 */
package obvatia.webservice;

import obvatia.api.ManifestApiDummy;
import obvatia.bl.Version;
import obvatia.exceptions.InvalidVersionException;
import obvatia.proxy.ProxyAppServer;
import obvatia.util.ABSUtil;
import obvatia.util.IAbsSnmpEnabledServlet;
import obvatia.webservice.interaction.ProxyAppServerHelper;

import java.util.Timer;

import javax.servlet.ServletException;
import javax.servlet.UnavailableException;
import javax.servlet.http.HttpServlet;

import org.apache.log4j.Logger;

public class ABSProxyAppServerServlet extends HttpServlet implements
		IAbsSnmpEnabledServlet {
	static Logger logger;
	private int state;
	private String webServerName;
	private transient Timer snmpAgentTimer;
	static {
		logger = Logger.getLogger("ABSProxyAppServerServlet");
	}
	
	public ABSProxyAppServerServlet()  {
		snmpAgentTimer = null;
	}
	
	public void init()
			throws ServletException {
		state = 3;
		// SERVLET_PATH must be set before logging in, because ProxyAppServerHelper.init derives
		// the application and log directories from it.
		ProxyAppServerHelper.SERVLET_PATH = getServletContext().getRealPath("");
		webServerName = getServletName() + " at " + ProxyAppServerHelper.SERVLET_PATH;
		startTimers(ProxyAppServerHelper.SERVLET_PATH);
		// A failed login is caught inside logInToAppServer and leaves state at 2, so init
		// continues to the version check.
		logInToAppServer(false);
		try {
			new ManifestApiDummy();
			Version.getInstance().fillVersionWebService(ProxyAppServer.getInstance().getAppServerMgr(), null,
					ProxyAppServerHelper.SERVLET_PATH);
            // An InvalidVersionException is only logged and the servlet still starts; any other
            // failure here makes the servlet unavailable.
            Version.getInstance().checkVersion(4, false);
			   
		} catch (InvalidVersionException e) {
			log(e.getMessage());
			log(e.getOriginalMessage());			
		} catch (Exception e) {
                	log("fillVersion", e);				
				throw new UnavailableException("Cannot connect to ABSSolute Server");
            
		}
		

	}

	/**
	 * destroy leaves SNMP_ALLOWS_AUTO_LOGIN unchanged and, through logOutFromAppServer(false),
	 * asks the helper to clean up web sessions.
	 */
	public void destroy() {
		logOutFromAppServer(false);
		state = 2;
		stopTimers();
	}

	public void logOutFromAppServer() {
		logOutFromAppServer(true);
	}

	/**
	 * userInitiated true blocks automatic re-login and skips web-session cleanup, since logout
	 * receives its negation. State ends at 2 even when logout throws.
	 */
	private void logOutFromAppServer(boolean userInitiated) {
		if (userInitiated)
			ProxyAppServerHelper.SNMP_ALLOWS_AUTO_LOGIN = false;
		try {
			logger.info("Finalizing ABSProxyAppServerServlet");
			ProxyAppServerHelper.getInstance().logout(!userInitiated);
		} catch (Exception e) {
			logger.info("Cannot logout from ABSSolute Server", e);
		}
		state = 2;
	}

	public void logInToAppServer() {
		logInToAppServer(true);
	}

	/**
	 * getInstance builds the helper and connects on first use, so state goes 3 to 0 on success or
	 * 2 on failure. The SNMP agent is stopped whenever the server flag is false, which includes a
	 * login that never reached the point of reading it.
	 */
	private void logInToAppServer(boolean allowsAutoLogin) {
		state = 3;
		if (allowsAutoLogin)
			ProxyAppServerHelper.SNMP_ALLOWS_AUTO_LOGIN = true;
		try {
			ProxyAppServerHelper.getInstance();
			state = 0;
		} catch (Exception e) {
			logger.info("Cannot login to ABSSolute Server", e);
			state = 2;
		}
		if (!ProxyAppServerHelper.isSnmpEnabledOnServer()) {
			logger.info("SNMP: SNMP module not available! SNMP Agent stopped!");
			stopTimers();
		}
	}


	public int getState() {
		return state;
	}

	public String getWebServerName() {
		return webServerName;
	}

	/**
	 * Returns the server's own value only when ProxyAppServer.getInstance succeeds, the server
	 * reports something other than -1 and state is 0; every other path yields 2, so -1 is never
	 * returned. For example, a server value of 1 with state 3 gives 2.
	 */
	public int getSelfTestStatus() {
		int selfTest = -1;
		ProxyAppServer proxAppServer = null;
		try {
			proxAppServer = ProxyAppServer.getInstance();
		} catch (Exception e) {
			selfTest = -1;
		}
		if (proxAppServer != null)
			try {
				selfTest = proxAppServer.getServerSelfTestStatus();
				if (selfTest == -1) selfTest = 2;
				else if (state != 0) selfTest = 2;
			} catch (Exception e) {
				selfTest = 2;
			}
		else
			selfTest = 2;
		return selfTest;
		 }

	/**
	 * The timer is kept so that stopTimers can cancel it.
	 */
	private void startTimers(String appDir) {
		Object []objList = new Object[2];
		objList[0] = this;
		objList[1] = appDir;
		snmpAgentTimer = ABSUtil.createAndScheduleSNMPTimer(ABSUtil.AbsSnmpAgentType.GENERIC_WEB_SERVICE, objList);
	}

	/**
	 * The null check makes repeated calls harmless; both destroy and logInToAppServer may call
	 * this.
	 */
	private void stopTimers() {
		if (snmpAgentTimer != null) {
			ABSUtil.stopSNMPAgent(ABSUtil.AbsSnmpAgentType.GENERIC_WEB_SERVICE);			
			snmpAgentTimer.cancel();
			snmpAgentTimer = null;
		}
	}

	public ABSUtil.AbsSnmpAgentType getType() {
		return ABSUtil.AbsSnmpAgentType.GENERIC_WEB_SERVICE;
	}

}
