/*
 * Abstract request filter that matches URLs by host prefix and declares hooks for request
 * creation, response code and response body. match answers true only while enabled and when the
 * string starts with a stored prefix; updateHosts and cleanHosts swap in a fresh set.
 */
package app.callback2;

import app.transport2.RequestInfo;

import java.net.HttpURLConnection;
import java.util.Collection;
import java.util.HashSet;

public abstract class  HostMatcher {
    private boolean enable;
    private Collection<String> hosts;
    public abstract void onRequestCreate(RequestInfo info,int requestId, String api,String body);

    public abstract void onResponseCode(RequestInfo info,int requestId, String api,String api2,int code, HttpURLConnection connection);
    public abstract void onResponseBody(int requestId, String api,String api2,String body);

    public HostMatcher(Collection <String> hosts){
        enable = true;
        updateHosts(hosts);
    }
    public final boolean match(String other){
        if(!enable) {
            return false;
        }
        for (String a:hosts
             ) {
            // other must not be null once any prefix is stored, or startsWith throws
            // NullPointerException.
            if(other.startsWith(a)){
                return true;
            }
        }
        return false;
    }
    public final void updateHosts(Collection<String> hosts){
        // Copying into a new set detaches matching from the caller's collection and drops
        // duplicates; null leaves it empty.
        this.hosts = new HashSet<>();
        if(hosts!=null){
            this.hosts.addAll(hosts);
        };
    }
    public final void cleanHosts(){
        this.hosts = new HashSet<>();
    }
    public final void setEnable(boolean enable){
        this.enable = enable;
    }
}
