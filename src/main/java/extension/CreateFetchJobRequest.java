/*
 * Request body for creating an asynchronous fetch job, whose public fields are written by Jackson
 * under the names in their annotations. Renaming a Java field leaves the JSON name unchanged,
 * while editing an annotation changes the key sent.
 */
package extension;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 创建异步免下载任务请求消息
 * 
 */
public class CreateFetchJobRequest
{
    @JsonProperty("url")
    public String url;
    
    @JsonProperty("bucket")
    public String bucket;
    
    @JsonProperty("host")
    public String host;
    
    @JsonProperty("key")
    public String key;
    
    @JsonProperty("md5")
    public String md5;
    
    /**
     * The four callback keys are lowercase with no separator, unlike file_type and ignore_same_key
     * below, which use underscores.
     */
    @JsonProperty("callbackurl")
    public String callbackUrl;
    
    @JsonProperty("callbackbody")
    public String callbackBody;
    
    @JsonProperty("callbackbodytype")
    public String callbackBodyType;
    
    @JsonProperty("callbackhost")
    public String callbackHost;
    
    @JsonProperty("file_type")
    public String fileType;
    
    /**
     * A primitive, so it is never null and holds false until set; every String field here stays
     * null until assigned.
     */
    @JsonProperty("ignore_same_key")
    public boolean ignoreSameKey;

    /**
     *  获取bucket
     * 
     * @return bucket
     */
    public String getBucket()
    {
        return bucket;
    }

    /**
     *  获取callbackBody
     * 
     * @return callbackBody
     */
    public String getCallbackBody()
    {
        return callbackBody;
    }

    /**
     *  获取callBackUrl
     * 
     * @return callBackUrl
     */
    public String getCallbackUrl()
    {
        return callbackUrl;
    }

    /**
     *  获取key
     * 
     * @return key
     */
    public String getKey()
    {
        return key;
    }

    /**
     *  获取url
     * 
     * @return url
     */
    public String getUrl()
    {
        return url;
    }

    @Override
    public String toString()
    {
        // Includes every field, so the md5 value and callback body appear in any output that
        // prints this request.
        return "CreateAsyncFetchJobsRequest [url=" + url + ", bucket=" + bucket + ", host=" + host
            + ", key=" + key + ", md5=" + md5 + ", callBackUrl=" + callbackUrl + ", callBackBody="
            + callbackBody + ", callBackBodyType=" + callbackBodyType + ", callBackHost="
            + callbackHost + ", fileType=" + fileType + ", ignoreSameKey=" + ignoreSameKey + "]";
    }

}
