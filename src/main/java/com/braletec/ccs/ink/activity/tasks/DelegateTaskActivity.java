package com.braletec.ccs.ink.activity.tasks;

/**
 * Both methods take Void varargs, whatever the Params and Result type arguments are.
 */
public interface DelegateTaskActivity<Params, Result> {
	/**
	 * The data load method
	 * 
	 * @param params
	 */
	public Void loadData(Void... params);

	/**
	 * Updates the UI after the data has been loaded.
	 * 
	 * @param result
	 */
	public void updateUI(Void... result);

}
