/*
 * Turns the support Toolbar into a row of document actions whose buttons fill equal slices of the
 * screen width. inititializeToolbar stores the host activity and repository type, inflates the
 * options menu, lays out the buttons and tints their icons. For each item shown,
 * inititializeOptions turns privilege checks into action flags, then shows, hides, enables or
 * grays menu items. It treats sync, favorite, print and comment actions differently for CM
 * repositories and offline items, then lays the row out again. Methods that read colors or display
 * metrics go through the parent field, so it must be set before them. hideToolbar and showToolbar
 * slide the bar down and back up.
 */
package com.ibm.ecm.navigator.uilibrary.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.menu.ActionMenuItemView;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;

import com.ibm.ecm.api.coresdk.collection.IBMECMItemProperties;
import com.ibm.ecm.api.coresdk.constants.IBMECMRepositoryType;
import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.api.coresdk.model.IBMECMItemProperty;
import com.ibm.ecm.navigator.uilibrary.R;
import com.ibm.ecm.navigator.uilibrary.browse.BrowseBaseDataProvider;
import com.ibm.ecm.navigator.uilibrary.utils.ui.ViewBadger;
import com.ibm.ecm.navigator.utils.PrivilegesUtil;
import com.ibm.ecm.navigator.utils.handler.UICompletionHandler;
import com.ibm.ecm.navigator.utils.internal.models.IBMECMContentItemDecorator;
import com.ibm.ecm.navigator.utils.internal.models.IBMECMOfflineContentItem;
import com.ibm.ecm.navigator.utils.ui.DisplayUtils;

public class OptionsToolbar extends Toolbar {

	/**
	 * Action flags start false and are recomputed from the privilege checks by inititializeOptions
	 * before any button state is set from them.
	 */
	private boolean isCommentEnabled = false;
	private boolean isPrintable = false;
	private boolean isDeletable = false;
	private boolean isMovable = false;
	private boolean isExportable = false;
	private boolean isOpenWithEnabled = false;
	/**
	 * Starts true and becomes false once a layout pass finds no overflow child and adds a
	 * placeholder; later passes then tint a real overflow icon gray instead of blue.
	 */
	private boolean isOverFlowEnabled = true;
	private boolean isSyncEnabled = false;
	private AppCompatActivity parent;
	/**
	 * Either the overflow button found in the action menu or the invisible placeholder created to
	 * hold its slot.
	 */
	private AppCompatImageView overFlowMenuIcon;
	private ViewBadger commentsBadger;
	/**
	 * Layered comments icon whose badger layer is swapped for commentsBadger so the count is drawn
	 * on it.
	 */
	private LayerDrawable layerDrawable;
	private IBMECMRepositoryType repositoryType;
	
	public OptionsToolbar(Context context) {
		super(context);
	}

	public OptionsToolbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Order matters: parent must be set before the layout and color steps read display metrics and
	 * resources, and the menu must be inflated before its items can be laid out and tinted.
	 */
	public void inititializeToolbar(AppCompatActivity parent,IBMECMRepositoryType repositoryType) {
		setParent(parent);
		setRepositoryType(repositoryType);
		inflateMenu(R.menu.menu_document_options);
		setUpVisibleOptionsLayout();
		setupMenuColors();
	}

