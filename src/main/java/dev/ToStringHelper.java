/*
 * Builds a one-line text of an object from the bean properties named through addProperty, in the
 * order they were added. Each property is read through the getter found by introspecting the
 * configured class.
 */
package dev;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.List;

/** Formats an object as its class name followed by the values of the bean properties added to it. */
public class ToStringHelper {

    protected Class fClass;
    protected List fProperties = new ArrayList();

    public ToStringHelper(Class aClass) {
        fClass = aClass;
    }

    public void addProperty(String aName) {
        fProperties.add(aName);
    }

    /** @return <code>Name[property=value, ...]</code> */
    public String format(Object anObject) {
        // Keeps only the simple class name, e.g. "dev.entities.Person" gives "Person[".
        StringBuffer buf = new StringBuffer(fClass.getName().substring(fClass.getName().lastIndexOf('.') + 1)).append('[');
        try {
            PropertyDescriptor[] descriptors = Introspector.getBeanInfo(fClass).getPropertyDescriptors();
            for (int i = 0; i < fProperties.size(); i++) {
                String name = (String) fProperties.get(i);
                Object value = null;
                // A name with no readable property leaves value null and prints as "name=null".
                for (int j = 0; j < descriptors.length; j++) {
                    if (descriptors[j].getName().equals(name) && descriptors[j].getReadMethod() != null) {
                        value = descriptors[j].getReadMethod().invoke(anObject);
                    }
                }
                buf.append(i > 0 ? ", " : "").append(name).append('=').append(value);
            }
        } catch (Exception e) {
            // Any introspection or getter failure ends the list early: the exception text is
            // appended and the closing bracket still follows.
            buf.append(e);
        }
        return buf.append(']').toString();
    }
}
