package unnamed;

import com.solvitra.pikura.activities.NotificationsActivity;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * Gson adapter for the notification list: reads a date as a JSON number of epoch milliseconds.
 */
public class NotificationDateDeserializer implements JsonDeserializer<Date> {
	final NotificationsActivity activity;

	public NotificationDateDeserializer(NotificationsActivity activity) {
		this.activity = activity;
	}

	@Override
	public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		return new Date(json.getAsJsonPrimitive().getAsLong());
	}
}
