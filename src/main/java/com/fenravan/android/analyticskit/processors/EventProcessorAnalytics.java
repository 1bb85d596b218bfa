/*
 * Turns an event into an analytics payload and hands it to every registered target. processEvent
 * checks that a configuration exists; generateContext then maps the event identifier to a template
 * id, fetches that template as a map, builds the event context, and has the TemplateTranslator
 * fill the template from the context's translations. A null or empty result is logged and dropped.
 */
package com.fenravan.android.analyticskit.processors;

import com.fenravan.android.analyticskit.IConfigurationManager;
import com.fenravan.android.analyticskit.RuntimeConfig;
import com.fenravan.android.analyticskit.targets.ProcessorTarget;
import com.fenravan.android.analyticskit.ui.AnalyticEvent;
import com.fenravan.android.analyticskit.ui.context.EventContext;
import com.fenravan.android.analyticskit.util.Logger;

import java.util.ArrayList;
import java.util.Map;

public class EventProcessorAnalytics extends AbstractEventProcessor {
	/**
	 * Class.toString prefixes the name with "class ", so log tags read "class " plus the fully
	 * qualified name.
	 */
	private static final String TAG = EventProcessorAnalytics.class.toString();

	private final IConfigurationManager configurationManager;

	private TemplateTranslator templateTranslator;

	/**
	 * Targets receive each payload in the order they were added, and all of them get the same map
	 * instance.
	 */
	private ArrayList<ProcessorTarget> mTargets = new ArrayList<>();

	public EventProcessorAnalytics(final RuntimeConfig config,
								   final IConfigurationManager configurationManager) {
		super(config);
		templateTranslator = new TemplateTranslator(config);
		this.configurationManager = configurationManager;
	}

	@Override
	public void processEvent(AnalyticEvent event) {
		if (configurationManager.getConfiguration() == null) {
			Logger.log(TAG, "no mapping configuration");
		}
		else if (templateTranslator == null) {
			Logger.log(TAG, "no translator configuration");
		}
		else {
			Map<String, Object> payload = generateContext(event);

			if ( payload == null || payload.isEmpty()) {
				Logger.log(TAG, "payload was empty");
			}
			else {
				Logger.log(TAG, "sending payload");

				for (ProcessorTarget target : mTargets) {
					target.sendPayload(payload);
				}
			}
		}
	}

	public void addTarget(ProcessorTarget target) {
		// Null targets are ignored, so the send loop never meets one.
		if (target != null) {
			mTargets.add(target);
		}
	}

	private Map<String, Object> generateContext(AnalyticEvent event) {
		Map<String, Object> payload = null;

		if (getRuntimeConfig().isDebug()) {
			Logger.log(TAG, "Matched event value: "
					+ event.getIdentifier());
		}

		// A null template id ends processing with a null payload, which processEvent logs as
		// empty.
		String matchedAnalyticsRequirement = configurationManager.findTemplateId(event.getIdentifier());

		if (matchedAnalyticsRequirement != null) {

			if (getRuntimeConfig().isDebug()) {
				Logger.log(TAG, "Matched analytics requirement value: "
						+ matchedAnalyticsRequirement);
			}

			Map<String, Object> template = configurationManager.getTemplateAsMap(matchedAnalyticsRequirement);

			if (template == null) {
				if (getRuntimeConfig().isDebug()) {
					Logger.log(TAG, "Requirement template NOT FOUND");
				}
			} else {

				if (getRuntimeConfig().isDebug()) {
					Logger.log(TAG, "Found requirement template");
				}

				EventContext context = buildContext(event);

				if (context != null) {
					// The template is attached to the shared context before translation because
					// processEventContext reads both the template and the translations from it.
					context.setTemplate(template);
					payload = templateTranslator.processEventContext(context);

					if (getRuntimeConfig().isDebug()) {
						Logger.log(TAG, "Sending analytics data: " + payload);
					}
				}
			}
		}
		return payload;
	}
}
