package unnamed;

import java.io.File;

class CleanTempFilesTask
  implements Runnable
{
  final RecordStepPage recordPage;

  CleanTempFilesTask(RecordStepPage paramRecordStepPage)
  {
    this.recordPage = paramRecordStepPage;
  }

  // deletes every file in the record directory except the current recording
  @Override
  public void run()
  {
    File[] arrayOfFile = new File(StoragePaths.getInstance().getRecordDir()).listFiles();
    int i = arrayOfFile.length;
    for (int j = 0; j < i; j++)
    {
      File localFile = arrayOfFile[j];
      String str = this.recordPage.activity.getRecordPath();
      // Prefix match, so any file whose path starts with the current record path is kept. The path
      // is reread for every file.
      boolean bool = (str != null) && (localFile.getAbsolutePath().startsWith(str));
      if (!bool)
        localFile.delete();
      if (this.recordPage.cleanupStopped)
        break;
    }
    // Clearing this lets startCleanup launch a new pass.
    this.recordPage.cleanupThread = null;
  }
}
