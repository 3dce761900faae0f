package unnamed;

/**
 * Holds the task that the deferred runnables start.
 */
class GiftTaskHost {
	Runnable task;
}
