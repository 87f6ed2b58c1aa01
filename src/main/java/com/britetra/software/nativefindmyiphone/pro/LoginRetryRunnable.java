package com.britetra.software.nativefindmyiphone.pro;

// Hides the login progress once the delay after repeated failures has passed.
class LoginRetryRunnable implements Runnable {

    final LoginTask task;

    LoginRetryRunnable(LoginTask loginTask) {
        task = loginTask;
    }

    /**
     * Runs on the Handler's thread after the delay set in LoginTask.
     */
    @Override
    public void run() {
        task.activity.showProgress(false);
    }
}
