package com.samsung.android.sdk.rclcamera.impl.se.engine;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Trace;
import android.util.Log;

import com.samsung.android.sdk.rclcamera.impl.se.engine.CameraCommand.COMMAND_TYPE;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.NoSuchElementException;
import java.util.Queue;

/*** The command queue processing class by/for {@link CameraEngine} */
public class CommandQueue {

    private Queue<CameraCommand> mCmdQueue = null;

    private final String TAG = "RCL/2.0.64/" + CommandQueue.class.getSimpleName();

    private CommandHandler mCmdHandler;
    private HandlerThread mCmdHandlerThread;
    // the head that processNextCommand started. completeCommand removes it.
    private CameraCommand mRunningCmd;

    private static final int PROCESS_NEXT_CMD = 1;

    private CameraEngine mEngine;

    /***
     * Constructor
     * @param e : Camera Engine
     */
    public CommandQueue(CameraEngine e) {
        mCmdQueue = new LinkedList<CameraCommand>();
        mEngine = e;
    }

    /***
     * Add Command to the command queue.
     * The command is ignored when the handler is not running.
     * @param cmd : camera command
     * @see CameraCommand
     */
    public void addCommand(CameraCommand cmd) {

        // the handler may be destroyed.
        CommandHandler handler = mCmdHandler;
        if (handler == null)
            return;

        synchronized (mCmdQueue) {

            // getStackTrace()[2] is taken as the caller of this method: index 0 is getStackTrace
            // itself and index 1 is addCommand, so the log names whoever queued the command.
            Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + " : " + cmd.mCommand.name());

            // The head of the queue is the command being processed, and it stays there until
            // completeCommand polls it. A new command therefore waits behind any command that is
            // running or pending.
            mCmdQueue.add(cmd);

            // if size is 1, send message to engine thread
            // if size is greater then 1, engine thread would handle it.
            if (mCmdQueue.size() == 1) {
                // A size of 1 means the queue was idle, so nothing else will start this command.
                // With a larger size the running command's completeCommand sends the next message,
                // so a second message here is not needed.
                handler.sendEmptyMessage(PROCESS_NEXT_CMD);
            }

            Log.d(TAG, dumpQueue());
        }
    }

    /***
     * Clear all commands from queue.
     */
    public void clearRequests() {

        synchronized (mCmdQueue) {
            mCmdQueue.clear();

            // wake up a thread waiting for the queue
            mCmdQueue.notify();
        }
    }

    /***
     * Complete the current command from the head of queue.
     */
    public void completeCommand() {

        synchronized (mCmdQueue) {

            Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());

            // current command
            // remove from the queue. Now, the head is next command.
            CameraCommand completeCmd = mCmdQueue.poll();

            // if listener is not null, call this method.
            if (completeCmd != null && completeCmd.mListener != null) {
                // The listener runs on the calling thread while the queue lock is held. A listener
                // that waits on this queue from another thread, or that takes a lock that thread
                // holds, can deadlock.
                completeCmd.mListener.run();
            }

            // process the next command
            CommandHandler handler = mCmdHandler;
            if (mCmdQueue.size() > 0 && handler != null) {
                handler.sendEmptyMessage(PROCESS_NEXT_CMD);
            }

            Log.d(TAG, dumpQueue());

            // wake up a thread waiting for the queue to be empty
            if (mCmdQueue.isEmpty() == true)
                mCmdQueue.notify();
        }
    }

    /***
     * Check if given command is the first request in the queue.
     * @param command : The camera command
     * @return Is the first request in the queue ?
     */
    public boolean isFirstRequest(COMMAND_TYPE command) {

        boolean ret = false;

        try {
            synchronized (mCmdQueue) {

                // element throws on an empty queue instead of returning null. That case is caught
                // below and reported as false.
                ret = (mCmdQueue.element().mCommand == command) ? true : false;
            }
        } catch (NoSuchElementException e) {
            // queue is empty.
            ret = false;
        }

        return ret;
    }

    /**
     * Remove given command from the queue.
     *
     * @param command : The command to remove
     */
    public void removeRequest(COMMAND_TYPE command) {

        synchronized (mCmdQueue) {

            // remove command. The callback will not be called.
            Iterator<CameraCommand> i = mCmdQueue.iterator();
            while (i.hasNext()) {
                CameraCommand cmd = i.next();
                if (cmd.mCommand == command && cmd != mRunningCmd) {
                    // The listeners of removed commands are never run.
                    i.remove();
                }
            }

            // wake up a thread waiting for the queue to be empty
            if (mCmdQueue.isEmpty() == true)
                mCmdQueue.notify();
        }
    }

    /***
     * Search the given command in the queue.
     *
     * @param command command to search
     * @return Is the command in the queue?
     */
    public boolean searchRequest(COMMAND_TYPE command) {

        boolean isSearched = false;

        synchronized (mCmdQueue) {

            Iterator<CameraCommand> i = mCmdQueue.iterator();
            while (i.hasNext()) {
                CameraCommand cmd = i.next();
                if (cmd.mCommand == command) {
                    isSearched = true;
                    break;
                }
            }
        }

        return isSearched;
    }

    /***
     * Start the CommandHandler with HandlerThread.
     * Create HandlerThread and CommandHandler
     *
     * @see HandlerThread
     * @see CommandHandler
     */
    public void startHandler() {

        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());

        // Calling this a second time does nothing while a thread exists. Commands added before the
        // first call are dropped by addCommand.
        if (mCmdHandlerThread == null) {
            mCmdHandlerThread = new HandlerThread("CommandThread");
            mCmdHandlerThread.start();
            mCmdHandler = new CommandHandler(mCmdHandlerThread.getLooper());
        }
    }

    /***
     * Stop the HandlerThread
     */
    public void stopHandler() {

        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());

        // quitSafely lets the messages already due be delivered before the looper ends,
        // then wait for the thread to finish.
        if (mCmdHandlerThread != null) {
            mCmdHandlerThread.quitSafely();

            try {
                // Both fields are cleared only after join succeeds. If the join is interrupted
                // they keep the quitting thread and its handler, so addCommand still accepts
                // commands that will not be processed.
                mCmdHandlerThread.join();
                mCmdHandlerThread = null;
                mCmdHandler = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /***
     * Wait until all commands are processed from the queue
     * This call blocks the caller thread.
     *
     * @param timeout The time to wait for. in milliseconds.
     */
    public void waitForQueueEmpty(long timeout) {

        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());

        long begin = 0;
        synchronized (mCmdQueue) {
            // The timeout is measured from before the first wait, so repeated wakeups share one
            // budget rather than each getting the full timeout.
            begin = System.currentTimeMillis();
            while (mCmdQueue.isEmpty() == false) {
                try {
                    // wait for the notify call when all command is processed.
                    mCmdQueue.wait(timeout);

                    // is timeout ?
                    if ((System.currentTimeMillis() - begin) > timeout) {
                        Log.e(TAG, "wait for command queue to be empty - Timeout.");
                        break;
                    }
                } catch (InterruptedException e) {
                    // An interrupt does not end the wait, and the interrupted status is not
                    // restored.
                    continue;
                }
            }
        }

        Log.d(TAG, "Wait done!");
    }

    /***
     * Dump the queue contents as a string for logging.
     *
     * @return command queue.
     */
    private String dumpQueue() {
        StringBuilder builder;

        // The lock is reentrant, so this is also safe to call from inside addCommand and
        // completeCommand, which already hold it.
        synchronized (mCmdQueue) {
            builder = new StringBuilder();
            builder.append('[').append(' ');
            Iterator<CameraCommand> i = mCmdQueue.iterator();
            while (i.hasNext()) {
                CameraCommand cmd = i.next();
                builder.append(cmd.mCommand.name());
                builder.append(' ');
            }
            builder.append(']');
        }

        return builder.toString();
    }

    /***
     * Process the next command.
     * this method is called from engine thread which is {@link CommandHandler}
     */
    final void processNextCommand() {

        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());

        CameraCommand cmd;

        synchronized (mCmdQueue) {

            // the command at the head of the queue
            cmd = mCmdQueue.peek();
            mRunningCmd = cmd;

            // wake up a thread waiting for the queue to be empty
            if (mCmdQueue.isEmpty() == true)
                mCmdQueue.notify();
        }

        if (cmd == null) {
            Log.d(TAG, "No next command. Return");
            return;
        }

        try {
            // From here on, the queue lock is not held, so other threads may add or remove
            // commands while the engine call runs.
            Log.d(TAG, "handling command - " + cmd.mCommand.name() + " @ " + mEngine.getCameraState());
            Trace.beginSection("Handling - " + cmd.mCommand.name());

            switch (cmd.mCommand) {
                case OPEN_CAMERA:
                    if (mEngine.isCurrentState(CameraEngine$CAMERA_STATE.IDLE) == true) {
                        mEngine.doOpenCamera();
                    } else {
                        Log.e(TAG, "Invalid command for " + mEngine.getCameraState().name() + " state.");
                    }

                    // State checks only decide whether the engine is called. A command that is not
                    // valid for the current state is still completed, so the queue keeps moving.
                    completeCommand();
                    break;

                case CLOSE_CAMERA:
                    if (mEngine.isCurrentState(CameraEngine$CAMERA_STATE.INITIALIZED) == true ||
                            mEngine.isCurrentState(CameraEngine$CAMERA_STATE.IDLE) == true) {
                        mEngine.doCloseCamera();
                    } else {
                        Log.e(TAG, "Invalid command for " + mEngine.getCameraState().name() + " state.");
                    }

                    completeCommand();
                    break;

                case RECORD_PARAM:
                    mEngine.setCamcorderPreviewParameterSync();

                    completeCommand();
                    break;

                case CAMERA_PARAM:
                    mEngine.setCameraPreviewParameterSync();

                    completeCommand();
                    break;

                case INITIALIZE_PARAM:
                    if (mEngine.isCurrentState(CameraEngine$CAMERA_STATE.INITIALIZED) == true) {
                        mEngine.doInitializeParameter();
                    } else {
                        Log.e(TAG, "Invalid command for " + mEngine.getCameraState().name() + " state.");
                    }

                    completeCommand();
                    break;

                case TAKE_PICTURE:
                    if (mEngine.isCurrentState(CameraEngine$CAMERA_STATE.PREVIEWING) == true) {
                        // On success the command stays at the head, and the queue stalls until
                        // completeCommand is called elsewhere. Only the invalid-state path
                        // completes it here.
                        mEngine.doTakePictureAsync();
                    } else {
                        Log.e(TAG, "Invalid command for " + mEngine.getCameraState().name() + " state.");
                        completeCommand();
                    }
                    break;

                case CHANGE_PARAMETER:
                    if (mEngine.isCurrentState(CameraEngine$CAMERA_STATE.INITIALIZED) == true ||
                            mEngine.isCurrentState(CameraEngine$CAMERA_STATE.PREVIEWING) == true ||
                            mEngine.isCurrentState(CameraEngine$CAMERA_STATE.RECORDING) == true) {
                        // mParams[0] and mParams[1] must both be Strings, or the cast throws
                        // ClassCastException. An array shorter than 2 throws
                        // ArrayIndexOutOfBoundsException.
                        mEngine.doChangeParameter((String) cmd.mParams[0], (String) cmd.mParams[1]);
                    } else {
                        Log.e(TAG, "Invalid command for " + mEngine.getCameraState().name() + " state.");
                    }

                    completeCommand();
                    break;

                case START_PREVIEW:
                    if (mEngine.isCurrentState(CameraEngine$CAMERA_STATE.INITIALIZED) == true) {
                        // any parameter given with the command sets the flag
                        if (cmd.mParams.length > 0) {
                            mEngine.doStartPreviewAsync(true);
                        } else {
                            mEngine.doStartPreviewAsync(false);
                        }
                    } else {
                        Log.e(TAG, "Invalid command for " + mEngine.getCameraState().name() + " state.");
                        completeCommand();
                    }
                    // As with TAKE_PICTURE, a successful start leaves the command at the head
                    // until completeCommand is called elsewhere.
                    break;

                case STOP_PREVIEW:
                    if (mEngine.isCurrentState(CameraEngine$CAMERA_STATE.PREVIEW_STARTING) == true ||
                            mEngine.isCurrentState(CameraEngine$CAMERA_STATE.PREVIEWING) == true) {
                        mEngine.doStopPreview();
                    } else {
                        Log.e(TAG, "Invalid command for " + mEngine.getCameraState().name() + " state.");
                    }

                    completeCommand();
                    break;

                case SWITCH_CAMERA:
                    mEngine.doSwitchCamera();

                    completeCommand();
                    break;

                case SWITCH_TO_REAR_CAMERA:
                    mEngine.doSwitchCamera(0);

                    completeCommand();
                    break;

                case SWITCH_TO_FRONT_CAMERA:
                    mEngine.doSwitchCamera(1);

                    completeCommand();
                    break;

                case PREPARE_RECORD:
                    if (mEngine.isCurrentState(CameraEngine$CAMERA_STATE.PREVIEWING) == true) {
                        mEngine.doPrepareRecordingAsync();
                    } else {
                        Log.e(TAG, "Invalid command for " + mEngine.getCameraState().name() + " state.");
                        completeCommand();
                    }
                    // Only the invalid-state path completes the command here. On success the queue
                    // stays blocked on this head until completeCommand is called elsewhere.
                    break;

                case START_RECORD:
                    if (mEngine.isCurrentState(CameraEngine$CAMERA_STATE.PREVIEWING) == true) {
                        mEngine.doStartVideoRecordingAsync();
                    } else {
                        Log.e(TAG, "Invalid command for " + mEngine.getCameraState().name() + " state.");
                        completeCommand();
                    }
                    break;

                case PAUSE_RECORD:
                    if (mEngine.isCurrentState(CameraEngine$CAMERA_STATE.RECORDING) == true) {
                        mEngine.doPauseVideoRecording();
                    } else {
                        Log.e(TAG, "Invalid command for " + mEngine.getCameraState().name() + " state.");
                    }

                    completeCommand();
                    break;

                case RESUME_RECORD:
                    if (mEngine.isCurrentState(CameraEngine$CAMERA_STATE.RECORDING) == true) {
                        mEngine.doResumeVideoRecording();
                    } else {
                        Log.e(TAG, "Invalid command for " + mEngine.getCameraState().name() + " state.");
                    }

                    completeCommand();
                    break;

                case STOP_RECORD:
                    if (mEngine.isCurrentState(CameraEngine$CAMERA_STATE.RECORDING) == true) {
                        mEngine.doStopVideoRecording();
                        // The state is set back to PREVIEWING here, after doStopVideoRecording
                        // returns.
                        mEngine.setCameraState(CameraEngine$CAMERA_STATE.PREVIEWING);
                    } else {
                        Log.e(TAG, "Invalid command for " + mEngine.getCameraState().name() + " state.");
                    }

                    completeCommand();
                    break;

                case CANCEL_RECORD:
                    if (mEngine.isCurrentState(CameraEngine$CAMERA_STATE.RECORDING) == true) {
                        mEngine.doCancelVideoRecording();
                        mEngine.setCameraState(CameraEngine$CAMERA_STATE.PREVIEWING);
                    } else {
                        Log.e(TAG, "Invalid command for " + mEngine.getCameraState().name() + " state.");
                    }

                    completeCommand();
                    break;

                case START_AUTO_FOCUS:
                    if (mEngine.isCurrentState(CameraEngine$CAMERA_STATE.IDLE) == false) {
                        mEngine.doAutoFocusAsync();
                    } else {
                        Log.e(TAG, "Invalid command for " + mEngine.getCameraState().name() + " state.");
                    }

                    completeCommand();
                    break;

                case CHECK_ASPECT_TO_CAMCORDER_PREVIEW:
                    if (mEngine.isCurrentState(CameraEngine$CAMERA_STATE.IDLE) == false) {
                        mEngine.doSwitchPreviewAspectForRecording(true);
                    } else {
                        Log.e(TAG, "Invalid command for " + mEngine.getCameraState().name() + " state.");
                    }

                    completeCommand();
                    break;

                case CHECK_ASPECT_TO_CAMERA_PREVIEW:
                    if (mEngine.isCurrentState(CameraEngine$CAMERA_STATE.IDLE) == false) {
                        mEngine.doSwitchPreviewAspectForRecording(false);
                    } else {
                        Log.e(TAG, "Invalid command for " + mEngine.getCameraState().name() + " state.");
                    }

                    completeCommand();
                    break;

                case CHECK_ASPECT_FOR_SWITCH_CAMERA:
                    mEngine.doSwitchPreviewAspectForSwitchingCamera();

                    completeCommand();
                    break;

                case LOCK_ORIENTATION:
                    // mParams[0] must be a non-null Boolean. Null fails when it is unboxed, and
                    // another type fails the cast.
                    mEngine.doLockOrientationChange((Boolean) cmd.mParams[0]);

                    completeCommand();
                    break;

                case EXPAND_TO_RECORDER_SIZE:
                    mEngine.doExpandToRecorderSize();

                    completeCommand();
                    break;

                case NOTIFY_RECORDING_FINISHED:
                    mEngine.doNotifyRecordingFinished();

                    completeCommand();
                    break;

                default:
                    Log.e(TAG, "No handler for camera command. this should not be happened.");
                    // The command stays at the head and is not completed, so the queue stops
                    // advancing.
                    throw new RuntimeException("Invalid Camera Command.");
            }
        } catch (RuntimeException e) {
            // When the camera has reported an error, runtime failures from the device call are
            // swallowed. The command is then left uncompleted unless it was completed before the
            // throw.
            if (mEngine.isCameraErrorHappened() == true) {
                Log.e(TAG, "onError callback is posted from camera device. Ignore RuntimeException to SecCamera access.");
            } else {
                // A rethrown exception escapes handleMessage on the command thread.
                throw e;
            }
        } finally {
            Trace.endSection();
        }
    }

    /***
     * Handler running on the command thread.
     */
    class CommandHandler extends Handler {

        /***
         * Constructor
         * @param looper : looper for CommandHandler
         */
        CommandHandler(Looper looper) {

            super(looper);
        }

        /***
         * Handle the received message.
         * @param msg : message
         */
        @Override
        public void handleMessage(Message msg) {

            if (PROCESS_NEXT_CMD == msg.what) {

                // drop pending duplicates so the head command is not processed twice.
                removeMessages(PROCESS_NEXT_CMD);

                processNextCommand();
            }
        }
    }
}
