/*
 * Base Runnable with an optional public label; its run does nothing until a subclass overrides it.
 */
package com.misano.circle.V500;

public class RunnableTask implements Runnable {

	public String label;
	
	public RunnableTask(){}

	public RunnableTask(String label) {
		this.label=label;
	}
	
	@Override
	public void run() {
	}
}
