/*
 * Wraps a stream stabilization object so it can be passed around together with a class-name tag.
 */
package app.client;

import com.evsalor.pancam.customer.stream.ICatchIStreamStablization;

public class StabilizationHolder {
    public final String tag = StabilizationHolder.class.getSimpleName();
    public ICatchIStreamStablization stabilization;
    public StabilizationHolder(ICatchIStreamStablization stabilization){
        this.stabilization = stabilization;
    }

}
