/*
 * Mutable holder for one log call's logger, level, tag, message and throwable.
 */
package app.log;

public final class LogEntry {
    public Logger logger;
    public Integer level;
    public String tag;
    public String message;
    public Throwable throwable;

}
