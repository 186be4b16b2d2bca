package com.sollenex.protocol;

import java.io.Closeable;
import java.io.IOException;

/**
 * Carries one blocking request of MsgProtocol: the input object to the request thread, and back
 * the result (an object or an int) or the exception the request ended with. The getters rethrow
 * that exception, so the caller's catch turns it into its failure value. Each request takes a new
 * instance, which is also the monitor the two threads wait and notify on: an instance is not
 * reused, because a caller that gave up waiting (interrupted) leaves its request queued.
 */
public class MessageValues implements Closeable {
    private Object obj;
    private int intValue;
    private IOException exception;
    private RuntimeException runtimeException;

    public static MessageValues obtain() {
        return new MessageValues();
    }

    /** The object slot; rethrows the exception the request stored, if any. */
    public Object getObj() throws IOException {
        throwStored();
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    /** The int slot; rethrows the exception the request stored, if any. */
    public int getInt() throws IOException {
        throwStored();
        return intValue;
    }

    public void setInt(int value) {
        this.intValue = value;
    }

    public void setException(IOException e) {
        this.exception = e;
    }

    public void setRuntimeException(RuntimeException e) {
        this.runtimeException = e;
    }

    private void throwStored() throws IOException {
        if (runtimeException != null) {
            throw runtimeException;
        }
        if (exception != null) {
            throw exception;
        }
    }

    /** Drops what the instance holds once the caller has read its result. */
    @Override
    public void close() throws IOException {
        obj = null;
        exception = null;
        runtimeException = null;
    }
}
