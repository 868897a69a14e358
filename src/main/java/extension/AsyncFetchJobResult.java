/*
 * Holds the reply to creating an asynchronous fetch job, with the job id mapped from the JSON "id"
 * and the integer "Wait" value, on top of the inherited header data.
 */
package extension;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.obs.services.model.HeaderResponse;

/**
 * 创建异步免下载任务返回结果
 * 
 */
public class AsyncFetchJobResult extends HeaderResponse
{
    @JsonProperty(value = "id")
    public String jobId;
    
    @JsonProperty(value = "Wait")
    public int waitSeconds;

    @Override
    public String toString()
    {
        return "CreateAsynchFetchJobsResult [id=" + jobId + ", Wait=" + waitSeconds + "]";
    }

}
