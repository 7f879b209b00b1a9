package open;

/**
 * Outcome of a connect attempt.
 */
public interface StateListener {
    void onResult(boolean success);
}
