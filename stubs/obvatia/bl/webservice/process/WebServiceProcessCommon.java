/*
 * Stand-in for the ABSSolute server's client library, which can't be had: turns XML into the
 * JAXB bindings of a package and back.
 */
package obvatia.bl.webservice.process;

import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

public class WebServiceProcessCommon {

	/**
	 * A failure is written to errorLog and thrown again.
	 */
	public static Object convertXMLToObject(PrintWriter errorLog, String packageName, String xml) throws JAXBException {
		try {
			return JAXBContext.newInstance(packageName).createUnmarshaller().unmarshal(new StringReader(xml));
		} catch (JAXBException | RuntimeException e) {
			errorLog.println("Cannot convert to " + packageName + ": " + xml);
			e.printStackTrace(errorLog);
			throw e;
		}
	}

	public static String convertObjectToXML(String packageName, Object object) throws JAXBException {
		StringWriter xml = new StringWriter();
		JAXBContext.newInstance(packageName).createMarshaller().marshal(object, xml);
		return xml.toString();
	}
}