	public void setUpVisibleOptionsLayout() {

		// The split is based on the full display width, not on the toolbar's own measured width.
		Display display = parent.getWindowManager().getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		display.getMetrics(displayMetrics);
		
		// Zero insets let the slots start at the toolbar's edge, so their widths add up to the
		// display width.
		setContentInsetsAbsolute(0, 0);
		
		int buttonsCount = this.getChildCount();
		int displayWidth = displayMetrics.widthPixels;
		View childView;
		for (int i = 0; i < buttonsCount; i++) {
			childView = this.getChildAt(i);
			if (childView instanceof ViewGroup) {
				int numberOfButtons = 5;
				// Example: a 1080-pixel-wide display gives each slot 216 pixels; integer division
				// drops the remainder, so 1082 pixels also gives 216.
				int buttonWidth = displayWidth / numberOfButtons;
				// One params object is shared by all slots, so every button gets the same width
				// and centered gravity.
				ActionMenuView.LayoutParams params = new ActionMenuView.LayoutParams(
						buttonWidth, LayoutParams.WRAP_CONTENT);
				params.gravity = Gravity.CENTER;

				View viewChild;
				// Indexes 0 to 4 are visited whatever the real child count; each index with no
				// child gets an invisible filler. For example, a menu holding four buttons gets
				// one filler at index 4.
				for (int j = 0; j < numberOfButtons; j++) {				
					viewChild = ((ViewGroup) childView).getChildAt(j);
					if (viewChild instanceof ActionMenuItemView)
						viewChild.setLayoutParams(params);
					else if (viewChild == null) {
						// placeholder keeps the layout slot when there is no overflow button
						AppCompatImageView overFlowMenuIcon = new AppCompatImageView(parent);
						((ViewGroup) childView).addView(overFlowMenuIcon);
						// Invisible rather than gone, so the filler still takes its width and the
						// visible buttons keep their positions.
						overFlowMenuIcon.setVisibility(INVISIBLE);
						this.overFlowMenuIcon = overFlowMenuIcon;
						this.overFlowMenuIcon.setImageResource(R.drawable.context_actions);
						overFlowMenuIcon.setLayoutParams(params);
						// Recording the missing overflow here makes any later layout pass tint a
						// real overflow icon gray.
						isOverFlowEnabled = false;
					} else {
						this.overFlowMenuIcon = (AppCompatImageView) viewChild;
						this.overFlowMenuIcon.setImageResource(R.drawable.context_actions);
						// The overflow icon is blue while overflow is enabled and gray after a
						// pass that needed a filler.
						if (isOverFlowEnabled) {
							DisplayUtils.setDrawableColor(
									this.overFlowMenuIcon.getDrawable(), parent
											.getResources().getColor(
													R.color.ibm_blue));
						} else {
							DisplayUtils.setDrawableColor(this.overFlowMenuIcon
									.getDrawable(), parent.getResources()
									.getColor(R.color.gray));
						}
						viewChild.setLayoutParams(params);
						this.overFlowMenuIcon.setId(55555);
					}
				}
			}
		}
	}
	
	/**
	 * Writes the count as the content description of the first child of each ViewGroup child, e.g.
	 * 3 becomes "3". That child must be an ActionMenuItemView, or the cast throws
	 * ClassCastException.
	 */
	private void setUpCommentsCount(IBMECMContentItem items,int commentCount) {
		
		int buttonsCount = this.getChildCount();
		View childView;
		
		for (int i = 0; i < buttonsCount; i++) {
			childView = this.getChildAt(i);
			if (childView instanceof ViewGroup) {
				View viewChild = ((ViewGroup) childView).getChildAt(0);
				((ActionMenuItemView) viewChild).setContentDescription("" + commentCount);
			}
		}
	}
	
	public void setRepositoryType(IBMECMRepositoryType repositoryType) {
		this.repositoryType = repositoryType;
	}

	/**
	 * Needs the inflated menu; run on an empty menu, the loop tints nothing.
	 */
	public void setupMenuColors() {
		for (int i = 0; i < getMenu().size(); i++) {
			MenuItem item = getMenu().getItem(i);
			DisplayUtils.setDrawableColor(
					item.getIcon(),
					parent.getResources().getColor(R.color.ibm_blue));
		}
	}
	
