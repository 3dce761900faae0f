/*
 * When run, passes the owner's task field, as read at that moment, to TaskRunner.execute with 0
 * and null.
 */
package unnamed;

class DeferredTaskRunnable implements Runnable {
    final GiftTaskHost owner;

    DeferredTaskRunnable(GiftTaskHost owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        TaskRunner.execute(owner.task, 0, null);
    }
}
