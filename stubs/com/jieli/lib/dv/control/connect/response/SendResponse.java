// Stand-in for the Jieli DV SDK's SendResponse (not served): hears whether a command went out (1) or not (-1).
package com.jieli.lib.dv.control.connect.response;

public interface SendResponse extends Response<Integer> {
}
