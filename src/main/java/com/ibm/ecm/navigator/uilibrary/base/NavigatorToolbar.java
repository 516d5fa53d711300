package com.ibm.ecm.navigator.uilibrary.base;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;

import com.ibm.ecm.navigator.uilibrary.R;

/**
 * Navigator toolbar used as the support action bar.
 * 
 * You must use the {@link NavigatorToolbar#newInstance(Fragment)} or
 * {@link NavigatorToolbar#newInstance(AppCompatActivity)} when obtaining an
 * instance of {@link NavigatorToolbar} in your activity/fragment
 */
public class NavigatorToolbar extends Toolbar {

  private AppCompatTextView titleView;
  private Context context;

  public NavigatorToolbar(Context context) {
    super(context);
    init(context);
  }

  public NavigatorToolbar(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  /**
   * Stores the context, removes the navigation icon and sets a white title
   * text color.
   * 
   * @param context
   *          toolbar context
   */
  private void init(Context context) {
    this.context = context;
    // Clearing the navigation icon at construction leaves only the up arrow enabled in newInstance
    // on the navigation side.
    this.setNavigationIcon(null);
    this.setTitleTextColor(Color.WHITE);
  }

  public void disableOverflowActions(){
    
  }

  /**
   * Finds the {@link NavigatorToolbar} in the activity layout and sets it as
   * support action bar to the provided activity
   * 
   * @param activity
   *          Activity
   * @return the toolbar
   */
  public static NavigatorToolbar newInstance(AppCompatActivity activity) {
    // The activity layout must contain a view with id main_toolbar that is a NavigatorToolbar. Any
    // other view type there throws ClassCastException.
    NavigatorToolbar toolbar = (NavigatorToolbar)activity.findViewById(R.id.main_toolbar);
    activity.setSupportActionBar(toolbar);
    // getSupportActionBar is read only after setSupportActionBar, so it reflects this toolbar.
    activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    return toolbar;
  }

  /**
   * Finds the {@link NavigatorToolbar} in the layout of the fragment's
   * activity and sets it as support action bar to that activity
   * 
   * @param fragment
   *          Fragment
   * @return the toolbar, or null if the fragment's activity is not an
   *         {@link AppCompatActivity}
   */
  public static NavigatorToolbar newInstance(Fragment fragment) {
    NavigatorToolbar toolbar = null;
    // The instanceof check also fails when the fragment is not attached and getActivity returns
    // null, so null is returned in that case.
    if (fragment.getActivity() instanceof AppCompatActivity) {
      AppCompatActivity activity = (AppCompatActivity) fragment.getActivity();
      toolbar = (NavigatorToolbar)activity.findViewById(R.id.main_toolbar);
      activity.setSupportActionBar(toolbar);
      activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    return toolbar;
  }

}
