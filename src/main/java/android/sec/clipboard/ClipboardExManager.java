/*
 * Extends the platform ClipboardManager with indexed clipboard-data methods, but no member does
 * any work. The constructor ignores its arguments, every getter returns null, false or zero, and
 * setText and setData store nothing.
 */
package android.sec.clipboard;

import android.content.Context;
import android.os.Handler;
import android.sec.clipboard.data.ClipboardData;
import android.text.ClipboardManager;

public class ClipboardExManager extends ClipboardManager {
    public ClipboardExManager(Context context, Handler handler) {
    }

    public boolean setData(Context context, ClipboardData data) {
        return false;
    }

    @Override
    public CharSequence getText() {
        return null;
    }

    @Override
    public void setText(CharSequence text) {
    }

    @Override
    public boolean hasText() {
        return false;
    }
    
    public int getDataListSize() {
        return 0;
    }
    
    /**
     * Always returns null for any index, so a caller must handle null even when hasData reports
     * otherwise.
     */
    public ClipboardData getData(Context context, int index) {
        return null;

    }
    
    public boolean hasData(Context context, int index) {
        return false;

    }

}
