/*
 * Forwards each ProtectionLogger call to one named log4j logger, mapping warning to warn, and
 * entering and exiting to debug lines of the form "Entering Class.method".
 */
package com.jp.protection.utils;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * ProtectionLogger over log4j 1.2. Entering and exiting are logged at debug level.
 */
public class ProtectionLog4JLogger implements ProtectionLogger {
	protected Logger fLogger;

	/**
	 * @param aLevel a log4j level as int, e.g. 20000 for INFO
	 */
	public ProtectionLog4JLogger(String aLoggerName, int aLevel) {
		fLogger = Logger.getLogger(aLoggerName);
		// Level.toLevel maps an int it does not recognise to DEBUG. Since getLogger returns the
		// shared logger for that name, setting the level here affects every user of the name.
		fLogger.setLevel(Level.toLevel(aLevel));
	}

	public void entering(String aClassName, String aMethodName) {
		fLogger.debug("Entering " + aClassName + "." + aMethodName);
	}

	public void exiting(String aClassName, String aMethodName) {
		fLogger.debug("Exiting " + aClassName + "." + aMethodName);
	}

	public void debug(String aMessage) {
		fLogger.debug(aMessage);
	}

	public void warning(String aMessage) {
		fLogger.warn(aMessage);
	}

	public void error(String aMessage) {
		fLogger.error(aMessage);
	}

	public void error(Throwable aThrowable) {
		// The throwable's message, which may be null, becomes the log text; a null throwable
		// throws NullPointerException.
		fLogger.error(aThrowable.getMessage(), aThrowable);
	}

	public void error(String aMessage, Throwable aThrowable) {
		fLogger.error(aMessage, aThrowable);
	}
}
