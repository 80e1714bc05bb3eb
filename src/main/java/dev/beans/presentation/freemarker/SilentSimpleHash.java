package dev.beans.presentation.freemarker;

import freemarker.template.ObjectWrapper;
import freemarker.template.SimpleHash;
import freemarker.template.SimpleScalar;
import freemarker.template.TemplateModel;
import freemarker.template.TemplateModelException;

import java.util.Map;

/**
 * simple hash which does not throw any exceptions in case
 * of missing value for a key.
 * 
 */
public class SilentSimpleHash extends SimpleHash {

	protected boolean fSilentMode = true;

	public boolean isSilentMode() {
		return fSilentMode;
	}

	public void setSilentMode(boolean aSilentMode) {
		fSilentMode = aSilentMode;
	}

	public SilentSimpleHash() {
	}

	/**
	 * @param aMap
	 */
	public SilentSimpleHash(Map aMap) {
		super(aMap);
	}

	/**
	 * @param anObjectWrapper
	 */
	public SilentSimpleHash(ObjectWrapper anObjectWrapper) {
		super(anObjectWrapper);
	}

	/**
	 * @param aMap
	 * @param anObjectWrapper
	 */
	public SilentSimpleHash(Map aMap, ObjectWrapper anObjectWrapper) {
		super(aMap, anObjectWrapper);
	}

	/* (non-Javadoc)
	 * @see freemarker.template.SimpleHash#isEmpty()
	 */
	public boolean isEmpty() {
		// In silent mode the hash always reports itself non-empty, whatever its contents.
		if (isSilentMode()) {
			return false;
		} else {
			return super.isEmpty();
		}
	}

	/**
	 * String to be inserted on template rendering in case of non-existing
	 * values.
	 */
	protected static final SimpleScalar EMPTY_SIMPLE_SCALAR = new SimpleScalar("");
	
	/**
	 * String to be inserted on template rendering in case of any errors
	 * when processing template
	 */
	protected static final SimpleScalar ERROR_SIMPLE_SCALAR = new SimpleScalar("<ERROR>");
	
	
	public TemplateModel get(String key) throws TemplateModelException {
		try {
			// Missing keys become an empty string instead of null, so templates render nothing
			// rather than failing on undefined values.
			TemplateModel result = super.get(key);
			return result != null ? result : EMPTY_SIMPLE_SCALAR;
		} catch (TemplateModelException ex) {
			// In silent mode wrapping or lookup errors render as "<ERROR>"; otherwise the
			// exception goes to the caller.
			if (isSilentMode()) {
				return ERROR_SIMPLE_SCALAR;
			} else {
				throw ex;
			}
		}
	}

}
