// Stand-in for the push SDK's base command: a command type that saves and restores its state through a CommandBundle.
package unnamed;

public abstract class BaseCommand {
    private final int command;

    public BaseCommand(int command) {
        this.command = command;
    }

    protected void saveState(CommandBundle bundle) {
        bundle.putLong("command", command);
    }

    protected void restoreState(CommandBundle bundle) {
    }

    protected void execute(CommandBundle bundle) {
        saveState(bundle);
    }

    protected void undo(CommandBundle bundle) {
        restoreState(bundle);
    }
}
