package app.log;

import com.google.gson.internal.bind.ModuleSupport;

public final class LoggerHolder extends ModuleSupport {
    public final Logger logger;

    /**
     * Passes 0 to ModuleSupport; Logger.log reads the logger back through this holder.
     */
    public LoggerHolder(Logger logger) {
        super(0);
        this.logger = logger;
    }
}
