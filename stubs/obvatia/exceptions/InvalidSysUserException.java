/*
 * Stand-in for the ABSSolute server's client library, which can't be had: the server refused the
 * user's login.
 */
package obvatia.exceptions;

public class InvalidSysUserException extends Exception {
	public InvalidSysUserException(String message) {
		super(message);
	}
}
