/*
 * Declares the logging calls the protection code makes: method entry and exit tracing, debug and
 * warning text, and errors given as text, a throwable or both.
 */
package com.jp.protection.utils;

/**
 * The protection's log.
 */
public interface ProtectionLogger {
	void entering(String aClassName, String aMethodName);

	void exiting(String aClassName, String aMethodName);

	void debug(String aMessage);

	void warning(String aMessage);

	void error(String aMessage);

	void error(Throwable aThrowable);

	void error(String aMessage, Throwable aThrowable);
}
