/*
 * Static helpers that enable, disable, show, hide or tint menu items, buttons, image views and
 * drawables, and that measure the widest row a list adapter produces. Each enable helper pairs the
 * widget's enabled flag with a visual cue: either an alpha of 130 out of 255 or a color filter.
 * The menu item, button and image view helpers do nothing on null, but the image-button, drawable
 * and measuring helpers need non-null arguments.
 */
package com.ibm.ecm.navigator.utils.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;

public class DisplayUtils {

    public static void setMenuItemEnabled(MenuItem menuItem, boolean enabled) {
        if (menuItem != null) {
            menuItem.setEnabled(enabled);
            // disable the icon picture
            Drawable drawable = menuItem.getIcon();
            if (drawable != null) {
                // An alpha of 130 out of 255 leaves the icon about 51% opaque; 255 restores it to
                // fully opaque.
                drawable.setAlpha(enabled ? 255 : 130);
            }
        }
    }

    public static void setMenuItemVisibility(MenuItem menuItem, boolean visibility) {
        if (menuItem != null) {
            // The enabled state follows visibility, so showing the item also re-enables it.
            menuItem.setEnabled(visibility);
            menuItem.setVisible(visibility);
        }
    }

    public static void setLoginButtonEnabled(Button button, boolean enabled) {
        if (button != null) {
            button.setEnabled(enabled);
            button.setTextColor(enabled? Color.WHITE : Color.GRAY);
        }
    }

    public static void setImageViewEnabled(ImageView imageView, boolean enabled) {
        if (imageView != null) {
            imageView.setEnabled(enabled);
            // disable the icon picture
            Drawable drawable = imageView.getDrawable();
            if (drawable != null) {
                drawable.setAlpha(enabled ? 255 : 130);
            }
        }
    }

    public static void setImageButtonEnabled(ImageButton imageButton, boolean enabled, int disableColor) {
        // Passes 0 as enableColor, which means the button gets no tint when enabled.
        setImageButtonEnabled(imageButton,enabled, disableColor, 0);
    }

    public static void setDrawableColor(Drawable drawable, int color) {
        ColorFilter blueFilter = new PorterDuffColorFilter(
                color,
                PorterDuff.Mode.SRC_IN);
        // SRC_IN keeps the drawable's alpha shape and replaces its colors with the given color.
        drawable.setColorFilter(blueFilter);
    }

    public static void setImageButtonEnabled(ImageButton imageButton, boolean enabled, int disableColor, int enableColor) {

        imageButton.setEnabled(enabled);
        // Clearing first removes any earlier tint, so an enabled button with enableColor 0 shows
        // its own colors.
        imageButton.clearColorFilter();
        if (!enabled) {
            ColorFilter cf = new PorterDuffColorFilter(disableColor, PorterDuff.Mode.SRC_IN);
            imageButton.setColorFilter(cf);
        } else if(enableColor!=0){
            ColorFilter cf = new PorterDuffColorFilter(enableColor, PorterDuff.Mode.SRC_IN);
            imageButton.setColorFilter(cf);
        }
    }

    /**
     * get the exact width of the listview content
     *
     * @param listAdapter The listview adapter which will attach to the list view
     * @param mContext    the context which related to the content
     * @return The width of the listview
     */
    public static int measureContentWidth(ListAdapter listAdapter, Context mContext) {
        ViewGroup mMeasureParent = null;
        int maxWidth = 0;
        View itemView = null;
        int itemType = 0;

        final ListAdapter adapter = listAdapter;
        // UNSPECIFIED lets each row report its natural width instead of one limited by a parent.
        final int widthMeasureSpec =
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int heightMeasureSpec =
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int positionType = adapter.getItemViewType(i);
            // The previous row view is reused as convertView only while the view type stays the
            // same; a change resets it to null so the adapter builds a view of the right type.
            // Because itemType starts at 0, a first row of type 0 also gets null.
            if (positionType != itemType) {
                itemType = positionType;
                itemView = null;
            }

            // One FrameLayout is created on the first row and reused as the parent for every
            // getView call; an empty adapter never creates it and returns 0.
            if (mMeasureParent == null) {
                mMeasureParent = new FrameLayout(mContext);
            }

            itemView = adapter.getView(i, itemView, mMeasureParent);
            itemView.measure(widthMeasureSpec, heightMeasureSpec);

            final int itemWidth = itemView.getMeasuredWidth();

            // For example, rows that measure 120, 200 and 150 px give a result of 200.
            if (itemWidth > maxWidth) {
                maxWidth = itemWidth;
            }
        }

        return maxWidth;
    }

}
