package unnamed;

/**
 * Runs the blocking clip processing, then reports completion.
 */
class CreateRingNameSaveRunnable implements Runnable {
    final CreateRingNameEntity entity;

    CreateRingNameSaveRunnable(CreateRingNameEntity createRingNameEntity) {
        entity = createRingNameEntity;
    }

    @Override
    public void run() {
        entity.player.process();
        entity.onSaveDone();
    }
}
