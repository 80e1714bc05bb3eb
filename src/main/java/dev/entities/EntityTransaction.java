package dev.entities;

import java.util.List;

/**
 * The entities added, updated and deleted by one edit session.
 */
public interface EntityTransaction {
	/**
	 * Each list holds the entities of one kind of change.
	 */
	List getAddedEntities();

	List getUpdatedEntities();

	List getDeletedEntities();
}
