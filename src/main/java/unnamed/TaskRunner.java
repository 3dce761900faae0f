package unnamed;

/**
 * Runs a held task for the deferred runnables.
 */
final class TaskRunner {

	private TaskRunner() {
	}

	static void execute(final Runnable task, final int step, final Object data) {
		if (task != null) {
			task.run();
		}
	}
}
