/*
 * Carries a question and its answer list; it implements Serializable so a whole bean can be passed
 * as an intent extra, as QuestionVerificationActivity reads it from "question".
 */
package com.mitano.lancareweb.natives.familyserver.newbean;

import java.io.Serializable;
import java.util.List;

// 问答验证: 问题和可选答案
public class VerificationBean implements Serializable {
    private String question;
    private List<String> answers;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public List<String> getAnswers() {
        return answers;
    }

    public void setAnswers(List<String> answers) {
        this.answers = answers;
    }
}
