/*
 * Runnable that builds a new downloader for the service and wires it up. It gets the service's
 * handler and notifier, and the service itself as progress and state listener. It then starts
 * fetching the static download URL under the service's target name.
 */
package unnamed;

import com.iflytek.upgrade.DownloadService;

import java.io.File;

public class DownloadServiceStarter implements Runnable
  {
    final DownloadService service;
    public DownloadServiceStarter(DownloadService service)
    {
      this.service = service;
    }

    @Override
    public void run()
    {
      DownloadService.setDownloader(this.service, new Downloader(this.service));
      DownloadService.getDownloader(this.service).setHandler(DownloadService.getHandler(this.service));
      // These casts require the service to implement both listener interfaces, or they throw
      // ClassCastException.
      DownloadService.getDownloader(this.service).setProgressListener((DownloadProgressListener) service);
      DownloadService.getDownloader(this.service).setStateListener((DownloadStateListener) service);
      DownloadService.getDownloader(this.service).setNotifier(DownloadService.getNotifier(this.service));
      if (DownloadService.savePath == null)
      {
        DownloadService.savePath = "/sdcard/ringdiy.apk";
      }
      // The current size of the file at the save path is passed to start; it is 0 when the file
      // does not exist.
      DownloadService.getDownloader(this.service).start(DownloadService.downloadUrl, DownloadService.getTargetName(this.service), new File(DownloadService.savePath).length(), this.service);
    }
  }
