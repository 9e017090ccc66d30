/*
 * Stand-in for the ABSSolute platform's SNMP agent, which can't be had: what the agent reads of a
 * servlet and calls on it. ABSUtil exposes it through JMX as the management interface.
 */
package obvatia.util;

public interface IAbsSnmpEnabledServlet {
	int getState();

	String getWebServerName();

	int getSelfTestStatus();

	ABSUtil.AbsSnmpAgentType getType();

	void logInToAppServer();

	void logOutFromAppServer();
}
