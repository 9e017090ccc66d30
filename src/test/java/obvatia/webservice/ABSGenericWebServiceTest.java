/*
 * Runs the web app in an embedded Jetty against an RMI registry in this JVM and drives it through
 * raw SOAP posts and the platform MBean server. Each test creates its own registry and Jetty, and
 * stop() tears both down after every test, so the next one can bind the naming port again. The
 * order of startNamingService and startWebApp chooses the case under test: registry first gives a
 * logged-in start, web app first gives a start with no server. Answers are judged by the
 * headerValue and returnValue elements of the SOAP response.
 */
package obvatia.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import obvatia.bl.Version;
import obvatia.proxy.AppServerNotFoundException;
import obvatia.proxy.ProxyAppServer;

import java.io.File;
import java.io.InputStream;
import java.io.StringWriter;
import java.lang.management.ManagementFactory;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.ExportException;
import java.rmi.server.UnicastRemoteObject;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;

/**
 * The web app as a container starts it (web.xml, the servlets, JAX-RPC's tie) in an embedded
 * Jetty, against an RMI registry in this JVM at the port of the test settings.
 */
public class ABSGenericWebServiceTest {
	/**
	 * The health check log is expected to name this port, so it has to match the port in the test
	 * settings.
	 */
	private static final int NAMING_PORT = 1199;
	private static final File SERVER_DIR = new File("target/test-server");
	/**
	 * Both OK and ERROR answers are asserted to echo this MessageID, 42.
	 */
	private static final String HEADER = "<ABSServiceHeader><MessageID>42</MessageID></ABSServiceHeader>";
	/**
	 * processWebServiceRequest parses the body and serializes it again without an XML declaration,
	 * so this compact body comes back exactly as sent.
	 */
	private static final String BODY = "<order><item>7</item></order>";
	/**
	 * Expected when a request reaches the server call and it fails, as for a lost registry or an
	 * unparseable body.
	 */
	private static final String SERVER_DOWN = "Possible ABSSolute server down";
	/**
	 * Expected when a request finds no connected proxy instance.
	 */
	private static final String NO_CONNECTION = "Connection is not possible";

	/** What all the tests log: the settings are read once in this JVM, by whichever test starts first. */
	private static final StringWriter LOG = new StringWriter();
	/**
	 * Added to the root logger once per class, so LOG keeps the output of every test in the run;
	 * tests that check late output read past an offset.
	 */
	private static final WriterAppender LOG_APPENDER = new WriterAppender(new SimpleLayout(), LOG);

	private final MBeanServer mbeans = ManagementFactory.getPlatformMBeanServer();
	/**
	 * Null whenever no registry is exported; startNamingService loops on this.
	 */
	private Registry registry;
	private Server jetty;

	@BeforeClass
	public static void captureLog() {
		Logger.getRootLogger().addAppender(LOG_APPENDER);
	}

	@AfterClass
	public static void releaseLog() {
		Logger.getRootLogger().removeAppender(LOG_APPENDER);
	}

	@After
	public void stop() throws Exception {
		// Jetty is null when a test failed before startWebApp or started no web app.
		if (jetty != null) jetty.stop();
		stopNamingService();
	}

	@Test
	public void startLogsInListsTheServerAndPassesTheVersionCheck() throws Exception {
		startNamingService();
		startWebApp();

		assertEquals(0, mbeans.getAttribute(agent(), "State"));
		assertEquals(0, mbeans.getAttribute(agent(), "SelfTestStatus"));
		String healthCheck = new String(Files.readAllBytes(
				new File(SERVER_DIR, "logs/ABSHealthCheckWebServices.log").toPath()), StandardCharsets.UTF_8);
		assertThat(healthCheck, containsString("localhost:" + NAMING_PORT + " (RMI registry)"));
		// Passes only when the first four dot-separated fields of the server version and the
		// manifest's Implementation-Version match; with "1.2.3" on both sides the fourth field is
		// "" on each, so it still passes.
		Version.getInstance().checkVersion(4, false);
		assertThat(LOG.toString(), containsString("Properties file absgenericwebservice.properties read"));
		// The settings hold the password, and reading them must not write it to the log.
		assertFalse("the password is logged", LOG.toString().contains("password=webservice"));
	}

