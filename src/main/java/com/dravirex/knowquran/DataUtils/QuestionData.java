/*
 * Holds one quiz question as three values fixed at construction and read only through getters;
 * getChoices returns the stored array itself, so a caller that changes its elements changes this
 * question.
 */
package com.dravirex.knowquran.DataUtils;

/**
 * One question: a verse, the name of the chapter it comes from, and the chapter names to pick from.
 */
public class QuestionData {
    private String question;
    private String answer;
    private String[] choices;

    public QuestionData(String question, String answer, String[] choices) {
        this.question = question;
        this.answer = answer;
        this.choices = choices;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    public String[] getChoices() {
        return choices;
    }
}
