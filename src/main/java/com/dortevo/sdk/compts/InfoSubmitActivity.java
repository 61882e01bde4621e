/*
 * Hosts one of three screens (chat, visitor info form or leave-message form) and picks which one
 * from a visitor-assignment request made through the SdkRunningClient singleton. If the network is
 * down at that moment, a flag is set and the request is retried when the connection returns. The
 * toolbar's transfer button asks the client to switch away from chat and puts the resulting form
 * over the chat fragment. The fragments call back into the public methods here to swap screens or
 * toggle toolbar buttons. The three fragment fields hold the current instances, and null means the
 * fragment is not created or has been discarded.
 */
package com.dortevo.sdk.compts;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.dortevo.sdk.R;
import com.dortevo.sdk.base.BaseActivity;
import com.dortevo.sdk.model.ChatMessage;
import com.dortevo.sdk.model.CompanyConfig;
import com.dortevo.sdk.sdkCallBack.FrgType;
import com.dortevo.sdk.sdkCallBack.JumpCallBack;
import com.dortevo.sdk.sdkCallBack.VisitorJumpCallBack;
import com.dortevo.sdk.sdkinfo.SdkRunningClient;
import com.bumptech.glide.Glide;
import com.dortevo.sdk.util.ToastUtil;
import com.dortevo.sdk.util.Util;

import java.util.List;

