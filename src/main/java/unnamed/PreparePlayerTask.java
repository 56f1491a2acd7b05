package unnamed;

import java.io.FileDescriptor;
import java.io.IOException;

/**
 * Points the owner's MediaPlayer at either a path or a descriptor range, then starts asynchronous
 * preparation, so this task never waits for preparation to finish.
 */
class PreparePlayerTask implements Runnable {
    final MusicPlayer owner;
    final FileDescriptor fileDescriptor;
    final String path;
    final long offset;
    final long length;

    PreparePlayerTask(MusicPlayer owner, FileDescriptor fileDescriptor, String path, long offset, long length) {
        this.owner = owner;
        this.fileDescriptor = fileDescriptor;
        this.path = path;
        this.offset = offset;
        this.length = length;
    }

    public void run() {
        // A null descriptor selects the path form. Otherwise path is ignored and offset/length
        // bound the bytes read. On a failure the owner is stopped first, then an event code is
        // sent: 10 for an argument error, 11 for a state error, 8 for I/O or any other failure.
        try {
            // Set the data source: a path/URL or a file descriptor range
            if (fileDescriptor == null) {
                owner.mediaPlayer.setDataSource(this.path);
            } else {
                owner.mediaPlayer.setDataSource(fileDescriptor, offset, this.length);
            }

            // Prepare asynchronously
            owner.mediaPlayer.prepareAsync();

        } catch (IllegalArgumentException e) {
            // Stop playback
            owner.stop();

            // Notify the callback with the error code
            owner.notifyEvent(10);

            e.printStackTrace();
			Logger.error("somusic","player error IllegalArgumentException") ;
        } catch (IllegalStateException e) {
            // Stop playback
            owner.stop();

            // Notify the callback with the error code
            owner.notifyEvent(11);
            e.printStackTrace();
			Logger.error("somusic","player error IllegalStateException") ;
        } catch (IOException e) {
            // Stop playback
            owner.stop();

            // Notify the callback with the error code
            owner.notifyEvent(8);
            e.printStackTrace();
			Logger.error("somusic","player error ioexception") ;
        } catch (Exception e) {
        	// Any other exception stops the owner and is reported like an I/O failure.
        	owner.stop();
        	owner.notifyEvent(8);
        	e.printStackTrace();
        }
    }
}
