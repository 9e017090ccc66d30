/*
 * Stand-in for the ABSSolute server's client library, which can't be had: the error log. Each
 * line written to it starts with the date, the user name and the working mode.
 */
package obvatia.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.Date;

public class ExceptionHandler {
	private static File logFile = null;
	private static PrintWriter errorLog = null;
	private static int workingMode = 0;
	private static String userName = null;

	/**
	 * The log is the file NAME.log in dir, or in the working directory when dir is empty.
	 */
	public static synchronized void setLogFileName(String dir, String name) {
		logFile = new File("".equals(dir) ? null : dir, name + ".log");
		errorLog = null;
	}

	/**
	 * True once the log file is named.
	 */
	public static boolean getLogFileName() {
		return logFile != null;
	}

	public static void setWorkingMode(int mode) {
		workingMode = mode;
	}

	public static void setUserName(String name) {
		userName = name;
	}

	/**
	 * Appends to the log file, or writes to standard error while none is named.
	 */
	public static synchronized PrintWriter getErrorLog() throws IOException {
		if (errorLog == null) {
			Writer out;
			if (logFile == null) {
				out = new OutputStreamWriter(System.err);
			} else {
				logFile.getAbsoluteFile().getParentFile().mkdirs();
				out = new FileWriter(logFile, true);
			}
			errorLog = new PrintWriter(out, true) {
				public void println(String entry) {
					super.println(new Date() + " [user " + userName + ", mode " + workingMode + "] " + entry);
				}
			};
		}
		return errorLog;
	}
}
