/*
 * Once mixing is done, re-enters saveRecord on the UI thread with the stored set-as-default flag.
 */
package unnamed;

class SaveAfterStopRunnable implements Runnable {
    final CreateRingNameEntity entity;

    SaveAfterStopRunnable(CreateRingNameEntity createRingNameEntity) {
        entity = createRingNameEntity;
    }

    @Override
    public void run() {
        entity.saveRecord(entity.saveAfterStop);
    }
}
