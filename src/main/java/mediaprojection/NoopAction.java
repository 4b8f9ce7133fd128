package mediaprojection;

/**
 * Action callback that runs nothing.
 */
public final class NoopAction implements io.reactivex.functions.Action {
  /**
   * Passed where an action is required but completion needs no work.
   */
  @Override
  public final void run() {
  }
}
