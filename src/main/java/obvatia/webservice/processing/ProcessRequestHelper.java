package obvatia.webservice.processing;

import obvatia.bl.webservice.process.WebServiceProcessCommon;
import obvatia.proxy.ProxyAppServer;
import obvatia.util.ExceptionHandler;
import obvatia.webservice.generated.xmlbindings.absserviceheader.ABSServiceHeader;
import obvatia.webservice.generated.xmlbindings.absserviceresponse.ABSServiceResponse;
import obvatia.webservice.generated.xmlbindings.absserviceresponse.ObjectFactory;
import obvatia.webservice.interaction.ProcessResult;
import obvatia.webservice.interaction.ProxyAppServerHelper;

import org.apache.log4j.Logger;

/**
 * Hands one request to the ABSSolute server and builds the OK response. Every failure propagates,
 * so that ABSGenericWebServiceImpl answers with the ERROR response that fits it.
 */
public class ProcessRequestHelper {

	private static ProcessRequestHelper instance = null;

	private Logger logger = Logger.getLogger(getClass().getName());

	private ProcessRequestHelper() {
	}

	public static synchronized ProcessRequestHelper getInstance() {
		if (instance == null) {
			instance = new ProcessRequestHelper();
		}
		return instance;
	}

	/**
	 * Logs in or reconnects first, then parses the header, lets the server process the body and
	 * answers the server's result with a response header holding the request's MessageID.
	 */
	public ProcessResult processRequest(String header, String body) throws Exception {
		ProxyAppServerHelper _helper = ProxyAppServerHelper.getInstance();

		String _processHeaderPackage = ABSServiceHeader.class.getPackage().getName();
		ABSServiceHeader _processHeader = (ABSServiceHeader) WebServiceProcessCommon.convertXMLToObject(
				ExceptionHandler.getErrorLog(), _processHeaderPackage, header);

		String _returnValue = ProxyAppServer.getInstance().getAppServerMgr().processWebServiceRequest(
				header, body, _helper.getWorkStationNumber());
		logger.debug("server answer: " + _returnValue);

		String _responsePackage = ABSServiceResponse.class.getPackage().getName();
		ObjectFactory _factory = new ObjectFactory();
		ABSServiceResponse _response = _factory.createABSServiceResponse();
		_response.setResponseCode("OK");
		_response.setMessageID(_processHeader.getMessageID());
		_response.setCode("0");
		_response.setMessage("");

		ProcessResult _processResult = new ProcessResult();
		_processResult.setHeaderValue(WebServiceProcessCommon.convertObjectToXML(_responsePackage, _response));
		_processResult.setReturnValue(_returnValue);
		return _processResult;
	}
}
