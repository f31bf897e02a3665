package app.log;

import com.google.gson.internal.bind.ub1c;

public final class LoggerHolder extends ub1c {
    public final Logger logger;

    /**
     * Passes 0 to ub1c; Logger.log reads the logger back through this holder.
     */
    public LoggerHolder(Logger logger) {
        super(0);
        this.logger = logger;
    }
}
