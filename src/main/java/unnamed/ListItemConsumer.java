package unnamed;

/**
 * Callback receiving an anchor item.
 */
public interface ListItemConsumer {
    /**
     * Receives one anchor. The interface carries no error path.
     */
    void onItemReady(Anchor item);
}
