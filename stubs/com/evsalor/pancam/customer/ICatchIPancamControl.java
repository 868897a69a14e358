// Stand-in for the camera SDK's ICatchIPancamControl (vendor SDK, not served): the control client of a panorama session; event listeners by event id.
package com.evsalor.pancam.customer;

public interface ICatchIPancamControl {
    boolean addEventListener(int eventId, ICatchIPancamListener listener);
    boolean removeEventListener(int eventId, ICatchIPancamListener listener);
}
