package unnamed;

import android.widget.Toast;

import com.iflytek.ui.create.CreateWorkActivity;

public class SoundListResultTask implements Runnable {
    final CreateWorkActivity activity;
    final SoundListResult result;

    public SoundListResultTask(CreateWorkActivity activity, SoundListResult result) {
        this.activity = activity;
        this.result = result;
    }

    /**
     * On success, caches the sound list under the first registry category and opens the sound
     * effect dialog. Otherwise shows the server description.
     */
    @Override
    public void run() {
        activity.dismissProgressDialog();
        if (result.isSuccess()) {
            // Throws if the registry has no categories.
            String categoryId = ((SoundCategory) ResourceRegistry.getInstance().getListener().getCategories().get(0)).id;
            ResourceRegistry.getInstance().put(categoryId, result);
            CreateWorkActivity.showSoundEffectDialogFor(activity);
            return;
        }
        Toast.makeText(activity, result.getReturnDesc(), Toast.LENGTH_SHORT).show();
    }
}
