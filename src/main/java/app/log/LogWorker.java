package app.log;

import app.dispatch.EventDispatcher;
import app.handle.LogHandle;

public final class LogWorker {

    public volatile LogHandle handle;

    // set up once by LoggerSupplier: the ring buffer's size and the dispatcher that runs it
    public EventDispatcher dispatcher;
    public int bufferSize;
    /**
     * Logger.log drops every record while state is 6.
     */
    public volatile int state = 2;

    // id of the thread created for this worker by LogThreadFactory
    public long threadId;

    public int count;

    /**
     * Serializes blocking publishes coming from threads other than the worker's.
     */
    public final Object lock;


    public LogWorker() {
        super();

        lock = new Object();
    }
}
