package app.types;

/**
 * Base of the value types.
 */
public abstract class JsonElement {
}
