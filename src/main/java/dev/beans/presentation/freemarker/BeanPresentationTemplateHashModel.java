/*
 * Wraps a Java bean as a FreeMarker hash, scalar and sequence, so a template can walk its
 * properties, print it and index it when it is a list or array. get resolves a property through a
 * BeanPresentation obtained from the root model, wraps each non-null value in a child model that
 * links back to this one, and caches that child under its full dotted path. Children inherit the
 * selector and silent mode and share the root's presentation cache. In silent mode a missing bean
 * or a rejected property renders "<ERROR>" instead of throwing.
 */
package dev.beans.presentation.freemarker;

import dev.beans.presentation.BeanPresentation;
import dev.beans.presentation.BeanPresentationService;

import freemarker.template.SimpleScalar;
import freemarker.template.TemplateHashModel;
import freemarker.template.TemplateModel;
import freemarker.template.TemplateModelException;
import freemarker.template.TemplateScalarModel;
import freemarker.template.TemplateSequenceModel;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * beans presentation based template hash
 * 
 * supports scalar and sequence modes for Strings and Lists/arrays
 * 
 */
public class BeanPresentationTemplateHashModel implements TemplateHashModel, TemplateScalarModel, TemplateSequenceModel {

    /**
     * Null only for the root model, which owns the presentation cache and has no own property
     * name.
     */
    protected BeanPresentationTemplateHashModel fParent;
    protected Object fBean;
    protected Class fBeanClass;
    protected Object fSelector;
    /**
     * bean presentations cached by bean class (only used by the root model)
     */
    protected HashMap fBeanPresentations;
    /**
     * child models cached by full property name
     */
    protected HashMap fValueMap;
    protected String fOwnPropertyName = null;
    protected boolean fSilentMode = true;

    public boolean isSilentMode() {
        return fSilentMode;
    }

    public void setSilentMode(boolean aSilentMode) {
        fSilentMode = aSilentMode;
    }

    public String getOwnPropertyName() {
        return fOwnPropertyName;
    }

    /**
     * Each child delegates up the parent chain, so the root fills the one cache for the whole
     * tree. The key is the class alone, so a later call with the same class but another selector
     * gets the presentation stored first.
     */
    public BeanPresentation getBeanPresentation(Class aBeanClass, Object aSelector) {
        if (fParent != null) {
            return fParent.getBeanPresentation(aBeanClass, aSelector);
        } else {
            if (fBeanPresentations == null) {
                fBeanPresentations = new HashMap();
            }
            BeanPresentation result = (BeanPresentation) fBeanPresentations.get(aBeanClass);
            if (result == null) {
                result = BeanPresentationService.getInstance().getBeanPresentation(aBeanClass, aSelector);
                fBeanPresentations.put(aBeanClass, result);
            }
            return result;
        }
    }

    public Object getBean() {
        return fBean;
    }

    /**
     * Clearing the child cache keeps children built from the previous bean from being returned for
     * the new one.
     */
    public void setBean(Object aBean) {
        fBean = aBean;
        if (fValueMap != null) {
            fValueMap.clear();
        }
    }

    public BeanPresentationTemplateHashModel(Class aBeanClass) {
        this(aBeanClass, null);
    }

    public BeanPresentationTemplateHashModel(Class aBeanClass, Object aSelector) {
        fBeanClass = aBeanClass;
        fSelector = aSelector;
    }

    public BeanPresentationTemplateHashModel(Class aBeanClass, Object aSelector, String aOwnPropertyName, BeanPresentationTemplateHashModel aParent) {
        fBeanClass = aBeanClass;
        fSelector = aSelector;
        fOwnPropertyName = aOwnPropertyName;
        fParent = aParent;
    }

