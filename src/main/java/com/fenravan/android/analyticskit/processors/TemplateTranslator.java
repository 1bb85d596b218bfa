/*
 * Fills a nested template with values from a translation map, building a new structure instead of
 * editing the template. Maps are rebuilt as new HashMaps and ArrayLists are copied, recursing into
 * each value; strings are trimmed and, when the whole string is a placeholder, replaced by a
 * looked-up value; any other object is reused as is.
 */
package com.fenravan.android.analyticskit.processors;

import com.fenravan.android.analyticskit.RuntimeConfig;
import com.fenravan.android.analyticskit.ui.context.EventContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class TemplateTranslator {

	private final RuntimeConfig config;

	public TemplateTranslator(RuntimeConfig config) {
		this.config = config;
	}

	public Map<String, Object> processEventContext(EventContext context) {
		return (Map<String, Object>) replaceValuesInObject(
				context.getTemplate(), context.getTranslations());
	}

	private Object replaceValuesInObject(Object object,
			Map<String, Object> values) {
		Object newObjct = replaceTemplatesInObject(object, values);

		// With isReplaceNullStrings set, a value that resolves to null, such as a placeholder with
		// no translation, becomes an empty string; otherwise null is kept.
		return newObjct == null && config.isReplaceNullStrings() ? "" : newObjct;
	}

	@SuppressWarnings("unchecked")
	private Object replaceTemplatesInObject(Object object,
			Map<String, Object> values) {

		Object newObject = null;
		// Matches "%NAME%" with an optional "?" before and after, as in "?%NAME%?"; a string
		// counts as a placeholder only if all of it, after trimming, matches.
		Pattern pattern = Pattern.compile("\\??%[^%]*%\\??");
		// deep copy object

		if (object instanceof ArrayList<?>) {
			// Only ArrayList instances are copied; other List types fall through to the last
			// branch and are returned unchanged.
			List<Object> list = new ArrayList<Object>((ArrayList<?>) object);
			for (int i = 0; i < list.size(); i++) {
				list.set(i, replaceValuesInObject(list.get(i), values));
			}
			newObject = list;
		} else if (object instanceof Map<?, ?>) {
			Map<String, Object> dicObjct = (Map<String, Object>) object;
			Map<String, Object> newDicObjct = new HashMap<String, Object>();

			// Keys are copied unchanged; only values are translated.
			for (String key : dicObjct.keySet()) {
				newDicObjct.put(key,
						replaceValuesInObject(dicObjct.get(key), values));
			}
			newObject = newDicObjct;
		} else if (object instanceof String) {
			String srcString = ((String) object).trim();
			newObject = srcString;

			// Lookup is keyed by the placeholder text itself: "%CITY%" with translations
			// {"%CITY%": "Paris"} resolves to "Paris", and to null when no such key exists.
			if (srcString.matches(pattern.pattern())) {
				String[] fullTemp = pattern.split(srcString);
                List<String> fullTemplate = Arrays.asList(fullTemp);
                for (int i = fullTemplate.size() - 1; i >= 0; i--) {
                    String t = fullTemplate.get(i);
                    String templateKey = srcString.substring(t.length());

                    newObject = values.get(templateKey);
                    if (newObject != null) {
                        return newObject;
                    } else {
                        if (templateKey.startsWith("?%") && templateKey.endsWith("%?")) {
                            Object ctbVal =
                                    values.get(templateKey.substring(1,templateKey.length() - 2) );

                            if( ctbVal == null)
                            {
                                return null;
                            }
                            else {
                                srcString = srcString.replaceFirst(fullTemplate.get(i),
                                        ctbVal.toString());
                            }
                        } else {
                            srcString = srcString.replaceFirst( fullTemplate.get(i),"INVALID_VALUE");
                        }
                    }
                }

				newObject = values.get(srcString);
			}
		} else {
			newObject = object;
		}

		return newObject;
	}
}
