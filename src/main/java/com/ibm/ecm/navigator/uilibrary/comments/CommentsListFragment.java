/*
 * Shows the comments of one content item in a pull-to-refresh list and lets the current user edit
 * or delete their own comments. onResume calls loadContent, which passes the provider's first
 * result to handleRetrieveContent; that method replaces the adapter rows, stores the result set
 * and may ask for the next page. retrieveNextPageIfNeeded appends later pages, and the
 * isInRefreshProcess flag allows only one page request at a time. The adapter calls back into this
 * fragment as its SwipeActionHandler when its last row is bound. Tapping a row's actions button
 * opens a popup that hands edits to the CommentsListener, or confirms a delete and then reloads
 * the list.
 */
package com.ibm.ecm.navigator.uilibrary.comments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.ListPopupWindow;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ibm.ecm.api.coresdk.collection.IBMECMResultSet;
import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.api.coresdk.model.IBMECMComment;
import com.ibm.ecm.api.coresdk.model.IBMECMCompletionHandler;
import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.api.coresdk.model.IBMECMItem;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.api.coresdk.model.IBMECMSocialItem;
import com.ibm.ecm.navigator.uilibrary.R;
import com.ibm.ecm.navigator.uilibrary.base.AdapterPositionedView;
import com.ibm.ecm.navigator.uilibrary.base.BaseListFragment;
import com.ibm.ecm.navigator.uilibrary.base.SwipeActionHandler;
import com.ibm.ecm.navigator.uilibrary.browse.BrowseActionTypes;
import com.ibm.ecm.navigator.uilibrary.utils.ui.UserInterfaceUtil;
import com.ibm.ecm.navigator.utils.handler.UICompletionHandler;
import com.ibm.ecm.navigator.utils.ui.ActionSheetCallback;
import com.ibm.ecm.navigator.utils.ui.ConfirmDialogFragment;
import com.ibm.ecm.navigator.utils.ui.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Passed to its own adapter as the SwipeActionHandler, so binding the last row triggers
 * retrieveNextPageIfNeeded here.
 */
public class CommentsListFragment extends BaseListFragment implements SwipeActionHandler {

	protected IBMECMRepository repository;
	private IBMECMContentItem item;

	private LinearLayout browseBusyIndicator;
	private SwipeRefreshLayout swipePullLayout;
	private DocumentCommentsAdapter adapter;
	/**
	 * top is the pixel offset and index the adapter row of a scroll position to restore; restoring
	 * is skipped when either one is zero.
	 */
	protected int top;
	protected int index;
	private View baseListView;
	/**
	 * Latest page from the provider; its hasMore decides whether more paging happens, and it is
	 * set to null on a load error, which stops paging.
	 */
	protected IBMECMResultSet<IBMECMComment> resultSet;
	private View loadingMoreView;
	/**
	 * Guard that keeps a second next-page request from starting while one is pending; both the
	 * success and the error path clear it.
	 */
	private Boolean isInRefreshProcess = false;
	private DocumentCommentsDataProvider dataProvider;
	private CommentsListener actionsDelegate;

	protected View.OnClickListener clickListener;

	private View noItemsView;
	/**
	 * Set true by setFinishLoading and false by doRefresh; onCreateView keeps the busy indicator
	 * up while it is false.
	 */
	private Boolean contentLoaded = false;

	/**
	 * The fields are set directly on the new instance; dataProvider must be non-null before
	 * onResume runs, and actionsDelegate before an edit is chosen.
	 */
	public static CommentsListFragment newInstance(IBMECMContentItem _item, CommentsListener delegate, DocumentCommentsDataProvider _dataProvider) {
		CommentsListFragment commentsFragment = new CommentsListFragment();
		commentsFragment.item = _item;
		commentsFragment.actionsDelegate = delegate;
		commentsFragment.dataProvider = _dataProvider;
		return commentsFragment;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Reloads on every resume; the null handler makes loadContent report errors through
		// onShowMessageDialog.
		loadContent(null);
		hideKeyboard();
	}

	protected void notifyDataSetChanged() {
		adapter.notifyDataSetChanged();
	}

