package com.jp.protection.priv.pro;

import java.util.EventListener;

/**
 * Events of a WSBuilder. buildFinished always follows buildStarted and names the deploy file.
 */
public interface WSBuilderListener extends EventListener {
	void buildStarted(WSBuilder aSource);

	void buildFinished(WSBuilder aSource, String aTarget, boolean isSuccess);

	/**
	 * Errors come either as a message or as the exception itself; listeners handle both.
	 */
	void onError(WSBuilder aSource, String aMessage);

	void onError(WSBuilder aSource, Throwable anException);
}
