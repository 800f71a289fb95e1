/*
 * Gson deserializer that reads a JSON value as a string and tries each ApiClient.DATE_FORMATS
 * pattern in order. It returns the first successful parse, and throws JsonParseException with the
 * raw text when none match.
 */
package com.torrolia.nfl.server;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

class DateDeserializer implements JsonDeserializer<Date> {

    @Override
    public Date deserialize(JsonElement element, Type type, JsonDeserializationContext context) {
        return parseDate(element, type, context);
    }

    public Date parseDate(JsonElement element, Type type, JsonDeserializationContext context) {
        String date = element.getAsString();
        // Try each known format in turn
        for (SimpleDateFormat format : ApiClient.DATE_FORMATS) {
            try {
                // parse may stop before the end of the text: a value with a date and time but no
                // zone fails both timed patterns, so the date-only pattern returns midnight of
                // that day and drops the time.
                return format.parse(date);
            } catch (ParseException ignored) {
            }
        }
        throw new JsonParseException("Non parcelable date: \"" + date + "\"");
    }
}
