package dev.beans.presentation;

import java.beans.PropertyDescriptor;

/**
 * A property computed by code instead of a bean getter/setter ("virtual" property), registered
 * through BeanPresentationService. Instances are made with the public no-arg constructor.
 */
public interface PropertyPresentation {
	/**
	 * One instance per bean presentation and name serves every bean passed in, so values for a
	 * single bean must not be kept in fields.
	 */
	Object getPropertyValue(Object aBean);

	void setPropertyValue(Object aBean, Object aPropertyValue);

	/**
	 * @param aSelector the selector the bean presentation was asked for
	 * @param aPropertyDescriptor the bean's own descriptor of the property, or null
	 */
	void init(Object aSelector, PropertyDescriptor aPropertyDescriptor);
}
