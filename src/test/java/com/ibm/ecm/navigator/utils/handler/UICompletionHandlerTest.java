/*
 * Checks where UICompletionHandler delivers results. By default, onCompleted called from another
 * thread reaches onCompletedUI only through the main looper. A handler set to background calls
 * onErrorUI at once, on the calling thread.
 */
package com.ibm.ecm.navigator.utils.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ibm.ecm.api.coresdk.exception.IBMECMErrorCode;
import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UICompletionHandlerTest {

	/**
	 * These record what arrived and on which thread, whichever thread the handler is called from.
	 */
	private final AtomicReference<Object> delivered = new AtomicReference<Object>();
	private final AtomicReference<Thread> deliveredOn = new AtomicReference<Thread>();

	private final UICompletionHandler<String> handler = new UICompletionHandler<String>() {
		@Override
		public void onCompletedUI(String result) {
			delivered.set(result);
			deliveredOn.set(Thread.currentThread());
		}

		@Override
		public void onErrorUI(IBMECMRuntimeException exp) {
			delivered.set(exp);
			deliveredOn.set(Thread.currentThread());
		}
	};

	private Thread runOnWorker(Runnable work) throws InterruptedException {
		Thread worker = new Thread(work);
		worker.start();
		worker.join();
		return worker;
	}

	@Test
	public void resultFromWorkerReachesMainLooper() throws Exception {
		runOnWorker(new Runnable() {
			@Override
			public void run() {
				handler.onCompleted("done");
			}
		});
		// The worker has finished, yet nothing has arrived: the delivery is waiting on the main
		// looper.
		assertNull(delivered.get());

		// Running the main looper's queued work delivers the result on the main looper's thread.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("done", delivered.get());
		assertSame(Looper.getMainLooper().getThread(), deliveredOn.get());
	}

	@Test
	public void backgroundHandlerRunsInlineOnCallingThread() throws Exception {
		handler.setIsBackground(true);
		final IBMECMRuntimeException error = new IBMECMRuntimeException(IBMECMErrorCode.UNKNOWN_ERROR, "failed");
		Thread worker = runOnWorker(new Runnable() {
			@Override
			public void run() {
				handler.onError(error);
			}
		});
		// Without any idle, the error is already delivered, on the worker thread itself.
		assertSame(error, delivered.get());
		assertSame(worker, deliveredOn.get());
	}
}
