package com.fenleto.expertplus.ques_and_ans;

/**
 * Implements AskQuestionFragment.UploadCallback only to keep a reference to its owning
 * QuestionsListFragment.
 */
public final class CallbackHolder implements AskQuestionFragment.UploadCallback {


  public final QuestionsListFragment owner;

  public CallbackHolder(QuestionsListFragment owner) {
    this.owner = owner;
  }
}
