/*
 * Declares the one remote operation, which takes header and body strings and returns a
 * ProcessResult.
 */
package obvatia.webservice;

public interface  ABSGenericWebServiceIF extends java.rmi.Remote {
 
	public obvatia.webservice.interaction.ProcessResult  processRequest(
			String header, String body)
			throws java.rmi.RemoteException;
}
