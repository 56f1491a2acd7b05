/*
 * Runs on the thread started by RecordStepPage.startCleanup and sweeps the record directory. It
 * stops early once release sets cleanupStopped.
 */
package unnamed;

import java.io.File;

class CleanTempFilesTask
  implements Runnable
{
  final RecordStepPage recordPage;

  CleanTempFilesTask(RecordStepPage recordPage)
  {
    this.recordPage = recordPage;
  }

  // deletes every file in the record directory except the current recording
  @Override
  public void run()
  {
    File[] files = new File(StoragePaths.getInstance().getRecordDir()).listFiles();
    int count = files.length;
    for (int j = 0; j < count; j++)
    {
      File file = files[j];
      // The path is read again for each file, so a recording that starts mid-sweep is still kept;
      // a null path keeps nothing.
      String recordPath = this.recordPage.activity.getRecordPath();
      boolean keep = (recordPath != null) && (file.getAbsolutePath().startsWith(recordPath));
      if (!keep)
        file.delete();
      if (this.recordPage.cleanupStopped)
        break;
    }
    // Clearing the field lets startCleanup launch another sweep later.
    this.recordPage.cleanupThread = null;
  }
}
