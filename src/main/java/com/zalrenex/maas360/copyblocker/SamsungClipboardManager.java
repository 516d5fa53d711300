/*
 * Mirrors CustomClipboardManager for the ClipboardExManager API. While copy-paste is restricted,
 * setData puts only the block message into the wrapped manager and keeps the real ClipboardData on
 * a stack. getData returns the wrapped data unless it is the message, and otherwise returns the
 * stack top. The two managers feed each other: setData passes text on through
 * CustomClipboardManager.injectPrimaryClip, and CustomClipboardManager.setPrimaryClip writes into
 * this stack through injectData. Both inject methods ignore input until initialize has set the
 * flag.
 */
package com.zalrenex.maas360.copyblocker;

import android.content.Context;
import android.os.Handler;
import android.sec.clipboard.ClipboardExManager;
import android.sec.clipboard.data.ClipboardData;
import android.sec.clipboard.data.list.ClipboardDataHTMLFragment;
import android.sec.clipboard.data.list.ClipboardDataText;
import android.widget.EditText;

import com.zalrenex.maas360.util.Maas360Logger;

import java.lang.reflect.Field;
import java.util.Stack;

public class SamsungClipboardManager extends ClipboardExManager {
	private static final String TAG = "SamsungClipboardManager";
	/**
	 * Kept clips, newest on top; injectData may overwrite the top entry's text in place instead of
	 * pushing a new entry.
	 */
	private Stack<ClipboardData> clipDatStack = new Stack<ClipboardData>();
	private ClipboardExManager delegtingClipboardManager = null;
	private Context mContext = null;
	public static boolean initialized = false;
	private static SamsungClipboardManager instance;
	private static ICopypasteRestrictChecker copyPasteRestrictChecker;
	private SamsungClipboardManager(Context context, Handler handler) {	
		super(context, handler);
		mContext = context;
	}
	
