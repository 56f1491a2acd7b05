package unnamed;

/**
 * Single-method check reporting whether the implementing object is currently available.
 */
public interface OnLoadMoreListener {
    boolean isAvailable();
}
