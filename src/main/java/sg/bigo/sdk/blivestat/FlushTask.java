package sg.bigo.sdk.blivestat;

final class FlushTask implements Runnable {
    final StatsDispatcher sender;

    FlushTask(StatsDispatcher sender) {
        this.sender = sender;
    }

    @Override
    public final void run() {
        // Runs the dispatcher's flush on a scheduler thread.
        sender.flush();
    }
}
