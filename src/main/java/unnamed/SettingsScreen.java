/*
 * A settings dialog built from the "main/GameSet" style. initContent looks up named child actors,
 * fills the version label, decides whether the test button shows, builds the language list and
 * syncs the voice page. Each language button is named with its language code. Its checked look is
 * the "button" controller page set to down or up. A click on one records the choice on the player
 * and hides the "language" page. onShowComplete binds the close and voice handlers. Each voice
 * toggle writes the music flag and then re-reads it to set the "Voice" page.
 */
package unnamed;

import com.ui.AnimatedDialog;
import com.ui.ButtonWidget;
import com.ui.GeometryUtils;
import com.ui.ScrollLayoutGroup;
import com.ui.UiActor;
import com.ui.WrappedLabel;
import com.snail.merge.space.ViewConfig;
import com.snail.merge.space.JsonMeta;
import com.snail.merge.space.Player;

public class SettingsScreen extends AnimatedDialog {

    private String   currentLanguage;
    private String[] languageNames = new String[] {"中文"};
    private String[] languageCodes = new String[] {"zh"};

    private ButtonWidget    layerButton;
    private ButtonWidget    closeButton;
    private com.badlogic.gdx.utils.Array<LanguageItem> languageItems;

    private Player   player;
    private JsonMeta meta;

    private String currentLanguageCode;

    private ButtonWidget      voiceOffButton;
    private ButtonWidget      voiceOnButton;
    private ButtonWidget      languageButton1;
    private ButtonWidget      languageButton2;

    private ScrollLayoutGroup languageList;

    private WrappedLabel defaultLanguageLabel;

    public SettingsScreen() {
        loadStyle("main/GameSet");
        // The context must be a ViewConfig, otherwise this cast throws ClassCastException.
        ViewConfig gameApp = (ViewConfig)context;
        player = gameApp.player;
        meta = (JsonMeta)gameApp.loader;

    }

    @Override
    protected void initContent() {
        closeButton = (ButtonWidget)findActor("m_close");
        voiceOffButton = (ButtonWidget)findActor("m_voiceOFF");
        voiceOnButton = (ButtonWidget)findActor("m_voiceON");
        layerButton = (ButtonWidget)findActor("m_layer");
        languageButton1 = (ButtonWidget)findActor("m_languageBtn1");
        languageButton2 = (ButtonWidget)findActor("m_languageBtn2");
        languageList = (ScrollLayoutGroup) findActor("m_languageList");
        defaultLanguageLabel = (WrappedLabel)findActor("m_defaultLanguage");

        String version = ((ViewConfig)context).screenHost.getName();
        WrappedLabel versionLabel = (WrappedLabel)findActor("m_version");
        versionLabel.setText("v" + version);

        ButtonWidget testButton = (ButtonWidget)findActor("m_testBtn");
        testButton.onClick(btn -> {
            context.getCurrentActor()
                    .getOrCreate(TestMenuScreen.class, new Object[0]);
        });

        // setFlag is called first every time, because || evaluates left to right. The test button
        // shows when that call returns true or when rightToLeft is set.
        if (((ViewConfig)context).screenHost.setFlag("testmode", false) || (GeometryUtils.rightToLeft)) {
            testButton.setVisible(true);
        } else {
            testButton.setVisible(false);
        }

        // This must follow the lookups above, because building the list reads languageList's
        // height and sets defaultLanguageLabel.
        buildLanguageList();
        init();
    }

    void applyCurrentLanguage(){
        currentLanguageCode = player.gameData.languageCode;
        // Picks the name whose code equals the player's stored code. With the current arrays, "zh"
        // selects the only entry.
        for (int i = 0; i < languageCodes.length; ++i) {
            String code = languageCodes[i];
            String name = languageNames[i];
            if (code.equals(currentLanguageCode)) {
                currentLanguage = name;
            }
        }
        // The first name is the fallback only while nothing is set yet. A name chosen earlier
        // stays if the stored code matches none.
        if(this.currentLanguage == null){
            this.currentLanguage = languageNames[0];
        }
        updateLanguageSelection(this.currentLanguage);
        GeometryUtils.debugLog("m_langName", new Object[]{this.currentLanguage});
    }

    void updateLanguageSelection(String languageName) {
        // Exactly the item whose name matches is shown pressed and every other item is released.
        // No match leaves all of them released.
        for (LanguageItem item : this.languageItems) {
            if (item != null) {
                if (item.languageName.equals(languageName)) {
                    setButtonChecked(item.button, true);
                } else {
                    setButtonChecked(item.button, false);
                }
            }
        }
        defaultLanguageLabel.setText(languageName);
    }

