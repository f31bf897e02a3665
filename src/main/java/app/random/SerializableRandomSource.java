/*
 * Serializable RandomSourceBase subtype without members, held as a static instance in
 * RandomSourceBase.
 */
package app.random;

import java.io.Serializable;

public final class SerializableRandomSource extends RandomSourceBase
        implements Serializable {
}
