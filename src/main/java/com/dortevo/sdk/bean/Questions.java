/*
 * A bean with a single question text, filled and read through its getter and setter.
 */
package com.dortevo.sdk.bean;

/**
 * One hot question.
 */
public class Questions {
    private String question;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }
}
