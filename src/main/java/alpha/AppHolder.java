package alpha;

/**
 * Holds the one AppContext; callers read it as either context or instance.
 */
public final class AppHolder {
    public static final AppContext instance = new AppContext();
    public static final AppContext context = instance;

    private AppHolder() {
    }
}
