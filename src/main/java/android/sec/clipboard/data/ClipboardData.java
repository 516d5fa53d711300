/*
 * Holds no clipboard content. Both constructors only log an error saying the class is for compile
 * time only, and GetText logs the same message and returns null.
 */
package android.sec.clipboard.data;

import com.zalrenex.maas360.util.Maas360Logger;

public class ClipboardData {
  private static final String TAG = ClipboardData.class.getName();

public ClipboardData() {
    Maas360Logger.e(TAG, "This class is created for compile time only, should not be loaded during runtime");

  }
  
/**
 * The text argument is never stored, so GetText cannot return it.
 */
public ClipboardData( String text ) {
    Maas360Logger.e(TAG, "This class is created for compile time only, should not be loaded during runtime");

  }
  
  public CharSequence GetText() {
    Maas360Logger.e(TAG, "This class is created for compile time only, should not be loaded during runtime");
    return null;
  }
}
