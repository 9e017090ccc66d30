/*
 * Stand-in for the ABSSolute server's client library and its SNMP agent, which can't be had. The
 * agent is played by the JVM's platform MBean server: a JMX client (jconsole) reads and calls the
 * servlet as an SNMP manager would.
 */
package obvatia.util;

import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import javax.management.JMException;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.StandardMBean;

import org.apache.log4j.Logger;

public class ABSUtil {

	public enum AbsSnmpAgentType {
		GENERIC_WEB_SERVICE
	}

	private static final int DEFAULT_NAMING_PORT = 1099;
	private static final long SNMP_POLL_PERIOD = 60000L;
	private static Logger logger = Logger.getLogger("ABSUtil");

	/**
	 * servers is a comma-separated list of host or host:port; a host without a port gets port, or
	 * 1099 when port is null.
	 */
	public static ArrayList<ServerConfiguration> parseAvailableServers(String servers, String port) {
		int defaultPort = port == null ? DEFAULT_NAMING_PORT : Integer.parseInt(port);
		ArrayList<ServerConfiguration> configurations = new ArrayList<ServerConfiguration>();
		for (String server : servers.split(",")) {
			server = server.trim();
			int colon = server.indexOf(':');
			if (colon < 0) {
				if (server.length() > 0) configurations.add(new ServerConfiguration(server, defaultPort));
			} else {
				configurations.add(new ServerConfiguration(server.substring(0, colon),
						Integer.parseInt(server.substring(colon + 1))));
			}
		}
		return configurations;
	}

	/**
	 * objList holds the servlet and its application folder. Registers the servlet as the MBean
	 * obvatia:type=TYPE, replacing one left from an earlier start, and returns a daemon timer that
	 * polls it once a minute. As an MXBean, its Type reaches any JMX client as a plain string.
	 */
	public static Timer createAndScheduleSNMPTimer(AbsSnmpAgentType type, Object[] objList) {
		final IAbsSnmpEnabledServlet servlet = (IAbsSnmpEnabledServlet) objList[0];
		try {
			stopSNMPAgent(type);
			ManagementFactory.getPlatformMBeanServer().registerMBean(
					new StandardMBean(servlet, IAbsSnmpEnabledServlet.class, true), agentName(type));
		} catch (JMException e) {
			throw new IllegalStateException("SNMP: cannot start the agent for " + type, e);
		}
		Timer timer = new Timer("SNMP agent " + type, true);
		timer.schedule(new TimerTask() {
			public void run() {
				logger.info("SNMP: " + servlet.getWebServerName() + " in " + objList[1] + ", state "
						+ servlet.getState() + ", self test " + servlet.getSelfTestStatus());
			}
		}, SNMP_POLL_PERIOD, SNMP_POLL_PERIOD);
		return timer;
	}

	public static void stopSNMPAgent(AbsSnmpAgentType type) {
		try {
			MBeanServer server = ManagementFactory.getPlatformMBeanServer();
			if (server.isRegistered(agentName(type))) server.unregisterMBean(agentName(type));
		} catch (JMException e) {
			logger.info("SNMP: cannot stop the agent for " + type, e);
		}
	}

	private static ObjectName agentName(AbsSnmpAgentType type) throws JMException {
		return new ObjectName("obvatia:type=" + type);
	}
}
