package com.galrilio.roverlink.roverlink;

import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/*
 * Points a WebView of Android 4.3 or older at a proxy: those WebViews take it from their core's
 * Java bridge, which has no public setter. A null host clears the proxy.
 */
public class ProxySettings {

	private static Object field(Object owner, Class<?> cls, String name) throws ReflectiveOperationException {
		Field field = cls.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	public static boolean setProxy(Context context, WebView webView, String host, int port) {
		try {
			// From Jelly Bean on, the WebView delegates to mProvider, which holds the core. Before
			// that, the WebView holds it directly.
			Object view = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
					? field(webView, WebView.class, "mProvider") : webView;
			Object core = field(view, view.getClass(), "mWebViewCore");
			Object frame = field(core, core.getClass(), "mBrowserFrame");
			// sJavaBridge is static, so it is read with a null owner.
			Object bridge = field(null, frame.getClass(), "sJavaBridge");
			Class<?> proxyClass = Class.forName("android.net.ProxyProperties");
			// A null ProxyProperties clears the proxy. The third argument, the exclusion list, is
			// null.
			Object proxy = (host == null) ? null : proxyClass.getConstructor(String.class, Integer.TYPE, String.class)
					.newInstance(host, port, null);
			Method update = bridge.getClass().getDeclaredMethod("updateProxy", proxyClass);
			update.setAccessible(true);
			update.invoke(bridge, proxy);
			RLLog.debug("WebView proxy set to " + host + ":" + port + " for " + context.getPackageName());
			return true;
		}
		catch (Exception e) {
			RLLog.exception(e);
			return false;
		}
	}
}