	/**
	 * Must run after inititializeToolbar, since it needs the inflated menu, the repository type
	 * and parent. The flags are computed first because every visibility step below reads them.
	 */
	public void inititializeOptions(IBMECMContentItem item,BrowseBaseDataProvider mBrowseDataProvider) {
		this.isCommentEnabled = PrivilegesUtil.canComment(item);
		this.isPrintable = PrivilegesUtil.canPrintDoc(item)
				&& ModelUIMapping.isMimeTypePrintable(item.getMimetype());
		this.isDeletable = PrivilegesUtil.canDeleteItem(item);
		// An item with a parent folder can only be moved if it may also be removed from that
		// folder; an item without one needs only the move privilege.
		if (item.getParent() != null) {
			this.isMovable = PrivilegesUtil.canMoveToFolder(item)
					&& PrivilegesUtil.canRemoveFromFolder(item.getParent());
		} else {
			this.isMovable = PrivilegesUtil.canMoveToFolder(item);
		}
		this.isExportable = PrivilegesUtil.canExportItem(item);
		this.isOpenWithEnabled = PrivilegesUtil.canOpenWith(item);
		this.isSyncEnabled = PrivilegesUtil.canEnableSync(item);
		
		// Items opened from the favorites context cannot be moved, whatever their privileges.
		if (IBMECMContentItemDecorator.isFromFavoriteContext(item)) {
			isMovable = false;
		}

		enableFavoriteButtons();

		setEnableButton(isOpenWithEnabled, R.id.option_open_with);
		setEnableButton(isPrintable, R.id.option_print);
		setEnableButton(isDeletable, R.id.option_delete);
		setEnableButton(isMovable, R.id.option_move);
		setEnableButton(isExportable, R.id.option_export);

		// CM repositories get no sync actions at all.
		if (repositoryType == IBMECMRepositoryType.CM) {
			hideSyncButtons();
		} else {
			enableSyncButtons();
			setEnableButton(isSyncEnabled, R.id.option_enable_sync);
			// Only one of the two sync actions is shown, chosen by whether the data provider
			// reports the item as synced.
			getMenu().findItem(R.id.option_disable_sync).setVisible(mBrowseDataProvider.itemIsSynced(item));
			getMenu().findItem(R.id.option_enable_sync).setVisible(!mBrowseDataProvider.itemIsSynced(item));
		}

		getMenu().findItem(R.id.option_remove_from_favorite).setVisible(mBrowseDataProvider.itemIsFavorited(item));
		getMenu().findItem(R.id.option_add_to_favorite).setVisible(!mBrowseDataProvider.itemIsFavorited(item));
		// Non-CM offline items lose both favorite actions and always show print in the bar, even
		// when setEnableButton hid it above.
		if (repositoryType != IBMECMRepositoryType.CM && item instanceof IBMECMOfflineContentItem) {
			// set offline print action to always show
			getMenu().findItem(R.id.option_remove_from_favorite).setVisible(false);
			getMenu().findItem(R.id.option_add_to_favorite).setVisible(false);
			getMenu().findItem(R.id.option_print).setVisible(true);
			getMenu().findItem(R.id.option_print).setShowAsAction(
					MenuItem.SHOW_AS_ACTION_ALWAYS);
		} else {
			// For other items, print moves to the overflow menu when the bar has no room.
			getMenu().findItem(R.id.option_print).setShowAsAction(
					MenuItem.SHOW_AS_ACTION_IF_ROOM);
			getMenu().findItem(R.id.option_remove_from_favorite).setVisible(
					mBrowseDataProvider.itemIsFavorited(item));
			getMenu().findItem(R.id.option_add_to_favorite).setVisible(!mBrowseDataProvider.itemIsFavorited(item));
		}
		// CM repositories hide comments; other items get the badge logic, which may still disable
		// the button.
		if (repositoryType == IBMECMRepositoryType.CM) {
			hideCommentButton();
		} else {
			setupCommentsBadge(item);
		}
		// For CM, the first two allowed actions in the order delete, move, export, print are
		// pinned to the bar. Example: with delete denied and the other three allowed, move and
		// export become SHOW_AS_ACTION_ALWAYS and print keeps its earlier setting.
		if (repositoryType == IBMECMRepositoryType.CM) {

			boolean[] doAble = { isDeletable, isMovable, isExportable,
					isPrintable };
			int[] itemIdx = { R.id.option_delete, R.id.option_move,
					R.id.option_export, R.id.option_print };
			int movedIconCount = 0;
			for (int i = 0; i < doAble.length && movedIconCount < 2; i++) {
				if (doAble[i]) {
					getMenu().findItem(itemIdx[i]).setShowAsAction(
							MenuItem.SHOW_AS_ACTION_ALWAYS);
					movedIconCount++;
				}
			}
		}

		// Layout runs again so the fixed slot widths apply after the visibility and show-as-action
		// changes above.
		setUpVisibleOptionsLayout();

	}

