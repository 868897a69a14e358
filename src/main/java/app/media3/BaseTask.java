/*
 * Generic task base whose cancel() only sets the public cancelled flag.
 */
package app.media3;

public abstract class BaseTask<T> {

	public boolean cancelled = false;
	
	public void cancel(){
		
		cancelled = true;
	}
}