public class InfoSubmitActivity extends BaseActivity {
	private InfoSubmitFragment infoSubmitFragment;
	private LeaveMsgFragment leaveMsgFragment;
	private ChatFragment chatFragment;
	protected CompanyConfig config;
	//网络断开时标记，网络恢复后重试
	protected volatile boolean isNetWorkDisconnet=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//导航栏
		initTitleAndListner(SdkRunningClient.getInstance().getCompanyName(getString(R.string.qysn_chat_sdk_name)));
		initTitleClick();
		setBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				processBack();
			}
		});
		// Runs after the title and back listener are set, so the toolbar is ready whatever
		// fragment the result picks.
		doVisitorJump();
	}
	private void initTitleClick() {
		// Fires for every touch event on the toolbar, with no check of the action, and returns
		// false so the event is not consumed and normal toolbar handling still runs.
		base_toolbar.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (null != chatFragment) {
					chatFragment.onTitleClick();
				}
				return false;
			}
		});
	}

	@Override
	protected void onNectConnected() {
		// Retries only when an earlier attempt was skipped for lack of network, so an ordinary
		// reconnect does not start a second request.
		if (isNetWorkDisconnet) {
			isNetWorkDisconnet=false;
			doVisitorJump();
		}
	}

	/**
	 * 请求访客分配，并按结果跳转到对应页面
	 */
	private void doVisitorJump() {
		if (!Util.isNetworkConnected(this)) {
			isNetWorkDisconnet=true;
			return;
		}
		SdkRunningClient.getInstance().setEspressoTestIdle(null, 1, false);
		SdkRunningClient.getInstance().doVisitorJump(new VisitorJumpCallBack() {
			@Override
			public void loginSuccess(final FrgType type, final CompanyConfig body) {
				// Results are posted to the UI thread before touching views, and the isFinishing
				// check drops them if the activity is already closing.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (isFinishing()) {
							return;
						}
						setCustomTitle(SdkRunningClient.getInstance().getCompanyName(getString(R.string.qysn_chat_sdk_name)));
						jumpFragmentByType(body, type);
					}
				});
			}

			@Override
			public void loginFail() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (isFinishing()) {
							return;
						}
						ToastUtil.showTips(InfoSubmitActivity.this,getString(R.string.qysn_request_failure));
					}
				});
			}
		});
	}
	private void jumpFragmentByType(CompanyConfig body, FrgType type) {
		// Stored before switching so jumpToInfoFragment can pass it to a newly created
		// InfoSubmitFragment; an unlisted type leaves the current screen as it is.
		config = body;
		switch (type) {
			case TYPE_CHAT:
				jumpToChatFragment();
				break;

			case TYPE_VISITOR:
				jumpToInfoFragment();
				break;

			case TYPE_LEAVE_MSG:
				jumpToLeaveFragment();
				break;

			default:
				break;
		}
	}

	@Override
	protected void setListener() {
		//右侧文本监听
		tv_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Once the session has ended the right button closes the activity; otherwise the
				// chat fragment, if any, handles it.
				if (SdkRunningClient.getInstance().isSessionEnd()) {
					finish();
				} else {
					if (null != chatFragment) {
						chatFragment.rightBtnClick();
					}
				}
			}
		});
		iv_to_customer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SdkRunningClient.getInstance().setEspressoTestIdle(null, 3, false);
				if (null != chatFragment) {
					// The transferring flag blocks overlapping requests: it is set here and reset
					// only in the callback, so taps in between are ignored.
					if (!SdkRunningClient.getInstance().isTransferRequsting()){
						SdkRunningClient.getInstance().setTransferRequsting(true);
						SdkRunningClient.getInstance().changeToLeaveOrVisitor(new JumpCallBack() {
							@Override
							public void sdkJumpCallBack(FrgType type) {
								// Reset before the isFinishing check so the flag is cleared even
								// when the activity is closing.
								SdkRunningClient.getInstance().setTransferRequsting(false);
								if (isFinishing()) {
									return;
								}
								switch (type) {
									case TYPE_CHAT:
										chatFragShowInput();
										break;
									case TYPE_VISITOR:
										// The hidden variants show a new form over the chat
										// fragment without removing it, so chatFragment stays set.
										jumpToInfoFragmentByHidden();
										break;
									case TYPE_LEAVE_MSG:
										jumpToLeaveFragmentByHidden();
										break;
									default:
										break;
								}
								SdkRunningClient.getInstance().setEspressoTestIdle(type, 3, true);
							}
						});
					}
				}
			}
		});
	}

	/**
	 * Hide the transfer button and show the chat fragment's input.
	 */
	public  void chatFragShowInput(){
		iv_to_customer.setVisibility(View.GONE);
		if (null != chatFragment) {
			chatFragment.showInput();
		}
	}
	/**
	 * True hides the transfer button, false shows it.
	 */
	public void hidIvToCustomer(boolean canTrans) {
		if (canTrans) {
			iv_to_customer.setVisibility(View.GONE);
		} else {
			iv_to_customer.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * hide right button and transfer button
	 */
	public void hideChatElemt() {
		hideRight();
	}
	/**
	 * show right button, and transfer button if allowed
	 */
	public void showChatElemt() {
		tv_right.setVisibility(View.VISIBLE);
		if (SdkRunningClient.getInstance().CanShowTransfer()) {
			iv_to_customer.setVisibility(View.VISIBLE);
		} else {
			iv_to_customer.setVisibility(View.GONE);
		}
	}
	/**
	 * hide both
	 */
	public void hideRight() {
		tv_right.setVisibility(View.GONE);
		iv_to_customer.setVisibility(View.GONE);
	}

	/**
	 * For TYPE_CHAT the new fragment is shown in place of the old one before the old one is
	 * removed, then the field is replaced. For the other types the chat fragment is removed and
	 * nulled, so a later jumpToChatFragment builds a fresh one.
	 */
	public void recreateSession(FrgType frgType) {
		if (frgType == FrgType.TYPE_CHAT) {
			ChatFragment chatFragment = ChatFragment.newInstance();
			showFragment(this.chatFragment,chatFragment);
			removeFragment(this.chatFragment);
			this.chatFragment = chatFragment;
		} else if (frgType == FrgType.TYPE_LEAVE_MSG) {
			if (null != leaveMsgFragment) {
				removeFragment(leaveMsgFragment);
			}
			leaveMsgFragment = LeaveMsgFragment.newInstance();
			showFragment(this.chatFragment, leaveMsgFragment);
			removeFragment(this.chatFragment);
			chatFragment = null;
		} else if (frgType == FrgType.TYPE_VISITOR) {
			if (null != infoSubmitFragment) {
				removeFragment(infoSubmitFragment);
			}
			// Built with a null config, unlike jumpToInfoFragment, which passes the stored config.
			infoSubmitFragment = InfoSubmitFragment.newInstance(null);
			showFragment(this.chatFragment, infoSubmitFragment);
			removeFragment(this.chatFragment);
			chatFragment = null;
		}
	}

	/**
	 * The chat fragment is created lazily and reused by changeFragment on later calls; the two
	 * methods below follow the same pattern.
	 */
	public void jumpToChatFragment() {
		if (null==chatFragment) {
			chatFragment = ChatFragment.newInstance();
		}
		changeFragment(chatFragment);
	}

	public void jumpToInfoFragment() {
		if (null == infoSubmitFragment) {
			infoSubmitFragment = InfoSubmitFragment.newInstance(config);
		}
		changeFragment(infoSubmitFragment);
	}

	/**
	 * 访客leaveMsgFragment
	 */
	public void jumpToLeaveFragment() {
		if (null == leaveMsgFragment) {
			leaveMsgFragment = LeaveMsgFragment.newInstance();
		}
		changeFragment(leaveMsgFragment);
	}

	public void jumpToChatFragmentByHidden(Fragment fragment) {
		if (null == chatFragment) {
			chatFragment = ChatFragment.newInstance();
		}
		// If the chat fragment is already in the fragment list, processBack is used to return to
		// it; otherwise it replaces the given fragment, which is then removed.
		if (getFragmentList().contains(chatFragment)) {
			processBack();
		} else {
			showFragment(fragment, chatFragment);
			removeFragment(fragment);
		}
	}
	public void jumpToInfoFragmentByHidden() {
		if (null != infoSubmitFragment) {
			removeFragment(infoSubmitFragment);
		}
		// Any earlier info fragment is removed first, so each call shows a fresh instance.
		infoSubmitFragment = InfoSubmitFragment.newInstance(null);
		showFragment(chatFragment,infoSubmitFragment);
	}
	public void jumpToLeaveFragmentByHidden() {
		if (null != leaveMsgFragment) {
			removeFragment(leaveMsgFragment);
		}
		leaveMsgFragment = LeaveMsgFragment.newInstance();
		showFragment(chatFragment,leaveMsgFragment);
	}

	/**
	 * Same as jumpToLeaveFragmentByHidden, but shown over the given fragment instead of the chat
	 * fragment.
	 */
	public void jumpToLeaveFragmentByAdd(Fragment from) {
		if (null != leaveMsgFragment) {
			removeFragment(leaveMsgFragment);
		}
		leaveMsgFragment = LeaveMsgFragment.newInstance();
		showFragment(from,leaveMsgFragment);
	}

	/**
	 * union sdk content -> activity method invoke chatFrag
	 * @param msg
	 */
	public void sendEvalut(int code, ChatMessage msg) {
		if (null != chatFragment) {
			chatFragment.sendEvalut(code,msg);
		}
	}

	/**
	 * union sdk content -> activity method invoke chatFrag
	 * @param msg
	 */
	public void refreshChatUI(ChatMessage msg) {
		if (null != chatFragment) {
			chatFragment.refreshListView();
			chatFragment.addToBottomAndRefresh(msg);
		}
	}
	/**
	 * Infofargment or leaveMsgFragment Part (Union content)
	 */
	public void intentBack() {
		List fragmentList = getFragmentList();
		int count = fragmentList.size();
		// Example: with no chat fragment, or a list of just [info] (count 1), the activity
		// finishes. With [chat, leave] the chat branch below runs processBack.
		if (null==chatFragment||count < 2) {
			finish();
			return;
		}
		if (fragmentList.contains(chatFragment)) {
			// The info fragment is dropped and nulled before going back, so a later
			// jumpToInfoFragment creates a new one.
			if (null != infoSubmitFragment) {
				removeFragment(infoSubmitFragment);
				infoSubmitFragment = null;
			}
			processBack();
		} else {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key always goes through processBack and returns true, so the default handling
		// that would finish the activity does not run.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			processBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onDestroy() {
		// Loading dialog, input-method references and Glide's memory cache are released, and the
		// fields are cleared, before super.onDestroy.
		hideLoadingDialog();
		Util.fixInputMethodManagerLeak(InfoSubmitActivity.this);
		Glide.get(this).clearMemory();
		chatFragment=null;
		infoSubmitFragment=null;
		leaveMsgFragment=null;
		config=null;
		super.onDestroy();
	}
}
