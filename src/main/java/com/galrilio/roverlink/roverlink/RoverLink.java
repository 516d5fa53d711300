/*
 * Holds one process-wide RoverLink that starts the local microproxy on a background thread and
 * chooses which gateway object handles each request URI. startRoverLink must run first: it
 * registers a RoverLinkHandler as Catcher's default receiver, stores the user agent, port and
 * provisioning URL, and then starts the engine. Starting while the port is still -1 throws. When
 * the handler gets a message code below RL_NOTICE, it stops and restarts the engine unless the
 * last start was under MIN_RESTART_INTERVAL ago, and it copies every message to the client handler
 * if one is set. Gateway objects read the provisioning URL from this same instance.
 */
package com.galrilio.roverlink.roverlink;

import android.os.Handler;
import android.os.Message;

import org.apache.http.auth.UsernamePasswordCredentials;

import com.galrilio.roverlink.proxy.Catcher;
import com.galrilio.roverlink.proxy.RLProxyEngine;
import com.galrilio.roverlink.roverlink.RoverLinkGatewayInterface.RequestStrategy;

import java.net.URI;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/*
 * Overall coordinator for microproxy
 *
 * Primary entry point for all external-to-rover-link code to talk to rover-link stack
 */
public class RoverLink {
	/**
	 * Created lazily by getInstance on first use; every static accessor goes through it.
	 */
	private static RoverLink INSTANCE = null;

	private static final String version = "1.9.1";
	private static final String compatibilityLevel = "5";

	public static final int RL_UNKNOWN = 0;
	public static final int RL_EXCEPTION = 1;
	public static final int RL_ERROR = 2;

	public static final int RL_NOTICE = 1000;
	public static final int RL_NOTICE_SSL_ERROR = 1001;
	
	public static final int TEST_NONE = 0;
	public static final int TEST_STARTUP_FAIL = 1;
	public static final int TEST_STARTUP_FAIL_ONCE = 2;
	public static final int TEST_OUT_OF_MEMORY = 4;
	
	private String userAgentName;
	
	/**
	 * -1 means startRoverLink has not run yet; startRlProxyEngine throws while the port still
	 * holds this value.
	 */
	private int proxyPort = -1;
	private final String proxyServer = "localhost";
	private String provisioningUrl;

	private RLProxyEngine rlProxyEngine = null;
	/**
	 * Time of the last successful start; restartRlProxyEngine measures against it to refuse
	 * restarts that follow too quickly.
	 */
	private Date engineStartedAt = null;

	private Thread proxyEngineThread = null;
	private Handler clientHandler = null;
	
	/**
	 * Milliseconds; a restart asked for within one second of the last start is refused as a
	 * probable restart loop.
	 */
	private long MIN_RESTART_INTERVAL = 1000;

	/**
	 * setRoverLinkGatewayInterface replaces this with a fresh one-element list, while
	 * setGatewayList stores the caller's list as given.
	 */
	private List<RoverLinkGatewayInterface>gatewayList;

	public RoverLink() {
		userAgentName = "Rover-LinkGeneric";
		gatewayList = new ArrayList<RoverLinkGatewayInterface>();
	}

