/*
 * Runs a Message synchronously on a Handler's looper: enqueue blocks the caller on msg.obj until
 * handleMessage has processed it and called notify. msg.obj must be non-null and mHandler must be
 * set first.
 */
package com.sollenex.protocol;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

abstract class BaseProtocol {
	BaseHandler mHandler;

	BaseProtocol() {
	}

	static abstract class BaseHandler extends Handler {
		BaseHandler(Looper l) {
			super(l);
		}

		@Override
		public void handleMessage(Message msg) {
			synchronized (msg.obj) {
				processMessage(msg);
				msg.obj.notify();
			}
		}

		abstract void processMessage(Message msg);
	}
	void enqueue(Message msg) {
		try {
			// Holding the lock while sending means the handler cannot notify before wait releases
			// it.
			synchronized (msg.obj) {
				mHandler.sendMessage(msg);
				msg.obj.wait();
			}
		} catch (InterruptedException e) {
			throw new RuntimeException("Unexpected interruption.", e);
		}
	}
}
