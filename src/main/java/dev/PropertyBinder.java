package dev;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.invoke.MethodType;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Sets the properties of beans of one class by name, converting a String value to the
 * property's type (primitives and their wrappers through valueOf, other types through a
 * constructor taking a String).
 */
public class PropertyBinder {
	/**
	 * Maps each property name to its setter. Properties without a setter are left out.
	 */
	protected Map fSetters = new HashMap();

	public PropertyBinder(Class beanClass) {
		try {
			PropertyDescriptor[] pds = Introspector.getBeanInfo(beanClass).getPropertyDescriptors();
			for (int i = 0; i < pds.length; i++) {
				if (pds[i].getWriteMethod() != null) fSetters.put(pds[i].getName(), pds[i].getWriteMethod());
			}
		}
		catch (IntrospectionException ex) {
			throw new IllegalArgumentException(ex);
		}
	}

	public void setProperty(Object bean, String name, Object value) {
		Method setter = (Method) fSetters.get(name);
		// Unknown or read-only properties fail here with the property name as message.
		if (setter == null) throw new IllegalArgumentException(name);
		try {
			setter.invoke(bean, convert(value, setter.getParameterTypes()[0]));
		}
		catch (Exception ex) {
			// Conversion failures and exceptions thrown by the setter all surface as
			// IllegalArgumentException naming the property.
			throw new IllegalArgumentException(name, ex);
		}
	}

	protected Object convert(Object value, Class type) throws Exception {
		// Non-String values pass unchanged, as do Strings for String or Object parameters.
		if (!(value instanceof String) || type.isInstance(value)) return value;
		// wrap() maps a primitive to its wrapper, so for int "42" goes through Integer.valueOf.
		// Any other type, wrapper classes included, wraps to itself and uses its String
		// constructor.
		Class wrapper = MethodType.methodType(type).wrap().returnType();
		return wrapper != type ? wrapper.getMethod("valueOf", String.class).invoke(null, value)
				: type.getConstructor(String.class).newInstance(value);
	}
}
