package unnamed;

public class AnchorStateChecks {

    /**
     * isUnavailable and isHidden always return false, for null as well.
     */
    public static final boolean isNotNull(Anchor anchor) {
        return anchor != null;
    }

    public static final boolean isUnavailable(Anchor anchor) {
        return false;
    }

    public static final boolean isHidden(Anchor anchor) {
        return false;
    }
}
