/*
 * Pairs a tag with an array of questions. isEmpty treats a null array and an empty array alike.
 */
package com.dortevo.sdk.model;

import java.util.Arrays;
import java.util.List;

/**
 * Knowledge related info
 *
 */

public class KnowledgeEntity {

	private String tag;
	private String[] questions;

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public List<String> getQuestions() {
		// Arrays.asList returns a fixed-size view backed by the array and throws when questions is
		// null, so check isEmpty first.
		return Arrays.asList(questions);
	}

	public void setQuestions(String[] questions) {
		this.questions = questions;
	}

	public boolean isEmpty() {
		return null == this.questions || 0 == this.questions.length;
	}
}
