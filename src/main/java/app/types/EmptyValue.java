/*
 * Every EmptyValue equals every other and shares one hash code, so INSTANCE and new instances are
 * interchangeable.
 */
package app.types;

public final class EmptyValue extends JsonElement {

    public static final EmptyValue INSTANCE = new EmptyValue();

    @Override
    public final boolean equals(Object o) {
        return this == o || o instanceof EmptyValue;
    }

    @Override
    public final int hashCode() {
        return EmptyValue.class.hashCode();
    }

    public EmptyValue() {
    }
	
}
