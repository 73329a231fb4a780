package com.ba.core.view;

/**
 * Shows the banner's current message, on the banner's thread.
 */
class MessageUpdateTask implements Runnable {
    final MessageRotateTask task;

    MessageUpdateTask(MessageRotateTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.banner.setText(task.banner.mCurrentMsg.title);
    }
}
