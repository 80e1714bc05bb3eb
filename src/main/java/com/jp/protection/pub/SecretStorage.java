package com.jp.protection.pub;

import java.io.Serializable;

/**
 * A place where a protected application keeps its secret data.
 */
public interface SecretStorage {
	/** Describes a secret storage in a launcher config and opens it. */
	public static interface Provider extends Serializable {
		/**
		 * The provider is Serializable so it can be kept in a serialized launcher config. The
		 * storage it returns need not be.
		 */
		SecretStorage getSecretStorage();
	}
}
