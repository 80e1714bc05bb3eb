/*
 * Holds the given added, updated and deleted lists and returns them unchanged. The lists are not
 * copied, so later changes by the caller show through the getters.
 */
package dev.entities;

import java.util.List;

/**
 * An EntityTransaction over three given lists.
 */
public class EntityTransactionImpl implements EntityTransaction {
	protected List fAdded;
	protected List fUpdated;
	protected List fDeleted;

	public EntityTransactionImpl(List added, List updated, List deleted) {
		fAdded = added;
		fUpdated = updated;
		fDeleted = deleted;
	}

	public List getAddedEntities() {
		return fAdded;
	}

	public List getUpdatedEntities() {
		return fUpdated;
	}

	public List getDeletedEntities() {
		return fDeleted;
	}
}
