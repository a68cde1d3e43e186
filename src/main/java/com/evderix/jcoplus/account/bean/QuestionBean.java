/*
 * Serializable holder of a question's title and answer, so it can be passed as a Serializable
 * extra; QuestionAdapter shows only the title.
 */
package com.evderix.jcoplus.account.bean;

import java.io.Serializable;

/**
 * A common question with its answer.
 */
public class QuestionBean implements Serializable {
    private String title;
    private String answer;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
