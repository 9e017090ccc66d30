/*
 * Stand-in for the ABSSolute server's customer manager, which can't be had: the server holds one
 * language, and the web sessions are those of the proxy's login.
 */
package obvatia.proxy;

import obvatia.bl.customer.Language;

import org.apache.log4j.Logger;

public class CustomerMgr {
	static final long LANGUAGE_ID = 1;
	private static Logger logger = Logger.getLogger("CustomerMgr");
	private final ProxyAppServer proxy;

	CustomerMgr(ProxyAppServer proxy) {
		this.proxy = proxy;
	}

	public Object genericLoad(long id, Class<?> type) {
		if (type == Language.class && id == LANGUAGE_ID) return new Language(id);
		throw new IllegalArgumentException("No " + type.getName() + " with ID " + id);
	}

	public void cleanUpWEBSessions(boolean allStations) {
		logger.info("Web sessions of " + proxy.userName + " at station " + proxy.stationNumber + " cleaned up");
	}
}
