/*
 * Carries the status and agency strings of a compression result, mapped from the JSON fields of
 * the same names; each stays null when the JSON omits it.
 */
package extension;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 压缩任务处理结果
 * 
 */
public class CompressResult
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
        return "CompressBean [status=" + status + ", agency=" + agency + "]";
    }

}
