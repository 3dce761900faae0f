package unnamed;

class DelayedRefreshTask implements Runnable {
    final GiftTaskHost outer;

    DelayedRefreshTask(GiftTaskHost giftRequestHandler) {
        outer = giftRequestHandler;
    }

    @Override
    public void run() {
        TaskRunner.execute(((GiftTaskHost) outer).task, 2, null);
    }
}
