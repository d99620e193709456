/*
 * Plain stored record with name, value, extra, tag and two long timestamps, read and written only
 * through getters and setters. The three-argument constructor sets name, value and extra, leaving
 * tag null and both times 0. The no-argument constructor leaves every field at its default.
 */
package unnamed;

/**
 * os 存储实体
 * <p>
 * 自定义name，值可以是任意字符串
 */
public class SaveRecord {
    private String name;

    private String extra;

    private String value;

    private String tag;

    /**
     * No unit is fixed here; nothing in this class sets it except setUpdateTime.
     */
    private long updateTime;

    /**
     * Also set only by its setter, so it stays 0 unless a caller fills it.
     */
    private long createTime;

    public SaveRecord(String name, String value, String extra) {
        this.name = name;
        this.value = value;
        this.extra = extra;
    }

    public SaveRecord() {

    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
