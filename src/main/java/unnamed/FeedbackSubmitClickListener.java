/*
 * Click listener that starts a feedback submission by passing its activity to the static
 * FeedbackActivity.submitFor. The clicked view is not read.
 */
package unnamed;

import android.view.View;

import com.iflytek.ui.FeedbackActivity;

/**
 * View.OnClickListener for submit feedback
 * @ClassName: FeedbackSubmitClickListener
 */
public class FeedbackSubmitClickListener implements View.OnClickListener {

    final FeedbackActivity activity;

    public FeedbackSubmitClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick (View v) {
        FeedbackActivity.submitFor (activity);
    }
}
