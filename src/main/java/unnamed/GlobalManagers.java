package unnamed;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.GL30;

//全局管理器
public class GlobalManagers {
    /**
     * Each field is null until init() copies it from libGDX's Gdx.
     */
    public static GL20 uiManager;
    public static GL20 sceneManager;
    public static GL30 dataManager;
    public static Input platformManager;
    public static Files soundManager;
    public static Graphics resourceManager;
    public static Application networkManager;
    public static Audio inputManager;
    public static Net timerManager;

    /** Copies Gdx.* into these fields; the launchers call it before the screen is built. */
    public static void init() {
        uiManager = Gdx.gl;
        sceneManager = Gdx.gl20;
        dataManager = Gdx.gl30;
        platformManager = Gdx.input;
        soundManager = Gdx.files;
        resourceManager = Gdx.graphics;
        networkManager = Gdx.app;
        inputManager = Gdx.audio;
        timerManager = Gdx.net;
    }
}
