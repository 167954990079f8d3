/*
 * Serves one QuizFragment per quiz question to a ViewPager. The constructor builds every fragment
 * up front, giving each its question, the shared answer listener and its index in lastSelected,
 * and getItem returns those instances by position. A null question list yields an empty pager.
 * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page is resumed.
 */
package app.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import app.course.QuizFragment;
import model.QuizQuestion;

// Pager adapter that returns the fragment for each position from a
// pre-built list, one per quiz question.
public final class SectionPagerAdapter extends FragmentStatePagerAdapter {
    public ArrayList<QuizQuestion> items;
    public ArrayList<QuizFragment> fragments;

    public SectionPagerAdapter(FragmentManager fm, ArrayList<QuizQuestion> questions, QuizFragment.QuizAnswerListener quizAnswerListener) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        if (questions != null) {
            // The caller's list is kept by reference, not copied.
            items = questions;
        } else {
            items = new ArrayList<QuizQuestion>();
        }
        fragments = new ArrayList<QuizFragment>();
        int i = 0;
        while (i < items.size()) {
            QuizQuestion item = items.get(i);
            QuizFragment fragment = new QuizFragment();
            fragment.quiz = item;
            fragment.answerListener = quizAnswerListener;
            fragment.lastSelected = i;
            fragments.add(fragment);
            ++i;
        }
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Fragment getItem(int i) {
        return fragments.get(i);
    }
}
