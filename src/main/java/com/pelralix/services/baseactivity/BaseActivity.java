/*
 * Base screen that provides one shared progress dialog, toolbar setup with a back-navigation
 * handler, and three ways to put a fragment into a container with a back-stack entry. The dialog
 * field lives between showLoading and hideLoading, so at most one dialog exists at a time.
 * initToolbar must run after the layout holding the toolbar views is set: setToolbarBackIcon
 * dereferences mToolbar, and the title and visibility helpers do nothing while it is null.
 */
package com.pelralix.services.baseactivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.pelralix.R;

public class BaseActivity extends AppCompatActivity {

    protected Toolbar mToolbar;
    private ActionBar actionBar;
    private ProgressDialog progressDialog;

    public void showLoading() {
        // The message is set only when the dialog is created, so calling showLoading again before
        // hideLoading keeps the earlier text.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setIndeterminate(true);
            // Because the dialog is not cancelable, the back key cannot close it; only hideLoading
            // does.
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    public void showLoading(String message) {
        // If a dialog already exists, it is shown with its old message; updateLoadingMessage
        // changes the text.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(message);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    public void updateLoadingMessage(String message) {
        if (progressDialog != null) {
            progressDialog.setMessage(message);
        }

    }

    public void hideLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Clearing the field lets the next showLoading build a fresh dialog with its own
            // message.
            progressDialog = null;
        }
    }

    protected void initToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The platform title is hidden because setToolbarTitle writes into a TextView inside
            // the toolbar instead.
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On API 21 and later, finishAndRemoveTask finishes the whole task and removes it
                // from recents; older versions only finish this activity.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    finishAndRemoveTask();
                } else {
                    finish();
                }
            }
        });
    }

    protected void setToolbarBackIcon() {
        mToolbar.setNavigationIcon(R.drawable.back);
    }

    public void setToolbarTitle(String title) {
        if (mToolbar != null) {
            TextView tvTitle = (TextView) mToolbar.findViewById(R.id.toolbal_title_textView);
            // Expects the toolbar to contain toolbal_title_textView; without that view,
            // findViewById returns null here.
            tvTitle.setText(title);
        }
    }

    public void setToolbarVisibility(int visibility) {
        if (mToolbar != null) {
            mToolbar.setVisibility(visibility);
            // Also hides or shows the enclosing toolbar_layout, which must exist whenever mToolbar
            // is set.
            findViewById(R.id.toolbar_layout).setVisibility(visibility);
        }
    }

    public void manageFragment(Fragment fragment, String tag, String backStackName) {
        manageFragment(fragment, tag, backStackName, R.id.fragment_container);
    }

    public void manageFragment(Fragment fragment, String tag, String backStackName, int fragmentContainer) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Flushing queued transactions before and after the commit applies earlier changes first
        // and attaches the new fragment by the time this method returns.
        manager.executePendingTransactions();
        // add keeps the fragments already in the container underneath the new one; popping this
        // entry reveals them again.
        transaction.add(fragmentContainer, fragment, tag);
        transaction.addToBackStack(backStackName);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // Plain commit throws IllegalStateException if it is called after the activity has saved
        // its state, unlike the other two helpers.
        transaction.commit();
        manager.executePendingTransactions();
    }

    public void manageFragments(Fragment fragment, String tag, String backStackName) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // The fragment to hide is looked up by a tag equal to backStackName, so something is
        // hidden only if an earlier fragment was added with that string as its tag.
        if(getSupportFragmentManager().findFragmentByTag(backStackName)!=null){
            transaction.hide(getSupportFragmentManager().findFragmentByTag(backStackName));
        }
        transaction.add(R.id.fragment_container, fragment, tag);
        transaction.addToBackStack(backStackName);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // commitAllowingStateLoss allows this to run after state saving, but the change is then
        // lost if the activity is recreated.
        transaction.commitAllowingStateLoss();
        manager.executePendingTransactions();
    }


    public void replaceFragment(Fragment fragment, String tag, String backStackName) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if(getSupportFragmentManager().findFragmentByTag(backStackName)!=null) {
            // Uses the same tag lookup as manageFragments but removes the match instead of hiding
            // it; replace then also removes every other fragment in the container.
            transaction.remove(getSupportFragmentManager().findFragmentByTag(backStackName));
        }
        transaction.replace(R.id.fragment_container, fragment, tag);
        transaction.addToBackStack(backStackName);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.commitAllowingStateLoss();
        manager.executePendingTransactions();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Calling super lets the support library pass results on to fragments that started the
        // request.
        super.onActivityResult(requestCode, resultCode, data);

    }
}
