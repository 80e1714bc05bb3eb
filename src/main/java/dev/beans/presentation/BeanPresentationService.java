package dev.beans.presentation;

import java.util.HashMap;
import java.util.Map;

/**
 * Gives bean presentations and keeps the virtual properties registered by bean class and name.
 */
public class BeanPresentationService {
	/**
	 * One shared instance holds every registration.
	 */
	private static final BeanPresentationService fInstance = new BeanPresentationService();
	/** bean class to (property name to PropertyPresentation class) */
	protected HashMap fPropertyPresentations = new HashMap();

	public static BeanPresentationService getInstance() {
		return fInstance;
	}

	/**
	 * @param aSelector handed to the property presentations through their init
	 */
	public BeanPresentation getBeanPresentation(Class aBeanClass, Object aSelector) {
		// Each call makes a new presentation, so presentations built by separate calls share no
		// caches.
		return new BeanPresentation(aBeanClass, aSelector, this);
	}

	/** The property then shows on aBeanClass, its subclasses and implementations. */
	public synchronized void registerPropertyPresentation(Class aBeanClass, String aPropertyName, Class aPresentationClass) {
		Map map = (Map) fPropertyPresentations.get(aBeanClass);
		if (map == null) {
			fPropertyPresentations.put(aBeanClass, map = new HashMap());
		}
		// Registering the same class and name again replaces the earlier presentation class.
		map.put(aPropertyName, aPresentationClass);
	}

	/** @return the presentation class registered for aBeanClass or one of its supertypes, or null */
	public synchronized Class getPropertyPresentationClass(Class aBeanClass, String aPropertyName) {
		// The recursion ends here, after Object or after an interface, whose getSuperclass is
		// null.
		if (aBeanClass == null) {
			return null;
		}
		Map map = (Map) fPropertyPresentations.get(aBeanClass);
		Class result = map != null ? (Class) map.get(aPropertyName) : null;
		Class[] interfaces = aBeanClass.getInterfaces();
		// The lookup order is the class's own registration, then its direct interfaces and their
		// superinterfaces depth-first, then the superclass chain. A registration on an interface
		// therefore beats one on a superclass.
		for (int i = 0; result == null && i < interfaces.length; i++) {
			result = getPropertyPresentationClass(interfaces[i], aPropertyName);
		}
		return result != null ? result : getPropertyPresentationClass(aBeanClass.getSuperclass(), aPropertyName);
	}
}
