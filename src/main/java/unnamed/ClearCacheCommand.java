/*
 * Command that passes 9 to BaseCommand's constructor; execute and undo only defer to BaseCommand,
 * and toString gives a fixed label.
 */
package unnamed;

public final class ClearCacheCommand extends BaseCommand {
  public ClearCacheCommand() {
    super(9);
  }

  @Override
  protected final void execute(CommandBundle bundle) {
    super.execute(bundle);
  }

  @Override
  protected final void undo(CommandBundle bundle) {
    super.undo(bundle);
  }

  @Override
  public final String toString() {
    return "OnClearCacheCommand";
  }
}
