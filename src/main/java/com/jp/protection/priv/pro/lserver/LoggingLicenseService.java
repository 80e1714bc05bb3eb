/*
 * A license service whose entries are ClientEntry objects and whose removeRule publishes events to
 * the configuration's info, error and warning channels around the inherited removal. An info event
 * goes out before the removal and a warning event after it succeeds. If the removal fails, an
 * error event is published and a RuntimeException is thrown. The log strings come from a resource
 * bundle whose name and keys are built at class load by xorChars and decryptString.
 */
package com.jp.protection.priv.pro.lserver;

import java.util.Map;
import java.util.ResourceBundle;

public class LoggingLicenseService extends AbstractLicenseService {
	static ResourceBundle bundle = ResourceBundle.getBundle(
			decryptString(xorChars("")));
	
	public static final String logPrefix = bundle.getString(
			decryptString(xorChars("")));

	public static final String logSuffix = bundle.getString(
			decryptString(xorChars("")));
	
	public static final String logSeparator = bundle.getString(
			decryptString(xorChars("")));
	
	public static final String logTemplate = bundle.getString(
			decryptString(xorChars("")));
	
	public LoggingLicenseService(LicenseServer server) {
		super(server);
	}

	protected ServiceEntry createEntry(Map map) {
		return new ClientEntry(this, nextUid(), map);
	}

	protected void logWarning(int senderType, String user, 
			boolean bReleasing) {
		getServer().getConfiguration().getWarningChannel(senderType).publish(
				new ServiceEvent(getServer(), user, bReleasing));
	}

	protected void logInfo(int senderType, String user, 
			boolean bReleasing) {
		getServer().getConfiguration().getInfoChannel(senderType).publish(
				new ServiceEvent(getServer(), user, bReleasing));
	}

	protected void logError(int senderType, String user, 
			Throwable t) {
		getServer().getConfiguration().getErrorChannel(senderType).publish(
				new ServiceEvent(getServer(), user, t));
	}
	
	/**
	 * force is true when the uid is unknown or the entry is inactive, and is passed to the events
	 * as their releasing flag. All three channels are asked for sender type 1.
	 */
	public synchronized void removeRule(String uid) {
		ServiceEntry license = findEntry(uid);
		
		boolean force = true;
		if (license != null) {
			force = !license.isActive();
		}
		
		int senderType = 1;
		
		try {
			logInfo(senderType, uid, force);
			super.removeRule(uid);
		}
		catch (Throwable t) {
			logError(senderType, uid, t);
			// Only the message is carried over; the original throwable is not attached as the
			// cause.
			throw new RuntimeException(t.getMessage());
		}

		logWarning(senderType, uid, force);
	}

	/**
	 * An array of two or more chars is returned untouched; a one-char array has that char XORed
	 * with 114.
	 */
	private static char[] xorChars(String str) {
		char[] ret = str.toCharArray();
		
		char mask = 114;
		
		// only one-character strings are masked here
		int length;
		do {
			length = ret.length;
			if (length >= 2) {
				return ret;
			}
		} while (length == 0);
		
		ret[0] ^= mask;
		
		return ret;
	}

	/**
	 * XORs the array in place with masks 120, 41, 111, 101 and 114, chosen by position modulo 5,
	 * and returns the interned string.
	 */
	private static String decryptString(char[] encrypted) {
	
		char[] out = encrypted;
		
		int start = 0;
		int length = encrypted.length;
		char mask;
		
		do {
			mask = 0;
			
			switch (start % 5) {
			case 0:
				mask = 120;
				break;

			case 1:
				mask = 41;
				break;

			case 2:
				mask = 111;
				break;

			case 3:
				mask = 101;
				break;

			case 4:
				mask = 114;
				break;
				
			}
			
			out[start] = (char) (out[start] ^ mask);
			start++;
		} while (start < length);
		
		return new String(out).intern();
	}

}
