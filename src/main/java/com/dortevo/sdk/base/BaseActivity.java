/*
 * Provides the shared shell for SDK screens: onCreate applies the theme and orientation flags from
 * SdkConfig, inflates a layout with a toolbar, a network banner and a fragment container, and
 * restyles them from UiCustomOptions. A network listener shows the banner on disconnect and hides
 * it on reconnect. Subclasses stack fragments in frag_content through changeFragment, addFragment
 * and showFragment, while fragmentList records them in insertion order and processBack pops the
 * last one or finishes the activity. A lazily created loading dialog is shown and dismissed on the
 * UI thread, and onDestroy dismisses it and unregisters the network listener.
 */
package com.dortevo.sdk.base;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortevo.sdk.R;
import com.dortevo.sdk.chatview.base.ChatBaseFragment;
import com.dortevo.sdk.sdkCustomUi.UiCustomOptions;
import com.dortevo.sdk.sdkinfo.SdkRunningClient;
import com.dortevo.sdk.util.AndroidBug5497Workaround;
import com.dortevo.sdk.util.ContextHolder;
import com.dortevo.sdk.util.DialogUtil;
import com.dortevo.sdk.util.NetworkHelper;
import com.dortevo.sdk.util.SdkConfig;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * These views are looked up in onCreate after setContentView, so they are null until
     * super.onCreate has run and subclasses must use them only after that.
     */
    protected ImageView net_leftImg, iv_left,iv_to_customer;
    protected TextView net_text, tv_title,tv_right;
    protected LinearLayout ll_net;
    protected Toolbar base_toolbar;
    protected FrameLayout frag_content;

    /**
     * It is registered in onCreate and unregistered in onDestroy, and its listener toggles ll_net.
     */
    NetworkHelper netHelper = new NetworkHelper();
    private Dialog mLoadingDialog;
    private View topTitle;

    /**
     * Fragments added to frag_content are kept in the order they were added, and processBack
     * treats the last element as the top of the back stack.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {


        // setTheme has to run before super.onCreate and setContentView for the theme to apply to
        // the inflated views.
        if(SdkConfig.isHiddenStatusBar){
            setTheme(R.style.Qysn_LeaveMsgTheameStatusBar);
        }

        super.onCreate(savedInstanceState);
        
        if(SdkConfig.isLandMode){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        
        // The shared holder is initialised only once, with the application context rather than
        // this activity.
        if(null == ContextHolder.get().getContext()) {
            ContextHolder.get().init(getApplicationContext());
        }
        setContentView(R.layout.qysn_sdk_base_activity);
        
        base_toolbar = (Toolbar) findViewById(R.id.base_toolbar);
        ll_net = (LinearLayout) findViewById(R.id.ll_net);
        net_leftImg = (ImageView) findViewById(R.id.net_leftImg);
        net_text = (TextView) findViewById(R.id.net_text);
        frag_content = (FrameLayout) findViewById(R.id.frag_content);

        topTitle = find(R.id.topTitle);
        tv_title = (TextView) find(R.id.tv_title);
        iv_left = (ImageView) find(R.id.iv_left);
        tv_right = (TextView) find(R.id.tv_right);
        iv_to_customer= (ImageView) find(R.id.iv_to_customer);

        // 顶部标题自定义
        initCustomUi();

        // The resize workaround is applied and topTitle shown only when the status bar is hidden
        // and the API level is 19 or higher; otherwise topTitle keeps its visibility from the
        // layout.
        if(SdkConfig.isHiddenStatusBar && Build.VERSION.SDK_INT >= 19){
            AndroidBug5497Workaround.assistActivity(this);
            topTitle.setVisibility(View.VISIBLE);
        }
        // On reconnect the banner is hidden and then the onNectConnected hook runs for subclasses.
        netHelper.reqister(this);
        netHelper.setNetworkChangeListener(new NetworkHelper.NetworkChangeListener() {
            @Override
            public void doDisconnected() {
                ll_net.setVisibility(View.VISIBLE);
            }

            @Override
            public void doConnected() {
                ll_net.setVisibility(View.GONE);
                onNectConnected();
            }
        });

        //dialog 自适应
        DialogUtil.setScreenParams(this);

    }

    /**
     * Applies optional overrides from the running client's UiCustomOptions and keeps the layout
     * defaults when the options are null. Each field counts as unset when it is 0, so a value of 0
     * never changes a view; for example, a network_textSize of 0 leaves the layout's text size.
     */
    private void initCustomUi() {

        UiCustomOptions options = SdkRunningClient.getInstance().getOptions();
        if(null == options){
            return;
        }

        // The same resource id is used as the background of both topTitle and the toolbar.
        if(0 != options.msgTitle_backgroudColor){
            topTitle.setBackgroundResource(options.msgTitle_backgroudColor);
            base_toolbar.setBackgroundResource(options.msgTitle_backgroudColor);
        }
        if(0 != options.msgTitle_backgroudHeight){
            // The height is written straight into the existing layout params in pixels, during
            // onCreate before the first layout pass.
            base_toolbar.getLayoutParams().height = options.msgTitle_backgroudHeight;
        }

        if(0 != options.msgTitle_backBtn){
            iv_left.setImageResource(options.msgTitle_backBtn);
        }

        if(0 != options.msgTitle_transferBtn){
            iv_to_customer.setImageResource(options.msgTitle_transferBtn);
        }

        if(0 != options.msgTitle_closeBtn){
            tv_right.setBackgroundResource(options.msgTitle_closeBtn);
        }

        if(0 != options.msgTitle_centerTitleSize){
            tv_title.setTextSize(options.msgTitle_centerTitleSize);
        }
        if(0 != options.msgTitle_centerTitleColor){
            // The option is a colour resource id that is resolved through getResources().getColor,
            // not a raw ARGB value.
            tv_title.setTextColor(getResources().getColor(options.msgTitle_centerTitleColor));
        }

        if(0 != options.network_background){
            ll_net.setBackgroundResource(options.network_background);
        }

        if(0 != options.network_height){
            ll_net.getLayoutParams().height = options.network_height;
        }

        if(0 != options.network_leftImg){
            net_leftImg.setImageResource(options.network_leftImg);
        }

        if(0 != options.network_textSize){
            net_text.setTextSize(options.network_textSize);
        }
        if(0 != options.network_textColor){
            net_text.setTextColor(getResources().getColor(options.network_textColor));
        }

    }

    /**
     * Hides the tracked fragments in frag_content and appends the fragment to fragmentList, which
     * processBack uses as the back stack. Does nothing once the activity is finishing.
     */
    public void changeFragment(Fragment fragment){

        if(isFinishing()){
            return;
        }
        frag_content.setVisibility(View.VISIBLE);
        // The fragment is appended before the loop, which is why the loop compares by identity so
        // that the new fragment is not hidden; passing a fragment that is already tracked appends
        // it a second time.
        fragmentList.add(fragment);
        android.support.v4.app.FragmentManager manager = getSupportFragmentManager();
        android.support.v4.app.FragmentTransaction ft = manager.beginTransaction();
        for (Fragment tracked : fragmentList) {
            if (tracked != fragment) {
                ft.hide(tracked);
            }
        }
        ft.add(R.id.frag_content, fragment);
        // commitAllowingStateLoss lets the commit go through even after onSaveInstanceState, but
        // this change may then be lost if the activity state is restored.
        ft.commitAllowingStateLoss();
    }

    public void processBack() {

        if(isFinishing()){
            return;
        }

        int listSize = fragmentList.size();
        // With two or more fragments the top one is removed and the one below it is shown. For [A,
        // B, C] with size 3, C at index 2 is removed, B at index 1 is shown and B's title is
        // refreshed.
        if(null != fragmentList && listSize > 1){

            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction ft = manager.beginTransaction();
            ft.remove(fragmentList.get(listSize - 1));
            ft.show(fragmentList.get(listSize -2));
            ft.commitAllowingStateLoss();
            // After the last element is removed, index listSize - 2 is the new top.
            fragmentList.remove(fragmentList.get(listSize - 1));

            // The fragment below must be a ChatBaseFragment or this cast throws
            // ClassCastException.
            ChatBaseFragment preFragment = (ChatBaseFragment) fragmentList.get(listSize -2);
            preFragment.upDataTitle();

        }else if(listSize == 1) {
            // With exactly one fragment it is removed from the container and the activity
            // finishes; with an empty list the activity just finishes.
            removeFragment((ChatBaseFragment) fragmentList.get(0));
            fragmentList.clear();
            finish();
        }else{
            finish();
        }
    }

    public List<Fragment> getFragmentList(){
        // The live list is returned, not a copy, so changes made by callers affect processBack and
        // showFragment.
        return fragmentList;
    }

    /**
     * If fragment2 is not tracked yet, addFragment hides fragment and adds fragment2; otherwise
     * the existing fragment2 is shown, and fragment is hidden only when it is non-null and
     * tracked.
     */
    public void showFragment(Fragment fragment, Fragment fragment2) {

        if(isFinishing()){
            return;
        }

        frag_content.setVisibility(View.VISIBLE);
        if(null == fragmentList){
            addFragment(fragment, fragment2);
            return;
        }

        if(!fragmentList.contains(fragment2)){
            addFragment(fragment, fragment2);
        }else{

            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction ft = manager.beginTransaction();
            if(null != fragment && fragmentList.contains(fragment)){
                ft.hide(fragment);
            }
            ft.show(fragment2);
            ft.commitAllowingStateLoss();
        }
    }

    public void addFragment(Fragment fragment, Fragment fragment2) {

        if(isFinishing()){
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        // Unlike showFragment, this does not check whether fragment is tracked before hiding it,
        // and fragment2 is appended to fragmentList without a duplicate check.
        ft.hide(fragment);
        ft.add(R.id.frag_content, fragment2);
        fragmentList.add(fragment2);
        ft.commitAllowingStateLoss();
    }

    public void removeFragment(Fragment fragment) {

        if (null == fragment) {
            return;
        }

        if(isFinishing()){
            return;
        }

        try {
            // Only fragments tracked in fragmentList are removed. Any exception from the
            // transaction is swallowed, and if it is thrown before the list update the fragment
            // stays in fragmentList.
            if (fragmentList.contains(fragment)) {
                FragmentManager manager = getSupportFragmentManager();
                FragmentTransaction ft = manager.beginTransaction();
                ft.remove(fragment);
                ft.commitAllowingStateLoss();
                fragmentList.remove(fragment);
            }
        } catch (Exception e) {
        }
    }


    /**隐藏键盘*/
    protected void hideSoftKeyboard() {
        final View decorView = getWindow().getDecorView();
        if (decorView != null) {
            final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // The hide call is posted with a 100 ms delay, so the keyboard is still showing when
            // this method returns.
            decorView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    imm.hideSoftInputFromWindow(decorView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }, 100);

        }
    }
    /**初始标题和事件监听*/
    protected void initTitleAndListner(String title) {

        // By default the back image finishes the activity; setListener runs last so a subclass can
        // replace this with setBackListener.
        iv_left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        setCustomTitle(title);
        setListener();
    }

    /**
     * This hook runs when connectivity returns and is empty here.
     */
    protected void onNectConnected(){}

    /**
     * It is called from initTitleAndListner after the title has been set.
     */
    protected abstract void setListener();

    /**简洁的 findViewById*/
    @SuppressWarnings("unchecked")
    protected <T> T find(int id) {
        // The cast is unchecked, so a mismatched target type surfaces as a ClassCastException at
        // the caller's assignment.
        return (T) findViewById(id);
    }

    /**简洁的 findViewById*/
    @SuppressWarnings("unchecked")
    protected <T> T find(View v, int id) {
        return (T) v.findViewById(id);
    }

    /**设置顶部中间标题*/
    protected void setCustomTitle(String title) {
        // The null check covers calls made before onCreate has looked up the view.
        if(null != tv_title){
            tv_title.setText(title);
        }
    }

    /**设置监听*/
    protected void setBackListener(View.OnClickListener listener) {
        iv_left.setOnClickListener(listener);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }





    @Override
    protected void onDestroy() {
        // The dismissal is posted through runOnUiThread, so it runs after super.onDestroy;
        // unregistering balances the registration in onCreate.
        super.onDestroy();
        hideLoadingDialog();
        netHelper.unreqister(this);
    }

    protected boolean isShowLoadingDialog(){
        // This returns false when no dialog has been created yet.
        if(null != mLoadingDialog){
            return mLoadingDialog.isShowing();
        }else{
            return false;
        }
    }

    protected void showLoadingDialog() {
        showLoadingDialog(getString(R.string.qysn_loading));
    }

    protected void showLoadingDialog(int strResId) {
        showLoadingDialog(getString(strResId));
    }

    protected void showLoadingDialog(final CharSequence text) {
        // Work on the dialog is moved to the UI thread so callers may be on any thread, and the
        // finishing check stops a window being shown for an activity that is going away.
        runOnUiThread(new Runnable() {
            public void run() {
                if(isFinishing()){
                    return;
                }
                try {
                    // The dialog is created once and reused, and the text is set on every call so
                    // a reused dialog shows the new message.
                    if (null == mLoadingDialog) {
                        mLoadingDialog = DialogUtil.createLoadingViewDialog(BaseActivity.this);
                    }
                    mLoadingDialog.show();
                    if (null != mLoadingDialog) {
                        ((TextView) mLoadingDialog.findViewById(R.id.loading_tv)).setText(text);
                    }
                } catch (Throwable e) {
                    // Failures while showing are printed and otherwise ignored.
                    e.printStackTrace();
                }
            }
        });
    }

    protected void hideLoadingDialog() {
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    // Only a dialog that is showing is dismissed, and the dialog object is kept
                    // for the next show.
                    if (null != mLoadingDialog
                            && mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
