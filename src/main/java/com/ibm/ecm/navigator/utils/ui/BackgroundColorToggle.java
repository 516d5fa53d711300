/*
 * Briefly flashes a view to a highlight color and back as an AsyncTask. onPreExecute applies
 * backgroundColor on the UI thread, doInBackground sleeps about 500 ms off it, and onPostExecute
 * restores the view. Image views are tinted through a color filter, going from backgroundColor to
 * srcColor, while other views get a new background. The task has to be started from the UI thread
 * because its pre and post steps touch the view.
 */
package com.ibm.ecm.navigator.utils.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

public class BackgroundColorToggle extends AsyncTask<Void, Integer, Boolean> {

    private View view;
    private Context context;
    private int srcColor, backgroundColor;

    public BackgroundColorToggle(View view, Context context, int srcColor, int backgroundColor) {
        this.view = view;
        this.context = context;
        this.srcColor = srcColor;
        this.backgroundColor = backgroundColor;
    }

    /**
     * Returns a ripple centred on the view on Lollipop and later, where RippleDrawable exists, and
     * a plain color drawable before that. The hotspot uses the view's current size, so before
     * layout it sits at 0,0.
     */
    public Drawable getDrawable(){
        Drawable drawable;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable = RippleUtils.getPressedColorRippleDrawable(srcColor, backgroundColor);
            ((RippleDrawable)drawable).setHotspot(view.getWidth() /2, view.getHeight() / 2);
        }else {
            drawable = new ColorDrawable(backgroundColor);
        }
        return drawable;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if(view instanceof ImageView) {
            ((ImageView)view).setColorFilter(backgroundColor);
        }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            RippleDrawable rd = RippleUtils.getPressedColorRippleDrawable(srcColor, backgroundColor);
            rd.setHotspot(view.getWidth() / 2, view.getHeight() / 2);
        }else {
            view.setBackground(new ColorDrawable(backgroundColor));
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // An interruption just ends the wait early; the task still returns true, so onPostExecute
        // runs.
        try {
            Thread.currentThread();
            Thread.sleep(500);
        } catch (InterruptedException ie) {
            // Just ignore this wakeup
        }
        return true;
    }


    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);

        if(view instanceof ImageView) {
            ((ImageView)view).setColorFilter(srcColor);
        }else
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Rebuilds the ripple with its hotspot at the view's centre; for example, a 200x80
                // view gets (100, 40).
                RippleDrawable rd = RippleUtils.getPressedColorRippleDrawable(srcColor, backgroundColor);
                rd.setHotspot(view.getWidth() / 2, view.getHeight() / 2);
                view.setBackground(rd);
            }else {
                view.setBackground(new ColorDrawable(backgroundColor));
            }
    }
}
