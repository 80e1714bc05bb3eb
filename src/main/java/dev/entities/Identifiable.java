package dev.entities;

/**
 * An entity with an identity key.
 */
public interface Identifiable {
	/**
	 * Groups hold their users by this key, not by the user objects.
	 */
	Object getIdentity();
}
