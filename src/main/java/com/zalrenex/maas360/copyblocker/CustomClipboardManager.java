/*
 * Stands in for the system clipboard. While copy-paste is restricted, the real clipboard only
 * receives a fixed block message, and the copied clips are kept on an in-memory stack.
 * setPrimaryClip writes the message to the wrapped manager, records the clip and forwards its text
 * to the SamsungClipboardManager singleton through injectData. getPrimaryClip returns the wrapped
 * clipboard's contents unless they are the message, and otherwise returns the stack top. Both
 * singletons must be registered with setInstance, and the wrapped manager must be passed to the
 * public constructor, before a restricted copy, because that path dereferences them.
 */
package com.zalrenex.maas360.copyblocker;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.zalrenex.maas360.util.Maas360Logger;

import java.util.Stack;

@SuppressWarnings({"deprecation", "unused"})
public class CustomClipboardManager extends ClipboardManager {
  // Clips kept while restricted, newest on top; a clip equal to the current top is not pushed
  // again.
  private Stack<ClipData> clipStack = new Stack<ClipData>();

// Real clipboard that every call falls through to; only the public constructor sets it, and the
// private one leaves it null.
private ClipboardManager delegatingClipboard = null;
private Context mContext = null;
private static CustomClipboardManager instance;
private static ICopypasteRestrictChecker copyPasteRestrictChecker;
private static final String TAG = "CustomClipboardManager";
private CustomClipboardManager(Context context, Handler handler) throws Exception {
    super(context,handler);
    mContext = context;
}

// Shares one checker with SamsungClipboardManager so both managers apply the same policy decision.
public static void setCopyPasteRestrictChecker(ICopypasteRestrictChecker restrictChecker) {
	copyPasteRestrictChecker = restrictChecker;
	SamsungClipboardManager.setCopyPasteRestrictChecker(restrictChecker);
}
public CustomClipboardManager(Context context, Handler handler, ClipboardManager mClipboardManager) throws Exception {
	this(context, handler);
	delegatingClipboard = mClipboardManager;
}
public static CustomClipboardManager getInstance() {
	return instance;
}
public static void setInstance(CustomClipboardManager inst) {
	instance = inst;
}
	@Override
	public void setPrimaryClip(ClipData clip) {
		ClipData latestClipCopy = null;
		
		// Copy-paste is restricted: keep the real clip to ourselves
		if(copyPasteRestrictChecker == null || copyPasteRestrictChecker.isDataProtectionRestrictCopyPaste()) {
		
			String copyBlockTemplate = "This action is not allowed as per corporate policy." ; 
		

			if(delegatingClipboard.hasPrimaryClip() && delegatingClipboard.getPrimaryClip().getItemCount() > 0) {
				ClipData.Item latestClipCopyItem = delegatingClipboard.getPrimaryClip().getItemAt(0);
				// Put the copy block text into the system clipboard unless it already holds it
				if(TextUtils.isEmpty(latestClipCopyItem.getText()) || !latestClipCopyItem.getText().equals(copyBlockTemplate)) {
					try {
						delegatingClipboard.setPrimaryClip(ClipData.newPlainText(null, copyBlockTemplate));
					} catch (Exception e) {
						Maas360Logger.e(TAG, "Encountered problem pushing copy blocked template string into system clipboard: " , e);
					}
				}

			} else {
				try {
					delegatingClipboard.setPrimaryClip(ClipData.newPlainText(null, copyBlockTemplate));
				} catch (Exception e) {
					Maas360Logger.e(TAG, "Could not set default data to system clipboard: " , e);
				}
			}
		
			if(!clipStack.isEmpty()) {
				latestClipCopy = clipStack.peek();
			}
				
			if(latestClipCopy == null || !latestClipCopy.equals(clip)) {
				clipStack.push(clip);
			}
		
				
			// Only the first item's text is forwarded; a null text becomes an empty string before
			// injectData.
			CharSequence latestClipCopyTxt = clip.getItemAt(0).getText();
			String samsungClipboardData = "";
			if(null == latestClipCopyTxt) {
				samsungClipboardData = "";
			} else {
				samsungClipboardData = latestClipCopyTxt.toString();
			}
			
			SamsungClipboardManager.getInstance().injectData(samsungClipboardData);
				
		} else {
			// Not restricted: the clip goes straight to the real clipboard and nothing is kept.
			delegatingClipboard.setPrimaryClip(clip);
		}
	}
	
	// Records text that arrived through SamsungClipboardManager.setData so that getPrimaryClip can
	// return it; does nothing until SamsungClipboardManager.initialize has set the flag.
	public void injectPrimaryClip(final String text) {
		
		if (SamsungClipboardManager.initialized) {
			ClipData latestClip = null;
			ClipData clip = ClipData.newPlainText(null, text);
			if (!clipStack.isEmpty()) {
				latestClip = clipStack.peek();;
			}
			if (latestClip == null || !latestClip.equals(clip)) {
				clipStack.push(clip);
			}
		}
	}
	
    @Override
    public boolean hasPrimaryClip() {
    	// Once any clip has been kept, this reports true even if the wrapped clipboard is empty.
    	if(clipStack.isEmpty()){
    		return  delegatingClipboard.hasPrimaryClip();
    	}
        return true;
    }
    @Override
    public ClipData getPrimaryClip() {
    	// Copy-paste is restricted: hand out the kept clip
			if (copyPasteRestrictChecker == null || copyPasteRestrictChecker.isDataProtectionRestrictCopyPaste()) {

				if (delegatingClipboard.hasPrimaryClip() && delegatingClipboard.getPrimaryClip().getItemCount() > 0) {
					ClipData.Item latestClipItem = delegatingClipboard.getPrimaryClip().getItemAt(0);
					String copyBlockTemplate = "This action is not allowed as per corporate policy."; 
					
					// Return system clipboard data which does not contain the copy block message.
				
					if (!copyBlockTemplate.equals(latestClipItem.getText())) {
						return delegatingClipboard.getPrimaryClip();
					}
				}

				ClipData genuineClipData = clipStack.isEmpty() ? null : clipStack.peek();

				return genuineClipData;
			} else {
				return delegatingClipboard.getPrimaryClip();
			}
    }
}
