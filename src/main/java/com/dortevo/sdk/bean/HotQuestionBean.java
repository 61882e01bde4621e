package com.dortevo.sdk.bean;

import com.dortevo.sdk.model.ResponseItem;

import java.util.List;

/**
 * Reply of findHotQuestions: the questions shown on entry and the guide text above them.
 */
public class HotQuestionBean extends ResponseItem {
    private String guideMsg;
    private List<Questions> questions;

    public String getGuideMsg() {
        return guideMsg;
    }

    public void setGuideMsg(String guideMsg) {
        this.guideMsg = guideMsg;
    }

    public List<Questions> getQuestions() {
        return questions;
    }

    public void setQuestions(List<Questions> questions) {
        this.questions = questions;
    }
}
