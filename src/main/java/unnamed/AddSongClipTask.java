package unnamed;

import com.iflytek.ui.create.CreateWorkActivity;

public class AddSongClipTask implements Runnable {
    final CreateWorkActivity activity;
    final String fileName;
    final LocalAudioSource source;
    final byte[] data;

    public AddSongClipTask(CreateWorkActivity activity, String fileName, LocalAudioSource source, byte[] data) {
        this.activity = activity;
        this.fileName = fileName;
        this.source = source;
        this.data = data;
    }

    /**
     * Adds a saved clip. Records its file name as pending and clears the remote URL before
     * appending.
     */
    @Override
    public void run() {
        CreateWorkActivity.setModified(activity, true);
        CreateWorkActivity.stopPlaybackUi(activity);
        CreateWorkActivity.getPendingClips(activity).add(fileName);
        CreateWorkActivity.setRemoteUrl(activity, (String) null);
        int e = source.getByteSize();
        // The segment and the clip share the loading count as their index, so the view and the
        // list stay aligned.
        CreateWorkActivity.getWorksScrollView(activity).addItem(e, data, CreateWorkActivity.getLoadingCount(activity));
        CreateWorkActivity.getClipList(activity).addTask(CreateWorkActivity.getLoadingCount(activity), source);
        CreateWorkActivity.updateClipCountViewFor(activity);
        // Progress restarts at 0.
        CreateWorkActivity.updateProgressUi(activity, 0);
    }
}
