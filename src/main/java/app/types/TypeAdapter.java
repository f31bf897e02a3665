package app.types;

import stream.ValueReader;
import stream.ValueWriter;

/**
 * Subclasses convert one value to and from the stream writer and reader.
 */
public abstract class TypeAdapter {
    public abstract void write(ValueWriter writer, Object object);

    public abstract Object read(ValueReader reader);
}
