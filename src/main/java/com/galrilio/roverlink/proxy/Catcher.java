package com.galrilio.roverlink.proxy;

import android.os.Handler;

import com.galrilio.roverlink.roverlink.RLLog;
import com.galrilio.roverlink.roverlink.RoverLink;

/*
 * Catches what goes wrong in the proxy engine's threads and reports it to the default receiver:
 * what = RoverLink.RL_EXCEPTION with a RuntimeException, or RL_ERROR with the Error. The
 * RoverLink.TEST_* flags make the engine fail on purpose.
 */
public class Catcher {
	/**
	 * Volatile, because the app thread sets it while engine and connection threads read it without
	 * a lock.
	 */
	private static volatile Handler defaultReceiver = null;
	private static volatile int testsEnabled = RoverLink.TEST_NONE;

	public static void setDefaultReceiver(Handler receiver) {
		defaultReceiver = receiver;
	}

	public static void setTestsEnabled(int tests) {
		testsEnabled = tests;
	}

	/*
	 * Runs as the engine starts: reports the test out-of-memory error and throws for the test
	 * start-up failures (TEST_STARTUP_FAIL_ONCE is cleared when it fires).
	 */
	static void runStartupTests() {
		// Read once, so the checks and the clearing of TEST_STARTUP_FAIL_ONCE all work from one
		// value.
		int tests = testsEnabled;
		if ((tests & RoverLink.TEST_OUT_OF_MEMORY) != 0)
			report(new OutOfMemoryError("Test out of memory"));
		if ((tests & (RoverLink.TEST_STARTUP_FAIL | RoverLink.TEST_STARTUP_FAIL_ONCE)) != 0) {
			testsEnabled = tests & ~RoverLink.TEST_STARTUP_FAIL_ONCE;
			throw new IllegalStateException("Test start-up failure");
		}
	}

	/**
	 * A RuntimeException or Error is reported instead of ending the pool thread silently.
	 */
	static void run(Runnable task) {
		try {
			task.run();
		}
		catch (RuntimeException | Error t) {
			report(t);
		}
	}

	/**
	 * Always logs. A message goes out only if a receiver is set, and a checked Throwable is
	 * wrapped so RL_EXCEPTION always carries a RuntimeException.
	 */
	static void report(Throwable t) {
		RLLog.exception(t);
		Handler receiver = defaultReceiver;
		if (receiver != null) {
			if (t instanceof Error)
				receiver.obtainMessage(RoverLink.RL_ERROR, t).sendToTarget();
			else
				receiver.obtainMessage(RoverLink.RL_EXCEPTION, t instanceof RuntimeException ? t : new RuntimeException(t)).sendToTarget();
		}
	}
}
