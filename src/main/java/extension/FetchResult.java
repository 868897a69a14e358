/*
 * Carries the status and agency strings of the asynchronous fetch step, mapped from the JSON
 * "status" and "agency" fields, both null when missing.
 */
package extension;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 免下载上传策略的异步抓取执行结果
 * 
 *
 */
public class FetchResult
{
    @JsonProperty(value = "status")
    public String status;
    
    @JsonProperty(value = "agency")
    public String agency;
    

    /**
     * 获取agency
     * 
     * @return agency
     */
    public String getAgency()
    {
        return agency;
    }

    /**
     * 获取status
     * 
     * @return status
     */
    public String getStatus()
    {
        return status;
    }

    /**
     * Prints the raw field values, so a missing status or agency shows as the text null.
     */
    @Override
    public String toString()
    {
        return "FetchBean [status=" + status + ", agency=" + agency + "]";
    }
}