	/**
	 * A null item leaves the comments button untouched. P8 items and offline items get a badged
	 * icon whose color and enabled state follow isCommentEnabled. Any other item gets a disabled,
	 * gray button.
	 */
	private void setupCommentsBadge(IBMECMContentItem item) {
		if (item == null) {

		} else if ((item.getRepository() != null && item.getRepository()
				.getRepositoryType() == IBMECMRepositoryType.P8)
				|| item instanceof IBMECMOfflineContentItem) {
			enableCommentButton();
			layerDrawable = (LayerDrawable) parent.getResources()
					.getDrawable(R.drawable.comments_with_badger);
			getMenu().findItem(R.id.option_comments)
					.setIcon(layerDrawable);
			layerDrawable = (LayerDrawable) parent.getResources()
					.getDrawable(R.drawable.comments_with_badger);
			getMenu().findItem(R.id.option_comments)
					.setIcon(layerDrawable);
			// An existing ViewBadger layer is reused; otherwise a new badger is built with the
			// application context.
			Drawable reuse = layerDrawable
					.findDrawableByLayerId(R.id.badger);
			if (reuse != null && reuse instanceof ViewBadger) {
				commentsBadger = (ViewBadger) reuse;
			} else {
				commentsBadger = new ViewBadger(
						parent.getApplicationContext());
			}
			// A count of -1 falls back to the decorator's count, and to 0 if that is also -1, so
			// the badge never shows -1.
			Integer mCommentCount = item.getCommentCount();
			if (mCommentCount.intValue() == -1) {
				mCommentCount = IBMECMContentItemDecorator
						.getCommentCount(item);
			}
			if (mCommentCount.intValue() == -1)
					mCommentCount = 0;

			commentsBadger.setCount(mCommentCount);
			// mutate gives this drawable its own state, so replacing the layer does not change
			// other drawables loaded from the same resource.
			layerDrawable.mutate();
			layerDrawable.setDrawableByLayerId(R.id.badger,
					commentsBadger);
			if (isCommentEnabled) {
				getMenu().findItem(R.id.option_comments).setEnabled(true);
				setUpCommentsCount(item, mCommentCount);
				DisplayUtils.setDrawableColor(getMenu()
						.findItem(R.id.option_comments).getIcon(),
						parent.getResources().getColor(R.color.ibm_blue));
			} else {
				getMenu().findItem(R.id.option_comments).setEnabled(false);
				DisplayUtils.setDrawableColor(getMenu()
						.findItem(R.id.option_comments).getIcon(),
						parent.getResources().getColor(R.color.gray));
			}
		} else {
			disableCommentButton();
		}
	}
	
	/**
	 * Fetches the item's categorized attributes and sets the badge from the ClbCommentCount
	 * property, looked up in the first set and then in the third. It uses 0 when the property is
	 * absent from both, and commentsBadger must already exist. A null item returns at once.
	 */
	private void updateBadgerWithCommentCount(IBMECMContentItem item) {
		if (item == null)
			return;

			// update with the actual number from server
		item.retrieveCategorizedItemAttributes(new UICompletionHandler<IBMECMItemProperties[]>() {

			@Override
			public void onCompletedUI(IBMECMItemProperties[] response) {
				if (response != null && response.length > 0) {
					IBMECMItemProperties props = response[0];
					IBMECMItemProperty p = props
							.get("ClbCommentCount");
					if (p == null) {
						p = response[2]
								.get("ClbCommentCount");
					}
					Integer count;
					if (p == null) {
						count = new Integer(0);
					} else {
						// The property value is cast, so it must hold an Integer or null.
						count = (Integer) p.getValue();
					}

					commentsBadger.setCount(count);
				}
			}

			@Override
			public void onErrorUI(IBMECMRuntimeException error) {
				this.onError(error);
			}
		});
	}

	public void setParent(AppCompatActivity parent) {
		this.parent = parent;

	}

	public void disableCommentButton() {
		
			getMenu().findItem(R.id.option_comments).setEnabled(false);	
				DisplayUtils.setDrawableColor(getMenu().findItem(R.id.option_comments)
				.getIcon(), parent.getResources().getColor(R.color.gray));
	}

	public void enableCommentButton() {		
		
			getMenu().findItem(R.id.option_comments).setEnabled(true);		
			DisplayUtils.setDrawableColor(
					getMenu().findItem(R.id.option_comments).getIcon(),
					parent.getResources().getColor(R.color.blue));			
	
	}

