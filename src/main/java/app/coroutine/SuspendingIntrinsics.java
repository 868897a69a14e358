/*
 * Returns the shared COROUTINE_SUSPENDED marker held by CoroutineMarker.
 */
package app.coroutine;

public class SuspendingIntrinsics extends CoroutineBase {

   public static final Object getCoroutineSuspended() {
      return CoroutineMarker.COROUTINE_SUSPENDED;
   }

}
