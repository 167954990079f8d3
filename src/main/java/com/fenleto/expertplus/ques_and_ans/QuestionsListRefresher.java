/*
 * Declares no methods, so QuestionsListCallback can have no abstract ones. The fragment is fixed
 * at construction and never replaced.
 */
package com.fenleto.expertplus.ques_and_ans;

/**
 * Implements AskQuestionFragment.QuestionsListCallback only to keep a reference to its owning
 * QuestionsListFragment.
 */
public final class QuestionsListRefresher implements AskQuestionFragment.QuestionsListCallback {


  public final QuestionsListFragment owner;

  public QuestionsListRefresher(QuestionsListFragment owner) {
    this.owner = owner;
  }
}
