package unnamed;

import com.iflytek.ui.create.CreateWorkActivity;

public class AddDownloadClipTask implements Runnable {
    final CreateWorkActivity activity;
    final ClipSegment task;
    final byte[] data;

    public AddDownloadClipTask(CreateWorkActivity activity, ClipSegment task, byte[] data) {
        this.activity = activity;
        this.task = task;
        this.data = data;
    }

    /**
     * Like AddSoundClipTask, but the download task itself is stored as the clip source.
     */
    @Override
    public void run() {
        CreateWorkActivity.setModified(activity, true);
        CreateWorkActivity.stopPlaybackUi(activity);
        int e = task.getByteSize();
        // The loading count indexes both the segment and the clip, keeping them aligned.
        CreateWorkActivity.getWorksScrollView(activity).addItem(e, data, CreateWorkActivity.getLoadingCount(activity));
        CreateWorkActivity.getClipList(activity).addTask(CreateWorkActivity.getLoadingCount(activity), task);
        CreateWorkActivity.updateClipCountViewFor(activity);
        CreateWorkActivity.updateProgressUi(activity, 0);
    }
}
