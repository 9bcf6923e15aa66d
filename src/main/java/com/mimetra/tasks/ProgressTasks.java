/*
 * Runs a list of Runnables one after another on the calling thread and reports an estimated
 * percentage while they run. execute updates the current index and the finished count under the
 * object's lock. getProgress, also synchronized, turns them into a value that rises by one per
 * call within the current task's share, so another thread can poll it.
 */
package com.mimetra.tasks;

import app.util.LogUtil;

import java.util.ArrayList;

public class ProgressTasks {
	static final String TAG = "ProgressTasks";
	
	private ArrayList<Runnable> mTasks;
	private int mProgress = 0;
	private int mLastTaskIndex = 0;
	private int mCurrentTaskIndex;
	private int mFinishedTaskCount = 0;
	
	public ProgressTasks() {
		mTasks = new ArrayList<Runnable>();
	}
	
	/**
	 * Replaces the list rather than copying it, so later addTask calls change the caller's list.
	 */
	public void setTasks(ArrayList<Runnable> tasks) {
		this.mTasks = tasks;
	}
	
	public void addTask(Runnable task) {
		this.mTasks.add(task);
	}
	
	public void addTasks(ArrayList<Runnable> tasks) {
		this.mTasks.addAll(tasks);
	}
	
	public void addTasks(Runnable[] tasks) {
		for (Runnable task : tasks) {
			this.mTasks.add(task);
		}
	}
	
	/**
	 * Tasks run synchronously in list order. An exception from one stops the loop and propagates,
	 * so later tasks never run and the finished count stays below the size.
	 */
	public void execute() {
		LogUtil.logInfo(TAG, "Start executing "+this.mTasks.size()+" progress tasks");
		for (int i = 0; i < this.mTasks.size(); ++i) {
			synchronized (this) {
				this.mCurrentTaskIndex = i;
			}
			Runnable task = this.mTasks.get(i);
			task.run();
			
			synchronized (this) {
				mFinishedTaskCount++;
			}
		}
		
		LogUtil.logInfo(TAG, "Finished executing progress task");
	}
	
	/**
	 * Each call may advance the stored mProgress, so the result depends on how often it is polled,
	 * not only on the work done.
	 */
	public synchronized int getProgress() {
		int progress;
		int taskNumber = this.mTasks.size();
		// With an empty list, 0 finished equals size 0, so the method reports 100 without dividing
		// by zero.
		if (mFinishedTaskCount == taskNumber) {
			progress = 100;
		} else {
			// + 1表示其中有一项对应的任务已经进行过了
			int progressPerTask = (int)Math.floor(1 / (float)taskNumber * 100);
			int minProgressOfCurrentTaskIndex = mCurrentTaskIndex * progressPerTask + 1;
			int maxProgressOfCurrentTaskIndex = progressPerTask * (mCurrentTaskIndex + 1);
			
			// For the first task mLastTaskIndex already equals 0, so the value climbs from 0 by
			// increments instead of jumping to the minimum of 1.
			if (mLastTaskIndex != mCurrentTaskIndex) {
				mLastTaskIndex = mCurrentTaskIndex;
				mProgress = minProgressOfCurrentTaskIndex;
			} else if (mProgress >= (maxProgressOfCurrentTaskIndex - 1) || mProgress >= 99) {
				// do nothing
			} else {
				mProgress++;
			}
			
			progress = mProgress;
			LogUtil.logInfo(TAG, "mProgress - " + mProgress + ", mLastTaskIndex - " + mLastTaskIndex + ", mCurrentTaskIndex - " + mCurrentTaskIndex + 
					", mFinishedTaskCount - " + mFinishedTaskCount);
		}
		
		return progress;
	}
}
