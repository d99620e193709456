package unnamed;

public enum SyncState {SYNC_NONE, SYNC_START, SYNC_SUCCESS}
