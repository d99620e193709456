package unnamed;

public class FileRecord {
    public String path;
    public String url;
    public boolean completed;
}
