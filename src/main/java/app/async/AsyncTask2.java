/*
 * Runs a subclass's doInBackground on a ThreadPoolManager thread and then its onPostExecute on the
 * main looper. It does this with one reusable runnable, worker, that runs twice per execution and
 * picks its step from the shared status field. execute moves status from 4 to 0, calls
 * onPreExecute on the caller's thread and hands worker to the pool. The pool run ends at status 2
 * and posts worker to mainHandler, whose run sets status back to 4. Only then is a new execute
 * accepted.
 */
package app.async;

import android.os.Handler;
import android.os.Looper;

import app.util.NamedTask;
import app.util.ThreadPoolManager;

public abstract class AsyncTask2<Params, Result> {
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public Params params = null;
    public Result result = null;
    // 0 pending, 1 running in background, 2 background done, 3 delivering result, 4 finished
    public int status = 4;
    public NamedTask worker = new NamedTask("VTask-runnable") {
            @Override
            public void vrun() {
                // Status 0 means it is the pool thread's turn and 2 means it is the main thread's
                // turn; any other value makes the run do nothing.
                switch ( AsyncTask2.this.status ) {
                case 0: {
                    // background
                    AsyncTask2.this.status = 1;
                    AsyncTask2.this.result = AsyncTask2.this.doInBackground( AsyncTask2.this.params );
                    AsyncTask2.this.status = 2;

                    // Posting the same runnable makes its second run happen on the main thread,
                    // where status 2 selects the delivery branch.
                    AsyncTask2.this.mainHandler.post( this );
                    break;
                }
                case 2: {
                    // uithread
                    AsyncTask2.this.status = 3;
                    AsyncTask2.this.onPostExecute( AsyncTask2.this.result );
                    AsyncTask2.this.status = 4;
                    break;
                }
                }
            }
        };

    public AsyncTask2 ( Params p ) {
        this( false, p );
    }

    public AsyncTask2 () {
        this( false, null );
    }

    public AsyncTask2 ( boolean autoStart, Params p ) {
        this.params = p;
        if ( autoStart == true ) {
            this.execute( p );
        }
    }

    public abstract Result doInBackground ( Params aParams );

    public void onPreExecute () {}

    public abstract void onPostExecute ( Result aData );

    public Params getParams () {
        return this.params;
    }

    public void execute (){
        this.execute( null );
    }

    public void execute ( Params aParams ) {
        if ( this.status != 4 ) {
            throw new RuntimeException( "last task is running, can not restart" );
        } else {
            this.status = 0;
            // A null argument keeps the params already set by the constructor, so execute() reuses
            // them.
            if ( aParams != null ) {
                this.params = aParams;
            }
            this.onPreExecute();
            ThreadPoolManager.execute( this.worker );
        }
    }

}
