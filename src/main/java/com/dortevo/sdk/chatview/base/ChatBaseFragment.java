/*
 * Base class for chat fragments: it casts the host activity to BaseActivity on attach and leaves
 * view creation to subclasses through onInitializeView. It also manages one lazily created loading
 * dialog, whose show and hide both post to the UI thread through the host. onDestroy dismisses the
 * dialog and drops it, so a recreated fragment builds a new one. Subclasses must be hosted by a
 * BaseActivity.
 */
package com.dortevo.sdk.chatview.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.dortevo.sdk.R;
import com.dortevo.sdk.base.BaseActivity;
import com.dortevo.sdk.util.ContextHolder;
import com.dortevo.sdk.util.DialogUtil;

public abstract class ChatBaseFragment extends Fragment {
    protected BaseActivity mContext;
    private Dialog mLoadingDialog;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException for any other kind of host; mContext stays null until
        // attach, which the show helpers check for or catch.
        mContext = (BaseActivity) activity;
    }

    /**
     * Subclasses inflate and return their root view here; onCreateView returns it unchanged.
     */
    protected abstract View onInitializeView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = onInitializeView(inflater, container, savedInstanceState);
        return view;
    }

    /**
     * Reads the context held by ContextHolder instead of the host activity.
     */
    protected final Context getAppContext() {
        return ContextHolder.get().getContext();
    }

    /**
     * 隐藏软键盘
     */
    protected void hideSoftKeyboard() {
        final View view = getView();

        if (view != null) {
            final InputMethodManager systemService = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // Captures the view and the input service now and runs the hide 100 ms later on the
            // view's queue, reading the window token only when the runnable runs.
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    systemService.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }, 100);
        }
    }

    /**
     * Empty hook that subclasses may override; it does nothing here.
     */
    public void upDataTitle(){}

    protected void showLoadingDialog() {
        try {
            if(null == mContext){
                return;
            }
            // Exceptions from loading the string or from posting to the UI thread are swallowed.
            showLoadingDialog(mContext.getString(R.string.qysn_loading));
        } catch (Exception e) {
        }
    }

    protected void showLoadingDialog(int stringId) {
        showLoadingDialog(getString(stringId));
    }

    protected void showLoadingDialog(final CharSequence message) {
        try {
            mContext.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (!mContext.isFinishing()) {
                        // One dialog per fragment: it is created on the first show and cleared in
                        // onDestroy.
                        if (null == mLoadingDialog) {
                            mLoadingDialog = DialogUtil.createLoadingViewDialog(mContext);
                        }
                        mLoadingDialog.show();
                        if(null != mLoadingDialog){
                            // The text is set after show() by finding loading_tv inside the
                            // dialog, so each call can change the message of a dialog that is
                            // already visible.
                            TextView tvMsg = (TextView) mLoadingDialog.findViewById(R.id.loading_tv);
                            tvMsg.setText(message);
                        }
                    }
                }

            });
        } catch (Exception e) {
        }
    }

    /**
     * 隐藏对话框
     */
    protected void hideLoadingDialog() {
        try {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Dismisses only while showing, so calling hide before any show does nothing.
                    if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }

        // Clearing the field makes a later show build a fresh dialog from the current host.
        mLoadingDialog = null;
    }

}
