/*
 * Implements CameraPreview.ImageSink and keeps the AskQuestionFragment passed to its constructor
 * in a public final field.
 */
package app.qa.listener;

import com.fenleto.expertplus.activity.CameraPreview;
import com.fenleto.expertplus.ques_and_ans.AskQuestionFragment;

public final class CameraCaptureListener implements CameraPreview.ImageSink {

    public final AskQuestionFragment fragment;

    public CameraCaptureListener(AskQuestionFragment fragment) {
        this.fragment = fragment;
    }
}
