/*
 * Extends ClipboardData without holding any HTML or text. Every constructor and SetText only log
 * the compile-time-only error, and SetText always returns false.
 */
package android.sec.clipboard.data.list;

import android.content.Context;
import android.sec.clipboard.data.ClipboardData;

import com.zalrenex.maas360.util.Maas360Logger;

public class ClipboardDataHTMLFragment extends ClipboardData {
  public static final String TAG = ClipboardDataHTMLFragment.class.getName();

  /**
   * Java implicitly calls ClipboardData's no-argument constructor first, so each construction logs
   * twice: once under the parent's tag and once under this class's tag.
   */
  public ClipboardDataHTMLFragment() {
      Maas360Logger.e(TAG, "This class is created for compile time only, should not be loaded during runtime");
  }
  public ClipboardDataHTMLFragment( String text ) {
      Maas360Logger.e(TAG, "This class is created for compile time only, should not be loaded during runtime");
  }
  public ClipboardDataHTMLFragment(Context context, String text) {
      Maas360Logger.e(TAG, "This class is created for compile time only, should not be loaded during runtime");
  }
  /**
   * Nothing is stored, and false is returned for any input, including null.
   */
  public boolean SetText( CharSequence text ) {
    Maas360Logger.e(TAG, "This class is created for compile time only, should not be loaded during runtime");
    return false;
  }
}
