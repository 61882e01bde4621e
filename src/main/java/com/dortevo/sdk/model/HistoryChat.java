/*
 * Holds a list of chat messages, a list of session entries and one session id string. It has only
 * plain accessors, which store and return the given references, so each field stays null until it
 * is set.
 */
package com.dortevo.sdk.model;

import java.util.List;

public class HistoryChat {
	private List<ChatMessage> chats;
	private List<SessionId> sessionList;
	private String sessionId;

	public List<ChatMessage> getChats() {
		return chats;
	}

	public void setChats(List<ChatMessage> chats) {
		this.chats = chats;
	}

	public List<SessionId> getSessionList() {
		return sessionList;
	}

	public void setSessionList(List<SessionId> sessionList) {
		this.sessionList = sessionList;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
}
