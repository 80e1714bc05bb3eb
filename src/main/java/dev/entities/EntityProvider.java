package dev.entities;

import java.util.List;

/**
 * The back end of the user administration: loads users and groups and stores the changes.
 */
public interface EntityProvider {
	List getUsers();

	List getUserGroups();

	/** A new user, not yet stored. */
	UserEntity createUser();

	/**
	 * Stores the added, updated and deleted users held by the transaction.
	 */
	void updateUsers(EntityTransaction t);

	void updateUserGroups(EntityTransaction t);
}
