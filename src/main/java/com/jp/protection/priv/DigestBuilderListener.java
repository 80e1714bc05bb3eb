package com.jp.protection.priv;

import com.jp.protection.priv.products.DigestBuildConfig;

import java.util.EventListener;

/**
 * Events of a DigestBuilder. buildFinished always follows buildStarted; errors come in between.
 */
public interface DigestBuilderListener extends EventListener {
	void buildStarted(DigestBuilder aSource, DigestBuildConfig aBuildConfig);

	void buildFinished(DigestBuilder aSource, DigestBuildConfig aBuildConfig, boolean isSuccess);

	/**
	 * Either onError form may come, possibly more than once, between buildStarted and
	 * buildFinished.
	 */
	void onError(DigestBuilder aSource, String aMessage);

	void onError(DigestBuilder aSource, Throwable anException);
}
