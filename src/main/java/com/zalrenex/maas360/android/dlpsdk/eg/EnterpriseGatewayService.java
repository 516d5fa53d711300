/*
 * Connects the app to an enterprise gateway through the RoverLink library and routes app traffic
 * through the local proxy that RoverLink runs. The constructor picks a free local port and starts
 * RoverLink on the main thread. connect() then runs a background site-info request and, if it
 * succeeds, a policy read; each step reports its outcome through updateListeners. updateListeners
 * is the single place that changes mState: it sets or clears the JVM proxy system properties when
 * entering or leaving the connected state, re-proxies tracked WebViews and notifies the one
 * listener. The proxy() overloads read mState to apply or clear the gateway proxy on a WebView or
 * an HttpClient.
 */
package com.zalrenex.maas360.android.dlpsdk.eg;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.webkit.WebView;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.params.HttpParams;

import com.zalrenex.maas360.util.Maas360Logger;
import com.galrilio.roverlink.roverlink.DeviceProperties;
import com.galrilio.roverlink.roverlink.PolicyContent;
import com.galrilio.roverlink.roverlink.PolicyReader;
import com.galrilio.roverlink.roverlink.PolicyResult;
import com.galrilio.roverlink.roverlink.ProxySettings;
import com.galrilio.roverlink.roverlink.RLException;
import com.galrilio.roverlink.roverlink.RLHttpClient;
import com.galrilio.roverlink.roverlink.RoverLink;
import com.galrilio.roverlink.roverlink.RoverLinkGatewayInterface;
import com.galrilio.roverlink.roverlink.SiteInfo;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.net.URI;

public class EnterpriseGatewayService {

    private static final String USER_AGENT = "MaaS360DLPSDK-Rover";

    private static final String PROVISIONING_URL = "https://provision.gateway.example:443/";

    /**
     * Milliseconds (60 s), used for both the socket and the connection timeout of the site-info
     * request.
     */
    private static final int ROVER_CONNECTION_TIMEOUT = 60000;

    private static final String LOG_TAG = EnterpriseGatewayService.class.getSimpleName();

    /**
     * Prefix test: an access code starting with this is taken as a gateway base URL rather than a
     * code appended to PROVISIONING_URL, and "https" matches it too.
     */
    private static final String STRING_HTTP = "http";

    /**
     * Written only by updateListeners; read by disconnect, getState and both proxy overloads.
     */
    private EnterpriseGatewayServiceState mState = EnterpriseGatewayServiceState.STATE_DISCONNECTED;

    /**
     * Local port handed to RoverLink when it starts; zero until the constructor fills it.
     */
    private int mProxyPort;

    private IEnterpriseGatewayListener mListener = null;

    private final Application mApplication;

