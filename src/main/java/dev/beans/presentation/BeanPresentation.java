/*
 * Reads and writes bean properties by name for one class. A read checks, in this order, an index
 * form such as "[2]", a virtual property known to the BeanPresentationService, and then the
 * JavaBeans getter; a write skips the index form. Descriptors are introspected once per instance
 * on first use. Each virtual property object is created once, initialised with the selector and
 * the bean's own descriptor, and then cached. Lookup and access failures surface as
 * IllegalArgumentException.
 */
package dev.beans.presentation;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

/**
 * Reads and writes the properties of beans of one class by name: JavaBeans properties (for an
 * interface, with those of its superinterfaces), registered virtual properties, and "[i]" for the
 * items of a List or an array. An unknown name gives IllegalArgumentException.
 */
public class BeanPresentation {
	protected Class fBeanClass;
	/**
	 * Passed unchanged to each PropertyPresentation's init and used nowhere else here.
	 */
	protected Object fSelector;
	protected BeanPresentationService fService;
	/** property name to PropertyDescriptor, built on first use */
	protected HashMap fPropertyDescriptors;
	/** property name to PropertyPresentation */
	protected HashMap fPropertyPresentations = new HashMap();

	public BeanPresentation(Class aBeanClass, Object aSelector, BeanPresentationService aService) {
		fBeanClass = aBeanClass;
		fSelector = aSelector;
		fService = aService;
	}

	public Object getPropertyValue(Object aBean, String aPropertyName) {
		// Index names bypass the virtual and JavaBeans lookups. For example, "[1]" on a List
		// returns get(1); on anything else it goes through Array.get, which throws
		// IllegalArgumentException when the bean is not an array.
		if (aPropertyName.startsWith("[") && aPropertyName.endsWith("]")) {
			int index = Integer.parseInt(aPropertyName.substring(1, aPropertyName.length() - 1));
			return aBean instanceof List ? ((List) aBean).get(index) : Array.get(aBean, index);
		}
		PropertyPresentation presentation = getPropertyPresentation(aPropertyName);
		if (presentation != null) {
			return presentation.getPropertyValue(aBean);
		}
		// A write-only property has a null read method, which invoke reports as not accessible.
		return invoke(getPropertyDescriptor(aPropertyName).getReadMethod(), aBean, new Object[0], aPropertyName);
	}

	public void setPropertyValue(Object aBean, String aPropertyName, Object aValue) {
		// There is no "[i]" handling on writes, so an index name fails as an unknown property
		// unless a virtual property or descriptor has exactly that name.
		PropertyPresentation presentation = getPropertyPresentation(aPropertyName);
		if (presentation != null) {
			presentation.setPropertyValue(aBean, aValue);
		} else {
			invoke(getPropertyDescriptor(aPropertyName).getWriteMethod(), aBean, new Object[] { aValue }, aPropertyName);
		}
	}

	protected Object invoke(Method aMethod, Object aBean, Object[] anArguments, String aPropertyName) {
		if (aMethod == null) {
			throw new IllegalArgumentException("Property is not accessible: " + aPropertyName);
		}
		try {
			// Any exception from Method.invoke is wrapped with the original as its cause,
			// including one thrown by the getter or setter itself, which arrives as
			// InvocationTargetException.
			return aMethod.invoke(aBean, anArguments);
		} catch (Exception ex) {
			throw new IllegalArgumentException("Unable to access property " + aPropertyName + ": " + ex, ex);
		}
	}

	/** @return the registered virtual property, made and initialised on first use, or null */
	protected synchronized PropertyPresentation getPropertyPresentation(String aPropertyName) {
		PropertyPresentation result = (PropertyPresentation) fPropertyPresentations.get(aPropertyName);
		Class presentationClass;
		// On a cache miss, the service is asked, and it also searches the bean class's supertypes.
		// A null class means there is no virtual property, and the caller falls back to JavaBeans.
		// Misses are not cached, so the service is asked again each time.
		if (result == null && (presentationClass = fService.getPropertyPresentationClass(fBeanClass, aPropertyName)) != null) {
			try {
				result = (PropertyPresentation) presentationClass.getDeclaredConstructor().newInstance();
			} catch (Exception ex) {
				throw new IllegalArgumentException("Unable to create presentation of " + aPropertyName + ": " + ex, ex);
			}
			// The descriptor is null when the bean has no JavaBeans property of that name.
			result.init(fSelector, (PropertyDescriptor) getPropertyDescriptors().get(aPropertyName));
			fPropertyPresentations.put(aPropertyName, result);
		}
		return result;
	}

	protected PropertyDescriptor getPropertyDescriptor(String aPropertyName) {
		PropertyDescriptor result = (PropertyDescriptor) getPropertyDescriptors().get(aPropertyName);
		if (result == null) {
			throw new IllegalArgumentException("Unknown property: " + aPropertyName + " of " + fBeanClass.getName());
		}
		return result;
	}

	/**
	 * Synchronized so that concurrent first calls build the map only once; later calls return the
	 * same map.
	 */
	protected synchronized HashMap getPropertyDescriptors() {
		if (fPropertyDescriptors == null) {
			fPropertyDescriptors = new HashMap();
			addPropertyDescriptors(fBeanClass);
		}
		return fPropertyDescriptors;
	}

	/** Introspection of an interface leaves out its superinterfaces, so they are added here. */
	protected void addPropertyDescriptors(Class aClass) {
		try {
			PropertyDescriptor[] descriptors = Introspector.getBeanInfo(aClass).getPropertyDescriptors();
			for (int i = 0; i < descriptors.length; i++) {
				// Keeps the first descriptor found, so a property of the class or interface itself
				// wins over a same-named one from a superinterface visited later.
				if (!fPropertyDescriptors.containsKey(descriptors[i].getName()))
					fPropertyDescriptors.put(descriptors[i].getName(), descriptors[i]);
			}
		} catch (IntrospectionException ex) {
			throw new IllegalArgumentException(ex.getMessage(), ex);
		}
		// Only interfaces recurse; for a class, Introspector already includes superclass
		// properties.
		if (aClass.isInterface()) {
			Class[] interfaces = aClass.getInterfaces();
			for (int i = 0; i < interfaces.length; i++)
				addPropertyDescriptors(interfaces[i]);
		}
	}
}
