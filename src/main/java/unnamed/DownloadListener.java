package unnamed;

/**
 * Receives DownloadManager outcomes. onError gets 2 or 3 from this code.
 */
public interface DownloadListener {
    void onFinished();

    void onError(int errorCode);
}
