package unnamed;

import com.iflytek.ui.create.CreateWorkActivity;

public class SaveAudioTask implements Runnable {
    final CreateWorkActivity activity;
    final LocalAudioSource source;
    final byte[] data;

    public SaveAudioTask(CreateWorkActivity activity, LocalAudioSource source, byte[] data) {
        this.activity = activity;
        this.source = source;
        this.data = data;
    }

    /**
     * Same as SaveWorkTask, but records no pending file name and leaves the remote URL unchanged.
     */
    @Override
    public void run() {
        CreateWorkActivity.setModified(activity, true);
        CreateWorkActivity.stopPlaybackUi(activity);
        int e = source.getByteSize();
        // The loading count indexes both the segment and the clip, keeping them aligned.
        CreateWorkActivity.getWorksScrollView(activity).addItem(e, data, CreateWorkActivity.getLoadingCount(activity));
        CreateWorkActivity.getClipList(activity).addTask(CreateWorkActivity.getLoadingCount(activity), source);
        CreateWorkActivity.updateClipCountViewFor(activity);
        CreateWorkActivity.updateProgressUi(activity, 0);
    }
}
