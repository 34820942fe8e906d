package com.bytedance.bdinstall;

/**
 * Runs a request on the worker; a failed try comes back as 1235 after a pause.
 */
final class RequestRunner implements Runnable {
    static final long RETRY_MS = 3000L;

    private final Oxyhydric worker;
    private final InstallRequest request;

    RequestRunner(Oxyhydric worker, InstallRequest request) {
        this.worker = worker;
        this.request = request;
    }

    @Override
    public void run() {
        if (!request.isDone() && !request.send()) {
            worker.handler.sendMessageDelayed(worker.handler.obtainMessage(1235, request), RETRY_MS);
        }
    }
}
