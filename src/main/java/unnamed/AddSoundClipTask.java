package unnamed;

import com.iflytek.ui.create.CreateWorkActivity;

public class AddSoundClipTask implements Runnable {
    final CreateWorkActivity activity;
    final LocalAudioSource source;
    final byte[] data;

    public AddSoundClipTask(CreateWorkActivity activity, LocalAudioSource source, byte[] data) {
        this.activity = activity;
        this.source = source;
        this.data = data;
    }

    /**
     * Same as AddSongClipTask, but records no pending file name and leaves the remote URL unchanged.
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
