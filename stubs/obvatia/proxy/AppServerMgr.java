/*
 * Stand-in for the ABSSolute server's application manager, which can't be had. It plays the
 * server release of this project's version and answers a web service request with its body.
 */
package obvatia.proxy;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.rmi.RemoteException;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class AppServerMgr {
	private final ProxyAppServer proxy;

	AppServerMgr(ProxyAppServer proxy) {
		this.proxy = proxy;
	}

	public boolean isSnmpAgentEnabled() {
		return true;
	}

	public String getServerVersion() throws IOException {
		Properties server = new Properties();
		InputStream in = AppServerMgr.class.getResourceAsStream("appserver.properties");
		try {
			server.load(in);
		} finally {
			in.close();
		}
		return server.getProperty("version");
	}

	/**
	 * When the server no longer answers, the proxy loses its instance and the call fails as a lost
	 * connection does. Else the body is parsed as XML and answered serialized again.
	 */
	public String processWebServiceRequest(String header, String body, String stationNumber) throws Exception {
		if (!proxy.isServerUp()) {
			ProxyAppServer.setNullProxy();
			throw new RemoteException("Connection to the ABSSolute server at " + proxy.getServerName() + " lost");
		}
		Document request = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(body)));
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		StringWriter answer = new StringWriter();
		transformer.transform(new DOMSource(request), new StreamResult(answer));
		return answer.toString();
	}
}