	/**
	 * Marks loading as finished and shows the "no items" text if there are no
	 * comments
	 */
	public void setFinishLoading() {
		contentLoaded = true;
		if (noItemsView != null) {
			if (adapter.getCount() > 0) {
				noItemsView.setVisibility(View.GONE);
			} else {
				// Set the "No items" view
				noItemsView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Clears the adapter before adding rows, so a reload replaces the list rather than appending
	 * to it.
	 */
	protected void handleRetrieveContent(IBMECMResultSet<IBMECMComment> rs,
										 IBMECMCompletionHandler<IBMECMResultSet<IBMECMComment>> onComplete) {
		adapter.clear();

		// stop indicating that data is loading
		setFinishLoading();

		Activity parent = getActivity();
		if (parent != null) {
			parent.invalidateOptionsMenu();
		}
		resultSet = rs;
		List<IBMECMComment> items = rs.getItems();
		if (resultSet != null) {
			adapter.addAll(items);
		}
		notifyDataSetChanged();
		ListView listView = (ListView) baseListView.findViewById(android.R.id.list);

		setBusyStatus(false);

		if (noItemsView != null) {
			// An empty first page that still has more results triggers a next-page fetch, so the
			// list does not stay empty while later pages hold comments.
			if (resultSet != null && resultSet.getItems() != null && resultSet.getItems().size() > 0) {
				noItemsView.setVisibility(View.GONE);

			} else {
				noItemsView.setVisibility(View.VISIBLE);
				retrieveNextPageIfNeeded();
			}
		}

		setListAdapter(adapter);

		// Restores the saved position only when both index and top are nonzero.
		if (index != 0 && top != 0) {
			listView.setSelectionFromTop(index, top);
		}
		if (onComplete != null) {
			onComplete.onCompleted(rs);
		}
	}

	@Override
	public void retrieveNextPageIfNeeded() {
		retrieveNextPageIfNeeded(null);
	}

	/**
	 * Runs only when no request is pending, a result set exists and it reports more items; the
	 * footer view shows progress until the callback removes it.
	 */
	public void retrieveNextPageIfNeeded(final IBMECMCompletionHandler<IBMECMResultSet<IBMECMComment>> onComplete) {
		if (!isInRefreshProcess && resultSet != null && resultSet.hasMore()) {
			isInRefreshProcess = true;
			getListView().addFooterView(loadingMoreView);
			dataProvider.retrieveNextPage(resultSet, new UICompletionHandler<IBMECMResultSet<IBMECMComment>>() {
				@Override
				public void onCompletedUI(final IBMECMResultSet<IBMECMComment> results) {

					// Remove loading now that we completed
					getListView().removeFooterView(loadingMoreView);
					resultSet = results;
					List<IBMECMComment> items = results.getItems();

					setFinishLoading();
					adapter.addAll(items);

					notifyDataSetChanged();
					if (!adapter.isEmpty() && noItemsView != null) {
						noItemsView.setVisibility(View.GONE);
					}
					ListView listView = (ListView) baseListView.findViewById(android.R.id.list);
					// Example of the restore path: with index 45 and top 12, a page that leaves 30
					// rows gives 29 < 45, so another page is fetched. After 30 more rows, 59 ≥ 45,
					// so the list jumps to row 45 and both values are reset to zero, which keeps
					// later pages from jumping again.
					if (index == 0 || top == 0) {
						isInRefreshProcess = false;
					} else {
						if (adapter.getCount() - 1 < index) {
							// saved position not loaded yet, fetch the next page
							isInRefreshProcess = false;
							retrieveNextPageIfNeeded();
						} else {
							listView.setSelectionFromTop(index, top);
							index = 0;
							top = 0;
							isInRefreshProcess = false;
						}
					}
					setBusyStatus(false);
					if (onComplete != null) {
						onComplete.onCompleted(results);
					}
				}

				@Override
				public void onErrorUI(IBMECMRuntimeException exp) {
					isInRefreshProcess = false;
					setBusyStatus(false);
					getListView().removeFooterView(loadingMoreView);
					if (onComplete != null) {
						onComplete.onError(exp);
					} else {
						onShowMessageDialog(exp);
					}
				}
			});
		}
	}

	/**
	 * Does nothing when no item was given. The provider's first result set goes to
	 * handleRetrieveContent, and errors go to onComplete when one is given, otherwise to a message
	 * dialog.
	 */
	private void loadContent(final IBMECMCompletionHandler<IBMECMResultSet<IBMECMComment>> onComplete) {
		if (item != null) {
			dataProvider.retrieveComments(item, new UICompletionHandler<IBMECMResultSet<IBMECMComment>>() {

				@Override
				public void onCompletedUI(IBMECMResultSet<IBMECMComment> results) {
					handleRetrieveContent(results, onComplete);
				}

				@Override
				public void onErrorUI(IBMECMRuntimeException exp) {
					// A null result set stops retrieveNextPageIfNeeded from paging after a failed
					// load.
					resultSet = null;
					setBusyStatus(false);
					setFinishLoading();
					Activity parent = getActivity();
					if (parent != null) {
						parent.invalidateOptionsMenu();
					}
					if (onComplete != null) {
						onComplete.onError(exp);
					} else {
						onShowMessageDialog(exp);
					}
				}
			});
		}
	}

	/**
	 * Allow subclasses to define their initial browse list view adapter
	 */
	protected DocumentCommentsAdapter getInitialBrowseBaseAdapter(ArrayList<IBMECMSocialItem> items) {
		// Uses the clickListener field, so onCreate must assign that listener before calling this
		// method.
		return new DocumentCommentsAdapter(getActivity()
				.getBaseContext(), items, clickListener, this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		baseListView = inflater.inflate(R.layout.browse_base, null);
		noItemsView = baseListView.findViewById(R.id.noItemsView);
		if (noItemsView != null) {
			AppCompatTextView noItemsLabel = (AppCompatTextView) baseListView.findViewById(R.id.noItemsLabel);
			noItemsLabel.setText(getText(R.string.noCommentsLabel));
			noItemsView.setVisibility(View.GONE);
		}

		browseBusyIndicator = (LinearLayout) baseListView.findViewById(R.id.linlaHeaderProgress);
		// Inflated once and reused as the list footer for every next-page request.
		loadingMoreView = inflater.inflate(R.layout.browse_more_footer, null);
		setBusyStatus(true);
		swipePullLayout = (SwipeRefreshLayout) baseListView.findViewById(R.id.swipe);
		swipePullLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {

				doRefresh();
			}
		});

		swipePullLayout.setColorSchemeResources(android.R.color.holo_blue_dark, android.R.color.holo_blue_light,
												android.R.color.holo_green_light, android.R.color.holo_green_light);

		final ListView listView = (ListView) baseListView.findViewById(android.R.id.list);

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScrollStateChanged(AbsListView view, int scrollState) {
				UserInterfaceUtil.hideKeyboard(view);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

				int firstChildTop = 0;

				// Pull-to-refresh is enabled only when the first row is visible and its top is not
				// above the list's edge, so the swipe gesture does not take over while the user
				// scrolls back up.
				if (listView != null && listView.getChildCount() != 0) {
					firstChildTop = listView.getChildAt(0).getTop();
				}

				swipePullLayout.setEnabled(firstVisibleItem == 0 && firstChildTop >= 0);
			}
		});

		if (adapter == null || adapter.getCount() == 0 || !contentLoaded) {
			setBusyStatus(true);
		}
		return baseListView;
	}