    public EnterpriseGatewayService(Application application) {
        mApplication = application;
        // Created before the RoverLink start below is posted.
        DeviceProperties.createInstance(mApplication);

        // The field has no initializer, so it is always zero here and a port is always chosen.
        if (mProxyPort == 0) {
            try {
                // Binding port 0 makes the OS pick a free port; the socket is closed right away so
                // only its number is kept for RoverLink.
                ServerSocket s = new ServerSocket(0);
                this.mProxyPort = s.getLocalPort();
                s.close();
            } catch (IOException e) {
                Maas360Logger.e(LOG_TAG, "Failed to get free port on the system. Got exception " + e);
                // Fixed fallback port, used when no free port could be obtained.
                mProxyPort = 8005;
                Maas360Logger.e(LOG_TAG, "Defaulting to " + mProxyPort);
            }
        }
        Handler mainHandler = new Handler(Looper.getMainLooper());

        // RoverLink is started asynchronously on the main looper, so it is not yet running when
        // the constructor returns; the handler created inside run is bound to the main thread and
        // receives RoverLink's messages.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                RoverLink.startRoverLink(USER_AGENT, mProxyPort, PROVISIONING_URL);
                RoverLink.getInstance().setClientHandler(new RoverMessageHandler());
            }
        });
    }

    public void setListener(IEnterpriseGatewayListener listener) {
        this.mListener = listener;
    }

    public IEnterpriseGatewayListener getListener() {
        return mListener;
    }

    /**
     * Returns at once and does not change mState; the work is posted to the main thread, where it
     * starts the site-info AsyncTask whose outcome arrives later through updateListeners.
     */
    public void connect(final String accessCode, final String domain, final String username, final String password) {
        Handler mainHandler = new Handler(mApplication.getMainLooper());

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                String fullUsername = username;

                if (!TextUtils.isEmpty(domain)) {
                    fullUsername = domain + "\\" + username;
                }

                // AsyncTask instances run only once, so each connect call creates a new one.
                MaaSRoverSiteInfoRetrieval retrieval = new MaaSRoverSiteInfoRetrieval();
                retrieval.execute(accessCode, fullUsername, password);
            }
        });
    }

    /**
     * Only reports the state change and does not stop RoverLink; from any other state the call
     * does nothing.
     */
    public void disconnect() {
        if (mState == EnterpriseGatewayServiceState.STATE_CONNECTING ||
                mState == EnterpriseGatewayServiceState.STATE_CONNECTED) {
            updateListeners(EnterpriseGatewayServiceState.STATE_DISCONNECTED);
        }
    }

    /**
     * Outside STATE_CONNECTED the server stays null and the port 0, and those values are what gets
     * applied.
     */
    public void proxy(WebView webview) {
        String server = null;
        int port = 0;

        if (mState == EnterpriseGatewayServiceState.STATE_CONNECTED) {
            server = RoverLink.getProxyServer();
            port = RoverLink.getProxyPort();
        }

        // Up to API 18 the proxy is set on this WebView through ProxySettings; from KitKat on, the
        // webview argument is not used and the proxy is pushed app-wide by reflection.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            ProxySettings.setProxy(mApplication, webview, server, port);
        } else {
            setAppLevelWebViewProxyKitKat(server, port);
        }
    }

    // Delivers a proxy-change broadcast directly to the registered ProxyChangeListener receivers via reflection.
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private synchronized void setAppLevelWebViewProxyKitKat(String hostname, int port) {
        try {
            Class<?> application = Class.forName("android.app.Application");
            // Reads the Application's hidden LoadedApk, then its mReceivers map of registered
            // broadcast receivers, and visits every receiver in every inner map.
            Field mLoadedApk = application.getDeclaredField("mLoadedApk");
            mLoadedApk.setAccessible(true);
            Object loadedApk = mLoadedApk.get(mApplication);

            Class<?> loadedApkCls = Class.forName("android.app.LoadedApk");
            Field mReceivers = loadedApkCls.getDeclaredField("mReceivers");
            mReceivers.setAccessible(true);
            ArrayMap<?, ?> receivers = (ArrayMap<?, ?>) mReceivers.get(loadedApk);
            for (Object receiverMap : receivers.values()) {
                for (Object receiver : ((ArrayMap<?, ?>) receiverMap).keySet()) {
                    Class<?> clazz = receiver.getClass();
                    // Matches on a class-name substring, so every receiver whose class name
                    // contains ProxyChangeListener gets its own intent.
                    if (clazz.getName().contains("ProxyChangeListener")) {
                        Method onReceiveMethod = clazz.getDeclaredMethod("onReceive", Context.class,
                                Intent.class);
                        Intent intent = new Intent("android.intent.action.PROXY_CHANGE");

                        // Lollipop and later build a ProxyInfo and put it under the PROXY_INFO
                        // extra; KitKat builds a ProxyProperties under "proxy". Both are built
                        // from host, port and a null exclusion list.
                        final String CLASS_NAME = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                                ? "android.net.ProxyInfo" : "android.net.ProxyProperties";
                        Class<?> cls = Class.forName(CLASS_NAME);
                        Constructor<?> constructor = cls.getConstructor(String.class, Integer.TYPE,
                                String.class);
                        constructor.setAccessible(true);
                        Object proxyProperties = constructor.newInstance(hostname, port, null);
                        intent.putExtra(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                                ? "android.intent.extra.PROXY_INFO" : "proxy", (Parcelable) proxyProperties);

                        // Calls onReceive directly, with the Application as its context, instead
                        // of sending a system broadcast.
                        onReceiveMethod.invoke(receiver, mApplication, intent);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is logged and swallowed; receivers already visited keep the new proxy
            // and the rest are skipped.
            Maas360Logger.e("Exception when setting application proxy", e);
        }
    }

    /**
     * Sets or removes the default route proxy in the client's params, so the client keeps that
     * setting for later requests until this is called again.
     */
    public void proxy(HttpClient httpClient) {
        if (mState == EnterpriseGatewayServiceState.STATE_CONNECTED) {
            final HttpHost proxy = new HttpHost(RoverLink.getProxyServer(), RoverLink.getProxyPort());
            httpClient.getParams().setParameter("http.route.default-proxy", proxy);
        } else {
            httpClient.getParams().removeParameter("http.route.default-proxy");
        }
    }

    /**
     * Package-private; every state change passes through here, including those from the two
     * AsyncTask callbacks on the main thread.
     */
    void updateListeners(EnterpriseGatewayServiceState state) {
        EnterpriseGatewayServiceState prevState = mState;
        mState = state;

        Maas360Logger.i(LOG_TAG, "New Enterprise gateway state: " + state);
        String server = null;
        int port = 0;
        if (mState == EnterpriseGatewayServiceState.STATE_CONNECTED) {
            server = RoverLink.getProxyServer();
            port = RoverLink.getProxyPort();
        }

        // Proxy side effects run only when entering or leaving STATE_CONNECTED; e.g. going from
        // FAILED_AUTH to DISCONNECTED only notifies the listener, while CONNECTED to CONNECTED
        // runs them again.
        if (prevState == EnterpriseGatewayServiceState.STATE_CONNECTED || state == EnterpriseGatewayServiceState.STATE_CONNECTED) {
            // Tracked WebViews are re-proxied here, after mState has already been updated, because
            // proxy(WebView) decides from mState.
            SecureWebViewTracker.getInstance().onProxyChange();

            // The server is null when the new state is not CONNECTED, so this clears the JVM-wide
            // proxy properties that java.net connections read.
            if (server == null && port == 0) {
                System.clearProperty("http.proxyHost");
                System.clearProperty("https.proxyHost");
                System.clearProperty("http.proxyPort");
                System.clearProperty("https.proxyPort");
            } else {
                // The same host and port go into both schemes, e.g. with port 8005 both proxyPort
                // properties become "8005".
                System.setProperty("http.proxyHost", server);
                System.setProperty("http.proxyPort", "" + port);
                System.setProperty("https.proxyHost", server);
                System.setProperty("https.proxyPort", "" + port);
            }
        }

        // The listener runs on whatever thread called updateListeners; with no listener set, the
        // change is only logged.
        if (mListener != null) {
            mListener.onEnterpriseGatewayStateUpdated(state);
        }
    }

    /**
     * Runs after the site-info step succeeds; its result decides whether the CONNECTED state
     * already reported stays or becomes STATE_FAILED_BLOCKED.
     */
    class MaaS360GatewayPolicyReader extends PolicyReader {

        @Override
        protected void onPostExecute(PolicyResult result) {
            Maas360Logger.d(LOG_TAG, "Rover policy check done. Result=" + result);

            // A policy error or null policies are only logged, so the state stays CONNECTED.
            if (result.getError() != null) {
                Maas360Logger.e(LOG_TAG, "Rover policy check failed. Error=" + result.getError());
            } else {
                PolicyContent policies = result.getPolicies();
                if (policies == null) {
                    Maas360Logger.e(LOG_TAG, "Received null policies from Rover. Not doing anything");

                } else {
                    // Policies are applied before the verdict is checked; both wipe and block map
                    // to STATE_FAILED_BLOCKED.
                    RoverLink.getRoverLink().setPolicy(policies);
                    if (result.shouldWipe()) {
                        updateListeners(EnterpriseGatewayServiceState.STATE_FAILED_BLOCKED);
                    } else if (result.isBlocked()) {
                        updateListeners(EnterpriseGatewayServiceState.STATE_FAILED_BLOCKED);
                    } else {
                        if (result.getError() == null) {
                            updateListeners(EnterpriseGatewayServiceState.STATE_CONNECTED);
                        } else {
                            updateListeners(EnterpriseGatewayServiceState.STATE_FAILED_BLOCKED);
                        }
                    }
                }
            }

        }
    }

    /**
     * Takes (access code, full username, password) and keeps them in fields, so onPostExecute can
     * pass them on to the policy reader.
     */
    private class MaaSRoverSiteInfoRetrieval extends
            AsyncTask<String, Void, Intent> {
        private String mUsername, mPassword, mAccessCode;

        @Override
        protected Intent doInBackground(String... creds) {
            String error = null;

            if (creds[0] != null) {
                // Dashes are stripped, e.g. "AB-12-CD" becomes "AB12CD".
                creds[0] = creds[0].replace("-", "");
            }

            mAccessCode = creds[0];
            mUsername = creds[1];
            mPassword = creds[2];

            Maas360Logger.i(LOG_TAG, "Rover login in progress");

            // The Intent only carries results to onPostExecute; an "error" extra marks failure.
            Intent resultIntent = new Intent();

            resultIntent.putExtra("gatewayLocator", mAccessCode);
            resultIntent.putExtra("username", mUsername);
            resultIntent.putExtra("password", mPassword);

            try {
                RLHttpClient client = new RLHttpClient();

                client.setCredentials(new UsernamePasswordCredentials(mUsername, mPassword));
                HttpParams params = client.getParams();
                params.setIntParameter("http.socket.timeout", ROVER_CONNECTION_TIMEOUT);
                params.setIntParameter("http.connection.timeout", ROVER_CONNECTION_TIMEOUT);

                Maas360Logger.i(LOG_TAG, "Retrieving gateway site info");
                HttpResponse response;
                HttpGet request;

                final String siteInfoUrl;
                // An access code starting with "http" is used as the base URL with "/siteinfo/"
                // appended; otherwise, e.g., "AB12CD" is appended after "siteinfo/" on
                // PROVISIONING_URL.
                if (mAccessCode.startsWith(STRING_HTTP)) {
                    siteInfoUrl = mAccessCode + "/siteinfo/";
                } else {
                    siteInfoUrl = PROVISIONING_URL + "siteinfo/" + mAccessCode;
                }

                Maas360Logger.i(LOG_TAG, "Site info URL: " + siteInfoUrl);

                request = new HttpGet(siteInfoUrl);

                response = client.execute(request);
                int statusCode = response.getStatusLine().getStatusCode();
                // Known failure codes become RLExceptions whose text onPostExecute inspects; 408
                // gives "Request Timeout", which maps to STATE_REQUEST_TIMED_OUT.
                switch (statusCode) {
                    case HttpStatus.SC_FORBIDDEN:
                    case HttpStatus.SC_UNAUTHORIZED:
                        throw new RLException("Username and/or password were not accepted");

                    case HttpStatus.SC_NOT_FOUND:
                        throw new RLException("Access code was not recognized");

                    case HttpStatus.SC_REQUEST_TIMEOUT:
                        throw new RLException("Request Timeout");
                }

                // Other statuses below 200, or 299 and above, fail with the status line as the
                // message.
                if (statusCode < 200 || statusCode >= 299) {
                    throw new RLException(response.getStatusLine().toString());
                }

                // A missing Content-Type becomes "", which fails the check; parameters are
                // dropped, so "x/y; charset=utf-8" is compared as "x/y".
                String c_type = response.getEntity().getContentType() == null ? "" : response.getEntity().getContentType().getValue();
                c_type = c_type.split(";")[0].trim();
                if (!c_type.equals(SiteInfo.classMimeType)) {
                    throw new RLException("Unexpected Content-Type " + c_type);
                }

                // On success the parsed site info and the credentials are installed on
                // RoverLink.getInstance(); onPostExecute later reads the current URI back through
                // RoverLink.getRoverLink().
                SiteInfo siteinfo = new SiteInfo(response.getEntity().getContent());
                resultIntent.putExtra("siteInfo", siteinfo);
                RoverLinkGatewayInterface iface = new RoverLinkGatewayInterface();
                iface.setSiteinfo(siteinfo);
                iface.setGatewayCredentials(
                        new UsernamePasswordCredentials(mUsername, mPassword));
                RoverLink.getInstance().setRoverLinkGatewayInterface(iface);
            } catch (RLException rle) {
                error = rle.toString();
            } catch (IllegalStateException ise) {
                error = ise.toString();
            } catch (IOException ioe) {
                error = ioe.toString();
            }

            if (error != null)
                resultIntent.putExtra("error", error);
            return resultIntent;
        }

        @Override
        protected void onPostExecute(Intent result) {
            // Errors are classified by text, and toString() starts with the exception's class
            // name. Text containing "Timeout" (a socket timeout matches too) gives
            // REQUEST_TIMED_OUT. Text without "RLException", such as IO or state errors, gives
            // FAILED_NO_CONNECTION. The remaining RLExceptions give FAILED_AUTH.
            if (result.hasExtra("error")) {
                Maas360Logger.e(LOG_TAG, "Error occurred authenticating: " + result.getStringExtra("error"));
                String error = result.getStringExtra("error");
                if (error != null && error.contains("Timeout")) {
                    updateListeners(EnterpriseGatewayServiceState.STATE_REQUEST_TIMED_OUT);
                } else if (error != null && !error.contains("RLException")) {
                    updateListeners(EnterpriseGatewayServiceState.STATE_FAILED_NO_CONNECTION);
                } else {
                    updateListeners(EnterpriseGatewayServiceState.STATE_FAILED_AUTH);
                }
            } else {
                Maas360Logger.i(LOG_TAG, "Enterprise Gateway authentication successful");
                // CONNECTED is reported before the policies are checked; the policy reader may
                // then move the state to STATE_FAILED_BLOCKED.
                updateListeners(EnterpriseGatewayServiceState.STATE_CONNECTED);
                MaaS360GatewayPolicyReader policyReader = new MaaS360GatewayPolicyReader();
                URI host = RoverLink.getRoverLink().getRoverLinkGatewayInterface().getCurrentUri();
                // mAccessCode here is the dash-stripped value set in doInBackground.
                policyReader.execute(host.toString(), mUsername, mPassword, mAccessCode);
            }
        }
    }

    /**
     * Receives RoverLink status messages on the main looper and only logs them: "what" 2 carries
     * an Error, 1 a RuntimeException, and 0 or any other code is logged as unknown.
     */
    @SuppressLint("HandlerLeak")
    private class RoverMessageHandler extends Handler {

        @Override
        public void handleMessage(Message message) {
            if (message.what == 0) {
                Maas360Logger.e(LOG_TAG, "Unknown RoverLink message " + message.toString());
            } else if (message.what == 2) {
                Error error = (Error) message.obj;
                if (error instanceof OutOfMemoryError) {
                    Maas360Logger.e(LOG_TAG, "DETECTED OUT OF MEMORY ERROR: " + message.toString(), error);
                } else {
                    Maas360Logger.e(LOG_TAG, "RoverLink error " + message.toString(), error);
                }
            } else if (message.what == 1) {
                Throwable ex = (RuntimeException) message.obj;
                Maas360Logger.e(LOG_TAG, "RoverLink exception " + message.toString(), ex);
            } else {
                Maas360Logger.e(LOG_TAG, "Unrecognized RoverLink message "
                        + message.toString());
            }
        }
    }

    /**
     * The last state passed to updateListeners, or STATE_DISCONNECTED before any call.
     */
    public EnterpriseGatewayServiceState getState() {
        return mState;
    }
}
