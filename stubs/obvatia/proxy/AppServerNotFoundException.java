/*
 * Stand-in for the ABSSolute server's client library, which can't be had: no ABSSolute server
 * can be reached, or none is connected.
 */
package obvatia.proxy;

public class AppServerNotFoundException extends Exception {
	public AppServerNotFoundException(String message) {
		super(message);
	}
}