	public void hideCommentButton() {

		getMenu().findItem(R.id.option_comments).setVisible(false);

	}

	public void disableSyncButtons() {

		getMenu().findItem(R.id.option_enable_sync).setEnabled(false);
		getMenu().findItem(R.id.option_disable_sync).setEnabled(false);
		DisplayUtils.setDrawableColor(getMenu()
				.findItem(R.id.option_enable_sync).getIcon(),
				parent.getResources().getColor(R.color.gray));
		DisplayUtils.setDrawableColor(getMenu()
				.findItem(R.id.option_disable_sync).getIcon(),
				parent.getResources().getColor(R.color.gray));

	}

	public void enableSyncButtons() {

		getMenu().findItem(R.id.option_enable_sync).setEnabled(true);
		getMenu().findItem(R.id.option_disable_sync).setEnabled(true);
		DisplayUtils.setDrawableColor(getMenu()
				.findItem(R.id.option_enable_sync).getIcon(),
				parent.getResources().getColor(R.color.ibm_blue));
		DisplayUtils.setDrawableColor(getMenu()
				.findItem(R.id.option_disable_sync).getIcon(),
				parent.getResources().getColor(R.color.ibm_blue));

	}

	public void hideSyncButtons() {

		getMenu().findItem(R.id.option_enable_sync).setVisible(false);
		getMenu().findItem(R.id.option_disable_sync).setVisible(false);

	}

	public void disableFavoriteButtons() {

		getMenu().findItem(R.id.option_add_to_favorite).setEnabled(false);
		getMenu().findItem(R.id.option_remove_from_favorite).setEnabled(false);
		DisplayUtils.setDrawableColor(getMenu()
				.findItem(R.id.option_add_to_favorite).getIcon(),
				parent.getResources().getColor(R.color.gray));
		DisplayUtils.setDrawableColor(getMenu()
				.findItem(R.id.option_remove_from_favorite).getIcon(),
				parent.getResources().getColor(R.color.gray));

	}

	public void enableFavoriteButtons() {

		getMenu().findItem(R.id.option_add_to_favorite).setEnabled(true);
		getMenu().findItem(R.id.option_remove_from_favorite).setEnabled(true);
		DisplayUtils.setDrawableColor(getMenu()
				.findItem(R.id.option_add_to_favorite).getIcon(),
				parent.getResources().getColor(R.color.ibm_blue));
		DisplayUtils.setDrawableColor(getMenu()
				.findItem(R.id.option_remove_from_favorite).getIcon(),
				parent.getResources().getColor(R.color.ibm_blue));

	}
	
	/**
	 * A denied action is hidden as well as disabled. Its gray tint only shows if a later step
	 * makes it visible again, as the offline print case does.
	 */
	private void setEnableButton(boolean isEnabled, int itemId) {

		getMenu().findItem(itemId).setVisible(isEnabled);
		getMenu().findItem(itemId).setEnabled(isEnabled);

		if (isEnabled) {
			DisplayUtils.setDrawableColor(getMenu().findItem(itemId)
					.getIcon(), parent.getResources().getColor(R.color.ibm_blue));
		} else {
			DisplayUtils.setDrawableColor(getMenu().findItem(itemId)
					.getIcon(), parent.getResources().getColor(R.color.gray));
		}

	}

	/**
	 * Slides the bar down by its own height over 300 ms. Fill-after keeps it drawn at the end
	 * position, but a view animation does not move the view's layout bounds.
	 */
	public void hideToolbar() {

		TranslateAnimation animate = new TranslateAnimation(
		        0, 
		        0, 
		        0           ,
		        this.getHeight());                      
		animate.setDuration(300);
		animate.setFillAfter(true);
		this.startAnimation(animate);    
	}

	/**
	 * Reverses hideToolbar, sliding from one height below back to the laid-out position.
	 */
	public void showToolbar() {             

		TranslateAnimation animate = new TranslateAnimation(
		        0, 
		        0, 
		        this.getHeight(),
		        0); 
		animate.setDuration(300);
		animate.setFillAfter(true);
		this.startAnimation(animate);

	}

}
