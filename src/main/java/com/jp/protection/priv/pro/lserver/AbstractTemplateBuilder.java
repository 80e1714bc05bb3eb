/*
 * Configures a server plugin from a property map. initialize stores the server, registers one
 * VariableProcessor for each name in the server environment's variables, then sets each property
 * on the plugin through a PropertyBinder. Before it is set, each string value is passed through
 * every registered processor, in registration order, so each processor sees the output of the one
 * before it. registerKeys reads the context, so the context must be set first, as initialize does.
 */
package com.jp.protection.priv.pro.lserver;

import dev.PropertyBinder;
import dev.PropertyBinders;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class AbstractTemplateBuilder implements ServerPlugin {

	protected LicenseServer context;

	protected List processors = new ArrayList();
	
	public static ServerPlugin instantiate(String className)
			throws Exception {
		// Needs an accessible no-argument constructor; a failure to load, instantiate or cast the
		// class propagates to the caller.
		return (ServerPlugin) Class.forName(className).newInstance();
	}
	
	public boolean initialize(LicenseServer config, Map properties) {
		setContext(config);
		
		registerKeys();
		
		PropertyBinder binding = PropertyBinders.getInstance().getBinder(getClass(), null);

		for (Iterator it = properties.keySet()
				.iterator(); it.hasNext();) {
			String key = (String) it
					.next();
			
			binding.setProperty(this, key, applyReplacements(properties.get(key)));
		}
		
		return true;
	}

	public void detach() {
		setContext(null);
	}

	public LicenseServer getContext() {
		return context;
	}

	public void setContext(LicenseServer context) {
		this.context = context;
	}

	protected void registerKeys() {
		for (Iterator it = context.getEnvironment()
				.getVariables().keySet().iterator(); it.hasNext();) {
			String name = (String) it
					.next();
			
			addProcessor(new VariableProcessor(name));
		}
	}
	
	public void addProcessor(ReplacementProcessor processor) {
		processors.add(processor);	
	}

	public Object applyReplacements(Object value) {
		
		Object out = value;
		
		if (out instanceof String) {
			String s = (String) out;
			
			for (Iterator it = processors.iterator(); it
					.hasNext();) {
				ReplacementProcessor processor = (ReplacementProcessor) it.next();

				// replaceAll treats the pattern as a regular expression and gives backslashes and
				// dollar signs in the replacement their special meaning.
				s = s.replaceAll(processor.getPattern(),
						processor.getReplacement(context));
			}
			out = s;
		}
		
		return out;
	}
	
}