	/**
	 * Does nothing before onCreateView has found the indicator.
	 */
	public void setBusyStatus(boolean show) {
		if (browseBusyIndicator != null) {
			if (show) {
				browseBusyIndicator.setVisibility(View.VISIBLE);
				browseBusyIndicator.setBackgroundColor(getResources().getColor(R.color.background_gray));
			} else {
				browseBusyIndicator.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The clicked view must be an AdapterPositionedView, as built by the adapter's
		// OnActionClickListener; its position indexes the adapter row and its anchor places the
		// popup.
		clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final int mCurCheckPosition = ((AdapterPositionedView) v).getPosition();
				final IBMECMComment currentItem = (IBMECMComment) adapter.getItem(mCurCheckPosition);

				String[] options = new String[]{getString(R.string.action_sheet_item_edit_comment), getString(R.string.action_sheet_item_delete_comment)};
				ArrayAdapter flowOutMenuAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, options);
				int popupMenuWidth = DisplayUtils.measureContentWidth(flowOutMenuAdapter, getActivity());
				int popupMenuRightDisplacement = (int) getResources().getDimension(R.dimen.overflow_menu_right_displacement);

				final ListPopupWindow listPopupWindow = new ListPopupWindow(getActivity());
				listPopupWindow.setAnchorView(((AdapterPositionedView) v).getAnchorView());
				listPopupWindow.setWidth(popupMenuWidth);

				listPopupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);

				// A negative offset moves the popup left; for example, a width of 300 and a
				// displacement of 40 give -260.
				listPopupWindow.setHorizontalOffset(-1 * (popupMenuWidth - popupMenuRightDisplacement));
				listPopupWindow.setInputMethodMode(ListPopupWindow.INPUT_METHOD_FROM_FOCUSABLE);
				listPopupWindow.setAdapter(flowOutMenuAdapter);
				listPopupWindow.setDropDownGravity(Gravity.LEFT);
				listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Positions follow the order of the options array: 0 is edit, 1 is delete.
						switch (position) {
							case 0:
								performEditOnItem(currentItem);
								listPopupWindow.dismiss();
								break;
							case 1:
								confirmDelete(currentItem);
								listPopupWindow.dismiss();
								break;
							default:
								break;
						}

					}
				});

				if (listPopupWindow.isShowing()) {
					listPopupWindow.dismiss();
				} else {
					listPopupWindow.show();
				}
			}
		};
		// Must come after clickListener is assigned, because the adapter captures that listener.
		adapter = this.getInitialBrowseBaseAdapter(new ArrayList<IBMECMSocialItem>());
	}

	/**
	 * The list is refreshed after both success and failure, so it matches the provider's state
	 * either way.
	 */
	private void confirmDelete(final IBMECMComment currentItem) {
		FragmentManager fm = getActivity().getSupportFragmentManager();
		ConfirmDialogFragment dialog = new ConfirmDialogFragment();
		dialog.setConfirmCallback(new ActionSheetCallback() {
			@Override
			public void callback() {
				dataProvider.deleteSocialItemElement(item, currentItem, new IBMECMCompletionHandler<Boolean>() {
					@Override
					public void onCompleted(Boolean result) {
						doRefresh();
					}

					@Override
					public void onError(IBMECMRuntimeException exp) {
						doRefresh();
					}
				});
			}
		});
		dialog.setConfirmMessage(getResources().getString(R.string.action_sheet_delete_comment_label));
		dialog.show(fm, "confirmation dialog");
	}

	/**
	 * The full busy indicator is shown only when the empty-list view was visible; otherwise the
	 * swipe spinner alone signals the reload.
	 */
	private void doRefresh() {
		final SwipeRefreshLayout swipePullLayout = (SwipeRefreshLayout) baseListView.findViewById(R.id.swipe);
		if (noItemsView != null) {
			if (noItemsView.getVisibility() == View.VISIBLE) {
				setBusyStatus(true);
			}
			noItemsView.setVisibility(View.GONE);
		}
		contentLoaded = false;
		swipePullLayout.setRefreshing(true);
		// Posting the load with a 1 ms delay starts it after the current event finishes, once the
		// spinner has been turned on.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// loadContent runs handleRetrieveContent before this handler, so on success this
				// only stops the spinners. Because the handler is non-null, errors reach the
				// dialog from here rather than from loadContent.
				loadContent(new UICompletionHandler<IBMECMResultSet<IBMECMComment>>() {
					@Override
					public void onCompletedUI(IBMECMResultSet<IBMECMComment> results) {
						swipePullLayout.setRefreshing(false);
						notifyDataSetChanged();

						setBusyStatus(false);


					}

					@Override
					public void onErrorUI(IBMECMRuntimeException exp) {
						swipePullLayout.setRefreshing(false);
						onShowMessageDialog(exp);
					}
				});
			}
		}, 1);
	}

	private void performEditOnItem(IBMECMComment currentItem) {
		actionsDelegate.onEditComment(currentItem);
	}

	/**
	 * Reloads the list and then scrolls to the last row; errors are ignored without a dialog.
	 */
	public void refreshContent() {
		loadContent(new IBMECMCompletionHandler<IBMECMResultSet<IBMECMComment>>() {
			@Override
			public void onCompleted(IBMECMResultSet<IBMECMComment> results) {
				if (adapter.getCount() > 0) {
					final ListView listView = getListView();
					// ALWAYS_SCROLL keeps the list pinned to its bottom when the data changes
					// later.
					listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							listView.setSelection(adapter.getCount() - 1);
						}
					}, 1);
				}
			}

			@Override
			public void onError(IBMECMRuntimeException exp) {
			}
		});
	}

	@Override
	public void onDetach() {
		// Stops the swipe spinner and the busy indicator before the fragment leaves its activity.
		cancelSwipeBusyIndicator();
		super.onDetach();
	}

	@Override
	public Boolean allowActionForItem(final IBMECMContentItem item, BrowseActionTypes action) {
		return true;
	}

	@Override
	public void performActionForItem(final IBMECMContentItem item, boolean shouldOn, BrowseActionTypes action,
									 final IBMECMCompletionHandler onComplete) {
	}

	@Override
	public void performMultiSelectWithItem(final IBMECMItem item, int position) {
	}

	@Override
	public void cancelSwipeBusyIndicator() {
		SwipeRefreshLayout swipePullLayout = (SwipeRefreshLayout) baseListView.findViewById(R.id.swipe);
		swipePullLayout.setRefreshing(false);
		swipePullLayout.clearAnimation();
		setBusyStatus(false);
	}

	/**
	 * Hides the soft keyboard only when a view in the activity has focus.
	 */
	private void hideKeyboard() {
		View view = getActivity().getCurrentFocus();
		if (view != null) {
			InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(
					getActivity().INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
