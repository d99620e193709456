package unnamed;

class KeyedRange {
    public final String key;
    public final int end;
    public final int start;

    public KeyedRange(String key, int start, int end) {
        this.key = key;
        this.start = start;
        this.end = end;
    }
}