    void buildLanguageList() {
        languageItems = new com.badlogic.gdx.utils.Array<>();
        float height = languageList.getHeight();
        int i = 0;
        for (; i < languageNames.length; ++i) {
            String languageName = languageNames[i];
            String code = languageCodes[i];

            ButtonWidget button = this.createLanguageButton(languageName, code);
            languageList.addItem((UiActor)button);
            languageItems.add(new LanguageItem(button, languageName, code));
            // the list's starting height already holds the first button
            if(i!=0){
                // Each button after the first adds its height plus 10 of spacing. For example, a
                // starting height of 60 and three 50-high buttons gives 60 + 60 + 60 = 180.
                height += button.getHeight() + 10;
            }

        }

        // The height is set before layoutChildren so the layout uses the grown size. The selection
        // is applied only once languageItems is filled, and the listeners are bound last.
        languageList.setHeight(height);
        languageList.layoutChildren();
        applyCurrentLanguage();
        bindLanguageListeners();
    }

    void bindLanguageListeners() {
        for(LanguageItem item : languageItems) {
            if(item != null && item.button != null) {

                ButtonWidget button = item.button;
                String name = item.languageName;
                String languageCode = item.languageCode;

                button.onClick(btn -> {
                    // createLanguageButton named the button with its code, so this check passes
                    // for every list button.
                    if(button.getName().equals(languageCode)){

                        this.currentLanguage = name;
                        this.currentLanguageCode = languageCode;
                        updateLanguageSelection(this.currentLanguage);

                        animation.setControllerPageByName("language", "hide");
                        GeometryUtils.debugLog("language", this.currentLanguage, this.currentLanguageCode);
                        player.setLanguage(this.currentLanguageCode);
                    }
                });
            }
        }

        // Reapplies the pressed and released states from currentLanguage to every item.
        languageButton1.onClick(btn -> {
            for (LanguageItem item : this.languageItems) {
                if (item != null) {
                    if (item.languageName.equals(this.currentLanguage)) {
                        setButtonChecked(item.button, true);
                    } else {
                        setButtonChecked(item.button, false);
                    }
                }
            }
        });
        languageButton2.onClick(btn -> {
        });

    }

    public void setButtonChecked(ButtonWidget button, boolean checked) {
        // Nothing happens if the button or this dialog's animation is null, even though the page
        // change goes to the button's own animation.
        if (button != null && animation != null) {
            if (checked) {
                button.animation.setControllerPageByName("button", "down");
            } else {
                button.animation.setControllerPageByName("button", "up");
            }
        }
    }

    @Override
    protected void onShowComplete() {
        // The close and layer buttons both just hide the dialog.
        closeButton.onClick(btn -> {
            hide();
        });
        layerButton.onClick(btn -> {
            hide();
        });
        // Pressing the off button turns music on. refreshVoiceState then sets the page from the
        // stored flag, so the page matches what the flag reads back.
        voiceOffButton.onClick(btn -> {
            animation.setControllerPageByName("Voice", "ON");
            player.spawnData.setMusicOpen(true);
            refreshVoiceState();
        });
        voiceOnButton.onClick(btn -> {
            animation.setControllerPageByName("Voice", "OFF");
            player.spawnData.setMusicOpen(false);
            refreshVoiceState();
        });
    }





    void init(){
        refreshVoiceState();
    }

    void refreshVoiceState() {
        // The "Voice" page is ON when music is open and OFF otherwise.
        boolean voice = player.spawnData.isMusicOpen();
        GeometryUtils.debugLog("isMusice", voice);
        if (voice) {
            animation.setControllerPageByName("Voice", "ON");
            return;
        }
        animation.setControllerPageByName("Voice", "OFF");
    }

    ButtonWidget createLanguageButton(String languageName, String code) {
        ButtonWidget button = (ButtonWidget)context.resources.createObject("main/通用组件/SetBtn");
        // The name set here is what the click handler in bindLanguageListeners compares against
        // the item's code.
        button.titleLabel.setWrapWidth(18);
        button.onLoadText("" + languageName);
        button.setName(code);
        return button;
    }

    /**
     * Links a list button to the display name and code it stands for. As an inner class, it keeps
     * a reference to the enclosing screen.
     */
    class LanguageItem {
        ButtonWidget button;
        String languageName;
        String languageCode;

        LanguageItem(ButtonWidget button, String languageName, String languageCode) {
            this.button = button;
            this.languageName = languageName;
            this.languageCode = languageCode;
        }
    }

}
