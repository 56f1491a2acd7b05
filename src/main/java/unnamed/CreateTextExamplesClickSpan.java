package unnamed;

import android.text.style.ClickableSpan;
import android.view.View;

import com.iflytek.ui.CreateTextActivity;

public class CreateTextExamplesClickSpan extends ClickableSpan {

    final CreateTextActivity activity;

    public CreateTextExamplesClickSpan(CreateTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A click on any view it is attached to runs checkExamples on the activity.
        CreateTextActivity.checkExamples(this.activity);
    }
}
