/*
 * Groups the fetch, transcode and compress results of an extension policy with inherited header
 * data; each part is read from the JSON key of the same name.
 */
package extension;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.obs.services.model.HeaderResponse;

/*
 * 扩展策略执行结果
 */
public class ExtensionPolicyResult extends HeaderResponse
{
    /**
     * Each part starts as an empty object, so toString can call its getters without a null check
     * unless deserialization replaces a part with null.
     */
    @JsonProperty(value = "fetch")
    public FetchResult fetch = new FetchResult();
    
    @JsonProperty(value = "transcode")
    public TranscodeResult transcode = new TranscodeResult();
    
    @JsonProperty(value = "compress")
    public CompressResult compress = new CompressResult();

    @Override
    public String toString()
    {
        return "ExtensionPolicyResult [fetch status=" + fetch.getStatus() + ", fetch agency="
            + fetch.getAgency() + ", transcode status=" + transcode.getStatus()
            + ", transcode agency=" + transcode.getAgency() + ", compress status="
            + compress.getStatus() + ", compress agency=" + compress.getAgency() + "]";
    }
}
