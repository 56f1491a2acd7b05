package unnamed;

/**
 * Runs the blocking clip processing, then reports completion.
 */
class StopRecordRunnable implements Runnable {
    final CreateRingNameEntity entity;

    StopRecordRunnable(CreateRingNameEntity createRingNameEntity) {
        entity = createRingNameEntity;
    }

    @Override
    public void run() {
        entity.player.process();
        entity.onSaveDone();
    }
}
