/*
 * Runs camera commands one at a time on a dedicated handler thread. addCommand appends under the
 * queue's lock and posts a wake-up only when the queue was empty. The handler thread then calls
 * processNextCommand, which peeks at the head, checks the engine's state and calls the matching
 * engine method. A command leaves the queue only through completeCommand, which also runs its
 * listener and posts the next wake-up, so a command that is never completed holds up every command
 * behind it. The queue object is both the lock and the monitor that waitForQueueEmpty waits on and
 * that the other methods notify when the queue empties.
 */
package com.samsung.android.sdk.rclcamera.impl.sdl.engine;

import android.os.HandlerThread;
import android.os.Trace;
import android.util.Log;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.NoSuchElementException;
import java.util.Queue;

public class CommandQueue {
    private final String TAG = "RCL/2.0.64/" + CommandQueue.class.getSimpleName();

    /**
     * Engine whose state gates each command and whose do* methods carry the command out.
     */
    private CameraEngine mEngine;
    /**
     * Created by startHandler and set back to null by stopHandler.
     */
    private HandlerThread mCmdHandlerThread;
    /**
     * While this is null, addCommand drops every command it is given.
     */
    private CommandHandler mCmdHandler;
    /**
     * Holds the running command at its head, followed by the waiting ones. Access is guarded by
     * synchronizing on this same object, which also serves as the wait/notify monitor.
     */
    private Queue<CameraCommand> mCmdQueue = new LinkedList<>();
    // The head that processNextCommand() started; completeCommand() removes it.
    private CameraCommand mRunningCmd;

    /**
     * Must equal the literal 1 that CommandHandler.handleMessage checks for.
     */
    private static final int PROCESS_NEXT_CMD = 1;

    public CommandQueue(CameraEngine engine) {
        mEngine = engine;
    }

