/*
 * Extends ClipboardData as a text variant that holds no text. Constructors, SetText and
 * getInstance only log the compile-time-only error and return false or null, and GetText defers to
 * the parent.
 */
package android.sec.clipboard.data.list;

import android.content.Context;
import android.sec.clipboard.data.ClipboardData;

import com.zalrenex.maas360.util.Maas360Logger;

public class ClipboardDataText extends ClipboardData {
  public static final String TAG = ClipboardDataText.class.getName();

  public ClipboardDataText() {
    Maas360Logger.e(TAG, "This class is created for compile time only, should not be loaded during runtime");
  }
  /**
   * The implicit super() call logs first under ClipboardData's tag, so one construction yields two
   * error log entries.
   */
  public ClipboardDataText(String text) {
    Maas360Logger.e(TAG, "This class is created for compile time only, should not be loaded during runtime");
  }
  public ClipboardDataText(Context context, String text) {
    Maas360Logger.e(TAG, "This class is created for compile time only, should not be loaded during runtime");
  }
  
  public boolean SetText(CharSequence text) {
    Maas360Logger.e(TAG, "This class is created for compile time only, should not be loaded during runtime");
    return false;
  }

  @Override
  public CharSequence GetText() {
    // The parent logs its own error and returns null, so this always yields null.
    return super.GetText();
  }
  
/**
 * Returns null on every call, so callers cannot obtain an instance through this method.
 */
public static ClipboardDataText getInstance() {
    Maas360Logger.e(TAG, "This class is created for compile time only, should not be loaded during runtime");
    return null;
  }
  
}
