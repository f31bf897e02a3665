/*
 * Abstract Collection base without members; all behaviour is left to subclasses.
 */
package app.lazy;

import java.util.Collection;

public abstract class AbstractCollectionD implements Collection {
}
