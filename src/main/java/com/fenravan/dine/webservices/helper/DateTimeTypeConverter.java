/*
 * Converts Joda DateTime values to and from JSON strings for Gson, writing the "yyyy-MM-dd
 * HH:mm:ss" layout and reading it back first. Gson calls serialize and deserialize, which hand the
 * work to toJsonElement and fromJsonElement.
 */
package com.fenravan.dine.webservices.helper;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class DateTimeTypeConverter implements JsonSerializer, JsonDeserializer {
	@Override
	public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		return fromJsonElement(json, typeOfT, context);
	}

	@Override
	public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
		// The cast means this converter must be registered only for DateTime; any other source
		// type throws ClassCastException here.
		return toJsonElement((DateTime) src, typeOfSrc, context);
	}

	public JsonElement toJsonElement(DateTime src, Type typeOfSrc, JsonSerializationContext context) {
		// No zone or offset is printed, so parsing the string back assumes the default time zone.
		DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");

		// Translate src to its "normal" form for serialization to Json
		return new JsonPrimitive(fmt.print(src));
	}

	// Falls back to Gson's own date parsing when the string does not match the pattern
	public DateTime fromJsonElement(JsonElement element, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		DateTime dt;
		try {
			DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
			dt = fmt.parseDateTime(element.getAsString());
		} catch (IllegalArgumentException e) {
			// Joda reports a pattern mismatch with IllegalArgumentException; the Date that Gson
			// returns is wrapped in the default zone.
			Date date = context.deserialize(element, Date.class);
			dt = new DateTime(date);
		}
		return dt;
	}
}
