/*
 * A plain mutable record of one process's fields, filled through setters with several read back
 * through getters. Nothing is validated, so unset ints stay 0 and unset references stay null.
 */
package unnamed;

/**
 * One process read from /proc (ProcessInfoReader).
 */
public class ProcessInfo {
    private int pid;
    private String name;
    private int tagInt;
    private int uid;
    /**
     * The setter stores the caller's array reference and the getter returns that same reference,
     * so a change made through either side shows in the other.
     */
    private String[] packages;
    private int ppid;
    private int intValue;
    private int priority;
    private String dirName;

    public int getPid() { return pid; }
    public void setPid(int pid) { this.pid = pid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public void setTagInt(int tagInt) { this.tagInt = tagInt; }
    public int getUid() { return uid; }
    public void setUid(int uid) { this.uid = uid; }
    public String[] getPackages() { return packages; }
    public void setPackages(String[] packages) { this.packages = packages; }
    public void setPpid(int ppid) { this.ppid = ppid; }
    public int getIntValue() { return intValue; }
    public void setIntValue(int intValue) { this.intValue = intValue; }
    public int getPriority() { return priority; }
    public void setPriority(int priority) { this.priority = priority; }
    public void setDirName(String dirName) { this.dirName = dirName; }
}