	public SamsungClipboardManager(Context context, Handler handler,
			ClipboardExManager extnd) {
		this(context, handler);
		delegtingClipboardManager = extnd;
	}
	public static SamsungClipboardManager getInstance() {
		return instance;
	}
	public static void setInstance(SamsungClipboardManager inst) {
		instance = inst;
	}
	public static void setCopyPasteRestrictChecker(ICopypasteRestrictChecker restrictChecker) {
		SamsungClipboardManager.copyPasteRestrictChecker = restrictChecker;
	}
	@SuppressWarnings("unchecked")
	@Override
	public boolean setData(Context context, ClipboardData data) {		
			try {
				if(copyPasteRestrictChecker == null || copyPasteRestrictChecker.isDataProtectionRestrictCopyPaste()) {
					boolean defaultSet = true;
					final String message = "This action is not allowed as per corporate policy."; 
					if(defaultSet) { 
						ClipboardDataText cliDataTExt = new ClipboardDataText();
						cliDataTExt.SetText(message);
						delegtingClipboardManager.setData(context.getApplicationContext(), cliDataTExt);
					}
					
					ClipboardData genuineClipData = null;
				
					// An HTML fragment is reduced to a plain text entry built from its private
					// mValuePlainText field, so only text is kept.
					if(data instanceof ClipboardDataHTMLFragment) {
						ClipboardDataText dataTxt = new ClipboardDataText();
						Class<?> claz =  data.getClass();
						Field field = claz.getDeclaredField("mValuePlainText");
						//Private field, so it has to be made accessible before reading it.
						field.setAccessible(true);
						String pT = (String) field.get(data);
						dataTxt.SetText(pT);
						genuineClipData = (ClipboardData) dataTxt;
					} else {
						genuineClipData = data;
					}

					ClipboardData latestClipboardCopy = null;
					if(!clipDatStack.isEmpty()) {
						latestClipboardCopy = (ClipboardData) clipDatStack.peek();
					}
					if(latestClipboardCopy == null || !latestClipboardCopy.equals(genuineClipData)) {
						clipDatStack.push(genuineClipData);
					}
					
					String tmp = "";
					try{
						
						// Reads the kept text from the private mValue field; if the kept entry is
						// not a ClipboardDataText, get throws and the inner catch silently skips
						// the mirroring.
						Field field = ClipboardDataText.class.getDeclaredField("mValue");
						field.setAccessible(true);
						tmp =  (String) field.get(genuineClipData);
						field.setAccessible(false);
						
						CustomClipboardManager.getInstance().injectPrimaryClip(tmp);
					} 
					
					catch(NoSuchFieldException | IllegalArgumentException | IllegalAccessException nexp) {
					}
				}else {
					// Not restricted: the data goes to the wrapped manager and nothing is kept.
					delegtingClipboardManager.setData(context, data);
				}
				
			} catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
				Maas360Logger.e(TAG, "Runtime Error: " , e);
			} catch(Exception exn) {
				Maas360Logger.e(TAG, "Could not set copied data to clipboard: " ,exn);
			}
		// Reports success even when the write failed and was only logged.
		return true;	
	}
	
	/**
	 * The flag is set before the copy action is fired, so any inject call made while it runs is
	 * already accepted. The view holds a single space, selected from 0 to 1.
	 */
	public static void initialize(final Context ctx) {
		initialized = true;
		EditText edit = new EditText(ctx);
		edit.setText(" ");
		
		int start =  0;
		int end =  edit.getText().length();
		edit.setSelection(start, end);
		
		// Fire a copy of the selected text
		edit.onTextContextMenuItem(android.R.id.copy);
		
	}
	
	public void injectData(final String text) {
		
		if (initialized) {
			
			ClipboardData clipDat = null;
			if(!clipDatStack.isEmpty()) {
				clipDat = (ClipboardData) clipDatStack.peek();
			}
			
			// With nothing kept yet, an empty text entry is created and pushed, so there is always
			// a top to write into.
			if(clipDat == null) {
				clipDat = new ClipboardDataText();
				clipDatStack.push(clipDat);
			}
				
			Field field;
			try {
				field = ClipboardDataText.class.getDeclaredField("mValue");
				field.setAccessible(true);
				// Replaces the top entry's text rather than pushing; a top that is not a
				// ClipboardDataText makes set throw, and the text is dropped.
				field.set(clipDat, text);	
				field.setAccessible(false);
			} catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
				//Do nothing
			}
					
		} 
	}
	
	@Override
	public boolean hasData(Context context, int dataType) {
		// Asks the wrapped manager only while nothing is kept, passing the application context, or
		// null when none was given; otherwise it reports true for every data type.
		if(context != null && clipDatStack.isEmpty()) {
			return delegtingClipboardManager.hasData(context.getApplicationContext(), dataType);
		}else {
			if(clipDatStack.isEmpty()) {
				return delegtingClipboardManager.hasData(null, dataType);
			}
		}	
		return true;
	}

	@Override
	public int getDataListSize() {
		// Counts kept entries once any exist, and defers to the wrapped manager otherwise.
		if(clipDatStack.isEmpty()) {
			return delegtingClipboardManager.getDataListSize();
		}
		return clipDatStack.size();
	}
	
	

	@Override
	public ClipboardData getData(Context context, int dataFormat) {
		try {
			ClipboardData genuineClipData = null;

			// Only a present checker that allows copy-paste takes the pass-through branch; a null
			// checker is treated as restricted.
			if(copyPasteRestrictChecker != null && !copyPasteRestrictChecker.isDataProtectionRestrictCopyPaste()) {
				genuineClipData = delegtingClipboardManager.getData(context.getApplicationContext(), dataFormat);

			} else {

				ClipboardData clipData = delegtingClipboardManager.getData(context.getApplicationContext(), dataFormat);

				if(clipData != null) {
						if(clipData instanceof ClipboardDataText) {
							CharSequence systemClipboardData = ((ClipboardDataText)clipData).GetText();
							String copyBlockTemplate = "This action is not allowed as per corporate policy." ; 
							//Return system clipboard data which does not contain the copy block message.
							if(!systemClipboardData.equals(copyBlockTemplate)) {
								return clipData;
							}
							
						} else if(clipData instanceof ClipboardDataHTMLFragment) {
							ClipboardDataText dataTxt = new ClipboardDataText();
							Class<?> claz =  clipData.getClass();
							Field field = claz.getDeclaredField("mValuePlainText");
							 //Private field, so it has to be made accessible before reading it.
							field.setAccessible(true);
							String pT = (String) field.get(clipData);
							dataTxt.SetText(pT);
							return (ClipboardData) dataTxt;
						}
					}

				// Reached for the message text, a null result or any other data type; the result
				// is null when nothing was kept.
				ClipboardData tipData = clipDatStack.isEmpty() ? null : (ClipboardData) clipDatStack.peek();
				return tipData;
			}


			return genuineClipData;

		} catch (Exception exn) {
			// Any failure, including the reflection on mValuePlainText, is logged and yields null.
			Maas360Logger.e(TAG, "Could not set paste data to clipboard: " ,exn);
		}
		return null;	
	}

}
