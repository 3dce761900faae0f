/*
 * Runnable that, when run, passes the owner's task field, read at that moment, to
 * TaskRunner.execute with 2 and null.
 */
package unnamed;

class DelayedRefreshTask implements Runnable {
    final GiftTaskHost owner;

    DelayedRefreshTask(GiftTaskHost owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        TaskRunner.execute(owner.task, 2, null);
    }
}
