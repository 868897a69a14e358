/*
 * Lists the relative API paths for the extension policy and async fetch job endpoints; each
 * constant keeps its path string, readable through the public field or getPath().
 */
package extension;

/**
 * 扩展策略路径
 * 
 */
public enum ExtensionApiPath
{
    
    EXTENSION_POLICY("v1/extension_policy"),
    
    ASYNCH_FETCH_JOB("v1/async-fetch/jobs");
    
    public String path;
    
    /**
     * 构造方法
     * 
     * @param stringCode 路径，不可为 null
     */
    private ExtensionApiPath(String stringCode)
    {
        // A null path fails while the enum class initializes, so every constant ends up with a
        // non-null path.
        if (stringCode == null)
        {
            throw new IllegalArgumentException("stringCode is null");
        }
        
        this.path = stringCode;
    }

    /**
     *  获取path
     * 
     * @return path
     */
    public String getPath()
    {
        return path;
    }
    
}