    /**
     * @param aPropertyName property name relative to this model
     * @return property name prefixed with the own property names of this model and its parents
     */
    public String getFullPropertyName(String aPropertyName) {
        // Prepends own property names from this model toward the root and stops at the first model
        // without one. For example, a child named "items" given "[2]" yields "items[2]", because
        // skipDot drops the dot before a leading bracket; given "size" it yields "items.size".
        StringBuffer result = new StringBuffer(aPropertyName);
        boolean skipDot = aPropertyName.startsWith("[");
        for (BeanPresentationTemplateHashModel parent = this; parent != null && parent.getOwnPropertyName() != null; parent = parent.getParent()) {
            if (!skipDot) {
                result.insert(0, ".");
            }
            skipDot = false;
            result.insert(0, parent.getOwnPropertyName());
        }
        return result.toString();
    }

    public BeanPresentationTemplateHashModel getParent() {
        return fParent;
    }

    /**
     * String to be inserted on template rendering in case of any errors
     * when processing template
     */
    protected static final SimpleScalar ERROR_SIMPLE_SCALAR = new SimpleScalar("<ERROR>");
    /**
     * String to be inserted on template rendering in case of normal nulls
     * when processing template
     */
    protected static final SimpleScalar NULL_SIMPLE_SCALAR = new SimpleScalar("");

    public TemplateModel get(String aPropertyName) throws TemplateModelException {
        if (fBean == null) {
            if (isSilentMode()) {
                return ERROR_SIMPLE_SCALAR;
            } else {
                throw new TemplateModelException("Bean is not assigned yet");
            }
        }
        BeanPresentationTemplateHashModel result = null;
        String fullPropertyName = getFullPropertyName(aPropertyName);
        if (fValueMap == null) {
            fValueMap = new HashMap();
        }
        result = (BeanPresentationTemplateHashModel) fValueMap.get(fullPropertyName);
        if (result == null) {
            try {
                // The presentation receives the relative name, while the cache uses the full path.
                Object propertyValue = getBeanPresentation(fBeanClass, fSelector).getPropertyValue(fBean, aPropertyName);
                if (propertyValue != null) {
                    // The child is typed by the value's runtime class, so its size and get(int)
                    // test the actual list or array class.
                    result = new BeanPresentationTemplateHashModel(propertyValue.getClass(), fSelector, aPropertyName, this);
                    result.setBean(propertyValue);
                    result.setSilentMode(isSilentMode());
                    fValueMap.put(fullPropertyName, result);
                } else {
                    // Null results are not cached, so each later lookup asks the presentation
                    // again.
                    return NULL_SIMPLE_SCALAR;
                }
            } catch (IllegalArgumentException ex) {
                if (isSilentMode()) {
                    return ERROR_SIMPLE_SCALAR;
                } else {
                    throw ex;
                }
            }
        }
        return result;
    }

    public boolean isEmpty() throws TemplateModelException {
        // Always false, so templates treat the model as present even when no bean is set.
        return false;
    }

    public String getAsString() throws TemplateModelException {
        // Like get(), a model without a bean gives "<ERROR>" in silent mode.
        if (fBean == null && !isSilentMode()) {
            throw new TemplateModelException("Bean is not assigned yet");
        }
        return fBean != null ? fBean.toString() : ERROR_SIMPLE_SCALAR.getAsString();
    }

    public static void main(String[] args) {
        try {
            BeanPresentationTemplateHashModel model = new BeanPresentationTemplateHashModel(ArrayList.class);
            model.setBean(new ArrayList());
            System.out.println("model.get[0]: " + model.get("get[0].name"));
        } catch (TemplateModelException ex) {
            ex.printStackTrace();
        }

    }

    public TemplateModel get(int index) throws TemplateModelException {
        TemplateModel result = null;
        if (fBeanClass.isArray() || List.class.isAssignableFrom(fBeanClass)) {
            // Index access goes through the string lookup, so index 3 asks the presentation for
            // "[3]". Other classes get null.
            result = get("[" + index + "]");
        }
        return result;
    }

    public int size() {
        // Zero for anything that is neither an array nor a List.
        int result = 0;
        if (fBeanClass.isArray()) {
            // Arrays of primitives and of objects alike.
            result = Array.getLength(fBean);
        } else if (List.class.isAssignableFrom(fBeanClass)) {
            result = ((List) fBean).size();
        }
        return result;
    }

}
