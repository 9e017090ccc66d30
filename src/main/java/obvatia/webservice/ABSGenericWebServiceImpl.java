/*
 * Implements processRequest by passing the header and body to ProcessRequestHelper and returning
 * its ProcessResult. When that fails, it builds an error ABSServiceResponse that carries the
 * message ID from the incoming header and a message chosen by exception type. It marshals that
 * response to XML as the result's header value and logs full details through createSOAPException.
 * Nothing is rethrown, so a failure reaches the caller as a returned ProcessResult.
 */
package obvatia.webservice;

import obvatia.bl.webservice.process.WebServiceProcessCommon;
import obvatia.exceptions.InvalidSysUserException;
import obvatia.proxy.AppServerNotFoundException;
import obvatia.util.ExceptionHandler;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.absserviceresponse.ABSServiceResponse;
import obvatia.webservice.generated.xmlbindings.absserviceresponse.ObjectFactory;
import obvatia.webservice.interaction.ProcessResult;
import obvatia.webservice.processing.ProcessRequestHelper;

import com.sun.xml.rpc.encoding.soap.SOAP12Constants;

import javax.xml.namespace.QName;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFactory;

import org.apache.log4j.Logger;

public class ABSGenericWebServiceImpl implements ABSGenericWebServiceIF {

	static Logger logger = Logger.getLogger("ABSGenericWebServiceImpl");

	public ABSGenericWebServiceImpl() {
	}

	public ProcessResult processRequest(String header, String body) {
		ProcessResult _processResult = null;	
		
		try {
			
			logger.debug("Handle request - header: " + header + " body: "
					+ body);
			
			// Takes the helper from getInstance on every call.
			_processResult = ProcessRequestHelper.getInstance().processRequest(
					header, body);	
			
			// A null result from the helper throws here, which sends control to the error path.
			logger.debug("return value= " + _processResult.getReturnValue());
			logger.debug("header value= " + _processResult.getHeaderValue());
		} catch (Exception e) {
			// Error path: any exception from the helper or from the debug logging above lands
			// here.
			logger.debug("result set value= " + body+ " " + header);
		    try {
		        // Create the process result object
		       _processResult = new ProcessResult();
		       
		       // Parses the incoming header with its binding package so the reply can echo its
		       // message ID. If parsing fails, the inner catch leaves the new ProcessResult
		       // without a header value.
		       String _processHeaderPackage = ABSServiceHeader.class.getPackage().getName(); 		       
		       ABSServiceHeader _processHeader = (ABSServiceHeader)WebServiceProcessCommon.convertXMLToObject(ExceptionHandler.getErrorLog(), _processHeaderPackage, header);
		        
		       //Create the response object structure
			    String _responsePackage = ABSServiceResponse.class.getPackage().getName();
			    ObjectFactory _factory = new ObjectFactory();
			    ABSServiceResponse _response = _factory.createABSServiceResponse();
 
	   
				// Error replies carry response code ERROR and code 1.
				_response.setResponseCode("ERROR");
				_response.setMessageID(_processHeader.getMessageID());
				_response.setCode("1");
	            
				// Chooses the message by exception type: InvalidSysUserException,
				// AppServerNotFoundException, or a generic text for anything else.
				if (e instanceof InvalidSysUserException) {
				    _response.setMessage("Not able to create normal return message. Invalid user, check log files.");
				} else if (e instanceof AppServerNotFoundException) {
				    _response.setMessage("Not able to create normal return message.Connection is not possible, check if ABSSolute server is down and log files.");				    
				} else {
				    _response.setMessage("Not able to create normal return message. Possible ABSSolute server down, check log files.");
				}
				if (_response != null) {
					// Marshals the error response with its own binding package and stores it as
					// the header value; the return value stays unset.
					_processResult.setHeaderValue(WebServiceProcessCommon.convertObjectToXML(_responsePackage,_response));
				}
		    	} catch (Exception e2) {
		    	    logger.debug("error when create the error message : " + e2.getMessage());
		    	}
		    	// Runs whether or not the error reply was built, so each failure is logged at
		    	// fatal level with its original exception.
		    	createSOAPException(SOAP12Constants.FAULT_CODE_CLIENT, header, body, e);
		}
		return _processResult;
	}

    /**
     * Formats the exception's class, message, cause and stack frames, one frame per line, and logs
     * them with the request header and body. It also builds a SOAP detail named ErrorDetails that
     * holds these details, but it neither throws nor returns anything.
     */
    public void createSOAPException(QName errorType, String header,String body, Exception ex) {
        StringBuffer errorTrace = new StringBuffer();
        if (ex.getStackTrace() != null && ex.getStackTrace().length > 0) {
            for (int i = 0; i < ex.getStackTrace().length; i++) {
                StackTraceElement stackTraceElement = ex.getStackTrace()[i];
                errorTrace.append("\r\n");
                errorTrace.append(stackTraceElement.toString());
            }
        }
        String cause = ", \r\n" + "Exception Cause: " + ex.getCause();
        String messageOfDetails = "Exception Class: " + ex.getClass().toString()
                + ", \r\n" + "Exception Message: " + ex.toString() + cause
                + ", \r\n" + "Stack Trace: " + errorTrace.toString();

        String errorStatement = "An unrecoverable exception occured when processing header: "
                + header + ", body: " + body + ", details: " + messageOfDetails;
        logger.fatal(errorStatement);
        logger.fatal(messageOfDetails);
       
        SOAPFactory sFactory = null;
        
        try {
            sFactory = SOAPFactory.newInstance();
            // A SOAPException from creating the factory or the detail is printed and not rethrown.
            sFactory.createDetail().addChildElement("ErrorDetails").addTextNode(messageOfDetails);
        } catch (SOAPException ex2) {
            ex2.printStackTrace();
        }
    }
}
