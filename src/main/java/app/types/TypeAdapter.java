/*
 * Contract for writing an object to, and reading one from, Gson's streaming JSON.
 */
package app.types;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

public abstract class TypeAdapter {
    public abstract void write(JsonWriter writer, Object object);

    public abstract Object read(JsonReader reader);
}
