/*
 * Stand-in for the ABSSolute server's client library, which can't be had: compares the server's
 * release with the web service's (Implementation-Version of the web app's manifest).
 */
package obvatia.bl;

import obvatia.exceptions.InvalidVersionException;
import obvatia.proxy.AppServerMgr;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.jar.Manifest;

public class Version {
	private static Version instance = null;
	private String serverVersion = null;
	private String webServiceVersion = null;

	public static synchronized Version getInstance() {
		if (instance == null) instance = new Version();
		return instance;
	}

	/**
	 * The web service's version stays null when webAppPath has no META-INF/MANIFEST.MF.
	 */
	public void fillVersionWebService(AppServerMgr appServerMgr, Object owner, String webAppPath) throws Exception {
		serverVersion = appServerMgr.getServerVersion();
		webServiceVersion = null;
		File manifest = new File(webAppPath, "META-INF" + File.separator + "MANIFEST.MF");
		if (manifest.isFile()) {
			InputStream in = new FileInputStream(manifest);
			try {
				webServiceVersion = new Manifest(in).getMainAttributes().getValue("Implementation-Version");
			} finally {
				in.close();
			}
		}
	}

	/**
	 * Throws when a version is missing or their first parts dot-separated fields differ.
	 */
	public void checkVersion(int parts, boolean showMessages) throws InvalidVersionException {
		String versions = "ABSSolute server version " + serverVersion + ", web service version " + webServiceVersion;
		if (serverVersion == null || webServiceVersion == null) {
			throw new InvalidVersionException("Version missing", versions);
		}
		String[] server = serverVersion.split("\\.");
		String[] webService = webServiceVersion.split("\\.");
		for (int i = 0; i < parts; i++) {
			String serverField = i < server.length ? server[i] : "";
			String webServiceField = i < webService.length ? webService[i] : "";
			if (!serverField.equals(webServiceField)) {
				throw new InvalidVersionException("Version mismatch", versions);
			}
		}
	}
}
