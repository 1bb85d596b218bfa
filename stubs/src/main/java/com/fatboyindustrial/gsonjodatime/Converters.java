// Stand-in for gson-jodatime's Converters: registers a Gson adapter that writes a Joda DateTime
// as ISO-8601 text and reads it back (DateTime is the Joda type the app stores).
package com.fatboyindustrial.gsonjodatime;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;

import org.joda.time.DateTime;

public final class Converters {

    /**
     * Registers only DateTime, unlike the library, which registers more Joda types.
     */
    public static GsonBuilder registerAll(GsonBuilder builder) {
        return builder
                .registerTypeAdapter(DateTime.class, (JsonSerializer<DateTime>) (src, type, ctx) ->
                        new JsonPrimitive(src.toString()))
                .registerTypeAdapter(DateTime.class, (JsonDeserializer<DateTime>) (json, type, ctx) ->
                        json.getAsString().isEmpty() ? null : DateTime.parse(json.getAsString()));
    }
}
