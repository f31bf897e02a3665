/*
 * Empty abstract base class; LoggerSupplier extends it and inherits nothing.
 */
package sollevik.util;

public abstract class Placeholder {
}
