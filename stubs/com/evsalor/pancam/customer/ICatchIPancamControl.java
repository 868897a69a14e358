// Stand-in for the camera SDK's ICatchIPancamControl (vendor SDK, not served): the control client of a panorama session; the code calls none of its members.
package com.evsalor.pancam.customer;

public interface ICatchIPancamControl {
}
