/*
 * Mutable data holder with no constructor arguments; its fields are set one by one after
 * construction.
 */
package model;

import java.util.ArrayList;

/**
 * A quiz question (id, the page showing it, the 1-based index of its correct answer and its
 * answers) or one of its answers (code = answer id, text, selected).
 */
public class QuizQuestion {
    public String id;
    public String questionUrl;
    /**
     * The index is 1-based, so 1 points to answers.get(0).
     */
    public int correctAnswer;
    public String code;
    public String text;
    public boolean selected;
    /**
     * The list starts empty, so getAnswers never returns null unless the field is replaced.
     */
    public ArrayList<QuizQuestion> answers = new ArrayList<>();

    public ArrayList<QuizQuestion> getAnswers() {
        return answers;
    }
}
