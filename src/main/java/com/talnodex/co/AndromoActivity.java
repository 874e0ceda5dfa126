package com.talnodex.co;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;

/**
 * Base of every screen. onCreate sets the screen's layout through the setContentView() hook, so a
 * subclass finds its views right after super.onCreate, and sets up the action bar: shown when
 * isToolbarEnabled(), with Up when isParentReachable().
 */
public abstract class AndromoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            if (isToolbarEnabled()) {
                actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
            } else {
                actionBar.hide();
            }
        }
    }

    /**
     * Up closes this screen, back to its parent below it in the task.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home && isParentReachable()) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void setToolbarTitle(int titleRes) {
        setTitle(titleRes);
    }

    /**
     * Sets the screen's layout.
     */
    protected abstract void setContentView();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    /**
     * @return Whether or not to change the status and action bar colors based on the background colors.
     */
    protected abstract boolean getHandleCustomWindowColor();

    /**
     * Returns the parent screens' class names, the nearest first, leading up to the root of the
     * activity hierarchy. A top-level screen returns none.
     */
    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    /**
     * Tells whether a screen's parent can be reached: the class named first by
     * getParentClassNamesArray() exists.
     */
    public static class ParentChecker {

        /**
         * @param navigationStyle the look of the caller's navigation; it does not change the answer.
         */
        public boolean isReachable(AndromoActivity activity, String navigationStyle) {
            String[] parentClassNames = activity.getParentClassNamesArray();
            if (parentClassNames.length == 0) {
                return false;
            }
            try {
                Class.forName(parentClassNames[0]);
                return true;
            } catch (ClassNotFoundException e) {
                return false;
            }
        }
    }
}
