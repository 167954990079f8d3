package app.adapters;

import androidx.fragment.app.g0_2;
import androidx.fragment.app.n_2;
import androidx.fragment.app.y_2;

import java.util.ArrayList;

import app.course.QuizFragment;
import app.model.QuizQuestion;

// Pager adapter that returns the fragment for each position from a
// pre-built list, one per quiz question.
public final class SectionPagerAdapter extends g0_2 {
    public ArrayList<QuizQuestion> items;
    public ArrayList<QuizFragment> fragments;

    public SectionPagerAdapter(y_2 fm, ArrayList<QuizQuestion> quizAdapter, QuizFragment.QuizAnswerListener quizAnswerListener) {
        super(fm, 1);
        // A null question list becomes an empty one, which gives a count of zero.
        if (quizAdapter != null) {
            items = quizAdapter;
        } else {
            items = new ArrayList<QuizQuestion>();
        }
        fragments = new ArrayList<QuizFragment>();
        // One fragment per question, built here and nowhere else; each gets its question's index
        // as lastSelected.
        int i = 0;
        while (i < items.size()) {
            ArrayList<QuizFragment> arrayList = fragments;
            QuizQuestion item = items.get(i);
            items.size();
            items.size();
            QuizFragment qi = new QuizFragment();
            qi.quiz = item;
            qi.answerListener = quizAnswerListener;
            qi.lastSelected = i;
            arrayList.add(qi);
            ++i;
        }
    }

    @Override
    public final int f() {
        // The count comes from the question list but fragments exist only for the questions
        // present at construction, so both lists must stay the same length.
        return items.size();
    }

    @Override
    public final n_2 o(int i) {
        return fragments.get(i);
    }
}
