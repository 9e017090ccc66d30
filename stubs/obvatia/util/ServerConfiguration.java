/*
 * Stand-in for the ABSSolute server's client library, which can't be had: the host and port of
 * one naming service of an ABSSolute server.
 */
package obvatia.util;

public class ServerConfiguration {
	private final String host;
	private final int port;

	public ServerConfiguration(String host, int port) {
		this.host = host;
		this.port = port;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	public String toString() {
		return host + ":" + port;
	}
}
