/*
 * Keeps at most one task per task class in a Hashtable and ties every task to the current
 * activity. getTask hands back the stored task, or creates one by reflection when the class has
 * none or its task has FINISHED. A new task receives the current activity and this context before
 * it is stored. associateWithActivity and disassociateWithActivity re-point all stored tasks, so
 * tasks outlive a replaced activity. terminateAll only flags each task with setShouldStop.
 */
package com.braletec.ccs.ink.activity.tasks;

import android.os.AsyncTask;

import com.braletec.ccs.ink.activity.BaseActivity;
import com.braletec.ccs.ink.jot.util.JotLog;

import java.util.Collection;
import java.util.Hashtable;

public class TaskContext {

    private Hashtable<Class, ActivityTask> table;
    private BaseActivity currentActivity ;

    public TaskContext() {
        table = new Hashtable<Class, ActivityTask>();
        currentActivity = null;
    }
    
    // Associate with Activity
    public void associateWithActivity(BaseActivity activity) {

        currentActivity = activity;
        
        Collection<ActivityTask> tasks = table.values();
        for (ActivityTask task : tasks) {
            task.setActivity(currentActivity);
        }

    }
    
    public void terminateAll() {
        Collection<ActivityTask> tasks = table.values();
        for (ActivityTask task : tasks) {
            JotLog.d("JOTTelling %s to stop.", task.getClass().getName());
            task.setShouldStop(true);
        }
    }

    /**
     * If newInstance throws, for example when the class has no accessible no-argument constructor,
     * the exception is only logged. The lookup then returns whatever is stored, which may be a
     * finished task or null.
     */
    public <T extends ActivityTask> T getTask(Class<T> taskClass) {
    	
    	if (!canUse(taskClass)) {
            try {
                ActivityTask task;
                task = taskClass.newInstance();
                putTask(task);
            } catch (Exception e) {
            	JotLog.d("Exception",e.getMessage());

                
            }
        }
        return (T) table.get(taskClass);
    }
    
    private <T extends ActivityTask> void putTask(T task) {
        task.setActivity(currentActivity);
        task.setTaskContext(this);
        // Keyed by the task's runtime class, so a new instance replaces a finished one of the same
        // class.
        table.put(task.getClass(), task);
    }
    
    /**
     * A stored task is reusable only while its AsyncTask status is PENDING or RUNNING.
     */
    private <T> boolean canUse(Class<T> taskClass) {
        return table.get(taskClass) != null &&
                        table.get(taskClass).getStatus() != AsyncTask.Status.FINISHED;
    }   
    
    public void disassociateWithActivity() {
        associateWithActivity(null);
    }



}
