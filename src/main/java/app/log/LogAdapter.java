package app.log;

import com.google.gson.internal.bind.ModuleSupport;

/**
 * Adds nothing to its superclass ModuleSupport.
 */
public final class LogAdapter extends ModuleSupport {
}
