/*
 * Reads a configuration text with the platform's JSON classes into a container of tags, each with
 * its parameters, their functions and its rules. Required members (tags, libID, each parameter's
 * key and value, each rule's type and operations, each operation's key) throw JSONException when
 * absent, which ends the whole parse with null, so one malformed tag discards the entire
 * configuration. Optional ones fall back: version to "Unknown", frequency to 0, url to "", and
 * absent parameter, rule, function or value arrays to nothing. Static helpers find "#NAME#"
 * placeholders in any text.
 */
package com.zentatix.lib;

import com.zentatix.lib.enums.ETCRuleTypes;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses a container configuration (JSON): {"version", "frequency" (ms), "tags": [{"libID",
 * "url", "parameters": [{"key", "value", "functions": [..]}], "rules": [{"type", "operations":
 * [{"key", "values": [..]}]}]}]}. A tag is sent when all its rules match.
 */
public class TCParser {
    private final String data;

    public TCParser(String data) {
        this.data = data;
    }

    /**
     * The container, or null when the text is not a valid configuration.
     */
    public TCContainer parse() {
        try {
            JSONObject json = new JSONObject(data);
            TCContainer container = new TCContainer();
            container.version = json.optString("version", "Unknown");
            container.frequency = json.optLong("frequency");
            JSONArray tags = json.getJSONArray("tags");
            for (int i = 0; i < tags.length(); i++) {
                container.tags.add(parseTag(tags.getJSONObject(i)));
            }
            return container;
        } catch (JSONException e) {
            TCLogger.getInstance().logMessage("Invalid configuration: " + e.getMessage(), 6);
            return null;
        }
    }

    private TCTag parseTag(JSONObject json) throws JSONException {
        TCTag tag = new TCTag(json.getString("libID"), json.optString("url"));
        JSONArray parameters = json.optJSONArray("parameters");
        // The null check sits in the loop condition, so a tag without parameters simply adds none.
        for (int i = 0; parameters != null && i < parameters.length(); i++) {
            JSONObject parameter = parameters.getJSONObject(i);
            List<TCFunction> functions = new ArrayList<>();
            for (String name : strings(parameter.optJSONArray("functions"))) {
                functions.add(new TCFunction(name));
            }
            // Through the tag's store, a repeated key keeps its first position in the key order
            // but takes the later value.
            tag.put(parameter.getString("key"), new TCShadowValue(parameter.getString("value"), functions));
        }
        JSONArray rules = json.optJSONArray("rules");
        for (int i = 0; rules != null && i < rules.length(); i++) {
            JSONObject rule = rules.getJSONObject(i);
            ETCRuleTypes type;
            try {
                // A type name that is not an ETCRuleTypes constant becomes UNKNOWN instead of
                // failing the parse; valueOf is case-sensitive.
                type = ETCRuleTypes.valueOf(rule.getString("type"));
            } catch (IllegalArgumentException e) {
                type = ETCRuleTypes.UNKNOWN;
            }
            TCRule tcRule = new TCRule(type);
            JSONArray operations = rule.getJSONArray("operations");
            for (int j = 0; j < operations.length(); j++) {
                JSONObject operation = operations.getJSONObject(j);
                tcRule.addOperation(new TCConditionOperation(operation.getString("key"),
                        strings(operation.optJSONArray("values"))));
            }
            tag.rules.add(tcRule);
        }
        return tag;
    }

    private static List<String> strings(JSONArray array) throws JSONException {
        List<String> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.getString(i));
        }
        return list;
    }

    /**
     * The "#NAME#" placeholders in the text, in order.
     */
    public static List<String> getDynamicVariables(String text) {
        // Each match is one or more non-# characters between two #: "a#X#b#Y#" gives "#X#" and
        // "#Y#", while "##" gives nothing.
        return matchRegexp(text, "#[^#]+#");
    }

    /**
     * Every match of the regular expression in the text; empty for null text.
     */
    public static List<String> matchRegexp(String text, String regexp) {
        List<String> matches = new ArrayList<>();
        if (text != null) {
            // The pattern is compiled anew on every call.
            Matcher matcher = Pattern.compile(regexp).matcher(text);
            while (matcher.find()) {
                matches.add(matcher.group());
            }
        }
        return matches;
    }
}
