/*
 * Stand-in for the ABSSolute server's client library, which can't be had: the versions of the
 * server and of the web service don't match; the original message names both.
 */
package obvatia.exceptions;

public class InvalidVersionException extends Exception {
	private final String originalMessage;

	public InvalidVersionException(String message, String originalMessage) {
		super(message);
		this.originalMessage = originalMessage;
	}

	public String getOriginalMessage() {
		return originalMessage;
	}
}
