/*
 * Makes threads wait on a one-shot latch until either success or abort opens it. After abort,
 * every waiter, including any that arrives later, gets an InterruptedException instead of
 * returning. The latch never closes again, so a terminated instance is spent and must be replaced.
 */
package com.ibm.ecm.api.impl.login;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/*
 * Lets requests wait until they are released by success or abort
 * 
 */
public class RequestCoordinator {

	private volatile CountDownLatch coordinator;
	private volatile boolean aborted;

	private volatile boolean isTerminated;

	public RequestCoordinator() {
		this.coordinator = new CountDownLatch(1);
		this.aborted = false;
		this.isTerminated = false;
	}

	public void await() throws InterruptedException {
		this.coordinator.await();
		if (aborted) {
			throw new InterruptedException("The request was aborted by intention");
		}
	}

	/**
	 * The latch's boolean result is ignored, so a timeout returns just as quietly as success does.
	 */
	public void await(long timeout, TimeUnit unit) throws InterruptedException {
		this.coordinator.await(timeout, unit);
		if (aborted) {
			throw new InterruptedException("The request was aborted by intention");
		}
	}

	public void abort() {
		// aborted is written before the latch opens, so waiters released by countDown already see
		// it.
		this.aborted = true;
		this.isTerminated = true;
		this.coordinator.countDown();
	}

	public void success() {
		this.isTerminated = true;
		this.coordinator.countDown();
	}

	public boolean isTerminated() {
		return this.isTerminated;
	}

}
