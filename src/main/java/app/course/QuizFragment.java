/*
 * Shows one quiz question. The question page loads in a Browser web view, and each answer in quiz
 * becomes a radio-style button below it. Tapping an option highlights it and stores its index.
 * Checking an option reveals the submit button. Submitting marks the choice with a tick or a
 * cross, turns the correct option green and disables all options. It also adds the question id and
 * the chosen answer code to QuizActivity's static lists, and through the answer listener shows the
 * activity's next button. quiz must be set before onCreateView runs, because the view is built
 * from it.
 */
package app.course;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.fragment.app.Fragment;

import com.fenleto.expertplus.App;
import com.fenleto.expertplus.R;
import com.fenleto.expertplus.Utils.Browser;
import com.fenleto.expertplus.activity.QuizActivity;

import app.expert.ui.AppColors;
import model.QuizQuestion;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class QuizFragment extends Fragment {
    public ScrollView scrollView;
    public Browser webView;
    public RadioGroup optionsGroup;
    public TextView submitButton;
    /**
     * Starts at -1. On submit it is copied into the handler's maxIndex and into answeredIndex.
     */
    public int lastSelected = -1;
    /**
     * Index of the tapped option. Submit compares it with the zero-based form of
     * quiz.correctAnswer.
     */
    public int answeredIndex;
    public int selectedPosition;
    public MaterialProgressBar loader;

    public QuizQuestion quiz;

    public Typeface typeface;
    /**
     * Cleared after the first automatic scroll, so only the first option tap scrolls to the submit
     * button.
     */
    public boolean autoScroll = true;
    /**
     * The last tapped option. Submit casts it to AppCompatRadioButton and marks it.
     */
    public View selectedView;
    /**
     * When set, it must be a QuizActivity.QuizAnswerHandler, because submit casts it to that type.
     */
    public QuizAnswerListener answerListener;

    public QuizFragment() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_quiz, container, false);
        scrollView = rootView.findViewById(R.id.nestedScroll);
        loader = rootView.findViewById(R.id.loader);
        loader.setVisibility(View.GONE);
        loader.setIndeterminateTintList(ColorStateList.valueOf(AppColors.themeColor));
        webView = rootView.findViewById(R.id.webViewQuestion);
        optionsGroup = rootView.findViewById(R.id.rdoGrpAnswers);
        submitButton = rootView.findViewById(R.id.btnSubmit);
        typeface = Typeface.createFromAsset(requireActivity().getAssets(), "OpenSans-Regular.ttf");
        submitButton.setTypeface(typeface);
        ((GradientDrawable) submitButton.getBackground()).setColor(AppColors.buttonColor);
        // Hidden until an option is checked, so nothing can be submitted without a choice.
        submitButton.setVisibility(View.GONE);
        optionsGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                submitButton.setVisibility(View.VISIBLE);
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                //submit answer and enable done btn
                submitButton.setVisibility(View.GONE);
                if (answerListener != null) {
                    ((QuizActivity.QuizAnswerHandler) answerListener).maxIndex = lastSelected;
                    ((QuizActivity.QuizAnswerHandler) answerListener).quizActivity.btnNext.setVisibility(View.VISIBLE);
                }
                // quiz.correctAnswer counts from 1 but button ids count from 0, so a correctAnswer
                // of 3 matches the button with id 2, the third option.
                AppCompatRadioButton radioButton;
                //check if right/wrong selected
                if (answeredIndex == (quiz.correctAnswer) - 1) {
                    radioButton = (AppCompatRadioButton) selectedView;
                    radioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);

                } else {
                    radioButton = (AppCompatRadioButton) selectedView;
                    // set drawable wrong symbol and select correct option
                    radioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.wrong, 0);
                    radioButton.setBackgroundColor(Color.parseColor("#d57c33"));
                    // Found by id, which works because each option's id was set to its answer
                    // index when it was built.
                    radioButton = optionsGroup.findViewById(quiz.correctAnswer - 1);

                }
                // radioButton now holds the chosen option if the answer was right, or the correct
                // one if it was wrong. That button turns green, and a wrong choice keeps its
                // orange background and cross.
                radioButton.setBackgroundColor(Color.parseColor("#5cb85c"));
                // Disabling every option locks in the answer so it can't be changed or submitted
                // again.
                for (int a = 0; a < optionsGroup.getChildCount(); a++) {
                    optionsGroup.getChildAt(a).setEnabled(false);
                }

                if (QuizActivity.answerCodes.size() == 0) {
                    Log.e("ques_id", "" + quiz.id);
                    // The answer code comes from the option at selectedPosition. Each submit adds
                    // one entry to both static lists, so answer codes and question ids stay at
                    // matching indexes.
                    QuizActivity.answerCodes.add(String.valueOf(quiz.getAnswers().get(selectedPosition).code));
                    QuizActivity.questionCodes.add(String.valueOf(quiz.id));
                    answeredIndex = lastSelected;
                } else {
                    Log.e("ques_id", "" + quiz.id);
                    QuizActivity.answerCodes.add(String.valueOf(quiz.getAnswers().get(selectedPosition).code));
                    QuizActivity.questionCodes.add(String.valueOf(quiz.id));
                }
                answeredIndex = lastSelected;
            }
        });

        // Builds one button per answer, in list order. The transparent button drawable hides the
        // radio circle, so the backgrounds alone show which option is selected.
        for (int a = 0; a < quiz.getAnswers().size(); a++) {
            AppCompatRadioButton button = new AppCompatRadioButton(requireActivity());
            button.setButtonDrawable(android.R.color.transparent);
            button.setBackground(App.getInstance().getResources().getDrawable(R.drawable.bordergray));
            button.setText(quiz.getAnswers().get(a).text);
            button.setTypeface(typeface);
            button.setPadding(15, 15, 15, 15);
            Log.e("Answer", quiz.getAnswers().get(a).text);
            button.invalidate();
            // The id equals the answer index; the click handler and the correct-answer lookup both
            // depend on this.
            button.setId(a);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap makes this the selection and paints it with white text on the theme
                    // color; the loop below resets every other option to the gray border and black
                    // text.
                    selectedView = view;
                    int id = view.getId();
                    selectedPosition = id;
                    answeredIndex = id;
                    ((AppCompatRadioButton) view).setTextColor(Color.WHITE);
                    ((AppCompatRadioButton) view).setBackgroundColor(AppColors.themeColor);
                    if (autoScroll && scrollView != null) {
                        // Scrolls to the submit button's bottom edge after a 200 ms delay.
                        scrollView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.smoothScrollTo(submitButton.getLeft(), submitButton.getBottom());
                                autoScroll = false;
                            }

                        }, 200);
                    }

                    for (int b = 0; b < optionsGroup.getChildCount(); b++) {
                        if (b != id) {
                            optionsGroup.getChildAt(b).setBackground(App.getInstance().getResources().getDrawable(R.drawable.bordergray));
                            ((RadioButton) optionsGroup.getChildAt(b)).setTextColor(Color.BLACK);
                        }
                    }
                }
            });
            // Each option fills the group's width, with a 15-pixel right margin and a 20-pixel
            // bottom margin.
            ViewGroup.MarginLayoutParams margins = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            margins.setMargins(0, 0, 15, 20);
            button.setLayoutParams(margins);
            optionsGroup.addView(button, margins);
        }

        webView.setOpenLinksInBrowser(true);
        webView.getSettings().setUseWideViewPort(true);
        // The loader shows and the options stay hidden while the page loads; the options appear
        // when loading stops.
        webView.setCallback(new Browser.LoadListener() {
            @Override
            public void onLoadingChanged(boolean isLoading) {
                loader.setVisibility(isLoading ? View.VISIBLE : View.GONE);
                optionsGroup.setVisibility(isLoading ? View.GONE : View.VISIBLE);
            }

        });
        // Hidden before loadUrl so the options never appear ahead of the question; the load
        // callback reveals them.
        optionsGroup.setVisibility(View.GONE);
        // A null or empty questionUrl is replaced by the literal "link-not-found".
        webView.loadUrl(!TextUtils.isEmpty(quiz.questionUrl) ? quiz.questionUrl : "link-not-found");

        return rootView;
    }

    @Override
    public final void onPause() {
        super.onPause();
        try {
            // The catch prints a web view failure so that it does not break the fragment's pause;
            // onResume does the same.
            webView.onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        try {
            webView.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Declares no methods; the fragment uses it only through the cast to
     * QuizActivity.QuizAnswerHandler.
     */
    public interface QuizAnswerListener {
    }
}
