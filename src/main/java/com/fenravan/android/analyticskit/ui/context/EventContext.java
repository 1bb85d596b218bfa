package com.fenravan.android.analyticskit.ui.context;

import java.util.HashMap;
import java.util.Map;

/**
 * This class holds the translation table and template that events are based
 * on. Think of this class like the packaged payload of an event; the entries
 * of the translations are what get translated.
 * 
 */
public class EventContext {

	private final Map<String, Object> translations;
	private final Map<String, Object> template;

	public EventContext() {
		translations = new HashMap<String, Object>();
		template = new HashMap<String, Object>();
	}

	/**
	 * Both maps are copied, so later changes to the arguments don't reach this context. Neither
	 * argument may be null.
	 */
	public EventContext(Map<String, Object> translations, Map<String, Object> template) {
		this.translations = new HashMap<String, Object>(translations);
		this.template = new HashMap<String, Object>(template);
	}

	/**
	 * Entries from the other context overwrite keys with the same name here. A null context
	 * changes nothing.
	 */
	public void mergeContext(EventContext context) {
		if (context != null) {
			this.translations.putAll(context.translations);
			this.template.putAll(context.template);
		}
	}

	/**
	 * Replaces the contents rather than merging. A null argument leaves the map empty.
	 */
	public void setTemplate(Map<String, Object> template) {
		this.template.clear();
		if (template != null) {
			this.template.putAll(template);
		}
	}

	/**
	 * Replaces the contents rather than merging. A null argument leaves the map empty.
	 */
	public void setTranslations(Map<String, Object> translations) {
		this.translations.clear();
		if (translations != null) {
			this.translations.putAll(translations);
		}
	}

	public void addTranslations(String key, Object value) {
		this.translations.put(key, value);
	}

	/**
	 * Returns the live map; addContext writes into it directly.
	 */
	public Map<String, Object> getTranslations() {
		return translations;
	}

	public Map<String, Object> getTemplate() {
		return template;
	}

	public void clear() {
		translations.clear();
		template.clear();
	}
}