	public static RoverLink getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new RoverLink();
		}
		return INSTANCE;
	}

	public static RoverLink getRoverLink() {
		return getInstance();
	}

	public static int getProxyPort() {
		return getInstance().proxyPort;
	}

	public static String getProxyServer() {
		return getInstance().proxyServer;
	}

	/**
	 * The fields are set before startRlProxyEngine, because its port check throws while proxyPort
	 * is still -1.
	 */
	public static void startRoverLink(String userAgentName, int proxyPort, String rlProvisioningUrl) {
		Catcher.setDefaultReceiver(new RoverLinkHandler());
		RoverLink rl = getInstance();
		rl.userAgentName = userAgentName;
		rl.proxyPort = proxyPort;
		rl.provisioningUrl = rlProvisioningUrl;
		rl.startRlProxyEngine();
	}
	public static String getVersion() {
		return version;
	}

	public static String getCompatibilitylevel() {
		return compatibilityLevel;
	}

	public String getProvisioningUrl() {
		return provisioningUrl;
	}

	public String getUserAgentName() {
		return userAgentName;
	}
	
	/**
	 * Returns null on an empty list, so setSiteInfo, setGatewayCredentials and setPolicy throw
	 * NullPointerException before any gateway is set; with several gateways only the first is
	 * used.
	 */
	public RoverLinkGatewayInterface getRoverLinkGatewayInterface() {
		int nGateways = gatewayList.size();
		RoverLinkGatewayInterface rlgi;
		if (nGateways == 0) {
			RLLog.warn("Gateway interface requested; none defined");
			rlgi = null;
		}
		else {
			if (nGateways > 1) {
				RLLog.warn(String.format(Locale.US, "Gateway interface requested; %d defined, returning first", nGateways));
			}
			rlgi = gatewayList.get(0);
		}
		return rlgi;
	}
	
	public void setRoverLinkGatewayInterface(RoverLinkGatewayInterface roverLinkGatewayInterface) {
		gatewayList = new ArrayList<RoverLinkGatewayInterface>();
		gatewayList.add(roverLinkGatewayInterface);
	}

	public void setSiteInfo(SiteInfo siteInfo) {
		getRoverLinkGatewayInterface().setSiteinfo(siteInfo);
	}

	public void setGatewayCredentials(UsernamePasswordCredentials creds) {
		getRoverLinkGatewayInterface().setGatewayCredentials(creds);
	}
	
	public List<RoverLinkGatewayInterface>getGatewayList() {
		return gatewayList;
	}
	
	public void setGatewayList(List<RoverLinkGatewayInterface>gatewayList) {
		this.gatewayList = gatewayList;
	}

	public void setClientHandler(Handler clientHandler) {
		this.clientHandler = clientHandler;
	}

	public void setPolicy(PolicyContent policy) {
		getRoverLinkGatewayInterface().setPolicy(policy);
	}
	
	public void setTestsEnabled(int tests_enabled) {
		Catcher.setTestsEnabled(tests_enabled);
	}

	/**
	 * The first gateway reporting GATEWAY or PROXY wins; otherwise the first gateway's strategy is
	 * kept. An empty gateway list leaves route.rlgi null.
	 */
	public GatewayRoute gatewayRouteForURI(URI uri) {
		GatewayRoute route = new GatewayRoute();
		for (RoverLinkGatewayInterface rlgi : gatewayList) {
			RequestStrategy strategy = rlgi.getRequestStrategy(uri);
			if (strategy == RequestStrategy.GATEWAY || strategy == RequestStrategy.PROXY) {
				route.strategy = strategy;
				route.rlgi = rlgi;
				break;
			}
			// The first gateway is kept as a fallback, so later gateways that answer neither
			// GATEWAY nor PROXY never replace it.
			if (route.rlgi == null) {
				route.strategy = strategy;
				route.rlgi = rlgi;
			}
		}
		// Logging only when a gateway was chosen avoids dereferencing a null rlgi on an empty
		// list.
		if (route.rlgi != null) {
			RLLog.debug(String.format(Locale.US, "Routing %s via '%s' (%s)", uri.getHost(), route.rlgi.getTitle(), route.strategy.name()));
		}
		return route;
	}
	
	private void startRlProxyEngine() {
		// Does nothing while an engine exists, so repeated calls start at most one proxy thread.
		if (rlProxyEngine == null) {
			if (proxyPort == -1) {
				throw new RuntimeException("Must use startRoverLink before starting proxy engine");
			}
			try {
				rlProxyEngine = new RLProxyEngine(proxyServer, proxyPort, 0);
				proxyEngineThread = new Thread(rlProxyEngine, "Rover Microproxy");
				proxyEngineThread.start();
				RLLog.debug("Started microproxy on thread " + proxyEngineThread.toString());
				// Recorded only after the thread has started, so a failed start keeps the earlier
				// timestamp.
				engineStartedAt = new Date();
			}
			catch(Exception e) {
				// Clearing both fields on failure lets restartRlProxyEngine report false and lets
				// a later call try again.
				rlProxyEngine = null;
				proxyEngineThread = null;
				RLLog.exception(e);
			}
		}
	}

	private void stopRlProxyEngine() {
		if (rlProxyEngine != null) {
			if (proxyEngineThread != null) {
				RLLog.info("Shutting down microproxy");
				RLLog.debug(String.format(Locale.ENGLISH, "proxy engine thread %s is %s ", proxyEngineThread.toString(), (proxyEngineThread.isAlive() ? "alive" : "dead")));
				// The thread is interrupted before shutdown is called on the engine; both fields
				// end null, so startRlProxyEngine will build a new engine.
				proxyEngineThread.interrupt();
				proxyEngineThread = null;
			}
			rlProxyEngine.shutdown();
			rlProxyEngine = null;
		}
	}

	private boolean restartRlProxyEngine() {
		boolean restarted = false;
		RLLog.info("Microproxy restart requested");
		Date now = new Date();
		// The engine is stopped even when the restart is then refused. Example: started at t=0 and
		// restart asked at t=400 ms; since 400 < 1000 the method returns false and no proxy is
		// running.
		stopRlProxyEngine();
		if (engineStartedAt != null) {
			long elapsedMsec =  now.getTime() - engineStartedAt.getTime();
			if (elapsedMsec < MIN_RESTART_INTERVAL) {
				RLLog.error(String.format(Locale.ENGLISH, "Attempted microproxy restart after only %d msec; stuck in restart loop?", elapsedMsec));
				return restarted;
			}
		}
		startRlProxyEngine();
		if (rlProxyEngine != null)
			restarted = true;
		if (restarted)
			RLLog.info("Microproxy restarted");
		else
			RLLog.error("Microproxy restart failed");
		return restarted;
	}
    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
     * calls startRoverLink.
     */
    private static class RoverLinkHandler extends Handler {
 
        @Override
        public void handleMessage(Message msg) {
        	// Codes below RL_NOTICE (1000), such as RL_EXCEPTION and RL_ERROR, count as proxy
        	// failures and trigger a restart; notices such as RL_NOTICE_SSL_ERROR are only
        	// forwarded.
        	if (msg.what < RoverLink.RL_NOTICE) {
        		RoverLink rl = RoverLink.getInstance();
        		boolean restarted = rl.restartRlProxyEngine();
        		if ( ! restarted)
        			RLLog.error("Unable to restart proxy server after exception " + msg.toString());
        	}
        	Handler ch = RoverLink.getInstance().clientHandler;
        	if (ch != null) {
        		// copyFrom copies what, arg1, arg2, obj and data into a new message bound to the
        		// client handler, leaving the incoming message untouched.
        		Message clientMsg = Message.obtain(ch);
        		clientMsg.copyFrom(msg);
        		ch.sendMessage(clientMsg);
        	}

            super.handleMessage(msg);
        }
    }

}
