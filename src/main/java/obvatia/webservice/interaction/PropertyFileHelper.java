/*
 * Reads named properties from properties files. Each file's Properties are cached in a static map
 * keyed by file name, so a file is loaded once and later edits to it are not seen. readProperty
 * treats a missing key as an error unless it is marked optional, in which case it returns an empty
 * string. Empty values of either kind are logged as warnings. Load failures become a plain
 * Exception naming the file.
 */
package obvatia.webservice.interaction;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

public class PropertyFileHelper {
	
	public static final String ABSGENERICWEBSERVICEPROPS = "absgenericwebservice.properties";
	public static final String FUNCTIONTOXSDMAPPINGPROPS = "functiontoxsdmapping.properties";

	private static Logger logger = Logger.getLogger("PropertyFileHelper");
	private static Map<String, Properties> propFiles = new HashMap<String, Properties>();

	private PropertyFileHelper() throws IOException, Exception {}
		
	/**
	 * The IOException is rewrapped with the file name so that callers see which file failed.
	 */
	private static Properties readFile(String fileName) throws Exception {
		Properties readinproperties = null;
		try {
         		readinproperties = PropertiesFileLoader.loadProperties(fileName);
             		logger.info("Properties file " + fileName + " read");
             		return readinproperties;												
		} catch (IOException e) {
        		logger.error("Unable to read property file: '" + fileName);
             		throw new Exception("Unable to read property file: '" + fileName
             				+ " : " + e.toString());
		}
	}
	
	public static String readProperty(String fileName, String propertyName) throws Exception {
		return readProperty(fileName, propertyName,true);
	}

	public static String readProperty(String fileName, String propertyName, boolean mandatory)
	throws Exception {
		 Properties props = getProps(fileName);
		 String value = props.getProperty(propertyName);
		 // readProperty never returns null: a missing key either throws or becomes "".
		 if (value == null) {
			if (mandatory) {
				throw new Exception("invalid value for property '" + propertyName + "', please check property file: " + fileName);
			}
			else value = "";
		 }
		if ("".equals(value)) logger.warn("Properties file " + fileName + ", value of " + propertyName + " is empty");
		
		return value;
	}

	private static Properties getProps(String fileName) throws Exception {
		// Only successful loads are cached, so a file that failed to load is retried on the next
		// call.
		if (!propFiles.containsKey(fileName)) {
			Properties props = readFile(fileName);
			if (props == null) {
				throw new Exception(
						"Cannot read properties from property file: " + fileName);
			} else {
				addProps(fileName, props);
			}
		}
		return propFiles.get(fileName);
	}

	private static void addProps(String fileName, Properties props) {
		propFiles.put(fileName, props);
	}
	
}
