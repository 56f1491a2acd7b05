package unnamed;

/**
 * Callbacks a recorder reports to; every call passes the reporting recorder.
 */
public interface AudioRecorderListener {
    void onComplete(AudioRecorder audioRecorder);

    void onData(AudioRecorder audioRecorder, byte[] bArr, int i);

    void onProgress(AudioRecorder audioRecorder, int i);
}
