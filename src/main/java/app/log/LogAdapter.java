package app.log;

import com.google.gson.internal.bind.ub1c;

/**
 * Adds nothing to its superclass ub1c.
 */
public final class LogAdapter extends ub1c {
}
