package app.library.task;

/** A download: link, save path and file name. */
public class DownloadRequest {
    public final String url;
    public final String path;
    /**
     * Not final: set after create, while url and path stay fixed.
     */
    public String fileName;

    private DownloadRequest(String url, String path) {
        this.url = url;
        this.path = path;
    }

    public static DownloadRequest create(String url, String path) {
        return new DownloadRequest(url, path);
    }
}
