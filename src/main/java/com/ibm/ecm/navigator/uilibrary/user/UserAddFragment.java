/*
 * Shows a table of users already chosen and a button that starts a user search, where each row can
 * be swiped left to reveal a remove button. The repository and user list arrive through the
 * arguments set by newInstance, and the repository is also written to saved state. Each row is a
 * NewUser that reports removals through a ChangeUsersInterface built in showExistingUsers, which
 * keeps the count label and the empty-state layout in step with the table. The search and deletion
 * listeners are static fields, so the last value set is shared by every instance and every row.
 */
package com.ibm.ecm.navigator.uilibrary.user;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.api.coresdk.model.IBMECMUser;
import com.ibm.ecm.navigator.uilibrary.R;
import com.ibm.ecm.navigator.uilibrary.base.BaseFragment;
import com.ibm.ecm.navigator.uilibrary.delegates.UserSearchInteractionListener;
import com.ibm.ecm.navigator.uilibrary.teamspaces.UsersListAdapter;
import com.ibm.ecm.navigator.utils.internal.models.IBMECMUserWrapper;

import java.util.ArrayList;

/**
 * Fragment showing User Add Fragment.
 */
public class UserAddFragment extends BaseFragment {

    /**
     * Static: whichever instance sets it last determines what every instance and row calls.
     */
    protected static UserSearchInteractionListener userSearchInteractionListener;
    protected static OnUserDeletedListener userDeletedListener;

    private IBMECMRepository repository;
    /**
     * Users to show as rows; null when the no-argument newInstance was used, in which case no rows
     * are built.
     */
    private ArrayList<IBMECMUserWrapper> existingUsers;
    private String[] userNames;

    /**
     * Even empty arguments make getArguments non-null, which onCreate relies on.
     */
    public static UserAddFragment newInstance() {
        UserAddFragment f = new UserAddFragment();
        Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }

    public static UserAddFragment newInstance(IBMECMRepository repository, ArrayList<IBMECMUserWrapper> UserWrappers) {
        UserAddFragment f = new UserAddFragment();
        Bundle args = new Bundle();
        args.putSerializable("com.intent.REPOSITORY", repository);
        args.putSerializable("com.intent.SELECTED_USERS", UserWrappers);
        f.setArguments(args);
        return f;
    }

    public void setUserSearchInteractionListener(UserSearchInteractionListener searchInteractionListener){
        userSearchInteractionListener = searchInteractionListener;
    }

