/*
 * Mutable paging cursor for file lookups; both setters return the same object, so a file name and
 * page can be set in one chain.
 */
package app.camera.device;

/**
 * 文件翻页查询
 */
public class FileQuery {
    public static int QUERY_FILE_PAGE_SIZE = 20;
    public int page = 0;
    public int pageSize = QUERY_FILE_PAGE_SIZE;
    public String fileName;

    public FileQuery setFilePage(String fileName, int page) {
        this.fileName = fileName;
        this.page = page;
        return this;
    }

    public FileQuery setPage(int page) {
        this.page = page;
        return this;
    }
}
