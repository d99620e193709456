/*
 * Adds a security content string and a notify id to a command. Both are written to and read back
 * from a CommandBundle under fixed keys, after the superclass state.
 */
package unnamed;

public abstract class BaseVerifyCommand extends BaseCommand {

    private String securityContent;
    private long notifyId;

    public BaseVerifyCommand(int cmdType) {
        super(cmdType);
    }

    public final long getNotifyId() {
        return notifyId;
    }

    public final String getSecurityContent() {
        return securityContent;
    }

    @Override protected void saveState(CommandBundle bundle) {
        super.saveState(bundle);
        bundle.putString("OnVerifyCallBackCommand.EXTRA_SECURITY_CONTENT", securityContent);
        bundle.putLong("notify_id", notifyId);
    }

    @Override protected void restoreState(CommandBundle bundle) {
        super.restoreState(bundle);
        securityContent = bundle.getString("OnVerifyCallBackCommand.EXTRA_SECURITY_CONTENT");
        // A bundle without this key yields -1 rather than 0.
        notifyId = bundle.getLong("notify_id", -1);
    }

}