	@Test
	public void processRequestAnswersOkWithTheMessageIdAndTheServersAnswer() throws Exception {
		startNamingService();
		startWebApp();

		Document answer = processRequest("processRequest", HEADER, BODY);

		String headerValue = text(answer, "headerValue");
		assertThat(headerValue, containsString("<ResponseCode>OK</ResponseCode><MessageID>42</MessageID><Code>0</Code>"));
		assertEquals(BODY, text(answer, "returnValue"));
	}

	@Test
	public void lostServerAnswersErrorsUntilItIsBack() throws Exception {
		startNamingService();
		startWebApp();
		stopNamingService();

		assertEquals(2, mbeans.getAttribute(agent(), "SelfTestStatus"));
		// The first request finds the proxy but no registry, so AppServerMgr drops the instance
		// and throws RemoteException.
		assertError(processRequest("processRequest", HEADER, BODY), SERVER_DOWN);
		// From here there is no instance, and none can be made while the registry is down.
		assertError(processRequest("processRequest", HEADER, BODY), NO_CONNECTION);
		assertError(processRequest("processRequest", HEADER, BODY), NO_CONNECTION);

		// With the registry back, the next request is expected to connect again without a restart.
		startNamingService();
		assertAnswersOk();
	}

	@Test
	public void serverDownAtTheStartIsLoggedInToOnceItIsUp() throws Exception {
		// No registry yet, so the web app starts without a server.
		startWebApp();

		assertError(processRequest("processRequest", HEADER, BODY), NO_CONNECTION);

		startNamingService();
		assertAnswersOk();
	}

	@Test
	public void unreadableRequestsAnswerErrors() throws Exception {
		startNamingService();
		startWebApp();

		// The body fails XML parsing inside processWebServiceRequest and gets the same answer as a
		// lost server.
		assertError(processRequest("processRequest", HEADER, "not XML"), SERVER_DOWN);
		Document badHeader = processRequest("processRequest", "<ABSServiceHeader>", BODY);
		assertEquals("", text(badHeader, "headerValue"));
		Document unknownOperation = processRequest("unknownOperation", HEADER, BODY);
		// An operation the endpoint doesn't define gets a SOAP fault instead of an ERROR header.
		assertEquals("env:Client", text(unknownOperation, "faultcode"));
	}

	@Test
	public void snmpLogoutRefusesRequestsUntilSnmpLogin() throws Exception {
		startNamingService();
		startWebApp();

		// Called through JMX as a manager of the agent would call it.
		mbeans.invoke(agent(), "logOutFromAppServer", null, null);
		assertEquals(2, mbeans.getAttribute(agent(), "State"));
		assertError(processRequest("processRequest", HEADER, BODY), NO_CONNECTION);

		mbeans.invoke(agent(), "logInToAppServer", null, null);
		assertEquals(0, mbeans.getAttribute(agent(), "State"));
		assertAnswersOk();
	}

	@Test
	public void stopLogsOutAndStopsTheAgent() throws Exception {
		startNamingService();
		startWebApp();
		// Marks where this test's output starts in the shared LOG, so only the shutdown output is
		// checked.
		int logged = LOG.getBuffer().length();
		jetty.stop();

		assertThat(LOG.toString().substring(logged), containsString("Web sessions of webservice at station 1 cleaned up"));
		// The proxy instance is dropped at shutdown, so getInstance throws.
		assertThrows(AppServerNotFoundException.class, ProxyAppServer::getInstance);
		assertFalse(mbeans.isRegistered(agent()));
	}

