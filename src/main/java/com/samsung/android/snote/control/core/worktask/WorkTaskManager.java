/*
 * Runs WorkTaskRunnable requests on a fixed pool of eight threads and delivers each result through
 * a Handler. requestAsyncTask takes a recycled WorkTask or makes a new one and submits its
 * runnable. After the run, the pool thread calls handleState, which posts the task as a message.
 * The handler calls doResponse and then returns the task to the reuse queue.
 */
package com.samsung.android.snote.control.core.worktask;

import android.os.Handler;
import android.os.Message;

import com.samsung.android.snote.control.core.common.ITaskResponse;

import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class WorkTaskManager {  
	
	private static final int						NUM_OF_CORES;         
    private static final int						KEEP_ALIVE_TIME;
    private static final TimeUnit					KEEP_ALIVE_TIME_UNIT;
    static {  
        NUM_OF_CORES = 8;  
        KEEP_ALIVE_TIME = 1;  
        KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;  
    }  
        
    private final BlockingQueue<Runnable>			mWorkQueue = new LinkedBlockingQueue<Runnable>();
    private final Queue<WorkTask>					mTaskWorkQueue = new LinkedBlockingQueue<WorkTask>();
    /**
     * Core and maximum sizes are both eight and the queue is unbounded, so the pool never grows
     * past eight threads and any further requests wait in mWorkQueue.
     */
    private final ThreadPoolExecutor				mExecutor = new ThreadPoolExecutor(NUM_OF_CORES, NUM_OF_CORES, KEEP_ALIVE_TIME, KEEP_ALIVE_TIME_UNIT, mWorkQueue);
    
    private final InternalHandler					mHandler = new InternalHandler();	
    
    /**
     * Built during class initialisation, so the Handler inside binds to the Looper of whichever
     * thread first loads this class.
     */
    private static WorkTaskManager					sInstance = new WorkTaskManager();
        
	private WorkTaskManager(){
	}
	
	public static WorkTaskManager getInstance() {
		return sInstance;
	}
		
    public static void requestAsyncTask(final WorkTaskRunnable runnable, final ITaskResponse response) {
    	WorkTask task;
    	
    	// Reuses a task that recycleTask queued earlier; poll returns null when none is waiting,
    	// so a new one is made.
    	task = sInstance.mTaskWorkQueue.poll();
    	if (task == null) {
    		task = new WorkTask();
    	}
    	
    	task.initTask(runnable, response);
    	sInstance.mExecutor.execute(task.getRunnable());
    }
    
    public static void cancelAll() {		
	}
    
    public void handleState(final WorkTask task) { 
    	// The task travels in msg.obj; what is -1 and is not read by the handler.
    	mHandler.obtainMessage(-1, task).sendToTarget();
    }
    
    public void recycleTask(final WorkTask task) {
    	if (task != null) {
    		task.recycle();
    		mTaskWorkQueue.offer(task);
    	}
    }
    
    private static class InternalHandler extends Handler {
    	@Override
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		
    		final WorkTaskManager manager = WorkTaskManager.getInstance();
    		if ( manager != null ) {
    			final WorkTask task = (WorkTask) msg.obj;
    			if ( task != null ) {
    				// Response runs before recycling, because recycle clears both the runnable
    				// whose bundle is passed and the response itself.
    				task.doResponse();
    				manager.recycleTask(task);
    			}
    		}    		
	    }
    }
}
