/*
 * Catch-all hash that answers every key with the "<ERROR>" scalar and never reports itself empty,
 * so lookups through it render text instead of failing.
 */
package dev.beans.presentation.freemarker;

import freemarker.template.SimpleScalar;
import freemarker.template.TemplateHashModel;
import freemarker.template.TemplateModel;
import freemarker.template.TemplateModelException;

/**
 * catch-all silent template hash
 * 
 */
public class SilentTemplateHashModel implements TemplateHashModel {
	
	/**
	 * Error property
	 */
	public static final SimpleScalar ERROR_PROPERTY = new SimpleScalar("<ERROR>");
	
	/* (non-Javadoc)
	 * @see freemarker.template.TemplateHashModel#get(java.lang.String)
	 */
	public TemplateModel get(String key) throws TemplateModelException {
		// The key is ignored; every call returns the same shared instance.
		return ERROR_PROPERTY;
	}

	/* (non-Javadoc)
	 * @see freemarker.template.TemplateHashModel#isEmpty()
	 */
	public boolean isEmpty() throws TemplateModelException {
		return false;
	}

}
