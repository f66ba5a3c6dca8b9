/*
 * Posted by InviteCodeUploadTask when a successful response lacks a data object; reports 90002
 * "data_empty" to that task's callback, if one is set.
 */
package com.tt.ug.reward.game;

class DataEmptyNotifier implements Runnable{
        final InviteCodeUploadTask uploadTask;

        DataEmptyNotifier(InviteCodeUploadTask task) {
            uploadTask = task;
        }

        @Override
        public void run() {
            if(uploadTask.callback != null) {
                uploadTask.callback.onFailed(90002, "data_empty");
            }
        }
}
