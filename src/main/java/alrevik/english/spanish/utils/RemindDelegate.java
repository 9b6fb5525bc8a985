/*
 * Callback base whose three hooks do nothing unless a subclass overrides them.
 */
package alrevik.english.spanish.utils;

public abstract class RemindDelegate {

	public void runTask() {}
	public void runTask(int progress) {}
	public void stopTask() {}
}
