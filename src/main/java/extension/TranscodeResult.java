/*
 * Carries the status and agency strings of a transcode result, mapped from the JSON fields of the
 * same names; each stays null when omitted.
 */
package extension;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 转码策略执行结果
 * 
 */
public class TranscodeResult
{
    @JsonProperty(value = "status")
    public String status;
    
    @JsonProperty(value = "agency")
    public String agency;

    /**
     *  获取agency
     * 
     * @return agency
     */
    public String getAgency()
    {
        return agency;
    }

    /**
     *  获取status
     * 
     * @return status
     */
    public String getStatus()
    {
        return status;
    }

    @Override
    public String toString()
    {
        return "TranscodeBean [status=" + status + ", agency=" + agency + "]";
    }
}
