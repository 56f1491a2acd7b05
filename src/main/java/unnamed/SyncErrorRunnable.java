/*
 * Posted when a sync request fails: marks the batch with status 0, clears the syncing flag and
 * starts another round.
 */
package unnamed;

class SyncErrorRunnable implements Runnable {
   final SyncManager owner;

   SyncErrorRunnable(SyncManager manager)
   {
     this.owner = manager;
   }

   public void run() {
     this.owner.finishItems(0);
     this.owner.syncing = false;
     Logger.log("sync", "同步完成，进行下一次同步");
     this.owner.startSync();
   }
}
