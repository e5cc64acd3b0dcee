package unnamed;

import android.app.Activity;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Gson adapter for a challenge's dates that takes what it gets: epoch milliseconds as a JSON
 * number or as a numeric string, or a date written as text (Gson's own default form, ISO 8601 or
 * "yyyy-MM-dd HH:mm:ss"). Anything else, null included, reads as null instead of throwing.
 */
public class DateVeryLenientDeserializer implements JsonDeserializer<Date> {
	final Activity activity;

	private static final String[] PATTERNS = { "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ssZ",
			"yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd" };

	public DateVeryLenientDeserializer(Activity activity) {
		this.activity = activity;
	}

	@Override
	public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		if (json == null || !json.isJsonPrimitive()) {
			return null;
		}
		JsonPrimitive primitive = json.getAsJsonPrimitive();
		String text = primitive.getAsString().trim();
		try {
			return new Date(primitive.isNumber() ? primitive.getAsLong() : Long.parseLong(text));
		} catch (NumberFormatException e) {
			// not a number: try the text forms below
		}
		String iso = text.endsWith("Z") ? text.substring(0, text.length() - 1) + "+0000" : text;
		for (String pattern : PATTERNS) {
			try {
				return new SimpleDateFormat(pattern, Locale.US).parse(iso);
			} catch (ParseException e) {
				// next pattern
			}
		}
		try {
			return DateFormat.getDateTimeInstance(DateFormat.DEFAULT, DateFormat.DEFAULT, Locale.US).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}
}
