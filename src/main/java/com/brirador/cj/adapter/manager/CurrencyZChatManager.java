/*
 * Translates chat message type codes between two code sets for the base chat manager's hooks: the
 * receive and remote hooks map through getMessageType(), and onGetMessageType maps back through
 * getMessageType2(). Any code missing from a table passes through unchanged.
 */
package com.brirador.cj.adapter.manager;

import android.text.TextUtils;

import com.brirador.cj.base.CJZBaseChatManager;

import java.util.HashMap;
import java.util.Map;

/**
 * @function 聊天管理类
 */
public class CurrencyZChatManager extends CJZBaseChatManager {

	@Override
	protected String getReceiveMessageType(String messageType) {
		// A code not in the table yields null, which TextUtils.isEmpty treats as empty, so the
		// input comes back. For example, "3804" becomes "1005", while "2000" stays "2000".
		String type = getMessageType(messageType);
		String type1 = TextUtils.isEmpty(type) ? messageType : type;
		return type1;
	}

	@Override
	protected String getReomoteMessageType(String messageType) {
		String type = getMessageType(messageType);
		String type1 = TextUtils.isEmpty(type) ? messageType : type;
		return type1;
	}

	@Override
	protected String onGetMessageType(String messageType) {
		// This is the opposite direction: "1005" becomes "3804", and any other code, including a
		// 38xx one, is returned as given.
		String type = getMessageType2(messageType);
		String type1 = !TextUtils.isEmpty(type) ? type : messageType;
		return type1;
	}

	// Maps 38xx message types to their 100x counterparts
	public Map<String, String> getMessageType() {
		// A fresh map is built on every call, so a caller that edits the returned map never
		// affects later lookups.
		Map<String, String> map = new HashMap<String, String>();
		map.put("3801", "1001");
		map.put("3802", "1002");
		map.put("3803", "1003");
		map.put("3804", "1005");
		return map;
	}

	// Reverse of getMessageType(): 100x message types to 38xx
	public Map<String, String> getMessageType2() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("1001", "3801");
		map.put("1002", "3802");
		map.put("1003", "3803");
		map.put("1005", "3804");
		return map;
	}

	public String getMessageType(String messageType) {
		// A null messageType gives null here, so the hooks above return null.
		return getMessageType().get(messageType);
	}

	public String getMessageType2(String messageType) {
		return getMessageType2().get(messageType);
	}

}