	/**
	 * A registry just unexported holds its port for a moment, until its accept thread lets go.
	 */
	private void startNamingService() throws Exception {
		// Up to 50 tries 100 ms apart, about five seconds, before the ExportException is rethrown.
		for (int tries = 1; registry == null; tries++) {
			try {
				registry = LocateRegistry.createRegistry(NAMING_PORT);
			} catch (ExportException e) {
				if (tries == 50) throw e;
				Thread.sleep(100);
			}
		}
	}

	private void stopNamingService() throws Exception {
		// Forced unexport, so the registry stops even with calls in progress.
		if (registry != null) UnicastRemoteObject.unexportObject(registry, true);
		registry = null;
	}

	/**
	 * Deploys the descriptors of src/main/webapp, with a manifest of the project's version, in a
	 * webapps folder under target/, as a container holds them.
	 */
	private void startWebApp() throws Exception {
		File webApp = new File(SERVER_DIR, "webapps/ABSGenericWebService");
		new File(webApp, "WEB-INF").mkdirs();
		new File(webApp, "META-INF").mkdirs();
		for (String descriptor : new String[] {"web.xml", "jaxrpc-ri-runtime.xml"}) {
			Files.copy(Paths.get("src/main/webapp/WEB-INF", descriptor), new File(webApp, "WEB-INF/" + descriptor).toPath(),
					StandardCopyOption.REPLACE_EXISTING);
		}
		// project.version has to be set when the tests run, or the manifest says "null" and the
		// version check sees a different version.
		String manifest = "Manifest-Version: 1.0\nImplementation-Version: " + System.getProperty("project.version") + "\n";
		Files.write(new File(webApp, "META-INF/MANIFEST.MF").toPath(), manifest.getBytes(StandardCharsets.UTF_8));
		// Port 0 lets Jetty pick a free port; processRequest reads it back from the first
		// connector.
		jetty = new Server(0);
		jetty.setHandler(new WebAppContext(webApp.getAbsolutePath(), "/"));
		jetty.start();
	}

	private ObjectName agent() throws Exception {
		return new ObjectName("obvatia:type=GENERIC_WEB_SERVICE");
	}

	private Document processRequest(String operation, String header, String body) throws Exception {
		int port = ((ServerConnector) jetty.getConnectors()[0]).getLocalPort();
		HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + port + "/ABSGenericWebService").openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		// JAX-RPC expects a SOAPAction header; an empty quoted value is sent.
		connection.setRequestProperty("SOAPAction", "\"\"");
		// String_1 and String_2 carry the header and body as the endpoint's first and second
		// string arguments.
		String envelope = "<env:Envelope xmlns:env=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:ns0=\"urn:ABS\"><env:Body>"
				+ "<ns0:" + operation + "><String_1>" + escape(header) + "</String_1><String_2>" + escape(body) + "</String_2>"
				+ "</ns0:" + operation + "></env:Body></env:Envelope>";
		connection.getOutputStream().write(envelope.getBytes(StandardCharsets.UTF_8));
		// Faults come with an error status, and their body is read from the error stream.
		InputStream answer = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(answer);
		} finally {
			answer.close();
		}
	}

	private static String escape(String xml) {
		// Only & and < need escaping in element text, and & goes first so the entities it adds
		// aren't escaped again.
		return xml.replace("&", "&amp;").replace("<", "&lt;");
	}

	private static String text(Document answer, String element) {
		// Takes the first element of that name anywhere in the answer and fails with a
		// NullPointerException when there is none.
		return answer.getElementsByTagName(element).item(0).getTextContent();
	}

	private void assertAnswersOk() throws Exception {
		assertThat(text(processRequest("processRequest", HEADER, BODY), "headerValue"),
				containsString("<ResponseCode>OK</ResponseCode>"));
	}

	private static void assertError(Document answer, String message) {
		String headerValue = text(answer, "headerValue");
		// ERROR answers still echo MessageID 42, with Code 1 in place of 0.
		assertThat(headerValue, containsString("<ResponseCode>ERROR</ResponseCode><MessageID>42</MessageID><Code>1</Code>"));
		assertThat(headerValue, containsString(message));
	}
}