    public void setUserDeletedListener(OnUserDeletedListener listener){
        userDeletedListener = listener;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written even when null; onActivityCreated restores it only if onCreate left it null.
        outState.putSerializable("com.intent.REPOSITORY", repository);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (repository == null && savedInstanceState != null) {
            repository = (IBMECMRepository) savedInstanceState.getSerializable("com.intent.REPOSITORY");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null, and both factories set a Bundle; keys that were never put
        // give null here.
        repository = (IBMECMRepository) getArguments().getSerializable("com.intent.REPOSITORY");
        existingUsers = (ArrayList<IBMECMUserWrapper>) getArguments().getSerializable("com.intent.SELECTED_USERS");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_add_users, container, false);
        LinearLayout searchUser = (LinearLayout)v.findViewById(R.id.search_user_button);
        searchUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click is ignored while no listener has been set.
                if(userSearchInteractionListener != null) {
                    userSearchInteractionListener.onSearchUserStart(getActivity());
                }
            }
        });
        showExistingUsers(v);
        return v;
    }

    private void showExistingUsers(View v){

        // Nothing is built for a null or empty list, so the layout's own count text and
        // empty-state visibility stay as inflated.
        if(existingUsers != null && existingUsers.size() > 0) {
            TableLayout table = (TableLayout)v.findViewById(R.id.users_table);
            // Captures the root view so the callbacks can update its labels later, when rows are
            // removed.
            ChangeUsersInterface ch = new ChangeUsersInterface() {
                @Override
                public void updateUsersNumber(Integer number) {
                    ((TextView)v.findViewById(R.id.user_count)).setText(number.toString());
                }

                @Override
                public void showNoUsers() {
                    v.findViewById(R.id.no_users_layout).setVisibility(View.VISIBLE);
                    ((TextView)v.findViewById(R.id.user_count)).setText("");
                }
            };

            for (IBMECMUserWrapper user : existingUsers) {
                // Null entries are skipped, so the count below can be lower than the list size.
                if(user != null) {
                NewUser newUser = new NewUser(getContext(), user, ch);
                table.addView(newUser);
                }
            }
            // Counted from the table rather than the list, so it matches the rows actually added.
            Integer userCount = table.getChildCount();
            ((TextView)v.findViewById(R.id.user_count)).setText(userCount.toString());
            if(userCount > 0)
                v.findViewById(R.id.no_users_layout).setVisibility(View.GONE);
        }
    }

    /**
     * Row with two children in fixed order: index 0 holds the icon and name with weight 1, and
     * index 1 holds the red remove button with weight 0, which stays hidden until a swipe grows
     * its weight. isDeleteMode and both listeners rely on getChildAt(1) being that button.
     */
    public static class NewUser extends TableRow {
         private IBMECMUser muser;
         private String mname;
         private String mshortname;
         private float startX;
         /**
          * Set by a leftward drag so that the click ending the same gesture does not collapse the
          * button it just revealed.
          */
         private boolean swipe = false;
         private ChangeUsersInterface changeUsersInterface;
        /**
         * Any positive weight counts, including a value partway through an animation.
         */
        public boolean isDeleteMode() {
            TableRow.LayoutParams layoutDelete = (TableRow.LayoutParams) getChildAt(1).getLayoutParams();
            return layoutDelete.weight > 0;
        }
         public String getName(){
            return mname;
         }
         public String getShortName(){
            return mshortname;
         }

         public IBMECMUser getUser(){
            return muser;
        }

        public NewUser(Context context, IBMECMUser user, ChangeUsersInterface changeUsersInterface) {
            super(context);
            this.changeUsersInterface = changeUsersInterface;
            this.muser = user;
            // A null user leaves the name and short name null, but the row is still built.
            if (user != null) {
                mname = user.getDisplayName();
                mshortname = user.getShortName();
            }

            this.setBackground(this.getResources().getDrawable(R.drawable.bottom_border));
            TableRow.LayoutParams layoutText = new TableRow.LayoutParams();
            layoutText.width = 0;
            layoutText.weight = 1;
            float fontScale = getResources().getDisplayMetrics().scaledDensity;
            float textSizeInPx = getResources().getDimension(R.dimen.rowDetailsTextSize);
            // Converts back to sp because setTextSize interprets its argument as sp by default.
            float textSizeInSp = textSizeInPx / fontScale;
            // Row height is twice the text height
            int textHeightInPx =  (int)( 0.5f + textSizeInPx );
            // For example, a text size of 14.6 px rounds to 15, giving a 30 px row.
            int rowHeight = 2*textHeightInPx;
            layoutText.height = rowHeight;
            layoutText.gravity = Gravity.CENTER_VERTICAL;
            LinearLayout iconAndName = new LinearLayout(context);
            iconAndName.setOrientation(LinearLayout.HORIZONTAL);
            // Circle showing the user's initials or icon
            AppCompatTextView initialsIcon = new AppCompatTextView(context);
            // For a 30 px row, the icon is 24 by 24 with 3 px top and bottom padding.
            int initialIconWidth = (int)(rowHeight*0.8);
            initialsIcon.setWidth(initialIconWidth);
            int initialIconHeight = (int)(rowHeight*0.8);
            initialsIcon.setHeight(initialIconHeight);
            initialsIcon.setGravity(Gravity.CENTER);
            int paddingTop = (int) (rowHeight*0.1);
            initialsIcon.setPadding(6, paddingTop, 6, paddingTop);
            initialsIcon.setTextColor(Color.WHITE); //when there is no icon from server
            initialsIcon.setBackground(getResources().getDrawable(R.drawable.blue_circle));
            Drawable noName = getContext().getResources().getDrawable(R.drawable.user_2x);
            UsersListAdapter.setUserIcon(initialsIcon, this.mname, noName);
            AppCompatTextView text = new AppCompatTextView(context);
            text.setText(mname);
            text.setTextSize(textSizeInSp);

            text.setGravity(Gravity.CENTER);
            // Left padding separates the name from the icon
           text.setPadding(15, (int) (textSizeInPx / 2 ), 0, 0);
            iconAndName.setPadding(0, 0, 0, 0);
            iconAndName.addView(initialsIcon, 0);
            iconAndName.addView(text, 1);
            // Zero width with weight 1 makes this part take all the width the remove button does
            // not.
            this.addView(iconAndName, 0, layoutText);

            TableRow.LayoutParams layoutDelete = new TableRow.LayoutParams();
            layoutDelete.width = 0;
            // With zero width and weight 0, the button takes no space; at weight 0.3 it gets 0.3
            // of 1.3, about 23 percent, of the row width.
            layoutDelete.weight = 0;
            int deleteHeight = initialIconHeight;
            layoutDelete.height = deleteHeight;
            layoutDelete.gravity = Gravity.CENTER_VERTICAL;
            AppCompatTextView delete = new AppCompatTextView(context);
            delete.setText(this.getResources().getString(R.string.remove));
            delete.setTextSize(textSizeInSp);
            delete.setGravity(Gravity.CENTER);
            delete.setMaxLines(1);
            delete.setBackgroundColor(Color.RED);
            delete.setTextColor(Color.WHITE);
            delete.setOnClickListener(new OnClickListener(){
                @Override
                public void onClick(View v) {
                    removeUser();
                }
            });
            this.addView(delete, 1, layoutDelete);

            this.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        startX = event.getX();
                    }

                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        // A drag more than 50 px to the left of the down point counts as a swipe;
                        // rightward or shorter moves do nothing.
                        if (startX - event.getX() > 50) { // swipe
                            swipe = true;
                            if(isDeleteMode()){
                               // If the button is already open, the move is consumed and no second
                               // animation starts.
                               return true;
                            }
                            animateWeight(0.3f, ((NewUser)v).getChildAt(1));

                        }
                        // Returning false leaves the row's own touch handling in place, so the up
                        // event can still produce a click.
                        return false;
                    }
                    return false;
                }

            });

            // on click event we remove the delete button if it was shown because of a swipe
            this.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The click after a swipe only clears the flag; a later click on an open row
                    // animates the button back to weight 0.
                    if (swipe) {
                        swipe = false;
                    } else {
                        if(isDeleteMode()) {
                            animateWeight(0f, getChildAt(1));
                        }
                    }
                }
            });
        }

        /**
         * Animates the view's layout weight from its current value to end over 350 ms, writing
         * each frame's value into the same params object and setting it again so the row lays out
         * with the new weight.
         */
        public void animateWeight(float end, final View view) {
             final TableRow.LayoutParams params = (TableRow.LayoutParams) view.getLayoutParams();
            final float start = params.weight;
            final ValueAnimator animator = ValueAnimator.ofFloat(start, end);
            animator.setDuration(350);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Float value = (Float) animation.getAnimatedValue();
                    params.weight = value;
                    view.setLayoutParams(params);
                }
            });
            animator.start();
        }

        public void removeUser(){
            // The row must be a direct child of a TableLayout, as showExistingUsers places it.
            TableLayout table = (TableLayout)this.getParent();
            table.removeViewAt(table.indexOfChild(this));
            // The count is taken after removal; for example, 3 rows become 2.
            changeUsersInterface.updateUsersNumber(table.getChildCount());
            if(table.getChildCount() == 0) {
                // Removing the last row shows the empty-state layout and clears the count label.
                changeUsersInterface.showNoUsers();
            }
            // The static listener is told only after the table and labels have been updated.
            if(userDeletedListener != null){
                userDeletedListener.onUserDeleted();
            }
        }
    }

    public interface OnUserDeletedListener {
        void onUserDeleted();
    }
    /**
     * Callbacks a row uses after removal to update its host's count label and empty-state view.
     */
    public interface ChangeUsersInterface {
         void updateUsersNumber(Integer number);
         void showNoUsers();
    }
}
