package obvatia.webservice.interaction;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads a properties file from the class path (WEB-INF/classes in the deployed web app).
 */
public class PropertiesFileLoader {

	private PropertiesFileLoader() {
	}

	/**
	 * Throws an IOException when the file is not on the class path.
	 */
	public static Properties loadProperties(String fileName) throws IOException {
		InputStream in = PropertiesFileLoader.class.getClassLoader().getResourceAsStream(fileName);
		if (in == null) {
			throw new IOException("Properties file " + fileName + " not found on the class path");
		}
		try {
			Properties props = new Properties();
			props.load(in);
			return props;
		} finally {
			in.close();
		}
	}
}
