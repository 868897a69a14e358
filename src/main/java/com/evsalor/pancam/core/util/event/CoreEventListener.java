/*
 * Repacks an event passed as eleven loose arguments (IDs, three longs, three doubles, three
 * strings) into one ICatchGLEvent and forwards it to the wrapped listener. getOriginalHashCode
 * exposes the wrapped listener's hash, so a wrapper can be matched to its listener.
 */
package com.evsalor.pancam.core.util.event;

import com.evsalor.pancam.customer.ICatchIPancamListener;
import com.evsalor.pancam.customer.type.ICatchGLEvent;

public class CoreEventListener {

	private ICatchIPancamListener originalListener;
	public CoreEventListener(ICatchIPancamListener originalListener){
		this.originalListener = originalListener;
	}

	public void notify(int eventID,int sessionID,long LongValue1,
			long LongValue2,long LongValue3,double DoubleValue1,
			double DoubleValue2,double DoubleValue3,String strValue1,
			String strValue2,String strValue3) {
		// A fresh event object is built on every call.
		ICatchGLEvent curEvent = new ICatchGLEvent();

		curEvent.setEventID(eventID);
		curEvent.setSessionID(sessionID);
		curEvent.setLongValue1(LongValue1);
		curEvent.setLongValue2(LongValue2);
		curEvent.setLongValue3(LongValue3);
		curEvent.setDoubleValue1(DoubleValue1);
		curEvent.setDoubleValue2(DoubleValue2);
		curEvent.setDoubleValue3(DoubleValue3);
		curEvent.setStringValue1(strValue1);
		curEvent.setStringValue2(strValue2);
		curEvent.setStringValue3(strValue3);
		// A listener that is null fails here with a NullPointerException.
		originalListener.eventNotify(curEvent);
	}
	
	public int getOriginalHashCode(){
		return this.originalListener.hashCode();
	}

}
