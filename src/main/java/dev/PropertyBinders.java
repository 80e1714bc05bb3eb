package dev;

import java.util.HashMap;
import java.util.Map;

/**
 * The shared registry of property binders, one per bean class.
 */
public class PropertyBinders {
	private static final PropertyBinders instance = new PropertyBinders();

	protected Map fBinders = new HashMap();

	public static PropertyBinders getInstance() {
		return instance;
	}

	/**
	 * @param beanClass the class of the beans to bind
	 * @param context not used
	 */
	public synchronized PropertyBinder getBinder(Class beanClass, Object context) {
		PropertyBinder binder = (PropertyBinder) fBinders.get(beanClass);
		// Synchronized, so each class gets one binder shared by all callers, built on first
		// request. If introspection fails, the call throws and nothing is cached.
		if (binder == null) fBinders.put(beanClass, binder = new PropertyBinder(beanClass));
		return binder;
	}
}
