/*
 * Pairs a seId string with a VisitorBran, with plain accessors only.
 */
package com.dortevo.sdk.model;

/**
 * Room entity
 *
 */

public class RoomData {

	private String seId;
	private VisitorBran visitor;

	public String getSeId() {
		return seId;
	}

	public void setSeId(String seId) {
		this.seId = seId;
	}

	public VisitorBran getVisitor() {
		return visitor;
	}

	public void setVisitor(VisitorBran visitor) {
		this.visitor = visitor;
	}
}