    /**
     * Commands added before startHandler or after stopHandler are dropped with no log line.
     */
    public void addCommand(CameraCommand command) {

        // Copies the field so the null check and the send use the same reference even if
        // stopHandler clears the field meanwhile.
        CommandHandler handler = mCmdHandler;
        if (null != handler) {
            synchronized (mCmdQueue) {

                Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + " : "+command.mCommand.name());

                mCmdQueue.add(command);

                // Posts only when this command made the queue non-empty; otherwise a head is
                // already running or pending, and its completeCommand posts the next message.
                // Example: with [OPEN_CAMERA] queued, adding START_PREVIEW gives size 2, so
                // nothing is posted now.
                if (mCmdQueue.size() == 1) {
                    handler.sendEmptyMessage(PROCESS_NEXT_CMD);
                }

                // dumpQueue takes the same lock again, which a Java monitor allows on the thread
                // that already holds it.
                Log.d(TAG, dumpQueue());
            }
        }
    }

    /**
     * Drops every command, including the running head, and wakes one thread blocked on the queue.
     */
    public void clearRequests() {
        synchronized (mCmdQueue) {

            mCmdQueue.clear();

            mCmdQueue.notify();
        }

    }

    /**
     * Must be called once for each command when it finishes: from processNextCommand for
     * synchronous commands, or from elsewhere for the asynchronous ones. It removes the head, so
     * the head must be the command that just finished.
     */
    public void completeCommand() {
        synchronized (mCmdQueue) {

            Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());

            CameraCommand completedCmd = mCmdQueue.poll();
            if (null != completedCmd && completedCmd.mListener != null) {
                // The listener runs while this thread holds the queue lock, so other threads
                // calling into the queue wait until it returns. The same thread may re-enter, for
                // example to add a command.
                completedCmd.mListener.run();
            }

            CommandHandler handler = mCmdHandler;
            // Schedules the new head; an empty queue needs no message because the next addCommand
            // posts one.
            if (mCmdQueue.size() > 0 && handler != null) {
                handler.sendEmptyMessage(PROCESS_NEXT_CMD);
            }

            Log.d(TAG, dumpQueue());

            // notify wakes only one of the threads waiting in waitForQueueEmpty.
            if (mCmdQueue.isEmpty()) {
                mCmdQueue.notify();
            }
        }
    }

    /**
     * The head is the running or next command; element() throws on an empty queue, and that
     * exception is turned into false.
     */
    public boolean isFirstRequest(COMMAND_TYPE request) {
        boolean result = false;
        try {
            synchronized (mCmdQueue) {
                result = (mCmdQueue.element().mCommand == request) ? true : false;
            }
        } catch (NoSuchElementException exception) {
            result = false;
        }

        return result;
    }

    /**
     * Removes every queued command of this type except the running head, which its own
     * completeCommand() removes.
     */
    public void removeRequest(COMMAND_TYPE request) {
        synchronized (mCmdQueue) {
            Iterator<CameraCommand> iter = mCmdQueue.iterator();
            while (iter.hasNext()) {
                CameraCommand cmd = iter.next();
                if (cmd.mCommand == request && cmd != mRunningCmd) {
                    iter.remove();
                }
            }

            // Wakes a waiter in waitForQueueEmpty if the removal emptied the queue.
            if (mCmdQueue.isEmpty()) {
                mCmdQueue.notify();
            }
        }
    }

    /**
     * Scans the whole queue, running head included, and stops at the first match; returns false on
     * an empty queue.
     */
    public boolean searchRequest(COMMAND_TYPE request) {
        synchronized (mCmdQueue) {
            boolean isExist = false;

            for (CameraCommand cmd : mCmdQueue) {
                if (cmd.mCommand == request) {
                    isExist = true;
                    break;
                }
            }

            return isExist;
        }
    }

    /**
     * Does nothing if the thread already exists. HandlerThread.getLooper blocks until the new
     * thread's looper is ready, so the handler is bound to a live looper before addCommand can use
     * it.
     */
    public void startHandler() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());

        if (null == mCmdHandlerThread) {
            mCmdHandlerThread = new HandlerThread("CommandThread");
            mCmdHandlerThread.start();
            mCmdHandler = new CommandHandler(this, mCmdHandlerThread.getLooper());
        }
    }

    /**
     * quitSafely lets messages already due run before the looper stops, and join waits for the
     * thread to end. Commands still in the queue stay there.
     */
    public void stopHandler() {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());

        if (mCmdHandlerThread != null) {
            mCmdHandlerThread.quitSafely();
            try {
                mCmdHandlerThread.join();
                mCmdHandlerThread = null;
                mCmdHandler = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Blocks the caller until the queue is empty or the timeout passes. wait releases the lock, so
     * other threads can keep completing commands meanwhile.
     */
    public void waitForQueueEmpty(long timeout) {
        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());
        synchronized (mCmdQueue) {
            long startTime = System.currentTimeMillis();
            while (true) {
                boolean isReady = mCmdQueue.isEmpty();
                if (!isReady) {
                    try {
                        // Each wait may last a full timeout, but elapsed time is measured from the
                        // start, so the total can exceed timeout. With 500 ms, a wake-up at 450 ms
                        // to a non-empty queue leads to a second wait, and the method may return
                        // after about 950 ms. A timeout of 0 waits with no limit until a notify
                        // arrives.
                        mCmdQueue.wait(timeout);
                        if (System.currentTimeMillis() - startTime > timeout) {
                            Log.e(TAG, "wait for command queue to be empty - Timeout.");
                            break;
                        }
                    } catch (InterruptedException e) {
                        // keep waiting
                    }
                } else {
                    break;
                }
            }
        }
        Log.d(TAG, "Wait done!");
    }

    /**
     * Lists command names in queue order, for example "[ OPEN_CAMERA START_PREVIEW ]", or "[ ]"
     * when the queue is empty.
     */
    private String dumpQueue() {

        synchronized (mCmdQueue) {
            StringBuilder builder = new StringBuilder();
            builder.append("[ ");

            for (CameraCommand cmd : mCmdQueue) {
                builder.append(cmd.mCommand.name());
                builder.append(' ');
            }

            builder.append(']');

            return builder.toString();
        }

    }

    /**
     * Called on the handler thread by CommandHandler. The head is peeked, not removed, so
     * addCommand's size check, isFirstRequest and searchRequest still see it until completeCommand
     * removes it.
     */
    final void processNextCommand() {

        Log.d(TAG, Thread.currentThread().getStackTrace()[2].getMethodName());

        CameraCommand cmd;
        synchronized (mCmdQueue) {
            cmd = mCmdQueue.peek();
            // Records the head so removeRequest leaves it in place while it runs; this is null
            // when the queue is empty.
            mRunningCmd = cmd;
            // Covers a wake-up that arrives after clearRequests has emptied the queue.
            if (mCmdQueue.isEmpty()) {
                mCmdQueue.notify();
            }
        }

        if (null == cmd) {
            Log.d(TAG, "No next command. Return");
            return;
        }

        // The switch runs outside the lock, so other threads can add or inspect commands while the
        // engine works.
        try {
            Log.d(TAG, "handling command - " + cmd.mCommand.name() + " @ " + mEngine.getCameraState());
            Trace.beginSection("Handling - " + cmd.mCommand.name());

            // Most cases check the engine state first. On a wrong state they log and skip the
            // engine call but still complete the command, so the queue moves on.
            switch (cmd.mCommand) {
                case OPEN_CAMERA:
                    if (mEngine.isCurrentState(CameraEngine$CAMERA_STATE.IDLE)) {
                        mEngine.doOpenCamera();
                    } else {
                        Log.e(TAG, "Invalid command for " + mEngine.getCameraState().name() + " state.");
                    }
                    completeCommand();
                    break;
                case CLOSE_CAMERA:
                    if (mEngine.isCurrentState(CameraEngine$CAMERA_STATE.INITIALIZED)
                            || mEngine.isCurrentState(CameraEngine$CAMERA_STATE.IDLE)) {
                        mEngine.doCloseCamera();
                    } else {
                        Log.e(TAG, "Invalid command for " + mEngine.getCameraState().name() + " state.");
                    }
                    completeCommand();
                    break;
                case INITIALIZE_PARAM:
                    if (mEngine.isCurrentState(CameraEngine$CAMERA_STATE.INITIALIZED)) {
                        mEngine.doInitializeParameter();
                    } else {
                        Log.e(TAG, "Invalid command for " + mEngine.getCameraState().name() + " state.");
                    }
                    completeCommand();
                    break;
                case CHANGE_PARAMETER:
                    if (mEngine.isCurrentState(CameraEngine$CAMERA_STATE.INITIALIZED)
                            || mEngine.isCurrentState(CameraEngine$CAMERA_STATE.PREVIEWING)
                            || mEngine.isCurrentState(CameraEngine$CAMERA_STATE.RECORDING)) {
                        // Expects two String parameters; a missing or non-String one throws a
                        // RuntimeException, which the catch below handles.
                        mEngine.doChangeParameter((String) cmd.mParams[0], (String) cmd.mParams[1]);
                    } else {
                        Log.e(TAG, "Invalid command for " + mEngine.getCameraState().name() + " state.");
                    }
                    completeCommand();
                    break;
                case START_PREVIEW:
                    if (mEngine.isCurrentState(CameraEngine$CAMERA_STATE.INITIALIZED)) {
                        // Only the presence of a parameter matters, not its value: an empty
                        // mParams gives false and a single element gives true. On success the
                        // command is not completed here, so it stays at the head until
                        // completeCommand is called elsewhere.
                        if (cmd.mParams.length > 0) {
                            mEngine.doStartPreviewAsync(true);
                        } else {
                            mEngine.doStartPreviewAsync(false);
                        }
                    } else {
                        Log.e(TAG, "Invalid command for " + mEngine.getCameraState().name() + " state.");
                        completeCommand();
                    }
                    break;
                case STOP_PREVIEW:
                    if (mEngine.isCurrentState(CameraEngine$CAMERA_STATE.PREVIEW_STARTING)
                            || mEngine.isCurrentState(CameraEngine$CAMERA_STATE.PREVIEWING)) {
                        mEngine.doStopPreview();
                    } else {
                        Log.e(TAG, "Invalid command for " + mEngine.getCameraState().name() + " state.");
                    }
                    completeCommand();
                    break;
                // The camera switch cases run in every state, with no check.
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
                // On success PREPARE_RECORD and START_RECORD do not call completeCommand() here;
                // something else must complete them or every later command waits behind them.
                // On an invalid state they are completed here.
                case PREPARE_RECORD:
                    if (mEngine.isCurrentState(CameraEngine$CAMERA_STATE.PREVIEWING)) {
                        mEngine.doPrepareRecordingAsync();
                    } else {
                        Log.e(TAG, "Invalid command for " + mEngine.getCameraState().name() + " state.");
                        completeCommand();
                    }
                    break;
                case START_RECORD:
                    if (mEngine.isCurrentState(CameraEngine$CAMERA_STATE.PREVIEWING)) {
                        mEngine.doStartVideoRecordingAsync();
                    } else {
                        Log.e(TAG, "Invalid command for " + mEngine.getCameraState().name() + " state.");
                        completeCommand();
                    }
                    break;
                case PAUSE_RECORD:
                    if (mEngine.isCurrentState(CameraEngine$CAMERA_STATE.RECORDING)) {
                        mEngine.doPauseVideoRecording();
                    } else {
                        Log.e(TAG, "Invalid command for " + mEngine.getCameraState().name() + " state.");
                    }
                    completeCommand();
                    break;
                case RESUME_RECORD:
                    if (mEngine.isCurrentState(CameraEngine$CAMERA_STATE.RECORDING)) {
                        mEngine.doResumeVideoRecording();
                    } else {
                        Log.e(TAG, "Invalid command for " + mEngine.getCameraState().name() + " state.");
                    }
                    completeCommand();
                    break;
                case STOP_RECORD:
                    if (mEngine.isCurrentState(CameraEngine$CAMERA_STATE.RECORDING)) {
                        mEngine.doStopVideoRecording();
                        // The engine state is moved back to PREVIEWING by this queue once the stop
                        // call returns; CANCEL_RECORD below does the same.
                        mEngine.setCameraState(CameraEngine$CAMERA_STATE.PREVIEWING);
                    } else {
                        Log.e(TAG, "Invalid command for " + mEngine.getCameraState().name() + " state.");
                    }
                    completeCommand();
                    break;
                case CANCEL_RECORD:
                    if (mEngine.isCurrentState(CameraEngine$CAMERA_STATE.RECORDING)) {
                        mEngine.doCancelVideoRecording();
                        mEngine.setCameraState(CameraEngine$CAMERA_STATE.PREVIEWING);
                    } else {
                        Log.e(TAG, "Invalid command for " + mEngine.getCameraState().name() + " state.");
                    }
                    completeCommand();
                    break;
                case TAKE_PICTURE:
                    // As with PREPARE_RECORD, a successful TAKE_PICTURE stays at the head until
                    // completed elsewhere.
                    if (mEngine.isCurrentState(CameraEngine$CAMERA_STATE.PREVIEWING)) {
                        mEngine.doTakePictureAsync();
                    } else {
                        Log.e(TAG, "Invalid command for " + mEngine.getCameraState().name() + " state.");
                        completeCommand();
                    }
                    break;
                case START_AUTO_FOCUS:
                    // Auto-focus and the aspect checks below accept any state except IDLE.
                    if (!mEngine.isCurrentState(CameraEngine$CAMERA_STATE.IDLE)) {
                        mEngine.doAutoFocusAsync();
                    } else {
                        Log.e(TAG, "Invalid command for " + mEngine.getCameraState().name() + " state.");
                    }
                    completeCommand();
                    break;
                case CHECK_ASPECT_TO_CAMCORDER_PREVIEW:
                    if (!mEngine.isCurrentState(CameraEngine$CAMERA_STATE.IDLE)) {
                        mEngine.doSwitchPreviewAspectForRecording(true);
                    } else {
                        Log.e(TAG, "Invalid command for " + mEngine.getCameraState().name() + " state.");
                    }
                    completeCommand();
                    break;
                case CHECK_ASPECT_TO_CAMERA_PREVIEW:
                    if (!mEngine.isCurrentState(CameraEngine$CAMERA_STATE.IDLE)) {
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
                    // Expects a Boolean first parameter; a missing one, or one of another type,
                    // throws a RuntimeException.
                    Boolean isLock = (Boolean) cmd.mParams[0];
                    mEngine.doLockOrientationChange(isLock);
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
                case RECORD_PARAM:
                    mEngine.setCamcorderPreviewParameterSync();
                    completeCommand();
                    break;
                case CAMERA_PARAM:
                    mEngine.setCameraPreviewParameterSync();
                    completeCommand();
                    break;

                // Reached for a command type that no case handles; the catch below deals with this
                // exception like any other.
                default:
                    Log.e(TAG,"No handler for camera command. this should not be happened.");
                    throw new RuntimeException("Invalid Camera Command.");
            }
        } catch (RuntimeException e) {
            // The exception is swallowed only when the engine reports a camera error; otherwise it
            // is rethrown on the handler thread. Either way the head is not completed on this
            // path, so no next message is posted from here.
            if(mEngine.isCameraErrorHappened()){
                Log.e(TAG,"onError callback is posted from camera device. Ignore RuntimeException to SecCamera access.");
            } else {
                throw e;
            }
        } finally {
            // Closes the trace section opened for this command on every exit path.
            Trace.endSection();
        }
    }
}
