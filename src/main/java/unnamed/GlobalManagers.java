package unnamed;

//全局管理器
public class GlobalManagers {
    /**
     * Each field is null until something assigns it.
     */
    public static Controller uiManager;
    public static Controller sceneManager;
    public static DataManager dataManager;
    public static PlatformHandler platformManager;
    public static Lifecycle soundManager;
    public static PropertyTarget resourceManager;
    public static Platform networkManager;
    public static InputHandler inputManager;
    public static EventData timerManager;
}
