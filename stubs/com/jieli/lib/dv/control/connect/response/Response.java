// Stand-in for the Jieli DV SDK's Response (not served): hears the answer to a request.
package com.jieli.lib.dv.control.connect.response;

public interface Response<T> {
    void onResponse(T value);
}
